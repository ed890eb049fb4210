/*
 * Keeps the company's driver-side settings as a single row in t_settinginfo. save deletes whatever
 * rows exist and inserts the current flags as 1 or 0. findOne reads the newest row back and turns
 * 1 into true.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.xmlujiedaijia.db.SqliteHelper;

/**
 * 公司对司机端的设置，本地只存一行
 */
public class SettingInfo {
    public boolean mustMemberInfo;//确认费用时必须填写备注
    public boolean openHelpPay;//允许司机代付

    /**
     * 替换本地保存的设置
     */
    public boolean save() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Deleting first keeps the table at one row. If the insert that follows fails, the table
        // is left empty and findOne returns null.
        db.delete("t_settinginfo", null, null);
        ContentValues values = new ContentValues();
        values.put("mustMemberInfo", mustMemberInfo ? 1 : 0);
        values.put("openHelpPay", openHelpPay ? 1 : 0);
        return db.insert("t_settinginfo", null, values) != -1L;
    }

    /**
     * 没有保存过设置时返回null
     */
    public static SettingInfo findOne() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // Taking the highest id means the latest insert wins even if more than one row exists.
        Cursor c = db.rawQuery("select * from t_settinginfo order by id desc limit 1", null);
        SettingInfo settingInfo = null;
        try {
            if (c.moveToNext()) {
                settingInfo = new SettingInfo();
                // Any stored value other than 1, including 0 or NULL, reads as false.
                settingInfo.mustMemberInfo = c.getInt(c.getColumnIndex("mustMemberInfo")) == 1;
                settingInfo.openHelpPay = c.getInt(c.getColumnIndex("openHelpPay")) == 1;
            }
        } finally {
            c.close();
        }
        return settingInfo;
    }
}
