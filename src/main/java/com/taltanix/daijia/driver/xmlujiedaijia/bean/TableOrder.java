/*
 * Holds the storage logic shared by order types that live in their own tables. ZCOrder and ZXOrder
 * implement read by calling readBase for the common columns and then reading their serviceType
 * column. query runs any SQL and uses a throwaway subclass instance only as the row reader; find
 * narrows that to one order_id. Each helper reaches the database through the SqliteHelper
 * singleton, and each cursor is closed in a finally block.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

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
 * 专车、跑腿、专线订单的存取: 各存一张表(t_zcorder, t_ptorder, t_zxorder), 公共列相同, 子类只多自己的类型列
 */
abstract class TableOrder extends BaseOrder {

    /**
     * 把游标当前行读成本类订单(公共列加自己的列)
     */
    abstract TableOrder read(Cursor cursor);

    /**
     * The cursor must be on a row of an order table. Fields not stored by getBaseContentValues,
     * such as actual prices and treatment, keep their defaults. Child PriceInfo objects come from
     * the JSON column, not from their own tables.
     */
    static <T extends BaseOrder> T readBase(Cursor cursor, T orderInfo) {
        // Column names differ from field names in places: order_id feeds orderId,
        // consumerName/consumerPhone feed passengerName/passengerPhone, startAddr/endAddr feed
        // fromPlace/toPlace, serverTime feeds time and companyName feeds companyAbbreviation.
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
        // Stored as an integer; only 1 reads as true.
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
        // The anonymous TypeToken subclass keeps the generic ArrayList<PriceInfo> type, so Gson
        // builds PriceInfo elements rather than maps.
        Type itemsType = new TypeToken<ArrayList<PriceInfo>>() {
        }.getType();
        // Gson returns null for a null string, so chargeStartTimes is null when the column was
        // never filled.
        orderInfo.chargeStartTimes = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("chargeStartTimes")), itemsType);
        return orderInfo;
    }

    /**
     * getWritableDatabase caches the open connection, so calling this for every statement does not
     * reopen the file.
     */
    static SQLiteDatabase db() {
        return SqliteHelper.getInstance().openSqliteDatabase();
    }

    /**
     * 按sql读出所有行, 每行由reader读成订单; 没有行时返回空表
     */
    @SuppressWarnings("unchecked")
    static <T extends TableOrder> List<T> query(T reader, String sql, String... args) {
        Cursor c = db().rawQuery(sql, args);
        List<T> orders = new LinkedList<T>();
        try {
            while (c.moveToNext()) {
                // The unchecked cast holds because ZCOrder.read and ZXOrder.read return their own
                // type; a read returning another subclass would fail only when the element is
                // used.
                orders.add((T) reader.read(c));
            }
        } finally {
            c.close();
        }
        return orders;
    }

    /**
     * Returns the first row of table with orderId, or null if none matches.
     */
    static <T extends TableOrder> T find(T reader, String table, Long orderId) {
        // The table name is concatenated into the SQL, while orderId is bound as text and compared
        // numerically through the INTEGER column. Example: find(new ZCOrder(), "t_zcorder", 42L)
        // binds "42".
        List<T> orders = query(reader, "select * from " + table + " where order_id = ? ", String.valueOf(orderId));
        // No ORDER BY is given, so if several rows share an order_id, whichever row SQLite returns
        // first is used.
        return orders.isEmpty() ? null : orders.get(0);
    }
}
