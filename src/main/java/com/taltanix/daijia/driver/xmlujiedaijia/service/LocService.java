/*
 * Background service that runs the Baidu location client every five seconds in high-accuracy mode,
 * with GPS and address lookup, and handles each fix in handleLocation. Only GPS or network fixes
 * count; anything else sends the failure broadcast instead. A good fix updates the app's last
 * location and the stored city, adds points for active orders, and then goes out as a broadcast.
 * The distance between points of a running order is measured with Location.distanceBetween and
 * kept per order in lastRunPoints, which lasts only as long as this service instance.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.daijia.driver.xmlujiedaijia.App;
import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.xmlujiedaijia.view.BaseActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 定位服务。每次定位：
 * 1. 记为DriverApp的最后位置，城市存入偏好("city")；
 * 2. 给每个等待中或行驶中的订单(subStatus 2、3、5)记一个LocationInfo点，行驶中(3)的点isNeedUpload为true，
 * 并把和上一个行驶中的点之间的距离(米)累加到订单的mileage；
 * 3. 发LOCATION_ACTION广播，extra "params_location"是这个BDLocation(工作台和订单界面接收)。
 * 定位失败时发BaseActivity.LOC_FAILED广播。
 */
public class LocService extends Service {
    /**
     * 启动定位的action(DirtyReceiver用同样的字符串)
     */
    public static final String ACTION_START_LOCATION = "com.taltanix.daijia.driver.xmlujiedaijia.location.ACTION_START_LOCATION";
    /**
     * 新位置的广播
     */
    public static final String LOCATION_ACTION = "com.taltanix.daijia.driver.xmlujiedaijia.location.LOCATION_CHANGED";
    /**
     * 广播里BDLocation的key
     */
    public static final String PARAMS_LOCATION = "params_location";
    /**
     * 定位间隔(毫秒)
     */
    public static final int SCAN_SPAN = 5000;

    /**
     * Created in onCreate, started on the first onStartCommand and stopped in onDestroy.
     */
    private LocationClient locationClient;
    private final MyLocationListener listener = new MyLocationListener();
    /**
     * 行驶中订单的上一个点，key为 orderType + ":" + orderId；订单不在行驶中时移除，所以中途等候的移动不计里程
     */
    private final Map<String, double[]> lastRunPoints = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is Baidu's coordinate system, so stored points and broadcast locations use it
        // rather than raw WGS84.
        option.setCoorType("bd09ll");
        option.setScanSpan(SCAN_SPAN);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(listener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start command does not restart a running client. START_STICKY asks the system
        // to recreate the service after it is killed.
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        locationClient.stop();
        locationClient.unRegisterLocationListener(listener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Forwards each callback from the location client to handleLocation.
     */
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            handleLocation(location);
        }
    }

    /**
     * 处理一次定位结果
     */
    void handleLocation(BDLocation location) {
        // Null results and any type other than GPS or network take the failure path and leave the
        // stored location, city and order points untouched.
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
            Intent failed = new Intent(BaseActivity.LOC_FAILED);
            failed.setPackage(getPackageName());
            sendBroadcast(failed);
            return;
        }

        DriverApp.getInstance().setmLastBDLocation(location);
        // A blank city keeps the previously stored value.
        if (StringUtils.isNotBlank(location.getCity())) {
            App.me().getSharedPreferences().edit().putString("city", location.getCity()).apply();
        }

        recordOrderPoints(location);

        Intent intent = new Intent(LOCATION_ACTION);
        intent.putExtra(PARAMS_LOCATION, location);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Saves one point per active order for this fix, all with the same timestamp and driver id.
     * For a running order it adds the straight-line distance from that order's last running point;
     * for example, a move of 42.7 m adds 42.7 to mileage. An order's first running fix only seeds
     * lastRunPoints and adds nothing.
     */
    private void recordOrderPoints(BDLocation location) {
        long driverId = DriverApp.getInstance().getDriverId();
        long now = System.currentTimeMillis();
        List<DynamicOrder> orders = DynamicOrder.findAllWaitOrRunOrders();
        Set<String> running = new HashSet<>();
        for (DynamicOrder order : orders) {
            // Only subStatus 3 counts as running. Other statuses get a point that is not marked
            // for upload and add no mileage.
            boolean isRunning = order.subStatus == 3;

            LocationInfo info = new LocationInfo();
            info.driverId = driverId;
            info.orderId = order.orderId;
            info.orderType = order.orderType;
            info.latitude = location.getLatitude();
            info.longitude = location.getLongitude();
            info.locDate = now;
            info.locType = String.valueOf(location.getLocType());
            info.direction = location.getDirection();
            // Radius is truncated, so 35.8 becomes 35.
            info.radius = (int) location.getRadius();
            info.isNeedUpload = isRunning;
            info.save();

            if (isRunning) {
                // Keyed by type and id, so two orders of different types with the same id keep
                // separate last points.
                String key = order.orderType + ":" + order.orderId;
                running.add(key);
                double[] last = lastRunPoints.get(key);
                if (last != null) {
                    float[] result = new float[1];
                    Location.distanceBetween(last[0], last[1], location.getLatitude(), location.getLongitude(), result);
                    // A zero distance, meaning the same coordinates, skips the mileage write.
                    if (result[0] > 0) {
                        order.mileage += result[0];
                        order.updateMileage();
                    }
                }
                // Stored even when the distance was zero, so the next fix measures from here.
                lastRunPoints.put(key, new double[]{location.getLatitude(), location.getLongitude()});
            }
        }
        // Keeps only keys seen as running in this pass, and an empty order list clears the map.
        // The next running fix after a break therefore starts a fresh segment.
        lastRunPoints.keySet().retainAll(running);
    }
}
