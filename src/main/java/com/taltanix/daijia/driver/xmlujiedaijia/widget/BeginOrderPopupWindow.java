/*
 * Drop-down menu of text rows built from a string array. Each row dismisses the window and then
 * reports its array index to the listener given at construction.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

/**
 * 订单界面右上角的菜单：一列选项，点中后关闭并回调选项的下标。
 */
public class BeginOrderPopupWindow extends PopupWindow {

    private OnMenuItemClickListener listener;

    public BeginOrderPopupWindow(Context context, String[] items, OnMenuItemClickListener listener) {
        super(context);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_begin_order, null, false);
        LinearLayout container = view.findViewById(R.id.popup_items);
        // items must not be null; an empty array gives a window with no rows.
        for (int i = 0; i < items.length; i++) {
            TextView item = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_popup_begin_order, container, false);
            item.setText(items[i]);
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window closes before the callback, so a listener that opens another
                    // screen or dialog does so with the menu already gone.
                    dismiss();
                    if (BeginOrderPopupWindow.this.listener != null) {
                        BeginOrderPopupWindow.this.listener.onMenuItemClick(index);
                    }
                }
            });
            container.addView(item);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable set lets a touch outside or
        // the back key close the menu. The transparent colour keeps the layout's own background
        // visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 在菜单按钮下方弹出
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int index);
    }
}
