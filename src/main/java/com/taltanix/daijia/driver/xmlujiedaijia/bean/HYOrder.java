/*
 * Maps a freight order to and from rows of the local SQLite table t_hyorder. Query rows become
 * objects through cursorToOrder, which every finder shares. saveOrder inserts a new row: it starts
 * from the base order values and adds the freight-specific columns. It also saves each waypoint
 * with this order's id. The update methods rewrite selected columns of the row whose order_id
 * matches. Flags are stored as 1/0 integers, and the waypoint list is stored as JSON text in the
 * same row.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.xmlujiedaijia.db.SqliteHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HYOrder extends BaseOrder{

    public long truckTypeId;//车辆类型
    public String truckTypeName;
    public String truckNumber;//车牌号

    //以下服务内容信息
    public boolean flitting;
    public boolean receipt;
    public boolean receivedPay;
    public boolean arriveJingPoint;
    public double payMount;//货款金额

    /**
     * These two are stored as plain integers with no boolean conversion, so any value round-trips
     * unchanged.
     */
    public int paymentNode;
    public int isPaymentBefore;

    public Long couponId;//使用的优惠券id

    public List<OrderLogBean> OrderStatus;//货运单状态列表
    /**
     * Kept twice: as a JSON string in the waypoints column of t_hyorder, and, through saveOrder,
     * as separate waypoint records.
     */
    public List<WayPoint>waypoints;//经停点列表
    public List<OrderReceipt> orderReceipts;//订单回单列表

    public boolean review;

    /**
     * Builds an order from the row the cursor currently points at, so the caller must have moved
     * onto a row and must still close the cursor. Several column names differ from field names:
     * consumerName fills passengerName, startAddr fills fromPlace, serverTime fills time, and
     * companyName fills companyAbbreviation. Integer flags count as true only for 1, so a stored 2
     * reads as false.
     */
    public static HYOrder cursorToOrder(Cursor cursor){
        HYOrder order = new HYOrder();
        order.orderId = cursor.getLong(cursor.getColumnIndex("order_id"));
        order.orderNumber = cursor.getString(cursor.getColumnIndex("orderNumber"));
        order.passengerName = cursor.getString(cursor.getColumnIndex("consumerName"));
        order.passengerPhone = cursor.getString(cursor.getColumnIndex("consumerPhone"));
        order.startLat = cursor.getDouble(cursor.getColumnIndex("startLat"));
        order.startLng = cursor.getDouble(cursor.getColumnIndex("startLng"));
        order.fromPlace = cursor.getString(cursor.getColumnIndex("startAddr"));
        order.endLat = cursor.getDouble(cursor.getColumnIndex("endLat"));
        order.endLng = cursor.getDouble(cursor.getColumnIndex("endLng"));
        order.toPlace = cursor.getString(cursor.getColumnIndex("endAddr"));
        order.time = cursor.getLong(cursor.getColumnIndex("serverTime"));
        order.memo = cursor.getString(cursor.getColumnIndex("memo"));
        order.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        order.fromSource = cursor.getString(cursor.getColumnIndex("fromSource"));
        order.esMoney = cursor.getDouble(cursor.getColumnIndex("esMoney"));
        order.driverName = cursor.getString(cursor.getColumnIndex("driverName"));
        order.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
        order.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
        order.budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));
        order.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
        order.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
        order.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        order.truckTypeId = cursor.getLong(cursor.getColumnIndex("truckTypeId"));
        order.truckTypeName = cursor.getString(cursor.getColumnIndex("truckTypeName"));
        order.truckNumber = cursor.getString(cursor.getColumnIndex("truckNumber"));
        order.flitting = cursor.getInt(cursor.getColumnIndex("flitting")) == 1;
        order.receipt = cursor.getInt(cursor.getColumnIndex("receipt")) == 1;
        order.receivedPay = cursor.getInt(cursor.getColumnIndex("receivedPay")) == 1;
        order.arriveJingPoint = cursor.getInt(cursor.getColumnIndex("arriveJingPoint")) == 1;
        order.payMount = cursor.getDouble(cursor.getColumnIndex("payMount"));
        order.status = cursor.getInt(cursor.getColumnIndex("status"));
        order.paymentNode = cursor.getInt(cursor.getColumnIndex("paymentNode"));
        order.isPaymentBefore = cursor.getInt(cursor.getColumnIndex("isPaymentBefore"));
        order.review = cursor.getInt(cursor.getColumnIndex("review"))==1;
        order.startPrice = cursor.getDouble(cursor.getColumnIndex("startPrice"));
        order.mileage = cursor.getDouble(cursor.getColumnIndex("mileage"));
        order.mileagePrice = cursor.getDouble(cursor.getColumnIndex("mileagePrice"));
        order.travelTime = cursor.getInt(cursor.getColumnIndex("travelTime"));
        order.runTimePrice = cursor.getDouble(cursor.getColumnIndex("runTimePrice"));
        order.treatment = cursor.getInt(cursor.getColumnIndex("treatment")) == 1;

        // The TypeToken keeps the generic element type, so list items decode as PriceInfo and
        // WayPoint objects rather than maps. A null column gives a null list.
        Gson gson = new Gson();
        Type chargeStartTimeType = new TypeToken<ArrayList<PriceInfo>>(){}.getType();
        order.chargeStartTimes = gson.fromJson(cursor.getString(cursor.getColumnIndex("chargeStartTimes")),chargeStartTimeType);
        Type dstType = new TypeToken<ArrayList<WayPoint>>(){}.getType();
        order.waypoints = gson.fromJson(cursor.getString(cursor.getColumnIndex("waypoints")),dstType);
        return order;
    }

    /**
     * 保存订单到数据库
     * @return true 保存成功 | false 保存失败
     */

    public boolean saveOrder(){
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // The shared order columns come from the base class, tagged "freight"; only the
        // freight-specific columns are added below.
        ContentValues contentValues = getBaseContentValues("freight");
        contentValues.put("truckTypeId", truckTypeId);
        contentValues.put("truckTypeName", truckTypeName);
        contentValues.put("truckNumber", truckNumber);
        // Writing 1/0 matches the "== 1" checks in cursorToOrder.
        contentValues.put("flitting", flitting ? 1:0);
        contentValues.put("receipt", receipt ? 1:0);
        contentValues.put("receivedPay", receivedPay ? 1:0);
        contentValues.put("arriveJingPoint", arriveJingPoint ? 1:0);
        contentValues.put("payMount", payMount);
        contentValues.put("paymentNode",paymentNode);
        contentValues.put("isPaymentBefore", isPaymentBefore);
        contentValues.put("review",review ? 1:0);

        Gson gson = new Gson();
        // Gson writes a null list as the text "null", which fromJson in cursorToOrder turns back
        // into null.
        contentValues.put("waypoints", gson.toJson(waypoints));

        // Each waypoint is stamped with this order's id before its own save, so orderId must
        // already be set when saveOrder is called.
        if (waypoints != null) {
            for (WayPoint wayPoint : waypoints) {
                wayPoint.orderId = orderId;
                wayPoint.saveOrUpdate();
            }
        }

        // SQLiteDatabase.insert returns -1 on error, which gives false here; any other row id
        // gives true.
        return db.insert("t_hyorder",null,contentValues) != -1;
    }
    /**
     * 通过ID查询订单
     * @param orderId
     * @return
     */
    public static HYOrder findByID(Long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // The id is bound as a query argument, so the value is passed as text rather than spliced
        // into the SQL.
        Cursor cursor = db.rawQuery("select * from t_hyorder where order_id = ? ", new String[]{String.valueOf(orderId)});
        HYOrder order = null;
        try {
            // On a fresh cursor, moveToNext lands on the first row. Only that row is used, and
            // null is returned when nothing matches.
            if (cursor.moveToNext()) {
                order = cursorToOrder(cursor);
            }
        } finally {
            // Closing in finally releases the cursor even when cursorToOrder throws.
            cursor.close();
        }
        return order;
    }

    /**
     * 查询司机已接单的订单
     * @param driverId
     * @return
     */
    public static List<HYOrder> findAllExcuteTask(long driverId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Only rows for this driver with status 2 are returned, oldest created first. The result
        // is an empty list, not null, when nothing matches.
        Cursor cursor = db.rawQuery("select * from t_hyorder where driverId = ? and status = 2 order by created asc", new String[]{String.valueOf(driverId)});
        List<HYOrder> hyOrderList= new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                hyOrderList.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return hyOrderList;
    }

    public static void deleteAll(){
        SqliteHelper sqLiteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqLiteHelper.openSqliteDatabase();
        // A null where clause removes every row of t_hyorder. Waypoint records saved separately
        // are not touched here.
        db.delete("t_hyorder", null, null);
    }

    public static List<HYOrder> findAll(){
        SqliteHelper sqLiteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqLiteHelper.openSqliteDatabase();
        // Without ORDER BY, SQLite guarantees no particular row order.
        String sql = "select * from t_hyorder";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        List<HYOrder> results = new LinkedList<>();
        try {
            while(cursor.moveToNext()) {
                results.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return results;
    }

    /**
     * 通过orderId删除订单
     * @param orderId
     */
    public static void deleteById(Long orderId){
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Deleting a non-existent id changes nothing and raises no error.
        db.delete("t_hyorder","order_id = ?",new String[]{String.valueOf(orderId)});
    }

    /**
     * 更新里程和时长
     */
    public void updateMileageAndTravelTime(){
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues cv=new ContentValues();
        cv.put("mileage",mileage);
        cv.put("travelTime",travelTime);
        // Only mileage and travelTime are rewritten. The affected-row count is ignored, so a
        // missing row goes unnoticed.
        db.update("t_hyorder",cv,"order_id = ?",new String[]{String.valueOf(orderId)});
    }

    /**
     * Rewrites the destination, payment fields, review flag and waypoint JSON of the existing row.
     * It returns true only when exactly one row was changed. Separate waypoint records are not
     * saved here.
     */
    public boolean updateEndAddr(){
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues cv =new ContentValues();
        cv.put("endLat",endLat);
        cv.put("endLng",endLng);
        cv.put("endAddr",toPlace);
        cv.put("paymentNode",paymentNode);
        cv.put("isPaymentBefore",isPaymentBefore);
        // Passed as a Boolean here; Android binds it as 1 or 0, which matches the check in
        // cursorToOrder.
        cv.put("review",review);
        Gson gson = new Gson();
        cv.put("waypoints",gson.toJson(waypoints));
        return db.update("t_hyorder",cv,"order_id = ?",new String[]{String.valueOf(orderId)}) == 1;
    }
}
