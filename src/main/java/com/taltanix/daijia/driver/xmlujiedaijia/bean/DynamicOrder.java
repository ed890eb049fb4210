/*
 * Keeps the changing state of one running order (fees, timers, mileage, status flags, location
 * checks, notes) and persists it to the SQLite table t_dynorder through the SqliteHelper
 * singleton. It also implements Parcelable so an instance can be passed between Android
 * components. A row is identified by the pair orderId plus orderType: saveOrder inserts a whole
 * row, and each update/add method rewrites only its own columns from the current field values.
 * Callers therefore set fields first and call the matching update afterwards. Finders rebuild
 * instances through cursorToOrder, which reads the same column names the writers use.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.xmlujiedaijia.db.SqliteHelper;
import com.taltanix.daijia.driver.xmlujiedaijia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态变化的订单信息
 */
public class DynamicOrder implements Parcelable {
    /**
     * Together with orderType this forms the key every find, update and delete matches on; the id
     * alone does not select a row.
     */
    public long orderId;
    @Deprecated
    public long drivingTime;
    /**
     * Compared against "freight" in getOrderStatusStr; any other value, including null, takes the
     * non-freight branch.
     */
    public String orderType;

    // 相关收费项
    public double qbFee;
    public double waitFee;
    public double disFee;
    public double travalTimeCost;//行驶时长费
    public double mileage;

    @Deprecated
    public long finishTime;

    /**
     * Queries filter on this value: finAllRunningOrders takes 3, and findAllWaitOrRunOrders takes
     * 2, 3 and 5. getOrderStatusStr turns it into display text.
     */
    public int subStatus;
    @Deprecated
    public long arriveBookTime;
    @Deprecated
    public long outsetTime;
    /**
     * Stored in the column timerTapTime, not in a column of its own name; saveOrder, cursorToOrder
     * and updateTravelTimestamp all use that column.
     */
    public long travelTimeStamp;//行驶计时时间戳
    /**
     * Stored in the column midtimerTapTime, which is read and written by saveOrder, cursorToOrder
     * and updateWaitTimestamp.
     */
    public long waitTimeStamp;//等待计时时间戳
    /**
     * Persisted on its own by updateWaitMin, and together with the fee set by updateConfirmAdjust;
     * updateFee does not include it.
     */
    public int waitedTime;
    /**
     * Persisted on its own by updateTravelMin, and also as part of updateFee and
     * updateConfirmAdjust.
     */
    public int travelTime;
    @Deprecated
    public long waitSecondsPauseTime;//等待时间暂停的时间戳
    @Deprecated
    public long travelSecondsPauseTime;//行驶时间暂停的时间戳
    /**
     * Written by updateFee and updateConfirmAdjust; updateConfirm leaves it untouched even though
     * it changes the extra charges.
     */
    public double shouldCash;

    // 位置检测
    @Deprecated
    public double checkLat;
    @Deprecated
    public double checkLng;
    @Deprecated
    public double lastCheckLat;
    @Deprecated
    public double lastCheckLng;
    @Deprecated
    public long checkTime;
    @Deprecated
    public int isCheck;

    /**
     * Persisted alone by updateRemainWait and not included in any fee update.
     */
    public int adjustRemainingWait;// 调整剩余的等待时间
    /**
     * Persisted alone by updateRemainTravel.
     */
    public int adjustRemainingTravel;// 调整剩余的行驶时间

    /**
     * Comma-separated list of long values that addPauseTime grows one entry at a time, for example
     * "1000,2000".
     */
    @Deprecated
    public String pauseTimeArrayStr;
    /**
     * Comma-separated list of long values that addOutTime grows one entry at a time, in the same
     * way as pauseTimeArrayStr.
     */
    @Deprecated
    public String outTimeArrayStr;
    /**
     * Written on its own by updatePointNo.
     */
    public int pointNo;
    public double guoluFee;
    public double yuancFee;
    public double otherFee;
    public double postPaid;//挂账


    /**
     * Held as int, unlike the double mileage field; it is written together with changedFee by
     * updateChangedMileageAndFee.
     */
    public int changedMileage;
    public int changedFee;

    // 其他消息
    public String memo;
    /**
     * Comma-separated list appended by the deprecated addStartWaitstamp; lastStartWaitTime holds a
     * single value instead.
     */
    @Deprecated
    public String startWaitTimeStampArray;
    /**
     * Comma-separated list appended by the deprecated addStartDrivestamp; lastStartDriveTime holds
     * a single value instead.
     */
    @Deprecated
    public String startDriveTimeStampArray;
    /**
     * Unlike the array strings, this value is overwritten each time by updateStartWaitTime.
     */
    public long lastStartWaitTime;// 最新开始等待时间
    /**
     * Overwritten each time by updateStartDriveTime.
     */
    public long lastStartDriveTime;// 最新开始行驶时间
    /**
     * Only consulted in getOrderStatusStr for subStatus 4, where 1 and 0 pick different texts and
     * any other value yields an empty string.
     */
    public int paymentNode;// 付款点
    /**
     * Consulted in getOrderStatusStr only for freight orders at subStatus 5; it is written by
     * updateStatus and updateLoadStatus.
     */
    public int loadStatus;

    /**
     * Written only by saveOrder and updateConfirm; updateFee and updateConfirmAdjust do not carry
     * it.
     */
    public double couponMoney;

    public DynamicOrder() {
    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them, because a Parcel has no
     * field names. For example, mileage comes after waitTimeStamp here rather than next to the
     * other fees, mirroring the writer. A field added to only one side, or at a different
     * position, shifts every value read after it.
     */
    protected DynamicOrder(Parcel in) {
        orderId = in.readLong();
        drivingTime = in.readLong();
        orderType = in.readString();
        qbFee = in.readDouble();
        waitFee = in.readDouble();
        disFee = in.readDouble();
        travalTimeCost = in.readDouble();
        finishTime = in.readLong();
        subStatus = in.readInt();
        arriveBookTime = in.readLong();
        outsetTime = in.readLong();
        travelTimeStamp = in.readLong();
        waitTimeStamp = in.readLong();
        mileage = in.readDouble();
        waitedTime = in.readInt();
        travelTime = in.readInt();
        waitSecondsPauseTime = in.readLong();
        travelSecondsPauseTime = in.readLong();
        shouldCash = in.readDouble();
        checkLat = in.readDouble();
        checkLng = in.readDouble();
        lastCheckLat = in.readDouble();
        lastCheckLng = in.readDouble();
        checkTime = in.readLong();
        isCheck = in.readInt();
        adjustRemainingWait = in.readInt();
        adjustRemainingTravel = in.readInt();
        pauseTimeArrayStr = in.readString();
        outTimeArrayStr = in.readString();
        pointNo = in.readInt();
        guoluFee = in.readDouble();
        yuancFee = in.readDouble();
        otherFee = in.readDouble();
        postPaid = in.readDouble();
        changedMileage = in.readInt();
        changedFee = in.readInt();
        memo = in.readString();
        startWaitTimeStampArray = in.readString();
        startDriveTimeStampArray = in.readString();
        lastStartWaitTime = in.readLong();
        lastStartDriveTime = in.readLong();
        paymentNode = in.readInt();
        loadStatus = in.readInt();
        couponMoney = in.readDouble();
    }

    /**
     * Writes the order the Parcel constructor reads back; keep both lists in the same sequence and
     * with the same types (long, int, double, String) per position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeLong(drivingTime);
        dest.writeString(orderType);
        dest.writeDouble(qbFee);
        dest.writeDouble(waitFee);
        dest.writeDouble(disFee);
        dest.writeDouble(travalTimeCost);
        dest.writeLong(finishTime);
        dest.writeInt(subStatus);
        dest.writeLong(arriveBookTime);
        dest.writeLong(outsetTime);
        dest.writeLong(travelTimeStamp);
        dest.writeLong(waitTimeStamp);
        dest.writeDouble(mileage);
        dest.writeInt(waitedTime);
        dest.writeInt(travelTime);
        dest.writeLong(waitSecondsPauseTime);
        dest.writeLong(travelSecondsPauseTime);
        dest.writeDouble(shouldCash);
        dest.writeDouble(checkLat);
        dest.writeDouble(checkLng);
        dest.writeDouble(lastCheckLat);
        dest.writeDouble(lastCheckLng);
        dest.writeLong(checkTime);
        dest.writeInt(isCheck);
        dest.writeInt(adjustRemainingWait);
        dest.writeInt(adjustRemainingTravel);
        dest.writeString(pauseTimeArrayStr);
        dest.writeString(outTimeArrayStr);
        dest.writeInt(pointNo);
        dest.writeDouble(guoluFee);
        dest.writeDouble(yuancFee);
        dest.writeDouble(otherFee);
        dest.writeDouble(postPaid);
        dest.writeInt(changedMileage);
        dest.writeInt(changedFee);
        dest.writeString(memo);
        dest.writeString(startWaitTimeStampArray);
        dest.writeString(startDriveTimeStampArray);
        dest.writeLong(lastStartWaitTime);
        dest.writeLong(lastStartDriveTime);
        dest.writeInt(paymentNode);
        dest.writeInt(loadStatus);
        dest.writeDouble(couponMoney);
    }

    /**
     * Returns 0 because the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this static field by name to rebuild instances from a Parcel;
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<DynamicOrder> CREATOR = new Creator<DynamicOrder>() {
        @Override
        public DynamicOrder createFromParcel(Parcel in) {
            return new DynamicOrder(in);
        }

        @Override
        public DynamicOrder[] newArray(int size) {
            return new DynamicOrder[size];
        }
    };

    /**
     * 保存订单信息
     */
    public boolean saveOrder() {
        // Inserts every persisted field as a new row. It does not consult exists() first, so
        // whether saving the same key twice adds a second row depends on the table's constraints.
        // Returns true when insert yields a row id, since insert reports failure as -1.
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("drivingTime", drivingTime);
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        values.put("finishTime", finishTime);
        values.put("arriveBookTime", arriveBookTime);
        values.put("outsetTime", outsetTime);

        // The two timer timestamps go under timerTapTime and midtimerTapTime; cursorToOrder reads
        // them back from the same names, so renaming one side alone breaks the round trip.
        values.put("timerTapTime", travelTimeStamp);
        values.put("midtimerTapTime", waitTimeStamp);
        values.put("mileage", mileage);

        values.put("subStatus", subStatus);
        values.put("waitedTime", waitedTime);
        values.put("travelTime", travelTime);

        values.put("orderType", orderType);
        values.put("orderId", orderId);
        values.put("waitSecondsPauseTime", waitSecondsPauseTime);
        values.put("travelSecondsPauseTime", travelSecondsPauseTime);
        values.put("shouldCash", shouldCash);

        values.put("checkTime", checkTime);
        values.put("checkLat", checkLat);
        values.put("checkLng", checkLng);
        values.put("lastCheckLat", lastCheckLat);
        values.put("lastCheckLng", lastCheckLng);
        values.put("isCheck", isCheck);

        values.put("adjustRemainingWait", adjustRemainingWait);
        values.put("adjustRemainingTravel", adjustRemainingTravel);

        values.put("pauseTimeArrayStr", pauseTimeArrayStr);
        values.put("outTimeArrayStr", outTimeArrayStr);

        values.put("pointNo", pointNo);
        values.put("guoluFee", guoluFee);
        values.put("yuancFee", yuancFee);
        values.put("otherFee", otherFee);
        values.put("postPaid", postPaid);

        values.put("changedMileage", changedMileage);
        values.put("changedFee", changedFee);

        values.put("memo", memo);

        values.put("startDriveTimeStampArray", startDriveTimeStampArray);
        values.put("startWaitTimeStampArray", startWaitTimeStampArray);
        values.put("lastStartDriveTime", lastStartDriveTime);
        values.put("lastStartWaitTime", lastStartWaitTime);

        values.put("paymentNode", paymentNode);
        values.put("loadStatus", loadStatus);
        values.put("couponMoney", couponMoney);

        // SQLiteDatabase.insert returns the new row id, or -1 on error, so any other result counts
        // as success.
        return db.insert("t_dynorder", null, values) != -1;
    }

    /**
     * 根据orderID和orderType查询订单信息
     */
    public static DynamicOrder findByIDAndType(Long orderID, String orderType) {
        // Returns null when no row matches. If several rows share the key, only the first one the
        // cursor yields is converted.
        DynamicOrder orderInfo = null;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        String sql = "select * from t_dynorder where orderId = ? and orderType = ?";
        // The id is bound as text through String.valueOf; a null Long becomes the text "null".
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(orderID), orderType});
        try {
            // On a fresh cursor moveToNext moves onto the first row and returns false when the
            // result is empty.
            if (cursor.moveToNext()) {//这样查只应该有一个
                orderInfo = cursorToOrder(cursor);
            }
        } finally {
            // Closing in finally releases the cursor even if cursorToOrder throws partway through.
            cursor.close();
        }
        return orderInfo;
    }

    /**
     * Copies the cursor's current row into a new instance by column name. The cursor must already
     * be positioned on a row. Every finder here passes a "select *" cursor, so all named columns
     * are present. Columns that do not belong to the table are not read.
     */
    public static DynamicOrder cursorToOrder(Cursor cursor) {
        DynamicOrder orderInfo = new DynamicOrder();
        orderInfo.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
        orderInfo.drivingTime = cursor.getLong(cursor.getColumnIndex("drivingTime"));

        orderInfo.qbFee = cursor.getDouble(cursor.getColumnIndex("qbFee"));
        orderInfo.waitFee = cursor.getDouble(cursor.getColumnIndex("waitFee"));
        orderInfo.disFee = cursor.getDouble(cursor.getColumnIndex("disFee"));
        orderInfo.travalTimeCost = cursor.getDouble(cursor.getColumnIndex("travalTimeCost"));
        orderInfo.finishTime = cursor.getLong(cursor.getColumnIndex("finishTime"));
        orderInfo.arriveBookTime = cursor.getLong(cursor.getColumnIndex("arriveBookTime"));
        orderInfo.outsetTime = cursor.getLong(cursor.getColumnIndex("outsetTime"));

        // The timer timestamps come back from the renamed columns written in saveOrder and the two
        // timestamp updates.
        orderInfo.travelTimeStamp = cursor.getLong(cursor.getColumnIndex("timerTapTime"));
        orderInfo.waitTimeStamp = cursor.getLong(cursor.getColumnIndex("midtimerTapTime"));
        orderInfo.mileage = cursor.getDouble(cursor.getColumnIndex("mileage"));
        orderInfo.subStatus = cursor.getInt(cursor.getColumnIndex("subStatus"));
        orderInfo.waitedTime = cursor.getInt(cursor.getColumnIndex("waitedTime"));
        orderInfo.travelTime = cursor.getInt(cursor.getColumnIndex("travelTime"));

        orderInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        orderInfo.waitSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("waitSecondsPauseTime"));
        orderInfo.travelSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("travelSecondsPauseTime"));
        orderInfo.shouldCash = cursor.getDouble(cursor.getColumnIndex("shouldCash"));
        orderInfo.paymentNode = cursor.getInt(cursor.getColumnIndex("paymentNode"));
        orderInfo.loadStatus = cursor.getInt(cursor.getColumnIndex("loadStatus"));

        orderInfo.checkTime = cursor.getLong(cursor.getColumnIndex("checkTime"));
        orderInfo.checkLat = cursor.getDouble(cursor.getColumnIndex("checkLat"));
        orderInfo.checkLng = cursor.getDouble(cursor.getColumnIndex("checkLng"));
        orderInfo.lastCheckLat = cursor.getDouble(cursor.getColumnIndex("lastCheckLat"));
        orderInfo.lastCheckLng = cursor.getDouble(cursor.getColumnIndex("lastCheckLng"));
        orderInfo.isCheck = cursor.getInt(cursor.getColumnIndex("isCheck"));

        orderInfo.adjustRemainingWait = cursor.getInt(cursor.getColumnIndex("adjustRemainingWait"));
        orderInfo.adjustRemainingTravel = cursor.getInt(cursor.getColumnIndex("adjustRemainingTravel"));
        orderInfo.pauseTimeArrayStr = cursor.getString(cursor.getColumnIndex("pauseTimeArrayStr"));
        orderInfo.outTimeArrayStr = cursor.getString(cursor.getColumnIndex("outTimeArrayStr"));
        orderInfo.pointNo = cursor.getInt(cursor.getColumnIndex("pointNo"));
        orderInfo.guoluFee = cursor.getDouble(cursor.getColumnIndex("guoluFee"));
        orderInfo.yuancFee = cursor.getDouble(cursor.getColumnIndex("yuancFee"));
        orderInfo.otherFee = cursor.getDouble(cursor.getColumnIndex("otherFee"));
        orderInfo.postPaid = cursor.getDouble(cursor.getColumnIndex("postPaid"));

        orderInfo.changedMileage = cursor.getInt(cursor.getColumnIndex("changedMileage"));
        orderInfo.changedFee = cursor.getInt(cursor.getColumnIndex("changedFee"));
        orderInfo.memo = cursor.getString(cursor.getColumnIndex("memo"));
        orderInfo.startDriveTimeStampArray = cursor.getString(cursor.getColumnIndex("startDriveTimeStampArray"));
        orderInfo.startWaitTimeStampArray = cursor.getString(cursor.getColumnIndex("startWaitTimeStampArray"));

        orderInfo.lastStartDriveTime = cursor.getLong(cursor.getColumnIndex("lastStartDriveTime"));
        orderInfo.lastStartWaitTime = cursor.getLong(cursor.getColumnIndex("lastStartWaitTime"));

        orderInfo.couponMoney = cursor.getDouble(cursor.getColumnIndex("couponMoney"));
        return orderInfo;
    }

    /**
     * Returns an empty list, never null, when the table has no rows; each row is converted in
     * cursor order.
     */
    public static List<DynamicOrder> findAll() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        String sql = "select * from t_dynorder";
        Cursor cursor = db.rawQuery(sql, null);
        List<DynamicOrder> list = new ArrayList<DynamicOrder>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }


    /**
     * Updates only pointNo in the row matching orderId and orderType. Like every update here, it
     * returns true only when exactly one row changed; 0 means no row has that key.
     */
    public boolean updatePointNo() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("pointNo", pointNo);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }


    /**
     * Writes status, check flag, the extra charges, memo, and the full fee, mileage and time set
     * in one update. Compared with updateConfirm, it adds subStatus, isCheck, shouldCash and the
     * travel and wait figures but omits couponMoney.
     */
    public boolean updateConfirmAdjust() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("isCheck", isCheck);
        values.put("shouldCash", shouldCash);
        values.put("guoluFee", guoluFee);
        values.put("yuancFee", yuancFee);
        values.put("otherFee", otherFee);
        values.put("memo", memo);

        values.put("postPaid", postPaid);
        values.put("qbFee", qbFee);
        values.put("mileage", mileage);
        values.put("disFee", disFee);
        values.put("waitFee", waitFee);
        values.put("waitedTime", waitedTime);
        values.put("travelTime", travelTime);
        values.put("travalTimeCost", travalTimeCost);

        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * 获取全部运行中的订单
     */
    public static List<DynamicOrder> finAllRunningOrders() {
        // Selects rows whose subStatus is exactly 3, which getOrderStatusStr shows as "运输中" for
        // freight and "正在服务" otherwise.
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        String sql = "select * from t_dynorder where subStatus = 3";
        Cursor cursor = db.rawQuery(sql, null);
        List<DynamicOrder> list = new ArrayList<DynamicOrder>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 查找所有等待中或者运行中的行程
     */
    public static List<DynamicOrder> findAllWaitOrRunOrders() {
        // Takes subStatus 2, 3 and 5. For a freight order at 2, getOrderStatusStr returns an empty
        // string, yet the row is still included here.
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        String sql = "select * from t_dynorder where subStatus in (2,3,5)";
        Cursor cursor = db.rawQuery(sql, null);
        List<DynamicOrder> list = new ArrayList<DynamicOrder>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Converts the whole first matching row only to test that one exists. Unlike findByIDAndType,
     * the type goes through String.valueOf, so a null orderType binds the text "null".
     */
    public static boolean exists(long orderId, String orderType) {
        DynamicOrder orderInfo = null;
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        String sql = "select * from t_dynorder where orderId = ? and orderType = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(orderId), String.valueOf(orderType)});
        try {
            if (cursor.moveToNext()) {//这样查只应该有一个
                orderInfo = cursorToOrder(cursor);
            }
        } finally {
            cursor.close();
        }
        return orderInfo != null;
    }

    /**
     * 删除一条单
     */
    public boolean delete() {
        // Deletes by key; returns true only when exactly one row was removed, so a missing row or
        // duplicate keys give false.
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        int n = db.delete("t_dynorder", "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }


    /**
     * Writes the parameters rather than this object's fields, so checkLat, checkLng, lastCheckLat,
     * lastCheckLng and checkTime in memory keep their old values. The last two parameters shadow
     * the fields of the same name. checkTime is stamped with the current wall-clock time in
     * milliseconds.
     */
    public boolean updateLocation(double currentLat, double currentLng, double lastCheckLat, double lastCheckLng) {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("checkLat", currentLat);
        values.put("checkLng", currentLng);
        values.put("lastCheckLat", lastCheckLat);
        values.put("lastCheckLng", lastCheckLng);
        values.put("checkTime", System.currentTimeMillis());
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }


    /**
     * Updates only the mileage column; the fees that depend on it are written separately by
     * updateFee.
     */
    public boolean updateMileage() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Writes the two adjusted values together so they stay consistent in the row.
     */
    public boolean updateChangedMileageAndFee() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("changedMileage", changedMileage);
        values.put("changedFee", changedFee);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Persists only outsetTime, one of the deprecated fields still written and read by the table
     * code.
     */
    public boolean updateOutSetTime() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("outsetTime", outsetTime);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Persists only the isCheck flag; updateConfirmAdjust and updateSubStatusAndCheck also write
     * it alongside other columns.
     */
    public boolean updateIsCheck() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("isCheck", isCheck);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Persists the extra charges, postPaid, coupon and memo, but not shouldCash or the metered
     * fees. A total derived from these must be saved through updateFee or updateConfirmAdjust.
     */
    public boolean updateConfirm() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("guoluFee", guoluFee);
        values.put("yuancFee", yuancFee);
        values.put("otherFee", otherFee);
        values.put("postPaid", postPaid);
        values.put("couponMoney", couponMoney);
        values.put("memo", memo);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    @Deprecated
    public boolean updateSubStatusAndCheck() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("isCheck", isCheck);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Writes subStatus and loadStatus together, the two fields that decide the freight text for
     * status 5 in getOrderStatusStr.
     */
    public boolean updateStatus() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("loadStatus", loadStatus);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Persists only loadStatus, leaving subStatus as stored.
     */
    public boolean updateLoadStatus() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("loadStatus", loadStatus);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Persists only waitedTime, leaving the wait fee unchanged.
     */
    public boolean updateWaitMin() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitedTime", waitedTime);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Persists only travelTime, leaving travalTimeCost unchanged.
     */
    public boolean updateTravelMin() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime", travelTime);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Persists only adjustRemainingWait.
     */
    public boolean updateRemainWait() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("adjustRemainingWait", adjustRemainingWait);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Persists only adjustRemainingTravel.
     */
    public boolean updateRemainTravel() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("adjustRemainingTravel", adjustRemainingTravel);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Stores waitTimeStamp in the midtimerTapTime column.
     */
    public boolean updateWaitTimestamp() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("midtimerTapTime", waitTimeStamp);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Stores travelTimeStamp in the timerTapTime column.
     */
    public boolean updateTravelTimestamp() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("timerTapTime", travelTimeStamp);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Writes the metered fees with mileage, travelTime, shouldCash and postPaid in one update.
     * waitedTime and the extra charges (guoluFee, yuancFee, otherFee) are not included.
     */
    public boolean updateFee() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("qbFee", qbFee);
        values.put("mileage", mileage);
        values.put("disFee", disFee);
        values.put("travelTime", travelTime);
        values.put("travalTimeCost", travalTimeCost);
        values.put("waitFee", waitFee);
        values.put("shouldCash", shouldCash);
        values.put("postPaid", postPaid);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Appends to the comma list in memory first, then writes the whole string. Starting from null
     * or blank, 1000 gives "1000", and a later 2000 gives "1000,2000". The field keeps the
     * appended value even when the update matches no row.
     */
    public boolean addPauseTime(long pauseTime) {
        if (StringUtils.isNotBlank(pauseTimeArrayStr))
            pauseTimeArrayStr = pauseTimeArrayStr + "," + pauseTime;
        else
            pauseTimeArrayStr = String.valueOf(pauseTime);
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("pauseTimeArrayStr", pauseTimeArrayStr);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Appends in the same way as addPauseTime: "1000" becomes "1000,3000" after 3000. It then
     * rewrites the full outTimeArrayStr column.
     */
    public boolean addOutTime(long outTime) {
        if (StringUtils.isNotBlank(outTimeArrayStr))
            outTimeArrayStr = outTimeArrayStr + "," + outTime;
        else
            outTimeArrayStr = String.valueOf(outTime);
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("outTimeArrayStr", outTimeArrayStr);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * 新的订单信息开始等待
     */
    @Deprecated
    public boolean addStartWaitstamp(long startWaitTimestamp) {
        // Builds the comma list the same way as addPauseTime, treating a blank value as empty, and
        // then writes the full string.
        if (StringUtils.isNotBlank(startWaitTimeStampArray))
            startWaitTimeStampArray = startWaitTimeStampArray + "," + startWaitTimestamp;
        else
            startWaitTimeStampArray = String.valueOf(startWaitTimestamp);
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("startWaitTimeStampArray", startWaitTimeStampArray);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    @Deprecated
    public boolean addStartDrivestamp(long startDriveTimestamp) {
        // Same append-then-write pattern as addStartWaitstamp, applied to the drive start list.
        if (StringUtils.isNotBlank(startDriveTimeStampArray))
            startDriveTimeStampArray = startDriveTimeStampArray + "," + startDriveTimestamp;
        else
            startDriveTimeStampArray = String.valueOf(startDriveTimestamp);
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("startDriveTimeStampArray", startDriveTimeStampArray);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Overwrites the single lastStartDriveTime value; no history is kept, unlike the array
     * strings.
     */
    public boolean updateStartDriveTime() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("lastStartDriveTime", lastStartDriveTime);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Overwrites the single lastStartWaitTime value.
     */
    public boolean updateStartWaitTime() {
        SqliteHelper instance = SqliteHelper.getInstance();
        SQLiteDatabase db = instance.openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("lastStartWaitTime", lastStartWaitTime);
        int n = db.update("t_dynorder", values, "orderId = ? and orderType = ?"
                , new String[]{String.valueOf(orderId), orderType});
        return n == 1;
    }

    /**
     * Returns display text for subStatus. Statuses 1, 2, 3 and 5 also depend on whether orderType
     * is "freight". Status 4 depends only on paymentNode. Any subStatus without a case, such as 7,
     * returns an empty string.
     */
    public String getOrderStatusStr() {
        String statusStr = "";
        switch (subStatus) {
            case -1:
                statusStr = "未接单";
                break;
            case 0:
                statusStr = "已接单";
                break;
            case 1:
                // For freight, status 1 reads the same as status 0.
                if ("freight".equals(orderType)) {
                    statusStr = "已接单";
                } else {//代驾是前往预约点
                    statusStr = "前往预约地";
                }
                break;
            case 2:
                if ("freight".equals(orderType)) {
                    // A freight order at status 2 deliberately has no text.
                    statusStr = "";
                } else {//代驾是到达预约点
                    statusStr = "到达预约地";
                }
                break;
            case 3:
                if ("freight".equals(orderType)) {
                    statusStr = "运输中";
                } else {//代驾是正在服务
                    statusStr = "正在服务";
                }
                break;
            case 4:
                // Type is ignored here; paymentNode 1 gives "运输中", 0 gives "已就位", and any other
                // value leaves the empty string.
                if (paymentNode == 1) {
                    statusStr = "运输中";
                } else if (paymentNode == 0) {
                    statusStr = "已就位";
                }
                break;
            case 5:
                if ("freight".equals(orderType)) {//货运
                    // Freight at status 5 uses loadStatus: 0 gives "已就位", 1 gives "运输中", anything
                    // else stays empty.
                    if (loadStatus == 0) {
                        statusStr = "已就位";
                    } else if (loadStatus == 1) {
                        statusStr = "运输中";
                    }
                } else {//代驾是中途等待
                    statusStr = "中途等待";
                }
                break;
            case 6:
                statusStr = "待付款";
                break;
            // Status 8 shows "运输中" for every order type.
            case 8:
                statusStr = "运输中";
                break;
        }
        return statusStr;
    }
}
