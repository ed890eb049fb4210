/*
 * Drop-down menu whose options are radio buttons in the inflated layout. Checking one closes the
 * window and passes the group and checked id to the listener set through setOnMenuClickListener.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

/**
 * 语音订单接单后的菜单（退单）
 */
public class VoiceAcceptedWindow extends PopupWindow {

    private RadioGroup menuGroup;
    private OnMenuClickListener onMenuClickListener;

    public VoiceAcceptedWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.window_voice_accepted, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuGroup = contentView.findViewById(R.id.voice_menu_group);
        // A RadioGroup change listener fires only when the checked button changes, so tapping the
        // option that is already checked gives no callback.
        menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //选中一项即关闭菜单
                dismiss();
                // The listener is optional; with none set, a choice only closes the menu.
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(group, checkedId);
                }
            }
        });
    }

    /**
     * 显示在anchor下方
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public interface OnMenuClickListener {
        void onMenuClick(RadioGroup group, int checkedId);
    }
}
