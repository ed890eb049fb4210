/*
 * Lists rebate payments in a RecyclerView as rows showing an amount and a date. setData swaps in
 * the caller's list by reference and redraws it. Each row's text is refilled from the matching
 * ReturnMoney on every bind.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ReturnMoney;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RebateAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ReturnMoney> data;

    public RebateAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<ReturnMoney> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RebateHolder rebateHolder;
        // Inflating against the parent with attachToRoot false keeps the row's layout parameters
        // and leaves attaching to the RecyclerView; the child views are looked up once here and
        // kept on the holder.
        View view = LayoutInflater.from(context).inflate(R.layout.rebate_item, parent, false);
        rebateHolder = new RebateHolder(view);
        rebateHolder.tvDate = view.findViewById(R.id.rebate_date);
        rebateHolder.tvMoney = view.findViewById(R.id.rebate_money);
        return rebateHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RebateHolder rebateHolder = (RebateHolder) holder;
        ReturnMoney returnMoney = data.get(position);
        // Appending an empty string turns the amount into text.
        rebateHolder.tvMoney.setText(returnMoney.money + "");
        // The pattern yyyy-MM-dd HH:mm shows the year, month, day, hours and minutes, with no
        // seconds.
        rebateHolder.tvDate.setText(Utils.DateFormatUtils.format(returnMoney.happend, "yyyy-MM-dd HH:mm"));

    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * Its views are assigned by onCreateViewHolder right after construction, not by this
     * constructor.
     */
    class RebateHolder extends RecyclerView.ViewHolder{

        TextView tvMoney;
        TextView tvDate;

        RebateHolder(View itemView) {
            super(itemView);

        }
    }
}
