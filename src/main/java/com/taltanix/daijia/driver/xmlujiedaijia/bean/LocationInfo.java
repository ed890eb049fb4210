/*
 * Stores location fixes recorded during an order in t_locationinfo, one row per fix, tagged with
 * driver, order id and order type. save inserts a row and keeps the generated row id.
 * queryNotUploadedByDriverIdOrderId reads back the rows not marked uploaded, oldest fix first.
 * deleteByOrderId removes every row of one order, whatever its driver or upload flag.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.xmlujiedaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 执行中订单记下的定位点，确认费用时作为轨迹上传(见SureMoneyActivity.getOrderLocJson)
 */
public class LocationInfo extends LocPoint {
    public long locationID;//本地行号
    public long driverId;
    public long orderId;
    public String orderType;
    /**
     * 行驶中记下的点为true
     */
    public boolean isNeedUpload;
    public boolean uploaded;//已上传

    /**
     * 插入一行，并把新行号写入locationID
     */
    public boolean save() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("driverId", driverId);
        values.put("orderId", orderId);
        values.put("orderType", orderType);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("locDate", locDate);
        values.put("locType", locType);
        values.put("direction", direction);
        values.put("radius", radius);
        // Booleans are stored as 1 or 0 and read back by comparing with 1.
        values.put("isNeedUpload", isNeedUpload ? 1 : 0);
        values.put("uploaded", uploaded ? 1 : 0);
        // insert returns -1 on failure; locationID then keeps its previous value and save returns
        // false.
        long rowId = db.insert("t_locationinfo", null, values);
        if (rowId != -1L) {
            locationID = rowId;
        }
        return rowId != -1L;
    }

    /**
     * 司机在这个订单上还没上传的定位点，按定位时间先后。没有时返回空列表。
     */
    public static List<LocationInfo> queryNotUploadedByDriverIdOrderId(long driverId, long orderId, String orderType) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Ties on locDate are broken by locationID. Example: two fixes both at locDate 1000 with
        // ids 7 and 5 come back as 5, then 7.
        String sql = "select * from t_locationinfo where driverId = ? and orderId = ? and orderType = ? and uploaded = 0 order by locDate asc, locationID asc";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(driverId), String.valueOf(orderId), orderType});
        List<LocationInfo> list = new LinkedList<>();
        try {
            while (c.moveToNext()) {
                LocationInfo info = new LocationInfo();
                info.locationID = c.getLong(c.getColumnIndex("locationID"));
                info.driverId = c.getLong(c.getColumnIndex("driverId"));
                info.orderId = c.getLong(c.getColumnIndex("orderId"));
                info.orderType = c.getString(c.getColumnIndex("orderType"));
                info.latitude = c.getDouble(c.getColumnIndex("latitude"));
                info.longitude = c.getDouble(c.getColumnIndex("longitude"));
                info.locDate = c.getLong(c.getColumnIndex("locDate"));
                info.locType = c.getString(c.getColumnIndex("locType"));
                info.direction = c.getFloat(c.getColumnIndex("direction"));
                // radius is read as an int and direction as a float, whatever type the stored
                // value has.
                info.radius = c.getInt(c.getColumnIndex("radius"));
                info.isNeedUpload = c.getInt(c.getColumnIndex("isNeedUpload")) == 1;
                info.uploaded = c.getInt(c.getColumnIndex("uploaded")) == 1;
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 删除订单的全部定位点
     */
    public static void deleteByOrderId(long orderId, String orderType) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Both keys must match, so rows with the same order id under another orderType are kept.
        db.delete("t_locationinfo", "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), orderType});
    }
}
