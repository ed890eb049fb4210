/*
 * Persists this order type in the SQLite table t_djorder, using the database opened through the
 * SqliteHelper singleton. saveOrder inserts the row built by BaseOrder.getBaseContentValues with
 * the tier label "daijia". The static finders turn each cursor row back into an object through
 * cursorToOrder. updateEndAddr rewrites only the destination, and the delete methods remove order
 * rows but leave the price band rows in place.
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

public class DJOrder extends BaseOrder {

    /**
     * Reads only the cursor's current row, so the caller must have moved the cursor onto it. Only
     * the estimate columns are restored into the fields without the 1 suffix. For a "daijia"
     * order, budgetPay comes back holding the shouldCash value that was saved.
     */
    public static DJOrder cursorToOrder(Cursor cursor) {

        DJOrder orderInfo = new DJOrder();
        orderInfo.orderId = cursor.getLong(cursor.getColumnIndex("order_id"));
        orderInfo.orderNumber = cursor.getString(cursor.getColumnIndex("orderNumber"));
        orderInfo.passengerName = cursor.getString(cursor.getColumnIndex("consumerName"));
        orderInfo.passengerPhone = cursor.getString(cursor.getColumnIndex("consumerPhone"));
        orderInfo.startLat = cursor.getDouble(cursor.getColumnIndex("startLat"));
        orderInfo.startLng = cursor.getDouble(cursor.getColumnIndex("startLng"));
        orderInfo.fromPlace = cursor.getString(cursor.getColumnIndex("startAddr"));
        orderInfo.endLat = cursor.getDouble(cursor.getColumnIndex("endLat"));
        orderInfo.endLng = cursor.getDouble(cursor.getColumnIndex("endLng"));
        orderInfo.toPlace = cursor.getString(cursor.getColumnIndex("endAddr"));
        orderInfo.time = cursor.getLong(cursor.getColumnIndex("serverTime"));
        orderInfo.memo = cursor.getString(cursor.getColumnIndex("memo"));
        orderInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        orderInfo.fromSource = cursor.getString(cursor.getColumnIndex("fromSource"));
        orderInfo.esMoney = cursor.getDouble(cursor.getColumnIndex("esMoney"));
        orderInfo.driverName = cursor.getString(cursor.getColumnIndex("driverName"));
        orderInfo.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
        orderInfo.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
        orderInfo.budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));
        orderInfo.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
        orderInfo.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
        orderInfo.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        orderInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
        orderInfo.runTimePrice = cursor.getDouble(cursor.getColumnIndex("runTimePrice"));
        orderInfo.travelTime = cursor.getInt(cursor.getColumnIndex("travelTime"));
        orderInfo.startPrice = cursor.getDouble(cursor.getColumnIndex("startPrice"));
        orderInfo.mileage = cursor.getDouble(cursor.getColumnIndex("mileage"));
        orderInfo.mileagePrice = cursor.getDouble(cursor.getColumnIndex("mileagePrice"));
        // A TypeToken keeps the generic ArrayList<PriceInfo> type that erasure would otherwise
        // lose. A stored "null" or a SQL NULL yields a null list.
        Type itemsType = new TypeToken<ArrayList<PriceInfo>>() {
        }.getType();
        orderInfo.chargeStartTimes = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("chargeStartTimes")), itemsType);
        return orderInfo;
    }

    /**
     * Changes only endLat, endLng and endAddr in the row whose order_id matches. It returns true
     * only when exactly one row changed. With no matching row it returns false, and with two
     * matching rows both change but it still returns false.
     */
    public boolean updateEndAddr() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        values.put("endAddr", toPlace);
        return db.update("t_djorder", values, "order_id = ?", new String[]{
                String.valueOf(orderId)}) == 1;
    }

    /**
     * The price tiers are saved inside getBaseContentValues before this insert runs. If the insert
     * fails and returns -1, those tier rows remain.
     */
    public boolean saveOrder() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = getBaseContentValues("daijia");
        return db.insert("t_djorder", null, values) != -1L;
    }


    /**
     * Returns the first matching row, or null when there is none. The break ensures at most one
     * row is mapped, and the finally block closes the cursor even if mapping throws.
     */
    public static DJOrder findByID(Long orderID) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        String sql = "select * from t_djorder where order_id = ? ";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(orderID)});
        DJOrder orderInfo = null;
        try {
            while (c.moveToNext()) {
                orderInfo = cursorToOrder(c);
                break;
            }
        } finally {
            c.close();
        }
        return orderInfo;
    }

    /**
     * Returns this driver's rows whose status equals 2, ordered by the created column.
     * getBaseContentValues never writes created.
     */
    public static List<DJOrder> findAllExcuteTask(long driverID) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        String sql = "select * from t_djorder where driverId = ? and status = 2 order by created asc";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(driverID)});
        List<DJOrder> orders = new LinkedList<DJOrder>();
        try {
            while (c.moveToNext()) {
                orders.add(cursorToOrder(c));
            }
        } finally {
            c.close();
        }
        return orders;
    }

    /**
     * Returns every row without an ORDER BY, so the order is whatever SQLite produces. An empty
     * table gives an empty list.
     */
    public static List<DJOrder> findAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        String sql = "select * from t_djorder";
        Cursor c = db.rawQuery(sql, new String[]{});
        List<DJOrder> orders = new LinkedList<DJOrder>();
        try {
            while (c.moveToNext()) {
                orders.add(cursorToOrder(c));
            }
        } finally {
            c.close();
        }
        return orders;
    }

    /**
     * Clears only t_djorder. Band rows in t_distancePriceinfo stay until
     * DistancePriceInfo.deleteAll or deleteByOrderId removes them.
     */
    public static void deleteAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        db.delete("t_djorder", null, null);
    }

    /**
     * Removes only the order row. Its distance bands need a separate
     * DistancePriceInfo.deleteByOrderId call.
     */
    public static void deleteById(Long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        db.delete("t_djorder", "order_id = ?", new String[]{String.valueOf(orderId)});
    }

}
