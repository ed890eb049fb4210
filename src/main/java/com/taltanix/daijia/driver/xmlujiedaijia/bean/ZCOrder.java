package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * 专车订单，存在t_zcorder
 */
public class ZCOrder extends TableOrder {
    /**
     * 专车服务类型: tangzu, rizu, banrizu, jieji, songji, jiezhan, songzhan
     */
    public String serviceType;

    @Override
    ZCOrder read(Cursor cursor) {
        ZCOrder orderInfo = readBase(cursor, new ZCOrder());
        orderInfo.serviceType = cursor.getString(cursor.getColumnIndex("serviceType"));
        return orderInfo;
    }

    /**
     * Child price rows are tagged "zhuanche". Returns false only when the insert reports -1, by
     * which point the child rows are already written.
     */
    public boolean saveOrder() {
        ContentValues values = getBaseContentValues("zhuanche");
        values.put("serviceType", serviceType);
        return db().insert("t_zcorder", null, values) != -1L;
    }

    /**
     * Returns the first matching row, or null if none matches.
     */
    public static ZCOrder findByID(Long orderID) {
        return find(new ZCOrder(), "t_zcorder", orderID);
    }

    /**
     * Returns an empty list when the table is empty.
     */
    public static List<ZCOrder> findAll() {
        return query(new ZCOrder(), "select * from t_zcorder");
    }

    /**
     * Clears only t_zcorder; price rows in other tables remain.
     */
    public static void deleteAll() {
        db().delete("t_zcorder", null, null);
    }

    /**
     * Does not remove the order's price or distance rows.
     */
    public static void deleteById(Long orderId) {
        db().delete("t_zcorder", "order_id = ?", new String[]{String.valueOf(orderId)});
    }
}
