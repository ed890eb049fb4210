package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import android.content.Context;
import android.content.ContentValues;
import android.database.Cursor;

import com.taltanix.daijia.driver.xmlujiedaijia.R;

import java.util.List;

/**
 * 专线订单，存在t_zxorder
 */
public class ZXOrder extends TableOrder {
    /**
     * 专线类型: pinche, baoche, jihuo
     */
    public String serviceType;

    @Override
    ZXOrder read(Cursor cursor) {
        ZXOrder orderInfo = readBase(cursor, new ZXOrder());
        orderInfo.serviceType = cursor.getString(cursor.getColumnIndex("serviceType"));
        return orderInfo;
    }

    /**
     * Returns true only when exactly one row matched. It returns false when no row exists for
     * orderId or when more than one does.
     */
    public boolean updateEndAddr() {
        ContentValues values = new ContentValues();
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        values.put("endAddr", toPlace);
        return db().update("t_zxorder", values, "order_id = ?", new String[]{
                String.valueOf(orderId)}) == 1;
    }

    /**
     * Child price rows are tagged "zhuanxian". Returns false only when the insert reports -1, by
     * which point the child rows are already written.
     */
    public boolean saveOrder() {
        ContentValues values = getBaseContentValues("zhuanxian");
        values.put("serviceType", serviceType);
        return db().insert("t_zxorder", null, values) != -1L;
    }

    /**
     * Returns the first matching row, or null if none matches.
     */
    public static ZXOrder findByID(Long orderID) {
        return find(new ZXOrder(), "t_zxorder", orderID);
    }

    /**
     * Returns an empty list when the table is empty.
     */
    public static List<ZXOrder> findAll() {
        return query(new ZXOrder(), "select * from t_zxorder");
    }

    /**
     * Clears only t_zxorder; price rows in other tables remain.
     */
    public static void deleteAll() {
        db().delete("t_zxorder", null, null);
    }

    /**
     * Does not remove the order's price or distance rows.
     */
    public static void deleteById(Long orderId) {
        db().delete("t_zxorder", "order_id = ?", new String[]{String.valueOf(orderId)});
    }

    /**
     * 专线订单的类型文字: pinche 拼车, baoche 包车, jihuo 寄货; 其他类型显示为专线
     */
    public String getZxOrderType(Context context) {
        if ("pinche".equals(serviceType)) {
            return "拼车";
        } else if ("baoche".equals(serviceType)) {
            return "包车";
        } else if ("jihuo".equals(serviceType)) {
            return "寄货";
        }
        return context.getString(R.string.business_zhuanxian);
    }
}
