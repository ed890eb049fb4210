/*
 * Binds WayPoint items into BaseQuickAdapter rows, each showing a route marker and the address
 * split into a title and a subtitle. The row's position picks the marker: the first row gets the
 * start logo, the last row gets the end logo and no connecting line, and every other row gets the
 * middle logo with a line.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;

import java.util.List;

public class WayPointAdapter extends BaseQuickAdapter<WayPoint, BaseViewHolder> {


    public WayPointAdapter(int layoutResId, @Nullable List<WayPoint> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, WayPoint item) {
        FrameLayout logoStart = helper.getView(R.id.logo_start);
        FrameLayout logoMiddle = helper.getView(R.id.logo_middle);
        FrameLayout logoEnd = helper.getView(R.id.logo_end);
        View line = helper.getView(R.id.line);
        TextView wayTitle = helper.getView(R.id.way_title);
        TextView waySubTitle = helper.getView(R.id.way_sub_title);
        // The first row takes precedence even when the list has one item, so a single point shows
        // the start marker and a line.
        if (helper.getLayoutPosition() == 0) {
            logoStart.setVisibility(View.VISIBLE);
            logoMiddle.setVisibility(View.GONE);
            logoEnd.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        } else if (helper.getLayoutPosition() == mData.size() - 1) {
            logoStart.setVisibility(View.GONE);
            logoMiddle.setVisibility(View.GONE);
            logoEnd.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
        } else {
            logoStart.setVisibility(View.GONE);
            logoMiddle.setVisibility(View.VISIBLE);
            logoEnd.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        }
        // TextUtils.isEmpty covers null and empty, and clearing both texts keeps a recycled row
        // from showing the previous point's address.
        if (TextUtils.isEmpty(item.address)) {
            wayTitle.setText("");
            waySubTitle.setText("");
        } else {
            // The address is split by splitBySpace; the first part becomes the title and the
            // second the subtitle.
            String[] split = StringUtils.splitBySpace(item.address);
            wayTitle.setText(split[0]);
            waySubTitle.setText(split[1]);
        }
    }
}
