/*
 * Binds the views of the order-transfer screen into the fields of a TurnOrderActivity. bind looks
 * up six views by resource id, casts each one to its field's type and stores it in that field.
 * unbind sets the same six fields back to null.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

public class TurnOrderActivity$$ViewBinder<T extends TurnOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required view must exist in the layout. The string argument names the target field, so
    // the lookup and cast errors point at the field that failed.
    view = finder.findRequiredView(source, R.id.order_no, "field 'orderNo'");
    target.orderNo = finder.castView(view, R.id.order_no, "field 'orderNo'");
    view = finder.findRequiredView(source, R.id.appoint_time, "field 'appointTime'");
    target.appointTime = finder.castView(view, R.id.appoint_time, "field 'appointTime'");
    view = finder.findRequiredView(source, R.id.appoint_addr, "field 'appointAddr'");
    target.appointAddr = finder.castView(view, R.id.appoint_addr, "field 'appointAddr'");
    view = finder.findRequiredView(source, R.id.driver_swipeRefresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.driver_swipeRefresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.driver_recyclerView, "field 'driverRecyclerView'");
    target.driverRecyclerView = finder.castView(view, R.id.driver_recyclerView, "field 'driverRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_con, "field 'empty_con'");
    target.empty_con = finder.castView(view, R.id.empty_con, "field 'empty_con'");
  }

  /**
   * Clears every field that bind set, so the activity holds no views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.orderNo = null;
    target.appointTime = null;
    target.appointAddr = null;
    target.swipeRefreshLayout = null;
    target.driverRecyclerView = null;
    target.empty_con = null;
  }
}
