/*
 * Connects WorkActivity's view fields and click handlers to the views of an already inflated
 * layout, following ButterKnife's ViewBinder contract. bind looks up each id in source through the
 * Finder, casts the view to the type of the matching target field and stores it, and for ids that
 * also carry a handler it attaches a DebouncingOnClickListener that calls the named activity
 * method. unbind later sets the same fields back to null. Every lookup is required, so bind only
 * succeeds once source already holds every id listed here.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

/**
 * T is bounded by WorkActivity so the binder also serves subclasses. The fields and handler
 * methods are read and called directly from this class, so they must be visible to it from this
 * package.
 */
public class WorkActivity$$ViewBinder<T extends WorkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Per view, the work runs in a fixed order: find the view, store it in a field if one is
   * declared, then attach a listener if a method is declared. The single local view is reused for
   * every id, so each listener is attached to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops bind with an error whose message includes the quoted description if
    // source lacks the id. Fields assigned before the failing id keep their views, and everything
    // after it stays unassigned.
    view = finder.findRequiredView(source, R.id.work_order_recyclerView, "field 'orderRecyclerView'");
    // castView infers the target type from the field being assigned. If the layout's widget class
    // does not fit the field's declared type, it fails with the quoted description. Each id
    // appears in both the find and the cast call, so changing an id means editing both.
    target.orderRecyclerView = finder.castView(view, R.id.work_order_recyclerView, "field 'orderRecyclerView'");
    view = finder.findRequiredView(source, R.id.work_order_refreshLayout, "field 'orderSwipeRefreshLayout'");
    target.orderSwipeRefreshLayout = finder.castView(view, R.id.work_order_refreshLayout, "field 'orderSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.work_income_recyclerView, "field 'incomeRecyclerView'");
    target.incomeRecyclerView = finder.castView(view, R.id.work_income_recyclerView, "field 'incomeRecyclerView'");
    view = finder.findRequiredView(source, R.id.work_income_refreshLayout, "field 'incomeSwipeRefreshLayout'");
    target.incomeSwipeRefreshLayout = finder.castView(view, R.id.work_income_refreshLayout, "field 'incomeSwipeRefreshLayout'");
    // When one id backs both a field and a method, the lookup description names both, while the
    // cast description names only the field because only the field is cast.
    view = finder.findRequiredView(source, R.id.work_xiala, "field 'workXiaLa' and method 'doXiaLa'");
    target.workXiaLa = finder.castView(view, R.id.work_xiala, "field 'workXiaLa'");
    // A DebouncingOnClickListener drops a click that arrives before its re-enable step has run on
    // the main thread. ButterKnife shares that enabled flag across all such listeners, so two
    // rapid taps, even on different bound views, run only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The clicked view p0 is ignored. target is captured as the final parameter, so the activity
      // method runs at click time on the instance passed to bind, not during bind itself.
      @Override public void doClick(
        View p0
      ) {
        target.doXiaLa();
      }
    });
    view = finder.findRequiredView(source, R.id.work_start, "field 'workStart' and method 'startOrOffWork'");
    target.workStart = finder.castView(view, R.id.work_start, "field 'workStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startOrOffWork();
      }
    });
    view = finder.findRequiredView(source, R.id.id_drawerLayout, "field 'myDrawerLayout'");
    target.myDrawerLayout = finder.castView(view, R.id.id_drawerLayout, "field 'myDrawerLayout'");
    // The id work_create is stored in btn_create and calls startCreate. The id, the field and the
    // method are three independent names that must each match their own declaration.
    view = finder.findRequiredView(source, R.id.work_create, "field 'btn_create' and method 'startCreate'");
    target.btn_create = finder.castView(view, R.id.work_create, "field 'btn_create'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startCreate();
      }
    });
    view = finder.findRequiredView(source, R.id.toCity, "field 'btn_toCity' and method 'startToCity'");
    target.btn_toCity = finder.castView(view, R.id.toCity, "field 'btn_toCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startToCity();
      }
    });
    view = finder.findRequiredView(source, R.id.work_map, "field 'workMap'");
    target.workMap = finder.castView(view, R.id.work_map, "field 'workMap'");
    // The id map_show is stored in the field on_off_map. Field names here do not follow the ids,
    // so rely on the R.id in each line when tracing a view back to the layout.
    view = finder.findRequiredView(source, R.id.map_show, "field 'on_off_map' and method 'onOrOffMap'");
    target.on_off_map = finder.castView(view, R.id.map_show, "field 'on_off_map'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onOrOffMap();
      }
    });
    view = finder.findRequiredView(source, R.id.map_layout, "field 'mapLayout'");
    target.mapLayout = finder.castView(view, R.id.map_layout, "field 'mapLayout'");
    view = finder.findRequiredView(source, R.id.work_gps, "field 'gpsIcon'");
    target.gpsIcon = finder.castView(view, R.id.work_gps, "field 'gpsIcon'");
    view = finder.findRequiredView(source, R.id.work_today_order_count, "field 'work_today_order_count'");
    target.work_today_order_count = finder.castView(view, R.id.work_today_order_count, "field 'work_today_order_count'");
    view = finder.findRequiredView(source, R.id.work_today_money, "field 'work_today_money'");
    target.work_today_money = finder.castView(view, R.id.work_today_money, "field 'work_today_money'");
    view = finder.findRequiredView(source, R.id.work_msg_layout, "field 'workMsgLayout'");
    target.workMsgLayout = finder.castView(view, R.id.work_msg_layout, "field 'workMsgLayout'");
    view = finder.findRequiredView(source, R.id.work_msg_number, "field 'workMsgNumber'");
    target.workMsgNumber = finder.castView(view, R.id.work_msg_number, "field 'workMsgNumber'");
    view = finder.findRequiredView(source, R.id.drawer_msg_layout, "field 'drawer_MsgLayout'");
    target.drawer_MsgLayout = finder.castView(view, R.id.drawer_msg_layout, "field 'drawer_MsgLayout'");
    view = finder.findRequiredView(source, R.id.drawer_msg_number, "field 'drawerMsgNumber'");
    target.drawerMsgNumber = finder.castView(view, R.id.drawer_msg_number, "field 'drawerMsgNumber'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.user_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.user_company, "field 'driverCompany'");
    target.driverCompany = finder.castView(view, R.id.user_company, "field 'driverCompany'");
    // driverQR is the only view in the drawer profile block (name, company, image) that gets a
    // click handler here. driverName, driverCompany and driverImg are bound as fields only.
    view = finder.findRequiredView(source, R.id.drawer_QR, "field 'driverQR' and method 'startQR'");
    target.driverQR = finder.castView(view, R.id.drawer_QR, "field 'driverQR'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startQR();
      }
    });
    view = finder.findRequiredView(source, R.id.user_img, "field 'driverImg'");
    target.driverImg = finder.castView(view, R.id.user_img, "field 'driverImg'");
    view = finder.findRequiredView(source, R.id.car_name, "field 'carName'");
    target.carName = finder.castView(view, R.id.car_name, "field 'carName'");
    view = finder.findRequiredView(source, R.id.car_type, "field 'cartype'");
    target.cartype = finder.castView(view, R.id.car_type, "field 'cartype'");
    view = finder.findRequiredView(source, R.id.car_no, "field 'carNumber'");
    target.carNumber = finder.castView(view, R.id.car_no, "field 'carNumber'");
    view = finder.findRequiredView(source, R.id.car_container, "field 'carContainer'");
    target.carContainer = finder.castView(view, R.id.car_container, "field 'carContainer'");
    // The id no_income_or_income fills the field noOrderOrIncome.
    view = finder.findRequiredView(source, R.id.no_income_or_income, "field 'noOrderOrIncome'");
    target.noOrderOrIncome = finder.castView(view, R.id.no_income_or_income, "field 'noOrderOrIncome'");
    view = finder.findRequiredView(source, R.id.drawer_month, "field 'drawer_month'");
    target.drawer_month = finder.castView(view, R.id.drawer_month, "field 'drawer_month'");
    view = finder.findRequiredView(source, R.id.drawer_balance, "field 'drawer_balance'");
    target.drawer_balance = finder.castView(view, R.id.drawer_balance, "field 'drawer_balance'");
    view = finder.findRequiredView(source, R.id.encouraging_word, "field 'encouragingWord'");
    target.encouragingWord = finder.castView(view, R.id.encouraging_word, "field 'encouragingWord'");
    view = finder.findRequiredView(source, R.id.yes_today_line, "field 'yes_today_line'");
    // yes_today_line is assigned the plain View from findRequiredView with no castView step. This
    // compiles only while the field is declared as View or a supertype, and giving it a narrower
    // widget type would need a cast like the other lines.
    target.yes_today_line = view;
    view = finder.findRequiredView(source, R.id.guide_layout, "field 'guideLayout'");
    target.guideLayout = finder.castView(view, R.id.guide_layout, "field 'guideLayout'");
    view = finder.findRequiredView(source, R.id.work_explain, "field 'workExplain'");
    target.workExplain = finder.castView(view, R.id.work_explain, "field 'workExplain'");
    view = finder.findRequiredView(source, R.id.next_step, "field 'nextStep'");
    target.nextStep = finder.castView(view, R.id.next_step, "field 'nextStep'");
    view = finder.findRequiredView(source, R.id.drawer_explain, "field 'drawerExplain'");
    target.drawerExplain = finder.castView(view, R.id.drawer_explain, "field 'drawerExplain'");
    view = finder.findRequiredView(source, R.id.setting_explain, "field 'settingExplain'");
    target.settingExplain = finder.castView(view, R.id.setting_explain, "field 'settingExplain'");
    view = finder.findRequiredView(source, R.id.voice_order_number, "field 'voiceOrderNumber'");
    target.voiceOrderNumber = finder.castView(view, R.id.voice_order_number, "field 'voiceOrderNumber'");
    view = finder.findRequiredView(source, R.id.voice_con, "field 'voiceCon'");
    target.voiceCon = finder.castView(view, R.id.voice_con, "field 'voiceCon'");
    view = finder.findRequiredView(source, R.id.my_voice_order, "field 'myVoiceOrder'");
    target.myVoiceOrder = finder.castView(view, R.id.my_voice_order, "field 'myVoiceOrder'");
    view = finder.findRequiredView(source, R.id.voice_order_time, "field 'voiceOrderTime'");
    target.voiceOrderTime = finder.castView(view, R.id.voice_order_time, "field 'voiceOrderTime'");
    // playVoiceBtn, createOrderBtn and contractUserBtn are stored as fields only. This binder
    // attaches no listener to them.
    view = finder.findRequiredView(source, R.id.play_voice_btn, "field 'playVoiceBtn'");
    target.playVoiceBtn = finder.castView(view, R.id.play_voice_btn, "field 'playVoiceBtn'");
    view = finder.findRequiredView(source, R.id.create_order_btn, "field 'createOrderBtn'");
    target.createOrderBtn = finder.castView(view, R.id.create_order_btn, "field 'createOrderBtn'");
    view = finder.findRequiredView(source, R.id.contract_user_btn, "field 'contractUserBtn'");
    target.contractUserBtn = finder.castView(view, R.id.contract_user_btn, "field 'contractUserBtn'");
    // The work-screen message text and the drawer message text call separate methods, startMessage
    // and startDrawerMessage. The close buttons are paired the same way, with closeMsg and closeDrawerMsg.
    view = finder.findRequiredView(source, R.id.work_msg_text, "field 'workMsgText' and method 'startMessage'");
    target.workMsgText = finder.castView(view, R.id.work_msg_text, "field 'workMsgText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_msg_text, "field 'drawerMsgText' and method 'startDrawerMessage'");
    target.drawerMsgText = finder.castView(view, R.id.drawer_msg_text, "field 'drawerMsgText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startDrawerMessage();
      }
    });
    // The id work_addr fills the field cuurentAddr, and gps_number_text fills gpsNumber. These are
    // the last two stored fields before the handler-only bindings.
    view = finder.findRequiredView(source, R.id.work_addr, "field 'cuurentAddr'");
    target.cuurentAddr = finder.castView(view, R.id.work_addr, "field 'cuurentAddr'");
    view = finder.findRequiredView(source, R.id.gps_number_text, "field 'gpsNumber'");
    target.gpsNumber = finder.castView(view, R.id.gps_number_text, "field 'gpsNumber'");
    // From here on, views only get a listener and are not stored on target. unbind therefore has
    // no fields to clear for them, and the quoted text names only the method.
    view = finder.findRequiredView(source, R.id.work_msg_close, "method 'closeMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.closeMsg();
      }
    });
    // The call inside doClick must match the activity's method name exactly, myBalcnce as written.
    // The quoted string is only error-message text, so renaming the method means editing both the
    // call and, for clear messages, the string.
    view = finder.findRequiredView(source, R.id.my_balance, "method 'myBalcnce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myBalcnce();
      }
    });
    view = finder.findRequiredView(source, R.id.yesterday_con, "method 'yesterdayCon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.yesterdayCon();
      }
    });
    view = finder.findRequiredView(source, R.id.today_con, "method 'todayCon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.todayCon();
      }
    });
    // Each of these handler-only ids still uses findRequiredView, so a layout variant without
    // recharge or any later id fails bind even though no field depends on it.
    view = finder.findRequiredView(source, R.id.recharge, "method 'toRecharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toRecharge();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_msg_close, "method 'closeDrawerMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.closeDrawerMsg();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_account, "method 'startAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_referrer, "method 'startReferrer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startReferrer();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_rebate, "method 'startRebate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startRebate();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_password, "method 'startPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_us, "method 'startUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startUs();
      }
    });
    view = finder.findRequiredView(source, R.id.work_more, "method 'startMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startMore();
      }
    });
    // The id work_user_center calls openDrawer. It is a different view from id_drawerLayout, which
    // was stored in myDrawerLayout earlier.
    view = finder.findRequiredView(source, R.id.work_user_center, "method 'openDrawer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openDrawer();
      }
    });
    view = finder.findRequiredView(source, R.id.tixian, "method 'tixian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.tixian();
      }
    });
    view = finder.findRequiredView(source, R.id.drawer_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.logout();
      }
    });
    // rePosition is the last listener attached. A missing id anywhere above stops bind before this
    // handler and any other later one is connected.
    view = finder.findRequiredView(source, R.id.work_position, "method 'rePosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rePosition();
      }
    });
  }

  /**
   * Sets each of the 48 fields that bind assigned back to null, in the same order as bind. Click
   * listeners are not removed here: they stay on the views and keep their reference to target.
   */
  @Override public void unbind(T target) {
    // A field added to bind needs a matching null assignment in this list, or it keeps its view
    // reference after unbind.
    target.orderRecyclerView = null;
    target.orderSwipeRefreshLayout = null;
    target.incomeRecyclerView = null;
    target.incomeSwipeRefreshLayout = null;
    target.workXiaLa = null;
    target.workStart = null;
    target.myDrawerLayout = null;
    target.btn_create = null;
    target.btn_toCity = null;
    target.workMap = null;
    target.on_off_map = null;
    target.mapLayout = null;
    target.gpsIcon = null;
    target.work_today_order_count = null;
    target.work_today_money = null;
    target.workMsgLayout = null;
    target.workMsgNumber = null;
    target.drawer_MsgLayout = null;
    target.drawerMsgNumber = null;
    target.driverName = null;
    target.driverCompany = null;
    target.driverQR = null;
    target.driverImg = null;
    target.carName = null;
    target.cartype = null;
    target.carNumber = null;
    target.carContainer = null;
    target.noOrderOrIncome = null;
    target.drawer_month = null;
    target.drawer_balance = null;
    target.encouragingWord = null;
    // yes_today_line is cleared like the cast fields, even though bind stored it without castView.
    target.yes_today_line = null;
    target.guideLayout = null;
    target.workExplain = null;
    target.nextStep = null;
    target.drawerExplain = null;
    target.settingExplain = null;
    target.voiceOrderNumber = null;
    target.voiceCon = null;
    target.myVoiceOrder = null;
    target.voiceOrderTime = null;
    target.playVoiceBtn = null;
    target.createOrderBtn = null;
    target.contractUserBtn = null;
    target.workMsgText = null;
    target.drawerMsgText = null;
    target.cuurentAddr = null;
    // Handler-only views such as work_msg_close or drawer_logout have no field, so the list ends
    // at the last stored field, gpsNumber.
    target.gpsNumber = null;
  }
}
