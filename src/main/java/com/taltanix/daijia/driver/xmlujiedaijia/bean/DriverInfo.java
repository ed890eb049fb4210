/*
 * Maps a driver to one row of t_driverinfo keyed by id. save writes every column, including id and
 * employToken, through SQLiteDatabase.replace, which removes a row that conflicts on a unique key
 * before inserting. updateBasic rewrites the same columns except id and employToken, and only on a
 * row that already exists. findByID reads one row back into a new object. Each method gets the
 * database from SqliteHelper on every call and leaves it open.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.xmlujiedaijia.db.SqliteHelper;

/**
 * 登录司机的信息，存在t_driverinfo，一个司机一行(id是司机id)
 */
public class DriverInfo {
    public long id;//司机id
    public String userName;//登录名
    public String realName;//姓名
    public String phone;
    public String photo;//头像地址
    public String employToken;
    public long companyId; //公司id
    public String companyName;
    public String carName;//车辆品牌
    public String carType;//车型
    public String carNumber;//车牌号
    public int status;//工作状态 0 下班 1 上班
    public double balance;//余额
    public long updateTime;//信息更新时间

    /**
     * Shared by save and updateBasic. Leaving out id and employToken here is what lets updateBasic
     * keep the stored token. A new column must be added here for both methods to write it.
     */
    private ContentValues getBasicContentValues() {
        ContentValues values = new ContentValues();
        values.put("userName", userName);
        values.put("realName", realName);
        values.put("phone", phone);
        values.put("photo", photo);
        values.put("companyId", companyId);
        values.put("companyName", companyName);
        values.put("carName", carName);
        values.put("carType", carType);
        values.put("carNumber", carNumber);
        values.put("status", status);
        values.put("balance", balance);
        values.put("updateTime", updateTime);
        return values;
    }

    /**
     * 登录后保存司机的全部信息(含employToken)，已有这个司机时整行替换
     */
    public boolean save() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        ContentValues values = getBasicContentValues();
        values.put("id", id);
        values.put("employToken", employToken);
        // replace returns -1 on failure, which becomes false.
        return db.replace("t_driverinfo", null, values) != -1L;
    }

    /**
     * 更新司机的基本信息，employToken不变。司机还没保存过时返回false。
     */
    public boolean updateBasic() {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        // True only when exactly one row changed; a missing row changes zero rows.
        return db.update("t_driverinfo", getBasicContentValues(), "id = ?",
                new String[]{String.valueOf(id)}) == 1;
    }

    /**
     * 没有这个司机时返回null
     */
    public static DriverInfo findByID(long id) {
        SqliteHelper sqliteHelper = SqliteHelper.getInstance();
        SQLiteDatabase db = sqliteHelper.openSqliteDatabase();
        Cursor c = db.rawQuery("select * from t_driverinfo where id = ?", new String[]{String.valueOf(id)});
        DriverInfo info = null;
        try {
            // Only the first matching row is read into the result.
            if (c.moveToNext()) {
                info = new DriverInfo();
                info.id = c.getLong(c.getColumnIndex("id"));
                info.userName = c.getString(c.getColumnIndex("userName"));
                info.realName = c.getString(c.getColumnIndex("realName"));
                info.phone = c.getString(c.getColumnIndex("phone"));
                info.photo = c.getString(c.getColumnIndex("photo"));
                info.employToken = c.getString(c.getColumnIndex("employToken"));
                info.companyId = c.getLong(c.getColumnIndex("companyId"));
                info.companyName = c.getString(c.getColumnIndex("companyName"));
                info.carName = c.getString(c.getColumnIndex("carName"));
                info.carType = c.getString(c.getColumnIndex("carType"));
                info.carNumber = c.getString(c.getColumnIndex("carNumber"));
                info.status = c.getInt(c.getColumnIndex("status"));
                info.balance = c.getDouble(c.getColumnIndex("balance"));
                info.updateTime = c.getLong(c.getColumnIndex("updateTime"));
            }
        } finally {
            // Closed in finally, so the cursor is released even if a column read throws.
            c.close();
        }
        return info;
    }
}
