/*
 * Creates and versions the app's single SQLite file and gives the beans shown here one shared
 * writable connection. getInstance builds a helper tied to the current application object and
 * rebuilds it when that object changes. openSqliteDatabase returns the writable database, which
 * SQLiteOpenHelper opens lazily, running onCreate the first time the file is made. onCreate
 * defines all twelve tables at once, with five order tables sharing one column list. onUpgrade
 * drops those twelve tables and recreates them, so a version bump discards all local data.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltanix.daijia.driver.xmlujiedaijia.DriverApp;

/**
 * 本地数据库。每张表的列就是各个bean的SQL和ContentValues读写的那些列。
 * 编号列(orderId、order_id、driverId ...)声明为INTEGER，这样按字符串参数绑定的 "orderId = ?" 也按数值比较。
 */
public class SqliteHelper extends SQLiteOpenHelper {

    /**
     * File name inside the app's database directory; changing it starts from a new empty database.
     */
    private static final String DB_NAME = "driver.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes every
     * table here. Lowering it makes the open fail with a downgrade error.
     */
    private static final int DB_VERSION = 1;

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static SqliteHelper instance;

    /**
     * Kept so getInstance can tell whether the application object has changed since this helper
     * was built.
     */
    private final Context appContext;

    /**
     * 订单表(t_djorder, t_hyorder, t_zcorder, t_ptorder, t_zxorder)共有的列，由BaseOrder.getBaseContentValues写入。
     * created 记录插入时间，findAllExcuteTask 按它排序。
     */
    private static final String BASE_ORDER_COLUMNS = "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "order_id INTEGER,"
            + "orderNumber TEXT,"
            + "consumerName TEXT,"
            + "consumerPhone TEXT,"
            + "startLat REAL,"
            + "startLng REAL,"
            + "startAddr TEXT,"
            + "endLat REAL,"
            + "endLng REAL,"
            + "endAddr TEXT,"
            + "serverTime INTEGER,"
            + "memo TEXT,"
            + "orderType TEXT,"
            + "fromSource TEXT,"
            + "esMoney REAL,"
            + "driverName TEXT,"
            + "fixPrice INTEGER,"
            + "companyName TEXT,"
            + "startPrice REAL,"
            + "mileage REAL,"
            + "mileagePrice REAL,"
            + "travelTime INTEGER,"
            + "runTimePrice REAL,"
            + "chargeStartTimes TEXT,"
            + "budgetPay REAL,"
            + "passengerId INTEGER,"
            + "driverId INTEGER,"
            + "companyId INTEGER,"
            + "status INTEGER,"
            + "treatment INTEGER,"
            + "created TIMESTAMP DEFAULT CURRENT_TIMESTAMP";

    /**
     * Private, so callers obtain the helper through getInstance.
     */
    private SqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.appContext = context;
    }

    /**
     * 数据库跟着应用走：应用对象换了(比如测试里每次新建的应用)就关掉旧的，重新建一个helper。
     */
    public static synchronized SqliteHelper getInstance() {
        Context context = DriverApp.getInstance();
        // Compared by identity, so only a different application object replaces the helper; the
        // first call always builds one.
        if (instance == null || instance.appContext != context) {
            if (instance != null) {
                // Closing the old helper closes its database, so an SQLiteDatabase a caller got
                // from it earlier can no longer be used.
                instance.close();
            }
            instance = new SqliteHelper(context);
        }
        return instance;
    }

    /**
     * On the first call this creates or upgrades the file, so it can throw if the file cannot be
     * opened; later calls return the cached open connection.
     */
    public SQLiteDatabase openSqliteDatabase() {
        return getWritableDatabase();
    }

    /**
     * Runs once, when the file does not exist yet, inside a transaction opened by
     * SQLiteOpenHelper; a failing statement rolls back every table. Table and column names must
     * match the strings the beans use, since nothing checks them at compile time. t_waypoint has
     * its own _id key so the stop id column can repeat across orders. t_driverinfo's id has no
     * AUTOINCREMENT, so an id given on insert is stored as given.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 动态订单信息
        db.execSQL("create table t_dynorder ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "orderId INTEGER,"
                + "orderType TEXT,"
                + "drivingTime INTEGER,"
                + "qbFee REAL,"
                + "waitFee REAL,"
                + "disFee REAL,"
                + "travalTimeCost REAL,"
                + "finishTime INTEGER,"
                + "arriveBookTime INTEGER,"
                + "outsetTime INTEGER,"
                + "timerTapTime INTEGER,"
                + "midtimerTapTime INTEGER,"
                + "mileage REAL,"
                + "subStatus INTEGER,"
                + "waitedTime INTEGER,"
                + "travelTime INTEGER,"
                + "waitSecondsPauseTime INTEGER,"
                + "travelSecondsPauseTime INTEGER,"
                + "shouldCash REAL,"
                + "checkTime INTEGER,"
                + "checkLat REAL,"
                + "checkLng REAL,"
                + "lastCheckLat REAL,"
                + "lastCheckLng REAL,"
                + "isCheck INTEGER,"
                + "adjustRemainingWait INTEGER,"
                + "adjustRemainingTravel INTEGER,"
                + "pauseTimeArrayStr TEXT,"
                + "outTimeArrayStr TEXT,"
                + "pointNo INTEGER,"
                + "guoluFee REAL,"
                + "yuancFee REAL,"
                + "otherFee REAL,"
                + "postPaid REAL,"
                + "changedMileage INTEGER,"
                + "changedFee INTEGER,"
                + "memo TEXT,"
                + "startDriveTimeStampArray TEXT,"
                + "startWaitTimeStampArray TEXT,"
                + "lastStartDriveTime INTEGER,"
                + "lastStartWaitTime INTEGER,"
                + "lastStartDriveTimeStamp INTEGER,"
                + "paymentNode INTEGER,"
                + "loadStatus INTEGER,"
                + "couponMoney REAL)");

        // 代驾订单
        db.execSQL("create table t_djorder (" + BASE_ORDER_COLUMNS + ")");

        // 货运订单
        db.execSQL("create table t_hyorder (" + BASE_ORDER_COLUMNS + ","
                + "truckTypeId INTEGER,"
                + "truckTypeName TEXT,"
                + "truckNumber TEXT,"
                + "flitting INTEGER,"
                + "receipt INTEGER,"
                + "receivedPay INTEGER,"
                + "arriveJingPoint INTEGER,"
                + "payMount REAL,"
                + "paymentNode INTEGER,"
                + "isPaymentBefore INTEGER,"
                + "review INTEGER,"
                + "waypoints TEXT)");

        // 专车订单
        db.execSQL("create table t_zcorder (" + BASE_ORDER_COLUMNS + ","
                + "serviceType TEXT)");

        // 跑腿订单
        db.execSQL("create table t_ptorder (" + BASE_ORDER_COLUMNS + ","
                + "errandType TEXT)");

        // 专线订单
        db.execSQL("create table t_zxorder (" + BASE_ORDER_COLUMNS + ","
                + "serviceType TEXT)");

        // 订单的分时段价格
        db.execSQL("create table t_priceinfo ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "orderId INTEGER,"
                + "orderType TEXT,"
                + "startHour INTEGER,"
                + "startMinute INTEGER,"
                + "endHour INTEGER,"
                + "endMinute INTEGER,"
                + "startPrice REAL,"
                + "freeWaitTime INTEGER,"
                + "waitUnitTime INTEGER,"
                + "waitUnitPrice REAL,"
                + "freeTravelTime INTEGER,"
                + "travelUnitTime INTEGER,"
                + "travelUnitPrice REAL)");

        // 价格下的里程计费
        db.execSQL("create table t_distancePriceinfo ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "orderId INTEGER,"
                + "priceID INTEGER,"
                + "startDistance REAL,"
                + "distance REAL,"
                + "money REAL,"
                + "orderType TEXT)");

        // 货运订单的途经点(含起点和终点)
        db.execSQL("create table t_waypoint ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id INTEGER,"
                + "orderId INTEGER,"
                + "sequence INTEGER,"
                + "address TEXT,"
                + "lat REAL,"
                + "lng REAL,"
                + "contacts TEXT,"
                + "phone TEXT)");

        // 执行中订单的定位点
        db.execSQL("create table t_locationinfo ("
                + "locationID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "driverId INTEGER,"
                + "orderId INTEGER,"
                + "orderType TEXT,"
                + "latitude REAL,"
                + "longitude REAL,"
                + "locDate INTEGER,"
                + "locType TEXT,"
                + "direction REAL,"
                + "radius INTEGER,"
                + "isNeedUpload INTEGER,"
                + "uploaded INTEGER DEFAULT 0)");

        // 登录司机的信息
        db.execSQL("create table t_driverinfo ("
                + "id INTEGER PRIMARY KEY,"
                + "userName TEXT,"
                + "realName TEXT,"
                + "phone TEXT,"
                + "photo TEXT,"
                + "employToken TEXT,"
                + "companyId INTEGER,"
                + "companyName TEXT,"
                + "carName TEXT,"
                + "carType TEXT,"
                + "carNumber TEXT,"
                + "status INTEGER,"
                + "balance REAL,"
                + "updateTime INTEGER)");

        // 公司的设置(只有一行)
        db.execSQL("create table t_settinginfo ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "mustMemberInfo INTEGER,"
                + "openHelpPay INTEGER)");
    }

    /**
     * Ignores oldVersion and newVersion: every upgrade drops all tables, losing stored orders,
     * positions and driver info, then rebuilds the current schema. A table added to onCreate must
     * also be added to this list. Otherwise the next upgrade fails when onCreate tries to create a
     * table that still exists, and the transaction rolls back.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String[] tables = {"t_dynorder", "t_djorder", "t_hyorder", "t_zcorder", "t_ptorder", "t_zxorder",
                "t_priceinfo", "t_distancePriceinfo", "t_waypoint", "t_locationinfo", "t_driverinfo", "t_settinginfo"};
        for (String table : tables) {
            // "if exists" keeps the loop going when a table is absent.
            db.execSQL("drop table if exists " + table);
        }
        onCreate(db);
    }
}
