/*
 * Shows the driver's balance from the server and lets the driver top it up. onResume reloads the
 * balance each time the screen comes to the front. The recharge button first checks the typed
 * amount, then an action sheet picks WeChat or Alipay and PayService takes the payment. Only a
 * reported successful payment leads to the server recharge request, and the balance that request
 * returns replaces the shown one. The amount is kept in a final local, so the same value travels
 * from the input through the sheet callback and the payment callback to the server call.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.ActionSheet;

import java.util.Locale;

import pay.PayService;
/**
 * 支付中心：显示服务器上司机的余额，充值。
 * 充值先经支付服务付款，付款成功后才告诉服务器加余额。
 */
public class PayCentreActivity extends BaseActivity {

    /**
     * Written only by showBalance, which both the balance query and the recharge response use.
     */
    private TextView balanceText;
    private EditText moneyEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_centre);
        balanceText = findViewById(R.id.pay_centre_balance);
        moneyEdit = findViewById(R.id.pay_centre_money);
        findViewById(R.id.pay_centre_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here instead of only in onCreate means the balance is fetched on first display
        // and again whenever the driver comes back to this screen.
        queryBalance();
    }

    /**
     * 从服务器读余额
     */
    private void queryBalance() {
        // Sent with the stored driver's employToken; the JSON data that reaches onData is read as
        // one plain number, the current balance.
        RetrofitUtils.createApi(ApiService.class).queryBalance(DriverApp.getInstance().getDriverInfo().employToken)
                .enqueue(new BodyCallback(this) {
                    @Override
                    void onData(JsonElement data) {
                        showBalance(data.getAsDouble());
                    }
                });
    }

    private void showBalance(double balance) {
        // Always shows two decimals after the yuan sign; for example a balance of 12.5 is shown as
        // ¥12.50.
        balanceText.setText(String.format(Locale.CHINESE, "¥%.2f", balance));
    }

    /**
     * 输入金额后选择支付方式
     */
    private void recharge() {
        String moneyString = moneyEdit.getText().toString().trim();
        final double money;
        try {
            // A blank field becomes 0, so it is rejected by the same check as a negative amount
            // below; text that is not a number, such as "abc", throws here and shows the same
            // hint.
            money = StringUtils.isNotBlank(moneyString) ? Double.parseDouble(moneyString) : 0;
        } catch (NumberFormatException e) {
            ToastUtil.showMessage(this, getString(R.string.flow_recharge_hint));
            return;
        }
        // Zero and negative amounts stop here; for example "-5" parses to -5.0 and only shows the
        // hint.
        if (money <= 0) {
            ToastUtil.showMessage(this, getString(R.string.flow_recharge_hint));
            return;
        }
        // The order of this array matters: the listener below maps index 0 to WeChat and every
        // other index to Alipay.
        final String[] titles = {getString(R.string.flow_pay_wechat), getString(R.string.flow_pay_alipay)};
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.flow_cancel))
                .setOtherButtonTitles(titles)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // For example tapping the second button gives index 1, which selects
                        // PayService.ALIPAY.
                        String payType = index == 0 ? PayService.WECHAT : PayService.ALIPAY;
                        pay(payType, money);
                    }
                }).show();
    }

    /**
     * 经支付服务付款；付款成功才在服务器上加余额
     */
    private void pay(String payType, final double money) {
        // The callback reports whether the money was paid plus a message; when it was not, only
        // that message is shown after the not-paid text and the server balance is left alone.
        PayService.pay(payType, money, new PayService.PayCallback() {
            @Override
            public void onPayResult(boolean paid, String message) {
                if (paid) {
                    addBalance(money);
                } else {
                    ToastUtil.showMessage(PayCentreActivity.this, getString(R.string.flow_pay_not_paid) + message);
                }
            }
        });
    }

    private void addBalance(double money) {
        // The loading indicator stays up for the whole server call and is hidden again in done().
        showLoading(false);
        RetrofitUtils.createApi(ApiService.class).recharge(DriverApp.getInstance().getDriverInfo().employToken, money)
                .enqueue(new BodyCallback(this) {
                    @Override
                    void done() {
                        hideLoading();
                    }

                    @Override
                    void onData(JsonElement data) {
                        // The input is emptied only after the server accepted the recharge, so a
                        // failed request keeps the amount for another try.
                        moneyEdit.setText("");
                        // The reply already carries the new balance, so it is shown directly
                        // without another balance query.
                        showBalance(data.getAsDouble());
                        ToastUtil.showMessage(PayCentreActivity.this, getString(R.string.flow_recharge_success));
                    }
                });
    }
}
