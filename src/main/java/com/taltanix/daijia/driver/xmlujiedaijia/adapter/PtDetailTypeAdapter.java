/*
 * Shows a list of ZCAndPTType entries as tappable tiles, each with a picture and a name. Tapping a
 * tile flips that entry's isSelected flag and its border. The selection lives in the beans
 * themselves, and getTypeList returns that same list, so the caller reads which types were chosen
 * from it.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.ZCAndPTType;

import java.util.ArrayList;
import java.util.List;

public class PtDetailTypeAdapter extends RecyclerView.Adapter<PtDetailTypeAdapter.TypeHolder> {
    private Context context;
    private List<ZCAndPTType> typeList;

    public PtDetailTypeAdapter(Context context) {
        this.context = context;
        typeList = new ArrayList<>();
    }

    /**
     * Takes the caller's list by reference rather than copying it, then redraws every tile; later
     * taps write isSelected straight into the objects of the list passed here.
     */
    public void setTypeList(List<ZCAndPTType> typeList) {
        this.typeList = typeList;
        notifyDataSetChanged();
    }

    public List<ZCAndPTType> getTypeList() {
        return typeList;
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_detail_type_item, null);
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(final TypeHolder holder, int position) {
        // Each bind paints the background from isSelected, so a recycled tile shows the state of
        // its new entry and not the state of the entry it held before.
        final ZCAndPTType type = typeList.get(position);
        if (type.isSelected) {
            holder.rootView.setBackgroundResource(R.drawable.corner_orange_stoke);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.corners_bg_white);
        }
        holder.textView.setText(type.typeName);
        // The click swaps the background itself instead of calling notify, so only this tile is
        // redrawn. The listener is set anew on every bind and acts on the entry captured for this
        // position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.isSelected) {
                    type.isSelected = false;
                    holder.rootView.setBackgroundResource(R.drawable.corners_bg_white);
                } else {
                    type.isSelected = true;
                    holder.rootView.setBackgroundResource(R.drawable.corner_orange_stoke);
                }
            }
        });
        // Shows a plain colour placeholder until the picture arrives, crops the picture to fill
        // the view, and lets Glide keep every cached form on disk so rebinding a tile can reuse
        // it.
        RequestOptions options = new RequestOptions()
                .centerCrop().placeholder(R.color.color_f6).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(type.typepicture).apply(options).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return typeList.size();
    }

    class TypeHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private ImageView imageView;
        private TextView textView;

        public TypeHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            imageView = itemView.findViewById(R.id.type_icon);
            textView = itemView.findViewById(R.id.type_txt);
        }
    }
}
