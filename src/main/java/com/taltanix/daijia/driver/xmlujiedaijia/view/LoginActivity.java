/*
 * Startup login screen that skips straight to WorkActivity when the "isLogin" preference is true
 * and DriverApp already holds driver info, and otherwise shows the account form. Pressing the
 * button runs login, which checks the input, shows a progress HUD and sends the account and
 * password through the ApiService login call asynchronously. On a code-0 reply it parses the data
 * into DriverInfo, stores it in DriverApp, sets the "isLogin" flag and leaves through toWork, the
 * same exit the skip path uses.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltanix.daijia.driver.xmlujiedaijia.App;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.ProgressHUD;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录页(启动页)。已登录(isLogin)并且本地有司机信息时直接进工作台。
 * 不继承BaseActivity：BaseActivity收到登录过期广播时会打开本页，本页自己不再接收这个广播，不会循环。
 */
public class LoginActivity extends AppCompatActivity {

    private EditText accountEdit;
    private EditText passwordEdit;
    private ProgressHUD progressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = App.me().getSharedPreferences();
        // Both checks must pass: if the flag is set but DriverApp has no driver info, the form is
        // shown again instead of entering the work screen.
        if (preferences.getBoolean("isLogin", false) && DriverApp.getInstance().getDriverInfo() != null) {
            toWork();
            // The return comes before setContentView, so the view fields stay null; the activity
            // is already finishing at this point.
            return;
        }
        setContentView(R.layout.activity_login);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        accountEdit = findViewById(R.id.login_account);
        passwordEdit = findViewById(R.id.login_password);
        Button loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * 登录：账号或密码为空时只提示，不发请求
     */
    private void login() {
        // Only the account is trimmed; the password is read exactly as typed.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (StringUtils.isBlank(account)) {
            ToastUtil.showMessage(this, getString(R.string.login_account_empty));
            return;
        }
        if (StringUtils.isBlank(password)) {
            ToastUtil.showMessage(this, getString(R.string.login_password_empty));
            return;
        }
        // The HUD is kept in a field so both callbacks can dismiss it through hideLoading.
        progressHUD = ProgressHUD.show(this, getString(R.string.login_logging), false, false, null);
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.login(account, password).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Any HTTP status other than 200 is routed into onFailure with null arguments.
                // onFailure ignores both arguments, so the driver sees the same message as on a
                // transport failure.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                // The HUD is dismissed before the body is read, so it goes away on both the
                // success and the error-code branch.
                hideLoading();
                NormalBody body = response.body();
                // Code 0 is the only success case; any other code is turned into a message by
                // RetrofitUtils.codeString.
                if (body.code == 0) {
                    DriverInfo driverInfo = new Gson().fromJson(body.data, DriverInfo.class);
                    // The update time is stamped with the device clock in milliseconds when the
                    // login reply arrives.
                    driverInfo.updateTime = System.currentTimeMillis();
                    DriverApp.getInstance().setDriverInfo(driverInfo);
                    // The flag is written only after the driver info is stored, so the next
                    // onCreate finds both conditions true.
                    App.me().getSharedPreferences().edit().putBoolean("isLogin", true).apply();
                    toWork();
                } else {
                    ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                // The fixed code -100 is used for every failure, including non-200 responses.
                ToastUtil.showMessage(LoginActivity.this, RetrofitUtils.codeString(LoginActivity.this, -100));
            }
        });
    }

    private void hideLoading() {
        // The null check covers a dismiss before any login has run; isShowing avoids dismissing an
        // already closed HUD.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    private void toWork() {
        startActivity(new Intent(this, WorkActivity.class));
        // finish removes the login screen, so going back from WorkActivity does not return here.
        finish();
    }
}
