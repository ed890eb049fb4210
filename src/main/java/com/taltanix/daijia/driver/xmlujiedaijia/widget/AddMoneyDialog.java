/*
 * A dialog in the dialogBottomSlide style where the user types a money amount that is handed back
 * through a listener. The constructor inflates the layout, binds it with ViewHolder, wires close
 * and confirm, and installs an input filter on decimals. The chainable setters then fill the
 * title, initial amount, maximum and listener. Confirm parses the text, refuses amounts above the
 * maximum with a toast, and otherwise reports the amount and dismisses.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;

import java.util.Locale;

public class AddMoneyDialog extends Dialog {
    private ViewHolder viewHolder;
    private OnConfirmEditListener onConfirmEditListener;
    /**
     * Read at confirm time; it stays 0.0 until setMaxMoney is called, so any positive amount is
     * refused until then.
     */
    private double maxMoney;

    public AddMoneyDialog setTitle(String title) {
        viewHolder.title.setText(title);
        return this;
    }

    public AddMoneyDialog setInitMoney(double initMoney) {
        // Amounts under one cent leave the field empty instead of showing 0.00; others get two
        // decimals, e.g. 12.5 shows as 12.50.
        if (initMoney < 0.01) {
            viewHolder.editMoney.setText("");
        } else {
            viewHolder.editMoney.setText(String.format(Locale.CHINESE, "%.2f", initMoney));
        }
        viewHolder.editMoney.setSelection(viewHolder.editMoney.getText().toString().length());
        return this;
    }

    public AddMoneyDialog setMaxMoney(double max) {
        maxMoney = max;
        return this;
    }

    public AddMoneyDialog setOnConfirmEditListener(OnConfirmEditListener onConfirmEditListener) {
        this.onConfirmEditListener = onConfirmEditListener;
        return this;
    }

    /**
     * The click handlers read the listener and maximum from fields when clicked, so setters called
     * after construction still take effect.
     */
    public AddMoneyDialog(@NonNull final Context context) {
        super(context, R.style.dialogBottomSlide);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_money, null, false);
        viewHolder = new ViewHolder(view);
        viewHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewHolder.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String moneyString = viewHolder.editMoney.getText().toString().trim();
                double money;
                // Blank input counts as 0.0, which passes the maximum check whenever the maximum
                // is not negative.
                if (StringUtils.isNotBlank(moneyString)) {
                    money = Double.parseDouble(moneyString);
                } else {
                    money = 0.0;
                }
                // Only a strictly larger amount is refused, so an amount equal to the maximum is
                // accepted; after the toast the dialog stays open.
                if (money > maxMoney) {
                    Toast.makeText(context, String.format(Locale.CHINESE, "最大只能输入%.2f元", maxMoney), Toast.LENGTH_SHORT).show();
                } else {
                    if (onConfirmEditListener != null) {
                        onConfirmEditListener.onOnConfirmEdit(money);
                    }
                    dismiss();
                }
            }
        });
        viewHolder.editMoney.setSelection(viewHolder.editMoney.getText().toString().length());
        viewHolder.editMoney.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        //限制.后只能输入2位
                        if (source.equals(".") && dest.toString().length() == 0) {
                            // A dot typed into an empty field becomes "0.", so an empty field
                            // cannot turn into a bare leading dot.
                            return "0.";
                        }
                        if (dest.toString().contains(".")) {
                            // Blocking applies only when dstart is past the dot index, so digits
                            // can still go before it, e.g. typing 3 at the start of 1.25 gives
                            // 31.25.
                            int index = dest.toString().indexOf(".");
                            String substring = dest.toString().substring(index);
                            // With a dot already present, a tail like ".25" has length 3, so
                            // further input after the dot is dropped by returning "".
                            if (substring.length() == 3 && dstart > index) {
                                return "";
                            }
                        }
                        // Returning null accepts the typed text unchanged.
                        return null;
                    }
                }});
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
    }

    static class ViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.edit_money)
        EditText editMoney;
        @Bind(R.id.confirm_btn)
        TextView confirmBtn;
        @Bind(R.id.close)
        ImageView close;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the confirmed amount, which is never above the configured maximum.
     */
    public interface OnConfirmEditListener {
        void onOnConfirmEdit(double money);
    }
}
