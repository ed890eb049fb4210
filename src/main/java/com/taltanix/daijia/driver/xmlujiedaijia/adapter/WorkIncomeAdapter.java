/*
 * Lists income records in a RecyclerView, one row per PayRecord, showing its business type, amount
 * and time of day. setRecords replaces the list and refreshes it, while getRecords hands the
 * current list back. onCreateViewHolder looks up the views once and caches them on
 * WorkIncomeHolder. onBindViewHolder then fills them for each record, using string resources
 * loaded through the stored Context.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.PayRecord;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WorkIncomeAdapter extends RecyclerView.Adapter{
    private Context context;

    /**
     * Returns the adapter's own list rather than a copy, so changes the caller makes alter what
     * the adapter shows.
     */
    public List<PayRecord> getRecords() {
        return records;
    }

    private List<PayRecord> records;

    public WorkIncomeAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    public void setRecords(List<PayRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.work_incom_item, null);
        WorkIncomeHolder workIncomeHolder = new WorkIncomeHolder(view);
        workIncomeHolder.tvType = view.findViewById(R.id.work_income_type);
        workIncomeHolder.tvMoney = view.findViewById(R.id.work_income_money);
        workIncomeHolder.tvTime = view.findViewById(R.id.work_income_time);
        return workIncomeHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkIncomeHolder workIncomeHolder = (WorkIncomeHolder) holder;
        PayRecord record = records.get(position);
        // Each orderType from 0 to 5 maps to a business-name resource followed by the shared
        // income suffix; other values set no type text.
        if (record.orderType == 0) {
            workIncomeHolder.tvType.setText(getString(R.string.business_daijia)+getString(R.string.shouru));
        } else if (record.orderType == 1) {
            workIncomeHolder.tvType.setText(getString(R.string.business_zhuanche)+getString(R.string.shouru));
        } else if (record.orderType == 2) {
            workIncomeHolder.tvType.setText(getString(R.string.business_paotui)+getString(R.string.shouru));
        } else if (record.orderType == 3) {
            workIncomeHolder.tvType.setText(getString(R.string.zhuce)+getString(R.string.shouru));
        } else if (record.orderType == 4) {
            workIncomeHolder.tvType.setText(getString(R.string.business_huoyun)+getString(R.string.shouru));
        } else if (record.orderType == 5) {
            workIncomeHolder.tvType.setText(getString(R.string.business_zhuanxian)+getString(R.string.shouru));
        }
        // The amount follows a yuan sign, and String.valueOf makes its format depend on the
        // field's type.
        workIncomeHolder.tvMoney.setText("¥" + String.valueOf(record.money));
        // Formats date and time together, splits on the single space and keeps only the second
        // part, so the row shows just HH:mm.
        workIncomeHolder.tvTime.setText(Utils.DateFormatUtils.format(record.happend, "yyyy-MM-dd HH:mm").split(" ")[1]);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class WorkIncomeHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvMoney;
        TextView tvTime;

        public WorkIncomeHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Resolves a string resource id through the adapter's Context.
     */
    private String getString(int strId){
        return context.getResources().getString(strId);
    }
}
