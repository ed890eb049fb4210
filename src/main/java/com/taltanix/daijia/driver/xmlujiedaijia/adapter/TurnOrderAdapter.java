/*
 * RecyclerView adapter listing candidate drivers by the name and phone from TurnOrderBean. Tapping
 * a row passes that bean to the TurnOrderOnClickLinsenter set through setLinsenter. The listener
 * is optional: a tap while it is unset or null does nothing.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.TurnOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以转单的司机列表，点一行把订单转给这个司机
 */
public class TurnOrderAdapter extends RecyclerView.Adapter<TurnOrderAdapter.TurnHolder> {

    private Context context;
    private List<TurnOrderBean> data;
    private TurnOrderOnClickLinsenter linsenter;

    public TurnOrderAdapter(Context context) {
        this.context = context;
        // Starts empty, so the adapter shows nothing until setData.
        data = new ArrayList<>();
    }

    /**
     * 保存传入的列表本身（不复制）并刷新
     */
    public void setData(List<TurnOrderBean> data) {
        // data must not be null, because getItemCount calls size() on it.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setLinsenter(TurnOrderOnClickLinsenter linsenter) {
        this.linsenter = linsenter;
    }

    @Override
    public TurnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_turn_order, parent, false);
        return new TurnHolder(view);
    }

    @Override
    public void onBindViewHolder(TurnHolder holder, int position) {
        final TurnOrderBean bean = data.get(position);
        holder.tvName.setText(bean.driverName);
        holder.tvPhone.setText(bean.driverPhone);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, not bind time, so a listener set after
                // the rows are shown still receives taps.
                if (linsenter != null) {
                    linsenter.onClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class TurnHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvPhone;

        TurnHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.turn_driver_name);
            tvPhone = itemView.findViewById(R.id.turn_driver_phone);
        }
    }

    public interface TurnOrderOnClickLinsenter {
        void onClick(TurnOrderBean bean);
    }
}
