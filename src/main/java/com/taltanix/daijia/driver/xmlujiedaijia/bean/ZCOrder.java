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

/**
 * 专车订单，存在t_zcorder
 */
public class ZCOrder extends BaseOrder {
    /**
     * 专车服务类型: tangzu, rizu, banrizu, jieji, songji, jiezhan, songzhan
     */
    public String serviceType;


    /**
     * The cursor must be on a row of t_zcorder. Fields not stored by getBaseContentValues, such as
     * actual prices and treatment, keep their defaults. Child PriceInfo objects come from the JSON
     * column, not from their own tables.
     */
    public static ZCOrder cursorToOrder(Cursor cursor) {

        ZCOrder orderInfo = new ZCOrder();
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
        Type itemsType = new TypeToken<ArrayList<PriceInfo>>() {
        }.getType();
        orderInfo.chargeStartTimes = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("chargeStartTimes")), itemsType);
        orderInfo.serviceType = cursor.getString(cursor.getColumnIndex("serviceType"));
        return orderInfo;
    }

    /**
     * Child price rows are tagged "zhuanche". Returns false only when the insert reports -1, by
     * which point the child rows are already written.
     */
    public boolean saveOrder() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = getBaseContentValues("zhuanche");
        values.put("serviceType", serviceType);
        return db.insert("t_zcorder", null, values) != -1L;
    }


    /**
     * Returns the first matching row, or null if none matches.
     */
    public static ZCOrder findByID(Long orderID) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        String sql = "select * from t_zcorder where order_id = ? ";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(orderID)});
        ZCOrder orderInfo = null;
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
     * Returns an empty list when the table is empty.
     */
    public static List<ZCOrder> findAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        String sql = "select * from t_zcorder";
        Cursor c = db.rawQuery(sql, new String[]{});
        List<ZCOrder> orders = new LinkedList<ZCOrder>();
        ZCOrder orderInfo;
        try {
            while (c.moveToNext()) {
                orderInfo = cursorToOrder(c);
                orders.add(orderInfo);
            }
        } finally {
            c.close();
        }
        return orders;
    }

    /**
     * Clears only t_zcorder; price rows in other tables remain.
     */
    public static void deleteAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        db.delete("t_zcorder", null, null);
    }

    /**
     * Does not remove the order's price or distance rows.
     */
    public static void deleteById(Long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        db.delete("t_zcorder", "order_id = ?", new String[]{String.valueOf(orderId)});
    }
}
