/*
 * Shows an accepted voice order that arrives in the intent under the key "voiceOrder". From here
 * the driver can play its recording, call the passenger, go on to build an order from it, or
 * cancel it through a popup menu. Each tap on the play icon creates a new VoicePlayUiHelper, whose
 * callbacks switch the icon between the pause and play images. onStop ends playback through the
 * most recent helper.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.VoicePlayUiHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.VoiceAcceptedWindow;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceAcceptedActivity extends BaseActivity {

    @Bind(R.id.big_play_icon)
    ImageView bigPlayIcon;
    @Bind(R.id.voice_img)
    ImageView voiceImg;
    @Bind(R.id.accepted_window)
    ImageView acceptedWindow;

    /**
     * Only the helper from the latest tap is held here, so onStop can reach that one alone.
     */
    VoicePlayUiHelper playUiHelper;
    VoiceOrder voiceOrder;

    @OnClick(R.id.create_order)
    void createOrder() {
        // The voice order is passed on under the same "voiceOrder" key. finish then removes this
        // screen once the next one starts.
        Intent intent = new Intent(this, OrderMakeUpActivity.class);
        intent.putExtra("voiceOrder",voiceOrder);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.call_cus)
    void callCus() {
        // Dials the passengerPhone stored on the voice order.
        Utils.call(this,voiceOrder.passengerPhone);
    }

    @OnClick(R.id.accepted_window)
    void acceptedWindow() {
        VoiceAcceptedWindow popWindow = new VoiceAcceptedWindow(this);
        popWindow.show(acceptedWindow);
        popWindow.setOnMenuClickListener(new VoiceAcceptedWindow.OnMenuClickListener() {
            @Override
            public void onMenuClick(RadioGroup group, int checkedId) {
                // Only the xiao_dan menu item triggers an action. Any other checked id is ignored.
                switch (checkedId){
                    case R.id.xiao_dan:
                        cancelOrder(voiceOrder);
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accepted_order);
        ButterKnife.bind(this);
        setStateBar();
        // The extra is read as a Serializable and cast to VoiceOrder. A missing extra gives null.
        voiceOrder = (VoiceOrder) getIntent().getSerializableExtra("voiceOrder");

        if (voiceOrder == null){
            ToastUtil.showMessage(this,"语音订单不存在");
            finish();
        }

        bigPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is built from the order's httppath and id on every tap. The field
                // is overwritten each time.
                playUiHelper = new VoicePlayUiHelper(voiceOrder.httppath, voiceOrder.id, VoiceAcceptedActivity.this, new VoicePlayUiHelper.VoiceStateListener() {
                    @Override
                    public void onStart() {
                        bigPlayIcon.setImageResource(R.mipmap.big_pause_icon);
                    }

                    @Override
                    public void onLeftTimeChange(int leftTime) {

                    }

                    @Override
                    public void onStop() {
                        bigPlayIcon.setImageResource(R.mipmap.big_play_icon);
                    }
                });

            }
        });
    }

    /**
     * 退单
     */
    private void cancelOrder(VoiceOrder voiceOrder){
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        // Sends the current driver id and the voice order id. A body code of 0 closes the screen.
        // Any other code leaves it open without a message.
        api.cancelVoiceOrder(DriverApp.getInstance().getDriverId(), voiceOrder.id).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    // A non-200 status goes to the same failure path as a network error.
                    onFailure(null,null);
                }else {
                    NormalBody body = response.body();
                    if (body.code == 0) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Shows the message that codeString gives for the fixed code -100, then calls
                // hideLoading.
                ToastUtil.showMessage(VoiceAcceptedActivity.this, RetrofitUtils.codeString(VoiceAcceptedActivity.this, -100));
                hideLoading();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The helper is null until the play icon has been tapped at least once, so the check
        // avoids a call on a helper that does not exist.
        if (playUiHelper != null) {
            playUiHelper.terminatePlay();
        }
    }
}
