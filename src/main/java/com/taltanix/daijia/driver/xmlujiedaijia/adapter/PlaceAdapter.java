/*
 * RecyclerView adapter that shows one row per WcInfo, with its name and address. It forwards two
 * kinds of tap to the NavLinsenter given at construction: a tap on the row sends the item and its
 * adapter position, and a tap on the navigation text sends the item alone.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.WcInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 检索到的地点列表：点一行在地图上定位，点导航开始导航
 */
public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceHolder> {

    private Context context;
    /**
     * Used without a null check in the click handlers, so it must be non-null before the first
     * tap.
     */
    private NavLinsenter linsenter;
    private List<WcInfo> list;

    public PlaceAdapter(Context context, NavLinsenter linsenter) {
        this.context = context;
        this.linsenter = linsenter;
        // Starts empty, so getItemCount returns 0 until setList is called.
        list = new ArrayList<>();
    }

    /**
     * 保存传入的列表本身（不复制）并刷新
     */
    public void setList(List<WcInfo> list) {
        // The list must not be null, because getItemCount calls size() on it.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public PlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_place, parent, false);
        return new PlaceHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceHolder holder, final int position) {
        // New listeners replace the old ones on every bind, so a recycled holder always reports
        // the item it currently shows.
        final WcInfo place = list.get(position);
        holder.tvName.setText(place.name);
        holder.tvAddress.setText(place.address);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linsenter.onItemClick(place, position);
            }
        });
        holder.tvNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linsenter.onNavClick(place);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PlaceHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAddress;
        TextView tvNav;

        PlaceHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.place_name);
            tvAddress = itemView.findViewById(R.id.place_address);
            tvNav = itemView.findViewById(R.id.place_nav);
        }
    }

    public interface NavLinsenter {
        void onNavClick(WcInfo place);

        void onItemClick(WcInfo place, int position);
    }
}
