/*
 * Distance price band belonging to one price tier, stored in the table t_distancePriceinfo. Rows
 * are keyed by orderId, priceID and orderType. BaseOrder.getBaseContentValues fills those three
 * keys and then calls save. The static methods read the bands back by all three keys, or delete
 * them by order id or all at once.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.xmlujiedaijia.db.SqliteHelper;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class DistancePriceInfo implements Serializable {
    public long orderId;
    public long priceID;
    public double startdistance;
    public double distance;
    public double money;
    public String orderType;

    public DistancePriceInfo() {
    }

    /**
     * Inserts a new row on every call, with no check for an existing band. It returns false when
     * insert reports -1.
     */
    public boolean save() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();

        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        // The field startdistance maps to the column startDistance, and the finder reads it back
        // under that spelling.
        values.put("startDistance", startdistance);
        values.put("distance", distance);
        values.put("money", money);
        values.put("priceID", priceID);
        values.put("orderType", orderType);

        return db.insert("t_distancePriceinfo", null, values) != -1L;
    }


    /**
     * A row is returned only when all three keys match. Bands saved through DJOrder carry the
     * orderType "daijia", so they are found only with that value. With no match the method returns
     * an empty list.
     */
    public static List<DistancePriceInfo> findByOrderIdAndPriceIdAndOrderType(Long orderId, Long priceId, String orderType) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        String sql = "select * from t_distancePriceinfo where orderId = ? and priceID = ? and orderType = ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(orderId), String.valueOf(priceId), orderType});
        List<DistancePriceInfo> distancePriceInfos = new LinkedList<DistancePriceInfo>();
        try {
            while (c.moveToNext()) {
                DistancePriceInfo distancePriceInfo = new DistancePriceInfo();
                distancePriceInfo.orderId = c.getLong(c.getColumnIndex("orderId"));
                distancePriceInfo.distance = c.getDouble(c.getColumnIndex("distance"));
                distancePriceInfo.money = c.getDouble(c.getColumnIndex("money"));
                distancePriceInfo.priceID = c.getLong(c.getColumnIndex("priceID"));
                distancePriceInfo.startdistance = c.getDouble(c.getColumnIndex("startDistance"));
                distancePriceInfo.orderType = c.getString(c.getColumnIndex("orderType"));
                distancePriceInfos.add(distancePriceInfo);
            }
        } finally {
            c.close();
        }
        return distancePriceInfos;
    }

    /**
     * Removes this order's bands for every priceID and every orderType.
     */
    public static void deleteByOrderId(long id) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        String sql = "orderId = ?";
        db.delete("t_distancePriceinfo", sql, new String[]{String.valueOf(id)});
    }

    public static void deleteAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        db.delete("t_distancePriceinfo", null, null);
    }
}
