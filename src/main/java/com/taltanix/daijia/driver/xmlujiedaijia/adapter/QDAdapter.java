/*
 * Fills a ViewPager with one page per order offered to the driver, and also drives a map, a
 * caption and an arrow that sit outside the pager. destroyItem puts removed pages into mViewList,
 * and instantiateItem takes pages from there before it inflates new ones, so each bind must reset
 * every view it may have changed. A page shows either HYOrder or DJOrder fields, plus an extra
 * block when orderType is "errand". The static addSomeMarkerToMap draws an order's ends and the
 * driver's location on a map and fits the camera around them.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.R;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.MapUtil;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 抢单的适配器
 */
public class QDAdapter extends PagerAdapter {

    private Context context;
    /**
     * Orders in page order; setQdData replaces this with the caller's list, not with a copy.
     */
    private List<BaseOrder> qdData;
    /**
     * Pool of page views handed back by destroyItem, each carrying its Holder as its tag;
     * instantiateItem takes views from the front and destroy empties the pool.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * The map and the three views after it belong to the host screen; this adapter only writes to
     * them.
     */
    private MapView mapView;
    private TextView bottomSheetText;
    private LinearLayout dingdan_map_btn;
    private ImageView imageViewArrow;
    private static final String TAG = "QDAdapter";

    public QDAdapter(Context context, MapView mapView, TextView bottomSheetText, LinearLayout dingdan_map_btn, ImageView imageViewArrow) {
        this.context = context;
        this.mapView = mapView;
        this.bottomSheetText = bottomSheetText;
        this.dingdan_map_btn = dingdan_map_btn;
        this.imageViewArrow = imageViewArrow;
        qdData = new ArrayList<>();
    }

    /**
     * Takes the list by reference; pages are rebuilt rather than patched, as getItemPosition
     * explains.
     */
    public void setQdData(List<BaseOrder> qdData) {
        this.qdData = qdData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return qdData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, because instantiateItem returns the page view itself as
        // the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Holder holder;
        View view;
        // Only a freshly inflated page looks up its child views; a pooled page gets them back from
        // the Holder stored as its tag, so each view runs the findViewById calls once.
        if (mViewList.isEmpty()) {
            holder = new Holder();
            view = View.inflate(context, R.layout.ding_dan_item, null);
            holder.otherItem = view.findViewById(R.id.other_item);
            holder.currentOrYuyue = view.findViewById(R.id.current_or_yuyue);
            holder.dingDanDistance = view.findViewById(R.id.ding_dan_distance);
            holder.dingdaRemark = view.findViewById(R.id.order_remark);
            holder.ptItem = view.findViewById(R.id.pt_item);
            holder.ptType = view.findViewById(R.id.pt_type);
            holder.ptYuyue = view.findViewById(R.id.pt_yuyue);
            holder.ptTime = view.findViewById(R.id.pt_yuyue_time);
            holder.ptTimeCon = view.findViewById(R.id.pt_yuyue_time_con);
            holder.ptAboutTxt = view.findViewById(R.id.pt_about_txt);
            holder.ptDistance = view.findViewById(R.id.pt_distance);
            holder.ptDisUnit = view.findViewById(R.id.pt_dis_unit);
            holder.ptMoney = view.findViewById(R.id.pt_money);
            holder.ptMoneyExplain = view.findViewById(R.id.pt_money_explain);
            holder.ptDingdanQi = view.findViewById(R.id.pt_dingDan_qi);
            holder.ptDingdanQiDetail = view.findViewById(R.id.pt_dingDan_qi_detail);
            holder.ptDingdanEnd = view.findViewById(R.id.pt_dingDan_end);
            holder.ptDingdanEndDetail = view.findViewById(R.id.pt_dingDan_end_detail);
            holder.ptMemo = view.findViewById(R.id.pt_memo);
            /*HY条目*/
            holder.orderTime = view.findViewById(R.id.order_time);
            holder.payment_node = view.findViewById(R.id.payment_node);
            holder.order_money = view.findViewById(R.id.order_money);
            holder.need_receipt = view.findViewById(R.id.need_receipt);
            holder.need_move = view.findViewById(R.id.need_move);
            holder.need_pay_mount = view.findViewById(R.id.need_pay_mount);
            holder.orderMemo = view.findViewById(R.id.order_memo);
            holder.way_list = view.findViewById(R.id.way_list);
            holder.orderType = view.findViewById(R.id.order_type);
            view.setTag(holder);
        } else {
            view = mViewList.remove(0);
            holder = (Holder) view.getTag();
        }
        //设置多行点的条目
        holder.way_list.setLayoutManager(new LinearLayoutManager(context));
        holder.way_list.setHasFixedSize(true);
        holder.way_list.setNestedScrollingEnabled(false);
        BaseOrder order = qdData.get(position);
        // Both branches set the text as well as the visibility, since a pooled page may still hold
        // the memo of the order it showed before.
        if (TextUtils.isEmpty(order.memo)) {
            holder.orderMemo.setVisibility(View.GONE);
            holder.orderMemo.setText("");
        } else {
            holder.orderMemo.setVisibility(View.VISIBLE);
            holder.orderMemo.setText(order.memo);
        }
        //判断实时或者预约
        if (order.time > System.currentTimeMillis() + 1800000) {
            holder.currentOrYuyue.setText("预约");
            holder.currentOrYuyue.setBackgroundResource(R.mipmap.hy_orange_bg);
        } else {
            holder.currentOrYuyue.setText("实时");
            holder.currentOrYuyue.setBackgroundResource(R.mipmap.hy_current_bg);
        }
        // Joining with an empty string turns distance into text for setText.
        holder.dingDanDistance.setText("" + order.distance);
        holder.orderTime.setText(StringUtils.timeFormat(order.time));
        // Only HYOrder and DJOrder are handled; an order of neither type leaves these views and
        // the stop list as the page last had them.
        if (order instanceof HYOrder) {
            HYOrder hyOrder = (HYOrder) order;
            // Amounts print with two decimals, so a budgetPay of 12.5 shows as ¥12.50.
            holder.order_money.setText(String.format(Locale.CHINESE,"¥%.2f",order.budgetPay));
            holder.orderType.setText("货运");
            holder.payment_node.setVisibility(View.VISIBLE);
            // paymentNode 0 and 1 each pick a label; any other value leaves the text unchanged.
            if (hyOrder.paymentNode == 0) {
                holder.payment_node.setText("发货时付款");
            } else if (hyOrder.paymentNode == 1) {
                holder.payment_node.setText("收货时付款");
            }
            if (hyOrder.flitting) {
                holder.need_move.setVisibility(View.VISIBLE);
            } else {
                holder.need_move.setVisibility(View.GONE);
            }
            if (hyOrder.receipt) {
                holder.need_receipt.setVisibility(View.VISIBLE);
            } else {
                holder.need_receipt.setVisibility(View.GONE);
            }
            // A payMount of exactly 0 hides the line; any other value, for example 300, shows as
            // 需要回款¥300.00.
            if (hyOrder.payMount == 0) {
                holder.need_pay_mount.setVisibility(View.GONE);
            } else {
                holder.need_pay_mount.setVisibility(View.VISIBLE);
                holder.need_pay_mount.setText(String.format(Locale.CHINA, "需要回款¥%.2f", hyOrder.payMount));
            }
            List<WayPoint> waypoints = hyOrder.waypoints;
            WayPoint wayPoint;
            // With more than two waypoints, the page shows only the start and the final stop, from a
            // copy, so the order's own list stays whole. For example, [A, B, C, D] shows [A, D].
            if (waypoints.size() > 2) {
                wayPoint = waypoints.get(waypoints.size() - 1);
                waypoints = new ArrayList<>(waypoints.subList(0, 2));
                waypoints.set(1, wayPoint);
            }
            // A new WayPointAdapter is made on every bind, from either the trimmed copy or the
            // order's full list of two or fewer stops.
            WayPointAdapter wayPointAdapter = new WayPointAdapter(R.layout.qd_way_list_layout, waypoints);
            holder.way_list.setAdapter(wayPointAdapter);
        } else if (order instanceof DJOrder) {
            holder.payment_node.setVisibility(View.GONE);
            holder.need_move.setVisibility(View.GONE);
            holder.need_receipt.setVisibility(View.GONE);
            holder.need_pay_mount.setVisibility(View.GONE);
            holder.order_money.setText(String.format(Locale.CHINESE,"¥%.2f",order.shouldCash));
            holder.orderType.setText("代驾");
            // A two-entry stop list is built from fromPlace and toPlace, with only address set on
            // each entry, so that DJ orders reuse the same row layout as HY orders.
            List<WayPoint> waypoints = new ArrayList<>();
            WayPoint startWayPoint = new WayPoint();
            startWayPoint.address = order.fromPlace;
            WayPoint endWayPoint = new WayPoint();
            endWayPoint.address = order.toPlace;
            waypoints.add(startWayPoint);
            waypoints.add(endWayPoint);
            WayPointAdapter wayPointAdapter = new WayPointAdapter(R.layout.qd_way_list_layout, waypoints);
            holder.way_list.setAdapter(wayPointAdapter);
        }
        // The errand block and the other block are switched as a pair, so exactly one of them is
        // visible on the page.
        if (order.orderType.equals("errand")) {
            //排队跑腿
            holder.ptItem.setVisibility(View.VISIBLE);
            holder.otherItem.setVisibility(View.GONE);
            holder.ptType.setText(order.detailService);
            // isYuyue sets this label and the time row, separately from the 30-minute rule used
            // for currentOrYuyue above.
            if (order.isYuyue) {
                holder.ptYuyue.setText("预约订单");
                holder.ptTimeCon.setVisibility(View.VISIBLE);
                holder.ptTime.setText(TimeUtil.getTimeStr(order.getTime(), context));
            } else {
                holder.ptYuyue.setText("实时订单");
                holder.ptTimeCon.setVisibility(View.GONE);
            }
            holder.ptAboutTxt.setText("约");
            holder.ptDistance.setText(order.distance);
            holder.ptDisUnit.setText("公里");
            holder.ptMoney.setText("" + order.money3);
            // money3 appears both as the large figure and inside the breakdown; all four amounts
            // are joined in their default string forms.
            holder.ptMoneyExplain.setText("商品价格" + order.money1 + "元  订单总金额" + order.money2 + "元(服务费" + order.money3 + "元 额外打赏" + order.money4 + "元)");
            holder.ptDingdanQi.setText(order.fromPlace);
            holder.ptDingdanQiDetail.setText(order.ptDetailQi);
            holder.ptDingdanEnd.setText(order.toPlace);
            holder.ptDingdanEndDetail.setText(order.ptDetailEnd);
            if (StringUtils.isNotBlank(order.memo)) {
                holder.ptMemo.setText("需求:" + order.memo);
                holder.ptMemo.setVisibility(View.VISIBLE);
            } else {
                holder.ptMemo.setVisibility(View.GONE);
            }
        } else {
            holder.ptItem.setVisibility(View.GONE);
            holder.otherItem.setVisibility(View.VISIBLE);
        }

        // The map, its caption and the arrow belong to the pager's host, not to this page, so only
        // the current page sets them; an offscreen neighbour built after it leaves them alone.
        if (position == ((ViewPager) container).getCurrentItem()) {
            // isHide picks between hiding the map and showing it with this order's markers; the
            // caption and the 0 or 180 degree arrow rotation follow the same choice.
            if (order.isHide()) {//隐藏地图
                mapView.setVisibility(View.GONE);
                bottomSheetText.setText("点击查看地图");
                imageViewArrow.setRotation(0);
            } else {
                mapView.setVisibility(View.VISIBLE);
                bottomSheetText.setText("点击隐藏地图");
                imageViewArrow.setRotation(180);
                mapView.showZoomControls(false);
                // With all three flags true, both ends and the driver's location are drawn and
                // fitted into view.
                addSomeMarkerToMap(context, order, mapView, true, true, true);
            }
        }

        // The page must be in the container before it is returned, because the pager matches the
        // returned object against its page views.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed page goes into the pool with its Holder tag instead of being dropped, ready
        // for the next instantiateItem.
        View view = (View) object;
        container.removeView(view);
        mViewList.add(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page stays valid. Each
        // notifyDataSetChanged from setQdData therefore destroys and rebuilds every page, which
        // also re-runs the map update for the current page.
        return POSITION_NONE;
    }

    //条目控件
    class Holder {
        TextView currentOrYuyue;
        TextView dingDanDistance;
        TextView dingdaRemark;
        LinearLayout ptItem;
        LinearLayout otherItem;
        TextView ptType;
        TextView ptYuyue;
        LinearLayout ptTimeCon;
        TextView ptTime;
        TextView ptAboutTxt;
        TextView ptDistance;
        TextView ptDisUnit;
        TextView ptMoneyExplain;
        TextView ptMoney;
        TextView ptDingdanQi;
        TextView ptDingdanQiDetail;
        TextView ptDingdanEnd;
        TextView ptDingdanEndDetail;
        TextView ptMemo;
        /*HY订单条目*/
        public TextView orderType;
        public TextView orderTime;
        TextView payment_node;
        TextView order_money;
        TextView need_receipt;
        TextView need_move;
        TextView need_pay_mount;
        TextView orderMemo;
        RecyclerView way_list;
    }

    /**
     * Empties the view pool; pages still attached to the pager are not touched.
     */
    public void destroy() {
        mViewList.clear();
    }

    /**
     * Redraws the map for one order from scratch. needVisionStart and needVisionEnd decide whether
     * each end counts when the camera is fitted, and startMarkerCanShow decides whether the start
     * marker is drawn, so the start can be fitted without being drawn.
     */
    public static void addSomeMarkerToMap(Context context, BaseOrder order, MapView map, boolean needVisionStart, boolean needVisionEnd, boolean startMarkerCanShow) {
        BaiduMap baiduMap = map.getMap();
        // clear removes the overlays of whatever order was drawn before, leaving only this order's
        // markers.
        baiduMap.clear();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setBuildingsEnabled(true);


        List<LatLng> latlngs = new ArrayList<>();
        LatLng point;
        MarkerOptions markerOptions;
        // One marker view serves both ends. fromView makes a bitmap of it at the moment of the
        // call, so the start bitmap must be taken before the text and image change for the end.
        View v = LayoutInflater.from(context).inflate(R.layout.start_marker, null);
        TextView addr = v.findViewById(R.id.addr_txt);
        ImageView img = v.findViewById(R.id.marker_img);
        point = new LatLng(order.startLat, order.startLng);
        addr.setText(order.fromPlace);
        img.setImageResource(R.mipmap.map_qi);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(v);
        markerOptions = new MarkerOptions().position(point).icon(bitmap).zIndex(0);
        if (startMarkerCanShow) {
            baiduMap.addOverlay(markerOptions);
        }
        if (needVisionStart) {
            latlngs.add(point);
        }
        // The end is drawn only when both coordinates are non-zero and toPlace is not blank; its
        // zIndex of 1 places it above the start marker at zIndex 0.
        if (order.endLat != 0 && order.endLng != 0 && StringUtils.isNotBlank(order.toPlace)) {
            point = new LatLng(order.endLat, order.endLng);
            addr.setText(order.toPlace);
            img.setImageResource(R.mipmap.map_end);
            bitmap = BitmapDescriptorFactory.fromView(v);
            markerOptions = new MarkerOptions().position(point).icon(bitmap).zIndex(1);
            baiduMap.addOverlay(markerOptions);
            if (needVisionEnd) {
                latlngs.add(point);
            }
        }

        // The camera moves only when a last known location exists; without one, the markers are
        // drawn and the view stays where it was.
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if (loc != null) {
            point = new LatLng(loc.getLatitude(), loc.getLongitude());
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(loc.getLatitude())
                    .longitude(loc.getLongitude())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(loc.getDirection())
                    .build();

            MyLocationConfiguration configuration
                    = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true,
                    BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
            // The driver's point is always added here, so the list is not empty even when both
            // vision flags are false.
            latlngs.add(point);
            LatLngBounds bounds = MapUtil.getBoundsLatLng(latlngs);
            // When getBoundsLatLng returns null, the camera is left where it is.
            if (bounds != null) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            }

        }
    }
}
