/*
 * Wires HYFlowActivity to its layout. bind looks up each required view under source through the
 * Finder, casts it into the matching field on the activity and, for clickable views, attaches a
 * debounced listener that calls an activity method. unbind later sets those same fields back to
 * null. The layout must already hold every listed id when bind runs, because a missing id stops
 * binding at that view.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy;

import android.view.View;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

/**
 * Each bound field of HYFlowActivity gets its view by id, and each @OnClick method its listener.
 */

public class HYFlowActivity$$ViewBinder<T extends com.taltanix.daijia.driver.xmlujiedaijia.mvp.hy.HYFlowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per binding, with source as the root that the Finder searches. findRequiredView
   * fails with an error that quotes the description string when the id is absent, so every field
   * after a missing view stays unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds only the latest lookup and is overwritten for every id, so each setOnClickListener
    // call must come right after its own lookup and before the next one.
    View view;
    // The description string names the field so a missing view can be traced. castView converts
    // the View to the field's declared type and fails, quoting the same text, if the types do not
    // match.
    view = finder.findRequiredView(source, R.id.cus_txt, "field 'cusTxt'");
    target.cusTxt = finder.castView(view, R.id.cus_txt, "field 'cusTxt'");
    view = finder.findRequiredView(source, R.id.cus_shou_txt, "field 'cusShouTxt'");
    target.cusShouTxt = finder.castView(view, R.id.cus_shou_txt, "field 'cusShouTxt'");
    view = finder.findRequiredView(source, R.id.hy_order_time, "field 'hy_order_time'");
    target.hy_order_time = finder.castView(view, R.id.hy_order_time, "field 'hy_order_time'");
    view = finder.findRequiredView(source, R.id.order_memo, "field 'order_memo'");
    target.order_memo = finder.castView(view, R.id.order_memo, "field 'order_memo'");
    view = finder.findRequiredView(source, R.id.order_memo2, "field 'order_memo2'");
    target.order_memo2 = finder.castView(view, R.id.order_memo2, "field 'order_memo2'");
    // needMove, needHuidan and huikuanMoney each come in a plain and a "2" variant with separate
    // ids. Both variants are bound, so both must exist in the layout.
    view = finder.findRequiredView(source, R.id.need_move, "field 'needMove'");
    target.needMove = finder.castView(view, R.id.need_move, "field 'needMove'");
    view = finder.findRequiredView(source, R.id.need_move2, "field 'needMove2'");
    target.needMove2 = finder.castView(view, R.id.need_move2, "field 'needMove2'");
    view = finder.findRequiredView(source, R.id.need_huidan, "field 'needHuidan'");
    target.needHuidan = finder.castView(view, R.id.need_huidan, "field 'needHuidan'");
    view = finder.findRequiredView(source, R.id.need_huidan2, "field 'needHuidan2'");
    target.needHuidan2 = finder.castView(view, R.id.need_huidan2, "field 'needHuidan2'");
    view = finder.findRequiredView(source, R.id.huikuan_money, "field 'huikuanMoney'");
    target.huikuanMoney = finder.castView(view, R.id.huikuan_money, "field 'huikuanMoney'");
    view = finder.findRequiredView(source, R.id.huikuan_money2, "field 'huikuanMoney2'");
    target.huikuanMoney2 = finder.castView(view, R.id.huikuan_money2, "field 'huikuanMoney2'");
    // One id can carry both a field and a click method. The lookup description names both, while
    // the castView description names only the field.
    view = finder.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
    target.beginGO = finder.castView(view, R.id.to_appointment, "field 'beginGO'");
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself, so a quick
    // double tap reaches toAppoint once. Its enabled flag is shared by all these listeners, so
    // taps on two different buttons in the same instant also collapse to one.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // p0 is the clicked view; toAppoint takes no argument, so p0 goes unused here.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toAppoint();
        }
      });
    view = finder.findRequiredView(source, R.id.begin_menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.begin_menu, "field 'menu'");
    // The whole jiedanLayout container is the click target for jiedan, not a child button inside
    // it.
    view = finder.findRequiredView(source, R.id.jiedan_layout, "field 'jiedanLayout' and method 'jiedan'");
    target.jiedanLayout = finder.castView(view, R.id.jiedan_layout, "field 'jiedanLayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.jiedan();
        }
      });
    // arriveFreightLayout is bound as a field only; clicks reach arriveAppointBtnClick through the
    // arriveFreight view bound next, not through this container.
    view = finder.findRequiredView(source, R.id.arrive_freight_layout, "field 'arriveFreightLayout'");
    target.arriveFreightLayout = finder.castView(view, R.id.arrive_freight_layout, "field 'arriveFreightLayout'");
    view = finder.findRequiredView(source, R.id.arrive_freight, "field 'arriveFreight' and method 'arriveAppointBtnClick'");
    target.arriveFreight = finder.castView(view, R.id.arrive_freight, "field 'arriveFreight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.arriveAppointBtnClick();
        }
      });
    // The field and the method share the name callClient. Java keeps fields and methods in
    // separate namespaces, so target.callClient and target.callClient() do not clash.
    view = finder.findRequiredView(source, R.id.call_client, "field 'callClient' and method 'callClient'");
    target.callClient = finder.castView(view, R.id.call_client, "field 'callClient'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.callClient();
        }
      });
    view = finder.findRequiredView(source, R.id.payment_node, "field 'payment_node'");
    target.payment_node = finder.castView(view, R.id.payment_node, "field 'payment_node'");
    view = finder.findRequiredView(source, R.id.not_time_layout, "field 'notTimeLayout'");
    target.notTimeLayout = finder.castView(view, R.id.not_time_layout, "field 'notTimeLayout'");
    view = finder.findRequiredView(source, R.id.begin_title, "field 'title'");
    target.title = finder.castView(view, R.id.begin_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.projected_revenue, "field 'projectedRevenue'");
    target.projectedRevenue = finder.castView(view, R.id.projected_revenue, "field 'projectedRevenue'");
    view = finder.findRequiredView(source, R.id.upfile_hint_message, "field 'upfileHintMessage'");
    target.upfileHintMessage = finder.castView(view, R.id.upfile_hint_message, "field 'upfileHintMessage'");
    view = finder.findRequiredView(source, R.id.wait_time, "field 'waitTime'");
    target.waitTime = finder.castView(view, R.id.wait_time, "field 'waitTime'");
    view = finder.findRequiredView(source, R.id.budget_pay, "field 'budgetPay'");
    target.budgetPay = finder.castView(view, R.id.budget_pay, "field 'budgetPay'");
    view = finder.findRequiredView(source, R.id.budget_detail, "field 'budgetDetail'");
    target.budgetDetail = finder.castView(view, R.id.budget_detail, "field 'budgetDetail'");
    view = finder.findRequiredView(source, R.id.slide_view, "field 'slideView'");
    target.slideView = finder.castView(view, R.id.slide_view, "field 'slideView'");
    // finishUnload is both kept as a field and wired to finishUnloadClick, so the activity can
    // change the button while taps still reach the handler.
    view = finder.findRequiredView(source, R.id.finish_unload, "field 'finishUnload' and method 'finishUnloadClick'");
    target.finishUnload = finder.castView(view, R.id.finish_unload, "field 'finishUnload'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.finishUnloadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.time_or_waypoint, "field 'timeOrWaypoint'");
    target.timeOrWaypoint = finder.castView(view, R.id.time_or_waypoint, "field 'timeOrWaypoint'");
    view = finder.findRequiredView(source, R.id.begin_map, "field 'map'");
    target.map = finder.castView(view, R.id.begin_map, "field 'map'");
    // wayList and wayList2 are two separate views with their own ids; wayList2 also has a wrapping
    // layout, wayList2Layout, bound further down.
    view = finder.findRequiredView(source, R.id.way_list, "field 'wayList'");
    target.wayList = finder.castView(view, R.id.way_list, "field 'wayList'");
    view = finder.findRequiredView(source, R.id.way_list_2, "field 'wayList2'");
    target.wayList2 = finder.castView(view, R.id.way_list_2, "field 'wayList2'");
    view = finder.findRequiredView(source, R.id.shade_view, "field 'shadeView'");
    target.shadeView = finder.castView(view, R.id.shade_view, "field 'shadeView'");
    // Tapping anywhere on uploadImgLayout calls lookSimple.
    view = finder.findRequiredView(source, R.id.upload_img_layout, "field 'uploadImgLayout' and method 'lookSimple'");
    target.uploadImgLayout = finder.castView(view, R.id.upload_img_layout, "field 'uploadImgLayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.lookSimple();
        }
      });
    view = finder.findRequiredView(source, R.id.wait_layout_container, "field 'waitLayoutContainer'");
    target.waitLayoutContainer = finder.castView(view, R.id.wait_layout_container, "field 'waitLayoutContainer'");
    view = finder.findRequiredView(source, R.id.order_msg_scrollview, "field 'orderMsgScrollview'");
    target.orderMsgScrollview = finder.castView(view, R.id.order_msg_scrollview, "field 'orderMsgScrollview'");
    view = finder.findRequiredView(source, R.id.hy_order_preference, "field 'hyOrderPreference'");
    target.hyOrderPreference = finder.castView(view, R.id.hy_order_preference, "field 'hyOrderPreference'");
    view = finder.findRequiredView(source, R.id.hy_order_preference2, "field 'hyOrderPreference2'");
    target.hyOrderPreference2 = finder.castView(view, R.id.hy_order_preference2, "field 'hyOrderPreference2'");
    view = finder.findRequiredView(source, R.id.review_select_picture, "field 'reviewSelectPicture'");
    target.reviewSelectPicture = finder.castView(view, R.id.review_select_picture, "field 'reviewSelectPicture'");
    view = finder.findRequiredView(source, R.id.pull_container_layout, "field 'pullContainerLayout'");
    target.pullContainerLayout = finder.castView(view, R.id.pull_container_layout, "field 'pullContainerLayout'");
    // showWaypointButton is both a field and a click source for setShowWaypointButtonClick.
    view = finder.findRequiredView(source, R.id.show_waypoint_button, "field 'showWaypointButton' and method 'setShowWaypointButtonClick'");
    target.showWaypointButton = finder.castView(view, R.id.show_waypoint_button, "field 'showWaypointButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setShowWaypointButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.way_list_2_layout, "field 'wayList2Layout'");
    target.wayList2Layout = finder.castView(view, R.id.way_list_2_layout, "field 'wayList2Layout'");
    // show_appoint_time has a method binding but no field, so nothing for it appears in unbind.
    // Its taps call startGo.
    view = finder.findRequiredView(source, R.id.show_appoint_time, "method 'startGo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startGo();
        }
      });
    // alter_way_point and alter_way_point_2 both call alterWayPoint. Each gets its own listener
    // instance, and neither passes the view, so the two taps are indistinguishable to the
    // activity.
    view = finder.findRequiredView(source, R.id.alter_way_point, "method 'alterWayPoint'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.alterWayPoint();
        }
      });
    view = finder.findRequiredView(source, R.id.alter_way_point_2, "method 'alterWayPoint'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.alterWayPoint();
        }
      });
    // refuse_layout is bound only to the refuse method; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.refuse_layout, "method 'refuse'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.refuse();
        }
      });
    // navigation_layout and navigation_layout_2 share the navigation method.
    view = finder.findRequiredView(source, R.id.navigation_layout, "method 'navigation'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Unlike the other handlers, navigation receives p0, so it can tell which of the two
          // navigation layouts was tapped.
          target.navigation(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.navigation_layout_2, "method 'navigation'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.navigation(p0);
        }
      });
  }

  /**
   * Nulls each field assigned in bind, in the same order, so the activity stops holding its views.
   * Views bound only to a method have no field to clear. Listeners attached in bind are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.cusTxt = null;
    target.cusShouTxt = null;
    target.hy_order_time = null;
    target.order_memo = null;
    target.order_memo2 = null;
    target.needMove = null;
    target.needMove2 = null;
    target.needHuidan = null;
    target.needHuidan2 = null;
    target.huikuanMoney = null;
    target.huikuanMoney2 = null;
    target.beginGO = null;
    target.menu = null;
    target.jiedanLayout = null;
    target.arriveFreightLayout = null;
    target.arriveFreight = null;
    target.callClient = null;
    target.payment_node = null;
    target.notTimeLayout = null;
    target.title = null;
    target.projectedRevenue = null;
    target.upfileHintMessage = null;
    target.waitTime = null;
    target.budgetPay = null;
    target.budgetDetail = null;
    target.slideView = null;
    target.finishUnload = null;
    target.timeOrWaypoint = null;
    target.map = null;
    target.wayList = null;
    target.wayList2 = null;
    target.shadeView = null;
    target.uploadImgLayout = null;
    target.waitLayoutContainer = null;
    target.orderMsgScrollview = null;
    target.hyOrderPreference = null;
    target.hyOrderPreference2 = null;
    target.reviewSelectPicture = null;
    target.pullContainerLayout = null;
    target.showWaypointButton = null;
    target.wayList2Layout = null;
  }
}
