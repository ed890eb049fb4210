/*
 * Shows voice orders in a RecyclerView, one row per VoiceOrder, with a duration label, a
 * tap-to-play voice area, an accept button and a call-customer button. setOrders replaces the
 * backing list and refreshes it. onCreateViewHolder caches each row's views on a VoiceHolder so
 * onBindViewHolder can wire listeners for that row's order. Playback is driven through a
 * VoicePlayUiHelper whose callbacks animate the icon and count down the label, and the last helper
 * created is kept so setActivityIsStoped can stop it. Accepting is handed to a listener the host
 * registers, while calling first asks the server whether the order is still open.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.http.ApiService;
import com.taltanix.daijia.driver.xmlujiedaijia.http.NormalBody;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.VoicePlayUiHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.widget.ProgressHUD;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceOrderAdapter extends RecyclerView.Adapter {


    private Context context;

    /**
     * Backing list that starts empty, so getItemCount returns 0 before setOrders; each setOrders
     * call replaces it by reference.
     */
    private List<VoiceOrder> orders;

    /**
     * Optional host callback; while it is null, taps on accept do nothing.
     */
    private OnAcceptClickLisenter onAcceptClickLisenter;

    public void setOnAcceptClickLisenter(OnAcceptClickLisenter onAcceptClickLisenter) {
        this.onAcceptClickLisenter = onAcceptClickLisenter;
    }

    public VoiceOrderAdapter(Context context) {
        this.context = context;
        orders = new ArrayList<>();
    }


    public void setOrders(List<VoiceOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets RecyclerView's default layout params rather
        // than those on the item layout's root.
        View view = View.inflate(context, R.layout.voice_order_item, null);
        VoiceHolder voiceHolder = new VoiceHolder(view);
        voiceHolder.acceptOrder = view.findViewById(R.id.accept_order_con);
        voiceHolder.callCus = view.findViewById(R.id.call_cus_con);
        voiceHolder.orderDate = view.findViewById(R.id.order_date);
        voiceHolder.rootView = view.findViewById(R.id.root_view);
        voiceHolder.voiceImg = view.findViewById(R.id.voice_img);
        voiceHolder.voiceCon = view.findViewById(R.id.voice_con);
        voiceHolder.voiceLeftTime = view.findViewById(R.id.voice_left_time);
        return voiceHolder;
    }

    /**
     * Holds only the helper made by the most recent voice tap, across all rows; earlier helpers
     * are no longer reachable from here.
     */
    VoicePlayUiHelper playHelper;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VoiceHolder voiceHolder = (VoiceHolder) holder;
        final VoiceOrder order = orders.get(position);
        voiceHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Before playback the label shows the order's full length, e.g. voiceSec 75 gives 01'15''.
        voiceHolder.voiceLeftTime.setText(getLeftTimeStr(order.voiceSec));
        voiceHolder.voiceCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new helper from the order's httppath and id and replaces
                // playHelper; its callbacks update this row's icon and label.
                playHelper = new VoicePlayUiHelper(order.httppath, order.id, context, new VoicePlayUiHelper.VoiceStateListener() {
                    @Override
                    public void onStart() {
                        // setBackgroundResource must come before getBackground, since the cast
                        // relies on the background being the voice_animate animation drawable.
                        voiceHolder.voiceImg.setBackgroundResource(R.drawable.voice_animate);
                        AnimationDrawable spinner = (AnimationDrawable) voiceHolder.voiceImg.getBackground();
                        spinner.start();
                    }

                    @Override
                    public void onLeftTimeChange(int leftTime) {
                        voiceHolder.voiceLeftTime.setText(getLeftTimeStr(leftTime));
                    }

                    @Override
                    public void onStop() {
                        // Re-applies the animation drawable only to obtain an instance to stop,
                        // then swaps in the static voice_black_3 icon.
                        voiceHolder.voiceImg.setBackgroundResource(R.drawable.voice_animate);
                        AnimationDrawable spinner = (AnimationDrawable) voiceHolder.voiceImg.getBackground();
                        spinner.stop();
                        voiceHolder.voiceImg.setBackgroundResource(R.drawable.voice_black_3);
                    }
                });

            }
        });
        voiceHolder.acceptOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAcceptClickLisenter != null) {
                    onAcceptClickLisenter.onAccept(order);
                }
            }
        });
        voiceHolder.callCus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling goes through a server check instead of dialling straight away.
                queryOrderState(order);
            }
        });
        // Only the hour and minute of the order time are shown.
        voiceHolder.orderDate.setText(Utils.DateFormatUtils.format(order.time, "HH:mm"));
    }

    /**
     * The host calls this with true when it stops; only the helper held in playHelper is
     * terminated, and false does nothing.
     */
    public void setActivityIsStoped(boolean activityIsStoped) {
        if (activityIsStoped && playHelper != null) {
            playHelper.terminatePlay();
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Formats seconds as minutes'seconds'' with each part padded to two digits: 125 gives 2 min 5
     * s, so 02'05''; 600 gives 10'00''. Minutes above 99 print in full.
     */
    private String getLeftTimeStr(int sec) {
        int leftmin = sec / 60;
        int leftsec = sec % 60;
        return (leftmin <= 9 ? "0" + leftmin : leftmin) + "'" + (leftsec <= 9 ? "0" + leftsec : leftsec) + "''";
    }

    private class VoiceHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        FrameLayout voiceCon;
        TextView voiceLeftTime;
        ImageView voiceImg;
        TextView orderDate;
        LinearLayout acceptOrder;
        LinearLayout callCus;

        public VoiceHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared by all queries; a newer query replaces the reference, so callbacks hide whichever
     * dialog was shown last.
     */
    ProgressHUD progressHUD;

    /**
     * Asks the server for the order's current state and dials the passenger only if the order is
     * still open.
     */
    private void queryOrderState(final VoiceOrder voiceBean) {
        //请稍候
        progressHUD = ProgressHUD.show(context, "请稍候..", false, true, null);
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.queryVoice(voiceBean.id).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // A non-200 HTTP status reuses the failure path, which hides the dialog and shows
                // the query-failed toast; the null arguments are not read there.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.hide();
                }
                NormalBody body = response.body();
                // code 0 marks a successful query; data holds the order as JSON and is parsed into
                // a new VoiceOrder.
                if (body.code == 0) {
                    VoiceOrder order = new Gson().fromJson(body.data, VoiceOrder.class);
                    // state 0 means the order is still unclaimed, so the passenger's phone is
                    // dialled; any other state shows a toast saying another driver has taken the
                    // order.
                    if (order.state == 0) {
                        Utils.call(context, order.passengerPhone);
                    } else {
                        ToastUtil.showMessage(context, "当前订单已经被其他司机抢了，你不能再联系客户");
                    }
                } else {
                    ToastUtil.showMessage(context, "查询订单失败");
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.hide();
                }
                ToastUtil.showMessage(context, "查询订单失败");
            }
        });


    }

    /**
     * Implemented by the host to act on an accepted order; the accept button passes in that row's
     * order.
     */
    public interface OnAcceptClickLisenter {
        void onAccept(VoiceOrder voiceOrder);
    }
}
