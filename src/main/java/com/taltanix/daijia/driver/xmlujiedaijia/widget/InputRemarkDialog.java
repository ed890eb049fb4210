/*
 * Remark-entry dialog assembled by a Builder. create inflates the layout, fills in the optional
 * title and confirm text, wires both buttons and keeps a reference to the input field. The caller
 * reads the typed text through the same Builder's getEditStr, normally inside its positive
 * listener, which receives the dialog and BUTTON_POSITIVE.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

/**
 * 输入备注（例如拒单原因）的对话框。由Builder设置标题和确定按钮，取消按钮只关闭对话框，确定时由调用者通过getEditStr取输入的文字。
 */
public class InputRemarkDialog extends Dialog {

    public InputRemarkDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Set by create and replaced on each call, so getEditStr reads the field of the most
         * recently created dialog.
         */
        private EditText editText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 输入框中的文字，去掉首尾空白；create之前为空字符串
         */
        public String getEditStr() {
            if (editText == null) {
                return "";
            }
            // For input "  abc " this returns "abc"; input made only of whitespace gives an empty
            // string.
            return editText.getText().toString().trim();
        }

        public InputRemarkDialog create() {
            final InputRemarkDialog dialog = new InputRemarkDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_remark, null, false);
            TextView titleView = view.findViewById(R.id.input_remark_title);
            editText = view.findViewById(R.id.input_remark_edit);
            Button positive = view.findViewById(R.id.input_remark_ok);
            Button negative = view.findViewById(R.id.input_remark_cancel);
            // A null title or button text leaves the layout's own text in place.
            if (title != null) {
                titleView.setText(title);
            }
            if (positiveText != null) {
                positive.setText(positiveText);
            }
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener decides whether the dialog closes (HYFlowActivity dismisses it).
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        // With no listener set, the confirm button just closes the dialog.
                        dialog.dismiss();
                    }
                }
            });
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            return dialog;
        }
    }
}
