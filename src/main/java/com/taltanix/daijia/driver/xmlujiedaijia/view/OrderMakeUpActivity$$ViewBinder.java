/*
 * Connects the order make-up screen's views to an OrderMakeUpActivity through ButterKnife's
 * Finder. bind looks up each view by resource id in the given source and stores it, cast, in the
 * matching target field. Some views also get a listener that calls a target method. Check changes
 * pass the new checked state along; clicks go through ButterKnife's debouncing listener to a
 * method that takes no arguments. bind must finish before the activity reads any of these fields.
 * unbind sets the same fields back to null once the screen is done with them.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.view;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

/**
 * The bound T extends OrderMakeUpActivity, so one binder also serves subclasses. Each target field
 * and handler method is reached directly from this class, which is in the same package, so none of
 * them can be private.
 */
public class OrderMakeUpActivity$$ViewBinder<T extends com.taltanix.daijia.driver.xmlujiedaijia.view.OrderMakeUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Steps run top to bottom and stop at the first failure. If the layout lacks, say, R.id.space_3,
   * the exception is thrown there: fields bound earlier, such as space2, keep their views, while
   * all later fields, such as endLoc, stay unassigned and no later listener is attached.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and overwritten each time. Each listener reaches its
    // view only through its own parameters and calls methods on the final target, never on this
    // local.
    View view;
    // The description string appears only in the error that findRequiredView raises when the id is
    // missing. It names both the field and the handler, so one missing id reports both uses at
    // once.
    view = finder.findRequiredView(source, R.id.business_zhuanche, "field 'zhuancheBtn' and method 'zhuanChe'");
    // castView converts the view to the field's declared type. If the layout puts a different
    // widget class under this id, bind fails here with an error naming the field, before any
    // listener is attached.
    target.zhuancheBtn = finder.castView(view, R.id.business_zhuanche, "field 'zhuancheBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // The cast to CompoundButton above requires business_zhuanche to be a checkable widget;
        // any other view type fails at bind time with a ClassCastException.
        @Override
        public void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          // Android calls this on every change of checked state, whether from a tap or from
          // setChecked in code, so zhuanChe receives both true and false and must branch on the
          // flag itself.
          target.zhuanChe(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.business_daijia, "field 'daijiaBtn' and method 'daiJia'");
    target.daijiaBtn = finder.castView(view, R.id.business_daijia, "field 'daijiaBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          // Same forwarding pattern as zhuanChe: daiJia gets the new checked state of
          // business_daijia, unchecking included.
          target.daiJia(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.business_paotui, "field 'paotuiBtn' and method 'paoTui'");
    target.paotuiBtn = finder.castView(view, R.id.business_paotui, "field 'paotuiBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          // paoTui receives each checked-state change of business_paotui, both directions.
          target.paoTui(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.business_huoyun, "field 'huoyunBtn' and method 'huoYun'");
    target.huoyunBtn = finder.castView(view, R.id.business_huoyun, "field 'huoyunBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          // huoYun receives each checked-state change of business_huoyun, both directions.
          target.huoYun(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.business_zhuanxian, "field 'zhuanxianBtn' and method 'zhuanxian'");
    target.zhuanxianBtn = finder.castView(view, R.id.business_zhuanxian, "field 'zhuanxianBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          // zhuanxian receives each checked-state change of business_zhuanxian. This is the last
          // of the five business buttons that share this pattern.
          target.zhuanxian(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTimeBtn' and method 'showTimePickerDialog'");
    target.orderTimeBtn = finder.castView(view, R.id.order_time, "field 'orderTimeBtn'");
    // ButterKnife's debouncing listener shares one enabled flag across all its instances. After
    // one click it ignores clicks on every debounced view until the main thread re-enables them on
    // its next posted message, so a fast double tap opens the time picker only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          // Called with no arguments; the clicked view is not passed on, so showTimePickerDialog
          // must read orderTimeBtn itself if it needs the button.
          target.showTimePickerDialog();
        }
      });
    // The start location view is both stored in startLoc and made clickable; a click runs
    // startPlace.
    view = finder.findRequiredView(source, R.id.order_location, "field 'startLoc' and method 'startPlace'");
    target.startLoc = finder.castView(view, R.id.order_location, "field 'startLoc'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.startPlace();
        }
      });
    // The six space views are looked up in the order 1, 0, 2, 3, 4, 5. Lookup order only decides
    // which field stays unset when an id is missing; it has no other effect.
    view = finder.findRequiredView(source, R.id.space_1, "field 'space1'");
    target.space1 = finder.castView(view, R.id.space_1, "field 'space1'");
    view = finder.findRequiredView(source, R.id.space_0, "field 'space0'");
    target.space0 = finder.castView(view, R.id.space_0, "field 'space0'");
    view = finder.findRequiredView(source, R.id.space_2, "field 'space2'");
    target.space2 = finder.castView(view, R.id.space_2, "field 'space2'");
    view = finder.findRequiredView(source, R.id.space_3, "field 'space3'");
    target.space3 = finder.castView(view, R.id.space_3, "field 'space3'");
    view = finder.findRequiredView(source, R.id.space_4, "field 'space4'");
    target.space4 = finder.castView(view, R.id.space_4, "field 'space4'");
    view = finder.findRequiredView(source, R.id.space_5, "field 'space5'");
    target.space5 = finder.castView(view, R.id.space_5, "field 'space5'");
    // Matches the startLoc binding above: endLoc is stored and a click runs endPlace.
    view = finder.findRequiredView(source, R.id.end_location, "field 'endLoc' and method 'endPlace'");
    target.endLoc = finder.castView(view, R.id.end_location, "field 'endLoc'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.endPlace();
        }
      });
    view = finder.findRequiredView(source, R.id.mileage_txt, "field 'mileageTxt'");
    target.mileageTxt = finder.castView(view, R.id.mileage_txt, "field 'mileageTxt'");
    view = finder.findRequiredView(source, R.id.es_money_con, "field 'es_money_con'");
    target.es_money_con = finder.castView(view, R.id.es_money_con, "field 'es_money_con'");
    view = finder.findRequiredView(source, R.id.es_money_txt, "field 'es_money_txt'");
    target.es_money_txt = finder.castView(view, R.id.es_money_txt, "field 'es_money_txt'");
    view = finder.findRequiredView(source, R.id.loading_cash_container, "field 'loading_cash_container'");
    target.loading_cash_container = finder.castView(view, R.id.loading_cash_container, "field 'loading_cash_container'");
    view = finder.findRequiredView(source, R.id.loading_cash, "field 'loading_cash'");
    target.loading_cash = finder.castView(view, R.id.loading_cash, "field 'loading_cash'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    // The field editFlightNumber is filled from R.id.train_or_airplane; the id and the field name
    // differ, so search by id when tracing this view in the layout.
    view = finder.findRequiredView(source, R.id.train_or_airplane, "field 'editFlightNumber'");
    target.editFlightNumber = finder.castView(view, R.id.train_or_airplane, "field 'editFlightNumber'");
    view = finder.findRequiredView(source, R.id.about, "field 'about'");
    target.about = finder.castView(view, R.id.about, "field 'about'");
    view = finder.findRequiredView(source, R.id.unit, "field 'unit'");
    target.unit = finder.castView(view, R.id.unit, "field 'unit'");
    view = finder.findRequiredView(source, R.id.line_con, "field 'line_con'");
    target.line_con = finder.castView(view, R.id.line_con, "field 'line_con'");
    view = finder.findRequiredView(source, R.id.line_start_addr, "field 'line_start_addr'");
    target.line_start_addr = finder.castView(view, R.id.line_start_addr, "field 'line_start_addr'");
    view = finder.findRequiredView(source, R.id.line_end_addr, "field 'line_end_addr'");
    target.line_end_addr = finder.castView(view, R.id.line_end_addr, "field 'line_end_addr'");
    view = finder.findRequiredView(source, R.id.zhuanxian_se_con, "field 'zhuanxian_se_con'");
    target.zhuanxian_se_con = finder.castView(view, R.id.zhuanxian_se_con, "field 'zhuanxian_se_con'");
    view = finder.findRequiredView(source, R.id.zhuanxian_start_city, "field 'zhuanxian_start_city'");
    target.zhuanxian_start_city = finder.castView(view, R.id.zhuanxian_start_city, "field 'zhuanxian_start_city'");
    // zhuanxian_start_addr is stored and also clickable; a click runs choiceStart. The
    // neighbouring city field has no listener.
    view = finder.findRequiredView(source, R.id.zhuanxian_start_addr, "field 'zhuanxian_start_addr' and method 'choiceStart'");
    target.zhuanxian_start_addr = finder.castView(view, R.id.zhuanxian_start_addr, "field 'zhuanxian_start_addr'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.choiceStart();
        }
      });
    view = finder.findRequiredView(source, R.id.zhuanxian_end_city, "field 'zhuanxian_end_city'");
    target.zhuanxian_end_city = finder.castView(view, R.id.zhuanxian_end_city, "field 'zhuanxian_end_city'");
    // Counterpart of the start address: a click on zhuanxian_end_addr runs choiceEnd, and
    // zhuanxian_end_city is only stored.
    view = finder.findRequiredView(source, R.id.zhuanxian_end_addr, "field 'zhuanxian_end_addr' and method 'choiceEnd'");
    target.zhuanxian_end_addr = finder.castView(view, R.id.zhuanxian_end_addr, "field 'zhuanxian_end_addr'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.choiceEnd();
        }
      });
    view = finder.findRequiredView(source, R.id.first_menu, "field 'firstMenu'");
    target.firstMenu = finder.castView(view, R.id.first_menu, "field 'firstMenu'");
    // cus_no is a stored field whose clicks also run cusNochange through the shared debounce.
    view = finder.findRequiredView(source, R.id.cus_no, "field 'cus_no' and method 'cusNochange'");
    target.cus_no = finder.castView(view, R.id.cus_no, "field 'cus_no'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.cusNochange();
        }
      });
    view = finder.findRequiredView(source, R.id.budan_freight_jing, "field 'budan_freight_jing'");
    target.budan_freight_jing = finder.castView(view, R.id.budan_freight_jing, "field 'budan_freight_jing'");
    view = finder.findRequiredView(source, R.id.b_start_addr, "field 'b_start_addr'");
    target.b_start_addr = finder.castView(view, R.id.b_start_addr, "field 'b_start_addr'");
    view = finder.findRequiredView(source, R.id.b_start_phone, "field 'b_start_phone'");
    target.b_start_phone = finder.castView(view, R.id.b_start_phone, "field 'b_start_phone'");
    view = finder.findRequiredView(source, R.id.b_end_addr, "field 'b_end_addr'");
    target.b_end_addr = finder.castView(view, R.id.b_end_addr, "field 'b_end_addr'");
    view = finder.findRequiredView(source, R.id.b_end_phone, "field 'b_end_phone'");
    target.b_end_phone = finder.castView(view, R.id.b_end_phone, "field 'b_end_phone'");
    view = finder.findRequiredView(source, R.id.jing_recycler, "field 'jing_recycler'");
    target.jing_recycler = finder.castView(view, R.id.jing_recycler, "field 'jing_recycler'");
    // add_jing is stored and clickable; each click that gets past the debounce runs addJing once.
    view = finder.findRequiredView(source, R.id.add_jing, "field 'add_jing' and method 'addJing'");
    target.add_jing = finder.castView(view, R.id.add_jing, "field 'add_jing'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.addJing();
        }
      });
    view = finder.findRequiredView(source, R.id.daijia_xian_con, "field 'daijia_xian_con'");
    target.daijia_xian_con = finder.castView(view, R.id.daijia_xian_con, "field 'daijia_xian_con'");
    // R.id.change_calc_con fills changeCalcCon and runs changeCalc. It is a different id from
    // R.id.change_calc further down, which runs toSelectCalc and has no field.
    view = finder.findRequiredView(source, R.id.change_calc_con, "field 'changeCalcCon' and method 'changeCalc'");
    target.changeCalcCon = finder.castView(view, R.id.change_calc_con, "field 'changeCalcCon'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.changeCalc();
        }
      });
    view = finder.findRequiredView(source, R.id.budan_freight_remark, "field 'budan_freight_remark'");
    target.budan_freight_remark = finder.castView(view, R.id.budan_freight_remark, "field 'budan_freight_remark'");
    // need_move must be a CompoundButton; needMove receives every checked-state change, true or
    // false.
    view = finder.findRequiredView(source, R.id.need_move, "field 'need_move' and method 'needMove'");
    target.need_move = finder.castView(view, R.id.need_move, "field 'need_move'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.needMove(isChecked);
        }
      });
    // need_receipt follows the same pattern; needReceipt receives the new checked state on each
    // change.
    view = finder.findRequiredView(source, R.id.need_receipt, "field 'need_receipt' and method 'needReceipt'");
    target.need_receipt = finder.castView(view, R.id.need_receipt, "field 'need_receipt'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.needReceipt(isChecked);
        }
      });
    // need_return_money is the last checked-state binding; needReturnMoney receives each change in
    // both directions.
    view = finder.findRequiredView(source, R.id.need_return_money, "field 'need_return_money' and method 'needReturnMoney'");
    target.need_return_money = finder.castView(view, R.id.need_return_money, "field 'need_return_money'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton buttonView,
          boolean isChecked
        ) {
          target.needReturnMoney(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.rule_name, "field 'ruleNameTxt'");
    target.ruleNameTxt = finder.castView(view, R.id.rule_name, "field 'ruleNameTxt'");
    view = finder.findRequiredView(source, R.id.voice_img, "field 'voiceImg'");
    target.voiceImg = finder.castView(view, R.id.voice_img, "field 'voiceImg'");
    // Only voiceCon carries the playVoice click listener. voiceImg just before it and playState
    // just after it are stored without listeners, so taps on them alone do nothing here.
    view = finder.findRequiredView(source, R.id.voice_con, "field 'voiceCon' and method 'playVoice'");
    target.voiceCon = finder.castView(view, R.id.voice_con, "field 'voiceCon'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.playVoice();
        }
      });
    view = finder.findRequiredView(source, R.id.play_state, "field 'playState'");
    target.playState = finder.castView(view, R.id.play_state, "field 'playState'");
    // freightContent is stored and its clicks run freightRemark.
    view = finder.findRequiredView(source, R.id.freight_order_content, "field 'freightContent' and method 'freightRemark'");
    target.freightContent = finder.castView(view, R.id.freight_order_content, "field 'freightContent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.freightRemark();
        }
      });
    view = finder.findRequiredView(source, R.id.djx_check_box, "field 'djxCheckBox'");
    target.djxCheckBox = finder.castView(view, R.id.djx_check_box, "field 'djxCheckBox'");
    view = finder.findRequiredView(source, R.id.ywx_check_box, "field 'ywxCheckBox'");
    target.ywxCheckBox = finder.castView(view, R.id.ywx_check_box, "field 'ywxCheckBox'");
    // orderContent is stored and its clicks run content.
    view = finder.findRequiredView(source, R.id.order_content, "field 'orderContent' and method 'content'");
    target.orderContent = finder.castView(view, R.id.order_content, "field 'orderContent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.content();
        }
      });
    view = finder.findRequiredView(source, R.id.order_phone, "field 'orderPhone'");
    target.orderPhone = finder.castView(view, R.id.order_phone, "field 'orderPhone'");
    view = finder.findRequiredView(source, R.id.order_contact, "field 'orderContact'");
    target.orderContact = finder.castView(view, R.id.order_contact, "field 'orderContact'");
    // From here to the end of bind, each lookup serves a listener only. The view is still required
    // and bind fails if it is missing, but it is not kept in any field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.change_calc, "method 'toSelectCalc'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.toSelectCalc();
        }
      });
    view = finder.findRequiredView(source, R.id.baoxian_detail, "method 'baoxianDetail'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.baoxianDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.fee_detail, "method 'feeDetail'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.feeDetail();
        }
      });
    // The whole b_start_container area runs hyStart on click. The b_start_addr and b_start_phone
    // fields bound earlier are separate lookups without listeners.
    view = finder.findRequiredView(source, R.id.b_start_container, "method 'hyStart'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.hyStart();
        }
      });
    // b_end_container mirrors the start container and runs hyEnd.
    view = finder.findRequiredView(source, R.id.b_end_container, "method 'hyEnd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.hyEnd();
        }
      });
    view = finder.findRequiredView(source, R.id.change_se, "method 'changeSe'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.changeSe();
        }
      });
    // order_create is the last lookup, so bind fails here only after every other view has been
    // bound; createOrder runs on its debounced click.
    view = finder.findRequiredView(source, R.id.order_create, "method 'createOrder'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.createOrder();
        }
      });
  }

  /**
   * Sets every field assigned in bind back to null, in the same order. A field added to bind needs
   * a matching line here, or it keeps its view reference after unbind.
   */
  @Override public void unbind(T target) {
    target.zhuancheBtn = null;
    target.daijiaBtn = null;
    target.paotuiBtn = null;
    target.huoyunBtn = null;
    target.zhuanxianBtn = null;
    target.orderTimeBtn = null;
    target.startLoc = null;
    target.space1 = null;
    target.space0 = null;
    target.space2 = null;
    target.space3 = null;
    target.space4 = null;
    target.space5 = null;
    target.endLoc = null;
    target.mileageTxt = null;
    target.es_money_con = null;
    target.es_money_txt = null;
    target.loading_cash_container = null;
    target.loading_cash = null;
    target.rootView = null;
    target.editFlightNumber = null;
    target.about = null;
    target.unit = null;
    target.line_con = null;
    target.line_start_addr = null;
    target.line_end_addr = null;
    target.zhuanxian_se_con = null;
    target.zhuanxian_start_city = null;
    target.zhuanxian_start_addr = null;
    target.zhuanxian_end_city = null;
    target.zhuanxian_end_addr = null;
    target.firstMenu = null;
    target.cus_no = null;
    target.budan_freight_jing = null;
    target.b_start_addr = null;
    target.b_start_phone = null;
    target.b_end_addr = null;
    target.b_end_phone = null;
    target.jing_recycler = null;
    target.add_jing = null;
    target.daijia_xian_con = null;
    target.changeCalcCon = null;
    target.budan_freight_remark = null;
    target.need_move = null;
    target.need_receipt = null;
    target.need_return_money = null;
    target.ruleNameTxt = null;
    target.voiceImg = null;
    target.voiceCon = null;
    target.playState = null;
    target.freightContent = null;
    target.djxCheckBox = null;
    target.ywxCheckBox = null;
    target.orderContent = null;
    target.orderPhone = null;
    // After this the activity must not use any bound field until bind runs again; reading one,
    // such as orderContact, would throw a NullPointerException.
    target.orderContact = null;
  }
}
