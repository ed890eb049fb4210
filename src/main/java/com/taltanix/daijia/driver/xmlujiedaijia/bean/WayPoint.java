/*
 * Stores the stops of a freight order in t_waypoint. saveOrUpdate writes a stop keyed by its id
 * together with orderId, updating a matching row or else inserting a new one. findByOrderId reads
 * the stops back through cursorToWayPoint sorted by sequence. deleteByOrderId clears all stops of
 * one order. The table's own _id key is separate from the id field, so the same stop id can appear
 * under different orders.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.xmlujiedaijia.db.SqliteHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 货运订单的途经点。sequence 0 是起点，最后一个是终点。
 */
public class WayPoint implements Serializable {
    /**
     * Not the table's primary key: rows are keyed by _id, and this value is matched together with
     * orderId.
     */
    public long id;//途经点id
    public long orderId;
    public int sequence;//顺序
    public String address;
    public double lat;
    public double lng;
    public String contacts;//联系人
    public String phone;//联系电话

    /**
     * Reads the row the cursor is on; the _id column is not read.
     */
    private static WayPoint cursorToWayPoint(Cursor cursor) {
        WayPoint wayPoint = new WayPoint();
        wayPoint.id = cursor.getLong(cursor.getColumnIndex("id"));
        wayPoint.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
        wayPoint.sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        wayPoint.address = cursor.getString(cursor.getColumnIndex("address"));
        wayPoint.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
        wayPoint.lng = cursor.getDouble(cursor.getColumnIndex("lng"));
        wayPoint.contacts = cursor.getString(cursor.getColumnIndex("contacts"));
        wayPoint.phone = cursor.getString(cursor.getColumnIndex("phone"));
        return wayPoint;
    }

    /**
     * 有同一订单同一id的途经点就更新，没有就插入
     */
    public boolean saveOrUpdate() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("orderId", orderId);
        values.put("sequence", sequence);
        values.put("address", address);
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("contacts", contacts);
        values.put("phone", phone);
        // Update first, insert only when no row matched. Saving stop id 7 of order 3 twice leaves
        // one row; saving stop 7 under order 4 adds a second row.
        int n = db.update("t_waypoint", values, "id = ? and orderId = ?",
                new String[]{String.valueOf(id), String.valueOf(orderId)});
        if (n > 0) {
            return true;
        }
        // Returns false only when this insert fails; a matching update counts as success even if
        // no value changed.
        return db.insert("t_waypoint", null, values) != -1L;
    }

    /**
     * 订单的全部途经点，按sequence排序。没有时返回空列表。
     */
    public static List<WayPoint> findByOrderId(long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Stops with equal sequence come back in no fixed order among themselves.
        Cursor cursor = db.rawQuery("select * from t_waypoint where orderId = ? order by sequence asc",
                new String[]{String.valueOf(orderId)});
        List<WayPoint> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToWayPoint(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Removes every stop of the order; stops of other orders stay.
     */
    public static void deleteByOrderId(long orderId) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        db.delete("t_waypoint", "orderId = ?", new String[]{String.valueOf(orderId)});
    }
}
