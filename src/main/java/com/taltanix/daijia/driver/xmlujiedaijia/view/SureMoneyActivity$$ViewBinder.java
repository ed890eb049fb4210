/*
 * Wires SureMoneyActivity's views and click handling. bind looks up each view id in the given
 * source and casts it into the matching activity field. It also attaches debounced listeners that
 * all route to the activity's single onViewClicked, and unbind later clears the same fields.
 * findRequiredView fails for any id the layout lacks, and its quoted description names the field
 * or method the view was meant for. The sure_money view is both stored and clickable, while the
 * three add_* views are only clickable and are never kept in fields.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

public class SureMoneyActivity$$ViewBinder<T extends com.taltanix.daijia.driver.xmlujiedaijia.view.SureMoneyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order, reusing the single `view` local, so each setOnClickListener
   * call applies to the view found just before it, not to a stored field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the type the target field declares (TextView here), so a
    // layout view of another type fails at this step rather than at first use.
    view = finder.findRequiredView(source, R.id.start_money_1, "field 'startMoney1'");
    target.startMoney1 = finder.castView(view, R.id.start_money_1, "field 'startMoney1'");
    view = finder.findRequiredView(source, R.id.start_money, "field 'startMoney'");
    target.startMoney = finder.castView(view, R.id.start_money, "field 'startMoney'");
    view = finder.findRequiredView(source, R.id.mileage_money_1, "field 'mileageMoney1'");
    target.mileageMoney1 = finder.castView(view, R.id.mileage_money_1, "field 'mileageMoney1'");
    view = finder.findRequiredView(source, R.id.mileage_money, "field 'mileageMoney'");
    target.mileageMoney = finder.castView(view, R.id.mileage_money, "field 'mileageMoney'");
    view = finder.findRequiredView(source, R.id.travel_time_1, "field 'travelTime1'");
    target.travelTime1 = finder.castView(view, R.id.travel_time_1, "field 'travelTime1'");
    view = finder.findRequiredView(source, R.id.travel_time, "field 'travelTime'");
    target.travelTime = finder.castView(view, R.id.travel_time, "field 'travelTime'");
    view = finder.findRequiredView(source, R.id.wait_money_1, "field 'waitMoney1'");
    target.waitMoney1 = finder.castView(view, R.id.wait_money_1, "field 'waitMoney1'");
    view = finder.findRequiredView(source, R.id.wait_money, "field 'waitMoney'");
    target.waitMoney = finder.castView(view, R.id.wait_money, "field 'waitMoney'");
    view = finder.findRequiredView(source, R.id.discount_coupon_1, "field 'discountCoupon1'");
    target.discountCoupon1 = finder.castView(view, R.id.discount_coupon_1, "field 'discountCoupon1'");
    view = finder.findRequiredView(source, R.id.discount_coupon, "field 'discountCoupon'");
    target.discountCoupon = finder.castView(view, R.id.discount_coupon, "field 'discountCoupon'");
    view = finder.findRequiredView(source, R.id.distance_money_1, "field 'distanceMoney1'");
    target.distanceMoney1 = finder.castView(view, R.id.distance_money_1, "field 'distanceMoney1'");
    view = finder.findRequiredView(source, R.id.distance_money, "field 'distanceMoney'");
    target.distanceMoney = finder.castView(view, R.id.distance_money, "field 'distanceMoney'");
    view = finder.findRequiredView(source, R.id.toll_money_1, "field 'tollMoney1'");
    target.tollMoney1 = finder.castView(view, R.id.toll_money_1, "field 'tollMoney1'");
    view = finder.findRequiredView(source, R.id.toll_money, "field 'tollMoney'");
    target.tollMoney = finder.castView(view, R.id.toll_money, "field 'tollMoney'");
    view = finder.findRequiredView(source, R.id.other_money_1, "field 'otherMoney1'");
    target.otherMoney1 = finder.castView(view, R.id.other_money_1, "field 'otherMoney1'");
    view = finder.findRequiredView(source, R.id.other_money, "field 'otherMoney'");
    target.otherMoney = finder.castView(view, R.id.other_money, "field 'otherMoney'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'totalMoney'");
    target.totalMoney = finder.castView(view, R.id.total_money, "field 'totalMoney'");
    // The description names both the field and the handler because this one view feeds two
    // bindings: the sureMoney field and the onViewClicked listener below.
    view = finder.findRequiredView(source, R.id.sure_money, "field 'sureMoney' and method 'onViewClicked'");
    target.sureMoney = finder.castView(view, R.id.sure_money, "field 'sureMoney'");
    // A DebouncingOnClickListener ignores further clicks until the current one has been posted
    // through, so a fast double tap on the main button reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.show_remark, "field 'showRemark'");
    target.showRemark = finder.castView(view, R.id.show_remark, "field 'showRemark'");
    view = finder.findRequiredView(source, R.id.show_remark_layout, "field 'showRemarkLayout'");
    target.showRemarkLayout = finder.castView(view, R.id.show_remark_layout, "field 'showRemarkLayout'");
    view = finder.findRequiredView(source, R.id.add_layout, "field 'addLayout'");
    target.addLayout = finder.castView(view, R.id.add_layout, "field 'addLayout'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.remark_layout, "field 'remarkLayout'");
    target.remarkLayout = finder.castView(view, R.id.remark_layout, "field 'remarkLayout'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'navTitle'");
    target.navTitle = finder.castView(view, R.id.nav_title, "field 'navTitle'");
    // These three views are looked up only to receive listeners; onViewClicked tells them apart by
    // view id, since they all call the same method.
    view = finder.findRequiredView(source, R.id.add_toll_money, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_distance_money, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_other_money, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Sets every field assigned in bind back to null; the click listeners that bind set stay
   * attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.startMoney1 = null;
    target.startMoney = null;
    target.mileageMoney1 = null;
    target.mileageMoney = null;
    target.travelTime1 = null;
    target.travelTime = null;
    target.waitMoney1 = null;
    target.waitMoney = null;
    target.discountCoupon1 = null;
    target.discountCoupon = null;
    target.distanceMoney1 = null;
    target.distanceMoney = null;
    target.tollMoney1 = null;
    target.tollMoney = null;
    target.otherMoney1 = null;
    target.otherMoney = null;
    target.totalMoney = null;
    target.sureMoney = null;
    target.showRemark = null;
    target.showRemarkLayout = null;
    target.addLayout = null;
    target.remark = null;
    target.remarkLayout = null;
    target.navTitle = null;
  }
}
