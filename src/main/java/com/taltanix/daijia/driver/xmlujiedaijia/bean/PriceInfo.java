/*
 * Stores and loads one time band of an order's tariff in the local t_priceinfo table. save inserts
 * the band and records the generated row id in id. findByOrderIdAndOrderType reads every band of
 * an order, then attaches each band's distance rows through DistancePriceInfo, keyed by that id. A
 * band must therefore be saved before distance rows can point at it. deleteByOrderIdAndOrderType
 * clears the bands and the distance rows of an order together.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.xmlujiedaijia.db.SqliteHelper;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 一个时段的收费标准(订单的chargeStartTimes)。
 * 时段从 startHour:startMinute 到 endHour:endMinute；里程费按 chargeStartDistances 计算。
 */
public class PriceInfo implements Serializable {
    /**
     * 本地行号，save 之后才有，里程计费行用它关联(DistancePriceInfo.priceID)
     */
    public long id;
    /**
     * Bound as text in the queries below; the INTEGER column makes the match numeric, so 42 and
     * "42" select the same rows.
     */
    public long orderId;
    /**
     * Must match exactly, case included, since it is compared as TEXT together with orderId.
     */
    public String orderType;

    public int startHour;//时段开始
    public int startMinute;
    public int endHour;//时段结束
    public int endMinute;

    public double startPrice;//起步价

    public int freeWaitTime;//免费等候时间(分钟)
    public int waitUnitTime;//超出后每多少分钟计一次等候费
    public double waitUnitPrice;//每次的等候费

    public int freeTravelTime;//免费行驶时间(分钟)
    public int travelUnitTime;//超出后每多少分钟计一次行驶时长费
    public double travelUnitPrice;//每次的行驶时长费

    /**
     * save does not write it and the t_priceinfo row loop does not read it;
     * findByOrderIdAndOrderType fills it with a separate query per band.
     */
    public List<DistancePriceInfo> chargeStartDistances;//里程计费

    public PriceInfo() {
    }

    /**
     * 每次都插入新的一行，并把新行号写入id。里程计费行不在这里保存。
     */
    public boolean save() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("orderType", orderType);
        values.put("startHour", startHour);
        values.put("startMinute", startMinute);
        values.put("endHour", endHour);
        values.put("endMinute", endMinute);
        values.put("startPrice", startPrice);
        values.put("freeWaitTime", freeWaitTime);
        values.put("waitUnitTime", waitUnitTime);
        values.put("waitUnitPrice", waitUnitPrice);
        values.put("freeTravelTime", freeTravelTime);
        values.put("travelUnitTime", travelUnitTime);
        values.put("travelUnitPrice", travelUnitPrice);
        // Each call adds a row under a fresh AUTOINCREMENT id, so saving the same band twice
        // stores it twice.
        long rowId = db.insert("t_priceinfo", null, values);
        // insert reports failure as -1; id then keeps its earlier value, so check the return value
        // before linking distance rows to id.
        if (rowId != -1L) {
            id = rowId;
        }
        return rowId != -1L;
    }

    /**
     * 订单的全部时段价格，按保存顺序，每个都带上它的里程计费行。没有时返回空列表。
     */
    public static List<PriceInfo> findByOrderIdAndOrderType(Long orderId, String orderType) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Ordering by id returns the bands in the order they were saved.
        String sql = "select * from t_priceinfo where orderId = ? and orderType = ? order by id asc";
        // A null orderId becomes the text "null", which matches no integer row, so the result is
        // an empty list.
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(orderId), orderType});
        List<PriceInfo> priceInfos = new LinkedList<PriceInfo>();
        try {
            while (c.moveToNext()) {
                PriceInfo priceInfo = new PriceInfo();
                priceInfo.id = c.getLong(c.getColumnIndex("id"));
                priceInfo.orderId = c.getLong(c.getColumnIndex("orderId"));
                priceInfo.orderType = c.getString(c.getColumnIndex("orderType"));
                priceInfo.startHour = c.getInt(c.getColumnIndex("startHour"));
                priceInfo.startMinute = c.getInt(c.getColumnIndex("startMinute"));
                priceInfo.endHour = c.getInt(c.getColumnIndex("endHour"));
                priceInfo.endMinute = c.getInt(c.getColumnIndex("endMinute"));
                priceInfo.startPrice = c.getDouble(c.getColumnIndex("startPrice"));
                priceInfo.freeWaitTime = c.getInt(c.getColumnIndex("freeWaitTime"));
                priceInfo.waitUnitTime = c.getInt(c.getColumnIndex("waitUnitTime"));
                priceInfo.waitUnitPrice = c.getDouble(c.getColumnIndex("waitUnitPrice"));
                priceInfo.freeTravelTime = c.getInt(c.getColumnIndex("freeTravelTime"));
                priceInfo.travelUnitTime = c.getInt(c.getColumnIndex("travelUnitTime"));
                priceInfo.travelUnitPrice = c.getDouble(c.getColumnIndex("travelUnitPrice"));
                priceInfos.add(priceInfo);
            }
        } finally {
            c.close();
        }
        // Runs after the cursor is closed; n bands cost n further queries for their distance rows.
        for (PriceInfo priceInfo : priceInfos) {
            priceInfo.chargeStartDistances = DistancePriceInfo.findByOrderIdAndPriceIdAndOrderType(
                    priceInfo.orderId, priceInfo.id, priceInfo.orderType);
        }
        return priceInfos;
    }

    /**
     * 删除这个订单(按订单类型)的时段价格和它们的里程计费行
     */
    public static void deleteByOrderIdAndOrderType(long orderId, String orderType) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        String[] args = new String[]{String.valueOf(orderId), orderType};
        db.delete("t_priceinfo", "orderId = ? and orderType = ?", args);
        // Distance rows are matched on orderId and orderType only, not on priceID, so the rows of
        // every band of this order are removed.
        db.delete("t_distancePriceinfo", "orderId = ? and orderType = ?", args);
    }

    /**
     * Clears t_priceinfo only; rows in t_distancePriceinfo stay.
     */
    public static void deleteAll() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        db.delete("t_priceinfo", null, null);
    }
}
