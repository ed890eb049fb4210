/*
 * Lists referral entries in a RecyclerView, each row showing a name, a phone number and a date.
 * setData swaps in the caller's list by reference and redraws. Each inflated row looks up its
 * views once in onCreateViewHolder, and every bind refills them from the matching RefferBean.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.RefferBean;

import java.util.ArrayList;
import java.util.List;

public class ReferrerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RefferBean> data;

    public ReferrerAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * The adapter keeps and reads the caller's list itself, so later changes to that list show up
     * only after another notify.
     */
    public void setData(List<RefferBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReferrerHolder referrerHolder;
        // attachToRoot false keeps the row's layout parameters from the parent and leaves adding
        // the row to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.referrer_item, parent, false);
        referrerHolder = new ReferrerHolder(view);
        referrerHolder.tvDate = view.findViewById(R.id.referrer_date);
        referrerHolder.tvPhoneNumber = view.findViewById(R.id.referrer_phoneNumber);
        referrerHolder.tvName = view.findViewById(R.id.referrer_name);
        return referrerHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReferrerHolder referrerHolder = (ReferrerHolder) holder;
        RefferBean bean = data.get(position);
        // All three values are shown as given, with no formatting; the date is the bean's own
        // string.
        referrerHolder.tvName.setText(bean.name);
        referrerHolder.tvDate.setText(bean.date);
        referrerHolder.tvPhoneNumber.setText(bean.phone);

    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * Its views stay null until onCreateViewHolder assigns them right after construction.
     */
    class ReferrerHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPhoneNumber;
        TextView tvDate;

        ReferrerHolder(View itemView) {
            super(itemView);

        }
    }
}
