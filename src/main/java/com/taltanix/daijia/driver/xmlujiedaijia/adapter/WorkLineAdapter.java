/*
 * Supplies road-line rows to a BaseAdapter list, showing each line's start and end addresses.
 * setList replaces the data and refreshes it. getView reuses recycled rows through a ViewHolder
 * kept in the view's tag. Tapping a row starts BookingWorkCar for that line's id and finishes the
 * Activity passed in, so the adapter holds both the context and that activity for as long as it
 * lives.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.RoadLineResult;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.WayPointResult;
import com.taltanix.daijia.driver.xmlujiedaijia.view.BookingWorkCar;

import java.util.LinkedList;
import java.util.List;

public class WorkLineAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 before setList is called.
     */
    private List<RoadLineResult> lineInfoList = new LinkedList<>();
    Activity activity;
    public WorkLineAdapter(Context context, Activity activity) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
    }

    public void setList(List<RoadLineResult> lineInfoList) {
        this.lineInfoList = lineInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lineInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return lineInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a fresh row inflates the layout and looks up its views; recycled rows already carry
        // a holder in their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_work_line, null);
            ViewHolder holder = new ViewHolder();
            holder.txtStart = view.findViewById(R.id.start_addr);
            holder.txtEnd = view.findViewById(R.id.end_addr);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        final RoadLineResult info = lineInfoList.get(i);
        if (info != null) {
            // Start and end are chosen by sequence number, not list order: with three waypoints,
            // sequence 0 fills the start label and sequence 2 fills the end label, wherever they
            // sit in the list.
            for (WayPointResult point : info.waypoints) {
                if (point != null) {
                    if (point.sequence == 0) {
                        holder.txtStart.setText(point.address);
                    }
                    if (point.sequence == info.waypoints.size() - 1) {
                        holder.txtEnd.setText(point.address);
                    }
                }
            }

            // A new listener is set on every bind, so a recycled row opens the line it currently
            // shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info != null) {
                        Intent intent = new Intent(context, BookingWorkCar.class);
                        // The line's id is passed under the key roadId, and the current activity
                        // is finished right after the booking screen is started.
                        intent.putExtra("roadId", info.id);
                        context.startActivity(intent);
                        activity.finish();
                    }
                }
            });
        }

        return view;
    }

    class ViewHolder {
        public TextView txtStart;
        public TextView txtEnd;
    }
}
