package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * 跑腿订单，存在t_ptorder
 */
public class PTOrder extends TableOrder {
    /**
     * 跑腿服务类型(显示在订单列表)
     */
    public String errandType;

    @Override
    PTOrder read(Cursor cursor) {
        PTOrder orderInfo = readBase(cursor, new PTOrder());
        orderInfo.errandType = cursor.getString(cursor.getColumnIndex("errandType"));
        return orderInfo;
    }

    /**
     * Child price rows are tagged "errand". Returns false only when the insert reports -1, by
     * which point the child rows are already written.
     */
    public boolean saveOrder() {
        ContentValues values = getBaseContentValues("errand");
        values.put("errandType", errandType);
        return db().insert("t_ptorder", null, values) != -1L;
    }

    /**
     * Returns the first matching row, or null if none matches.
     */
    public static PTOrder findByID(Long orderID) {
        return find(new PTOrder(), "t_ptorder", orderID);
    }

    /**
     * Returns an empty list when the table is empty.
     */
    public static List<PTOrder> findAll() {
        return query(new PTOrder(), "select * from t_ptorder");
    }

    /**
     * Clears only t_ptorder; price rows in other tables remain.
     */
    public static void deleteAll() {
        db().delete("t_ptorder", null, null);
    }

    /**
     * Does not remove the order's price or distance rows.
     */
    public static void deleteById(Long orderId) {
        db().delete("t_ptorder", "order_id = ?", new String[]{String.valueOf(orderId)});
    }
}
