// Part of the stand-in for the company's server: all of its state, in memory, and the work each
// call does on it. Loaded from data.json (and the files next to it); changed by the app's calls
// and by the /admin/* calls that stand in for the dispatch console.
package com.taltanix.daijia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Order status, as the app reads it: 0 new (no driver, open to grabbing), 1 dispatched to a
 * driver, 2 accepted, 3 arrived at the pickup, 4 in service (treatment true: fees confirmed,
 * waiting for payment), 5 done, 6 cancelled. Every public method is one call's work and runs under
 * the store's lock.
 */
public class Store {

    /** A refusal: answered as {"code": code, "message": message}. */
    public static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int TOKEN_OUT_DATE = -3;

    static class Driver {
        long id;
        String username;
        String password;
        String token;
        boolean frozen;
        boolean onWork;
        double balance;
        double lat;
        double lng;
        long companyId;
        /** the profile and car, in the app's DriverInfo field names */
        JsonObject info;
        List<JsonObject> payRecords = new ArrayList<>();
        List<JsonObject> referrers = new ArrayList<>();
        List<JsonObject> rebates = new ArrayList<>();
        long roadId;
        long bookedAt;
        long lineId;
        Set<Long> readNotices = new HashSet<>();
    }

    static class Order {
        long id;
        String type;
        /** the order in the app's bean field names */
        JsonObject json;
        Set<Long> refusedBy = new HashSet<>();
        boolean paid;
        double due;
        String payType;
    }

    static class Voice {
        JsonObject json;
        String audio;
    }

    private final Map<Long, Driver> drivers = new LinkedHashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final Map<Long, JsonObject> passengers = new LinkedHashMap<>();
    private final Map<Long, Voice> voices = new LinkedHashMap<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final List<JsonObject> places = new ArrayList<>();
    private final List<JsonObject> roadLines = new ArrayList<>();
    private final Map<String, JsonArray> orderTypes = new LinkedHashMap<>();
    private final Map<String, JsonArray> priceRules = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<JsonObject> zhuanxianLines = new ArrayList<>();
    private JsonObject settings = new JsonObject();
    private JsonObject release = new JsonObject();
    private long nextId = 1000;

    static Store load(File dir) throws IOException {
        Store store = new Store();
        String text = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8);
        store.read(new JsonParser().parse(text).getAsJsonObject());
        store.readFiles(new File(dir, "files"), "/files");
        return store;
    }

    private void read(JsonObject data) {
        for (JsonElement e : array(data, "drivers")) {
            JsonObject d = e.getAsJsonObject();
            Driver driver = new Driver();
            driver.username = str(d, "username");
            driver.password = str(d, "password");
            driver.frozen = bool(d, "frozen");
            driver.onWork = bool(d, "onWork");
            driver.balance = num(d, "balance");
            driver.lat = num(d, "lat");
            driver.lng = num(d, "lng");
            driver.info = d.getAsJsonObject("info").deepCopy();
            driver.id = (long) num(driver.info, "id");
            driver.companyId = (long) num(driver.info, "companyId");
            driver.lineId = (long) num(d, "lineId");
            for (JsonElement r : array(d, "payRecords")) {
                driver.payRecords.add(r.getAsJsonObject());
            }
            for (JsonElement r : array(d, "referrers")) {
                driver.referrers.add(r.getAsJsonObject());
            }
            for (JsonElement r : array(d, "rebates")) {
                driver.rebates.add(r.getAsJsonObject());
            }
            drivers.put(driver.id, driver);
            nextId = Math.max(nextId, driver.id + 1);
        }
        for (JsonElement e : array(data, "passengers")) {
            JsonObject p = e.getAsJsonObject();
            passengers.put((long) num(p, "id"), p);
            nextId = Math.max(nextId, (long) num(p, "id") + 1);
        }
        if (data.has("priceRules")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("priceRules").entrySet()) {
                priceRules.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
        for (JsonElement e : array(data, "orders")) {
            addOrder(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : array(data, "voiceOrders")) {
            addVoice(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : array(data, "notices")) {
            addNotice(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : array(data, "places")) {
            places.add(e.getAsJsonObject());
        }
        for (JsonElement e : array(data, "roadLines")) {
            roadLines.add(e.getAsJsonObject());
        }
        if (data.has("orderTypes")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("orderTypes").entrySet()) {
                orderTypes.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
        for (JsonElement e : array(data, "zhuanxianLines")) {
            zhuanxianLines.add(e.getAsJsonObject());
        }
        if (data.has("settings")) {
            settings = data.getAsJsonObject("settings");
        }
        if (data.has("release")) {
            release = data.getAsJsonObject("release");
        }
    }

    private void readFiles(File folder, String prefix) throws IOException {
        File[] list = folder.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                readFiles(f, prefix + "/" + f.getName());
            } else {
                files.put(prefix + "/" + f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    /* ------------------------------------------------------------------ drivers */

    synchronized Driver driverByToken(String token) {
        if (token != null) {
            for (Driver d : drivers.values()) {
                if (token.equals(d.token)) {
                    return d;
                }
            }
        }
        throw new Refusal(TOKEN_OUT_DATE, "登录已过期，请重新登录");
    }

    synchronized Driver driverById(long id) {
        Driver d = drivers.get(id);
        if (d == null) {
            throw new Refusal(-1, "司机不存在");
        }
        return d;
    }

    /** The driver's record as the app's DriverInfo reads it. */
    private JsonObject employ(Driver d, String baseUrl) {
        JsonObject o = d.info.deepCopy();
        o.addProperty("photo", address(str(d.info, "photo"), baseUrl));
        o.addProperty("employToken", d.token);
        o.addProperty("status", d.onWork ? 1 : 0);
        o.addProperty("balance", d.balance);
        return o;
    }

    public synchronized JsonObject login(String username, String password, String baseUrl) {
        for (Driver d : drivers.values()) {
            if (d.username != null && d.username.equals(username)) {
                if (password == null || !password.equals(d.password)) {
                    break;
                }
                if (d.frozen) {
                    throw new Refusal(-5, "账号已被冻结，请联系公司");
                }
                // a new login ends the previous one
                d.token = UUID.randomUUID().toString().replace("-", "");
                JsonObject o = employ(d, baseUrl);
                o.addProperty("name", str(d.info, "realName"));
                return o;
            }
        }
        throw new Refusal(-4, "用户名或密码错误");
    }

    public synchronized Object logout(String token) {
        Driver d = driverByToken(token);
        d.token = null;
        d.onWork = false;
        d.roadId = 0;
        return null;
    }

    public synchronized JsonObject employInfo(String token, String baseUrl) {
        Driver d = driverByToken(token);
        if (d.frozen) {
            throw new Refusal(-5, "账号已被冻结，请联系公司");
        }
        return employ(d, baseUrl);
    }

    public synchronized JsonObject setWork(String token, boolean onWork, String baseUrl) {
        Driver d = driverByToken(token);
        if (!onWork) {
            for (Order o : orders.values()) {
                int status = status(o);
                if (driverId(o) == d.id && status >= 2 && status <= 4) {
                    throw new Refusal(-6, "您还有未完成的订单，不能下班");
                }
            }
            d.roadId = 0;
        }
        d.onWork = onWork;
        return employ(d, baseUrl);
    }

    public synchronized JsonArray nearDrivers(String token, double lat, double lng) {
        Driver me = driverByToken(token);
        if (lat != 0 || lng != 0) {
            me.lat = lat;
            me.lng = lng;
        }
        JsonArray list = new JsonArray();
        for (Driver d : drivers.values()) {
            if (d == me || !d.onWork) {
                continue;
            }
            double distance = distance(me.lat, me.lng, d.lat, d.lng);
            if (distance <= 5000) {
                JsonObject o = new JsonObject();
                o.addProperty("id", d.id);
                o.addProperty("realName", str(d.info, "realName"));
                o.addProperty("phone", str(d.info, "phone"));
                o.addProperty("lat", d.lat);
                o.addProperty("lng", d.lng);
                list.add(o);
            }
        }
        return list;
    }

    /** Today's, yesterday's and this month's income: each one's records, total and order count. */
    public synchronized JsonObject payments(String token) {
        Driver d = driverByToken(token);
        long dayStart = startOfToday();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart);
        c.add(Calendar.DAY_OF_MONTH, -1);
        JsonObject o = new JsonObject();
        dayIncome(o, "today", d, dayStart, Long.MAX_VALUE);
        dayIncome(o, "yesterday", d, c.getTimeInMillis(), dayStart);
        c.setTimeInMillis(dayStart);
        c.set(Calendar.DAY_OF_MONTH, 1);
        dayIncome(o, "month", d, c.getTimeInMillis(), Long.MAX_VALUE);
        return o;
    }

    /** The driver's records that happened in [from, to), as day + Records, Total, OrderCount. */
    private static void dayIncome(JsonObject o, String day, Driver d, long from, long to) {
        JsonArray records = new JsonArray();
        double total = 0;
        for (JsonObject r : d.payRecords) {
            double happend = num(r, "happend");
            if (happend >= from && happend < to) {
                records.add(r);
                total += num(r, "money");
            }
        }
        o.add(day + "Records", records);
        o.addProperty(day + "Total", Math.round(total * 100) / 100.0);
        o.addProperty(day + "OrderCount", records.size());
    }

    public synchronized double balance(String token) {
        return driverByToken(token).balance;
    }

    public synchronized double recharge(String token, double money) {
        Driver d = driverByToken(token);
        if (money <= 0) {
            throw new Refusal(-1, "充值金额错误");
        }
        d.balance = Math.round((d.balance + money) * 100) / 100.0;
        return d.balance;
    }

    public synchronized List<JsonObject> referrers(String token) {
        return driverByToken(token).referrers;
    }

    public synchronized List<JsonObject> rebates(String token) {
        return driverByToken(token).rebates;
    }

    /** The company's settings for its drivers (bean/SettingInfo). */
    public synchronized JsonObject settings(String token) {
        driverByToken(token);
        return settings;
    }

    public synchronized JsonObject checkUpdate(int versionCode) {
        JsonObject o = release.deepCopy();
        boolean hasNew = num(release, "code") > versionCode;
        o.addProperty("hasNew", hasNew);
        o.addProperty("msg", hasNew ? "发现新版本" : "已是最新版本");
        return o;
    }

    /* ------------------------------------------------------------------ notices */

    private void addNotice(JsonObject n) {
        if (!n.has("id")) {
            n.addProperty("id", nextId++);
        }
        if (!n.has("created")) {
            n.addProperty("created", System.currentTimeMillis());
        }
        notices.add(0, n);
    }

    /**
     * The unread count and the first notice of the page asked for (newest first). A notice counts
     * as read once it has been the one answered.
     */
    public synchronized JsonObject notices(String token, int page, int limit) {
        Driver d = driverByToken(token);
        int from = Math.max(page - 1, 0) * Math.max(limit, 1);
        JsonObject notice = from < notices.size() ? notices.get(from) : null;
        int notRead = 0;
        for (JsonObject n : notices) {
            if (!d.readNotices.contains((long) num(n, "id"))) {
                notRead++;
            }
        }
        if (notice != null) {
            d.readNotices.add((long) num(notice, "id"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("notRead", notRead);
        o.add("notice", notice);
        return o;
    }

    /* ------------------------------------------------------------------ work lines */

    public synchronized List<JsonObject> roadLines(String token) {
        driverByToken(token);
        return roadLines;
    }

    public synchronized JsonArray bookRoad(String token, long roadId) {
        Driver d = driverByToken(token);
        road(roadId);
        if (!d.onWork) {
            throw new Refusal(-7, "请先上班");
        }
        if (d.roadId != roadId) {
            d.roadId = roadId;
            d.bookedAt = System.currentTimeMillis();
        }
        return waiting(roadId);
    }

    public synchronized JsonArray waitingDrivers(String token, long roadId) {
        driverByToken(token);
        road(roadId);
        return waiting(roadId);
    }

    private JsonObject road(long roadId) {
        for (JsonObject r : roadLines) {
            if ((long) num(r, "id") == roadId) {
                return r;
            }
        }
        throw new Refusal(-1, "线路不存在");
    }

    private JsonArray waiting(long roadId) {
        List<Driver> list = new ArrayList<>();
        for (Driver d : drivers.values()) {
            if (d.roadId == roadId && d.onWork) {
                list.add(d);
            }
        }
        list.sort(Comparator.comparingLong(d -> d.bookedAt));
        JsonArray a = new JsonArray();
        for (Driver d : list) {
            JsonObject o = new JsonObject();
            o.addProperty("employId", d.id);
            o.addProperty("employName", str(d.info, "realName"));
            o.addProperty("employPhone", str(d.info, "phone"));
            o.addProperty("carNumber", str(d.info, "carNumber"));
            o.addProperty("lat", d.lat);
            o.addProperty("lng", d.lng);
            a.add(o);
        }
        return a;
    }

    /* ------------------------------------------------------------------ orders */

    private static final String[] TYPES = {"daijia", "zhuanche", "errand", "freight", "zhuanxian"};
    private static final String[] TASK_KEYS = {"daijiaTasks", "zhuanTasks", "errandTasks", "freightTasks", "zhuanxianTasks"};
    /** PayRecord.orderType codes of WorkIncomeAdapter (3 is registration) */
    private static final int[] INCOME_TYPES = {0, 1, 2, 4, 5};

    private static int typeIndex(String type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return i;
            }
        }
        throw new Refusal(-1, "订单类型错误 " + type);
    }

    private Order addOrder(JsonObject json) {
        Order o = new Order();
        o.type = str(json, "orderType");
        typeIndex(o.type);
        o.id = json.has("orderId") ? (long) num(json, "orderId") : nextId++;
        nextId = Math.max(nextId, o.id + 1);
        json.addProperty("orderId", o.id);
        if (!json.has("orderNumber")) {
            json.addProperty("orderNumber", String.format("%s%08d", o.type.substring(0, 2).toUpperCase(), o.id));
        }
        if (!json.has("time")) {
            json.addProperty("time", System.currentTimeMillis());
        }
        if (!json.has("driverId")) {
            json.addProperty("driverId", 0);
        }
        o.json = json;
        if (!json.has("status")) {
            json.addProperty("status", driverId(o) != 0 ? 1 : 0);
        }
        Driver d = drivers.get(driverId(o));
        if (d != null) {
            giveTo(o, d);
        }
        JsonObject passenger = passengers.get((long) num(json, "passengerId"));
        if (passenger != null) {
            json.addProperty("passengerName", str(passenger, "name"));
            json.addProperty("passengerPhone", str(passenger, "phone"));
        }
        if (o.type.equals("freight")) {
            JsonArray points = json.has("waypoints") ? json.getAsJsonArray("waypoints") : new JsonArray();
            numberPoints(o.id, points);
            json.add("waypoints", points);
            if (!json.has("orderReceipts")) {
                json.add("orderReceipts", new JsonArray());
            }
        }
        if (!json.has("chargeStartTimes") && priceRules.containsKey(o.type)) {
            json.add("chargeStartTimes", priceRules.get(o.type).deepCopy());
        }
        if (o.type.equals("freight") && !json.has("OrderStatus")) {
            setStatus(o, status(o));
        }
        if (!json.has("premileage")) {
            estimate(o);
        }
        orders.put(o.id, o);
        return o;
    }

    /** Gives new way points an id and every point its order id and place in the list. */
    private void numberPoints(long orderId, JsonArray points) {
        for (int i = 0; i < points.size(); i++) {
            JsonObject p = points.get(i).getAsJsonObject();
            if (num(p, "id") == 0) {
                p.addProperty("id", nextId++);
            }
            p.addProperty("orderId", orderId);
            p.addProperty("sequence", i);
        }
    }

    private static long driverId(Order o) {
        return (long) num(o.json, "driverId");
    }

    private static int status(Order o) {
        return (int) num(o.json, "status");
    }

    private static final String[] STATUS_TEXT = {"等待派单", "已派单", "已接单", "已就位", "运输中", "已完成", "已销单"};

    /** Freight orders keep their status changes in OrderStatus (bean/OrderLogBean). */
    private void setStatus(Order o, int status) {
        o.json.addProperty("status", status);
        if (o.type.equals("freight")) {
            if (!o.json.has("OrderStatus")) {
                o.json.add("OrderStatus", new JsonArray());
            }
            JsonObject log = new JsonObject();
            log.addProperty("id", nextId++);
            log.addProperty("status", status);
            log.addProperty("content", STATUS_TEXT[status]);
            log.addProperty("created", System.currentTimeMillis());
            o.json.getAsJsonArray("OrderStatus").add(log);
        }
    }

    private Order order(String type, long orderId) {
        Order o = orders.get(orderId);
        if (o == null || (type != null && !type.equals(o.type)) || status(o) == 6) {
            throw new Refusal(-2, "订单不存在或已被撤销");
        }
        return o;
    }

    /** The order must be this driver's (when the call names one) and in one of the statuses. */
    private void check(Order o, Driver driver, int... statuses) {
        if (driver != null && driverId(o) != driver.id) {
            throw new Refusal(-11, "订单已被其他司机接走");
        }
        for (int s : statuses) {
            if (status(o) == s) {
                return;
            }
        }
        throw new Refusal(-10, "订单状态已改变");
    }

    /** The orders that pass, by type (bean/HomeResult). */
    private JsonObject home(Predicate<Order> which) {
        JsonObject home = new JsonObject();
        for (String key : TASK_KEYS) {
            home.add(key, new JsonArray());
        }
        for (Order o : orders.values()) {
            if (which.test(o)) {
                home.getAsJsonArray(TASK_KEYS[typeIndex(o.type)]).add(o.json);
            }
        }
        return home;
    }

    public synchronized JsonObject indexOrders(String token) {
        Driver d = driverByToken(token);
        return home(o -> driverId(o) == d.id && status(o) >= 1 && status(o) <= 4);
    }

    public synchronized JsonObject grabList(String token) {
        Driver d = driverByToken(token);
        return home(o -> {
            long company = (long) num(o.json, "companyId");
            return status(o) == 0 && !o.refusedBy.contains(d.id) && (company == 0 || company == d.companyId);
        });
    }

    private void giveTo(Order o, Driver d) {
        o.json.addProperty("driverId", d.id);
        o.json.addProperty("driverName", str(d.info, "realName"));
        o.json.addProperty("companyId", d.companyId);
        o.json.addProperty("companyAbbreviation", str(d.info, "companyName"));
    }

    /**
     * The next step of the flow: accepting a dispatched order (status 2), arriving (3), starting
     * (4). driver null means the order's own driver. Accepting an order open for grabbing (status
     * 0) gives it to the driver, who must be at work.
     */
    public synchronized Object advance(String type, long orderId, Driver driver, int status) {
        Order o = order(type, orderId);
        if (status == 2 && driver != null && status(o) == 0) {
            if (!driver.onWork) {
                throw new Refusal(-7, "请先上班");
            }
            giveTo(o, driver);
        } else {
            check(o, driver, status - 1);
        }
        setStatus(o, status);
        return null;
    }

    public synchronized Object refuse(String type, long orderId, Driver driver, String cause) {
        Order o = order(type, orderId);
        check(o, driver, 1, 2);
        o.refusedBy.add(driverId(o));
        o.json.addProperty("driverId", 0);
        o.json.remove("driverName");
        o.json.addProperty("refuseCause", cause);
        setStatus(o, 0);
        return null;
    }

    public synchronized Object startDrive(String type, long orderId, Driver driver, int waitedTime) {
        advance(type, orderId, driver, 4);
        orders.get(orderId).json.addProperty("waitedTime", waitedTime);
        return null;
    }

    public synchronized JsonObject findOne(String type, long orderId) {
        return order(type, orderId).json;
    }

    public synchronized Object changeEnd(String type, long orderId, Driver driver, String toPlace, double lat, double lng) {
        Order o = order(type, orderId);
        check(o, driver, 2, 3, 4);
        setEnd(o.json, toPlace, lat, lng);
        return null;
    }

    private static void setEnd(JsonObject order, String toPlace, double lat, double lng) {
        order.addProperty("toPlace", toPlace);
        order.addProperty("endLat", lat);
        order.addProperty("endLng", lng);
    }

    public synchronized JsonArray zhuandanEmploys(String token, long orderId) {
        Driver me = driverByToken(token);
        Order o = order("daijia", orderId);
        check(o, me, 1, 2, 3);
        JsonArray list = new JsonArray();
        for (Driver d : drivers.values()) {
            if (d != me && d.onWork && d.companyId == me.companyId) {
                JsonObject b = new JsonObject();
                b.addProperty("driverId", d.id);
                b.addProperty("driverName", str(d.info, "realName"));
                b.addProperty("driverPhone", str(d.info, "phone"));
                list.add(b);
            }
        }
        return list;
    }

    public synchronized Object zhuandan(long employId, long orderId) {
        Driver target = drivers.get(employId);
        if (target == null || !target.onWork || target.frozen) {
            throw new Refusal(-12, "该司机不能接单");
        }
        Order o = order("daijia", orderId);
        check(o, null, 1, 2, 3);
        giveTo(o, target);
        setStatus(o, 1);
        return null;
    }

    /* ------------------------------------------------------- orders made up by a driver */

    public synchronized JsonObject createPassenger(String token, String phone, String name) {
        driverByToken(token);
        if (phone == null || phone.isEmpty()) {
            throw new Refusal(-1, "请输入客户电话");
        }
        for (JsonObject p : passengers.values()) {
            if (phone.equals(str(p, "phone"))) {
                return p;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId++);
        p.addProperty("name", name == null || name.isEmpty() ? "先生/女士" : name);
        p.addProperty("phone", phone);
        p.addProperty("virtual", 0);
        p.addProperty("overdraw", false);
        passengers.put((long) num(p, "id"), p);
        return p;
    }

    /** The intercity line the driver works (bean/ZhuanxianRoute). */
    public synchronized JsonObject zhuanxianRoute(String token) {
        Driver d = driverByToken(token);
        JsonObject line = zhuanxianLine(d.lineId);
        String[] keys = {"id", "name", "startAddress", "startLat", "startLng", "endAddress", "endLat", "endLng"};
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.add(key, line.get(key));
        }
        return o;
    }

    /** A line's fares (bean/ZhuanxianPrice): shared seat, whole car, parcel. */
    public synchronized JsonObject zhuanxianPrice(String token, long lineId) {
        driverByToken(token);
        JsonObject line = zhuanxianLine(lineId);
        JsonObject o = new JsonObject();
        o.addProperty("lineId", lineId);
        o.addProperty("pincheMoney", num(line, "pincheMoney"));
        o.addProperty("baocheMoney", num(line, "baocheMoney"));
        o.addProperty("jihuoMoney", num(line, "jihuoMoney"));
        return o;
    }

    private JsonObject zhuanxianLine(long lineId) {
        for (JsonObject line : zhuanxianLines) {
            if ((long) num(line, "id") == lineId) {
                return line;
            }
        }
        throw new Refusal(-1, "没有专线");
    }

    public synchronized JsonArray orderTypes(String token, String orderType, String baseUrl) {
        driverByToken(token);
        JsonArray list = new JsonArray();
        if (orderTypes.containsKey(orderType)) {
            for (JsonElement e : orderTypes.get(orderType)) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("typepicture", address(str(t, "typepicture"), baseUrl));
                list.add(t);
            }
        }
        return list;
    }

    public synchronized long createOrder(String token, Map<String, String> p) {
        Driver d = driverByToken(token);
        if (!d.onWork) {
            throw new Refusal(-7, "请先上班");
        }
        JsonObject json = new JsonObject();
        json.addProperty("orderType", p.get("orderType"));
        json.addProperty("passengerId", parseLong(p.get("passengerId")));
        json.addProperty("passengerName", p.get("passengerName"));
        json.addProperty("passengerPhone", p.get("passengerPhone"));
        json.addProperty("fromPlace", p.get("fromPlace"));
        json.addProperty("startLat", parseDouble(p.get("startLat")));
        json.addProperty("startLng", parseDouble(p.get("startLng")));
        json.addProperty("toPlace", p.get("toPlace"));
        json.addProperty("endLat", parseDouble(p.get("endLat")));
        json.addProperty("endLng", parseDouble(p.get("endLng")));
        long time = parseLong(p.get("time"));
        json.addProperty("time", time > 0 ? time : System.currentTimeMillis());
        if (p.get("typeId") != null) {
            json.addProperty("typeId", parseLong(p.get("typeId")));
        }
        json.addProperty("memo", p.get("memo"));
        // what belongs to the order's type
        for (String key : new String[]{"serviceType", "errandType"}) {
            if (p.get(key) != null) {
                json.addProperty(key, p.get(key));
            }
        }
        for (String key : new String[]{"flitting", "receipt", "receivedPay"}) {
            if (p.get(key) != null) {
                json.addProperty(key, Boolean.parseBoolean(p.get(key)));
            }
        }
        for (String key : new String[]{"payMount", "peopleNumber", "lineId"}) {
            if (p.get(key) != null) {
                json.addProperty(key, parseDouble(p.get(key)));
            }
        }
        if (p.get("budgetPay") != null) {
            // the price agreed with the customer
            json.addProperty("fixPrice", true);
            json.addProperty("shouldCash", parseDouble(p.get("budgetPay")));
        }
        if (p.get("waypoints") != null) {
            json.add("waypoints", new JsonParser().parse(p.get("waypoints")).getAsJsonArray());
        }
        if (p.get("errandType") != null) {
            json.addProperty("detailService", p.get("errandType"));
        }
        json.addProperty("fromSource", "司机补单");
        json.addProperty("driverId", d.id);
        json.addProperty("status", 2);
        return addOrder(json).id;
    }

    /* ------------------------------------------------------------------ voice orders */

    private void addVoice(JsonObject json) {
        Voice v = new Voice();
        if (!json.has("id")) {
            json.addProperty("id", nextId++);
        }
        nextId = Math.max(nextId, (long) num(json, "id") + 1);
        if (!json.has("time")) {
            json.addProperty("time", System.currentTimeMillis());
        }
        if (!json.has("state")) {
            json.addProperty("state", 0);
        }
        v.audio = str(json, "audio");
        json.remove("audio");
        v.json = json;
        voices.put((long) num(json, "id"), v);
    }

    /** The voice order with its recording's address on this server and its length. */
    private JsonObject voice(Voice v, String baseUrl) {
        JsonObject o = v.json.deepCopy();
        o.addProperty("httppath", baseUrl + v.audio);
        byte[] wav = files.get("/" + v.audio);
        if (!o.has("voiceSec") && wav != null) {
            o.addProperty("voiceSec", wavSeconds(wav));
        }
        return o;
    }

    private Voice voiceOrder(long id) {
        Voice v = voices.get(id);
        if (v == null) {
            throw new Refusal(-2, "订单不存在或已被撤销");
        }
        return v;
    }

    public synchronized JsonObject voiceList(int page, int limit, long companyId, String baseUrl) {
        List<Voice> open = new ArrayList<>();
        for (Voice v : voices.values()) {
            if (num(v.json, "state") == 0 && (long) num(v.json, "companyId") == companyId) {
                open.add(v);
            }
        }
        JsonArray content = new JsonArray();
        int from = Math.max(page - 1, 0) * limit;
        for (int i = from; i < open.size() && i < from + limit; i++) {
            content.add(voice(open.get(i), baseUrl));
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalElements", open.size());
        o.add("content", content);
        return o;
    }

    public synchronized JsonArray driverVoiceOrders(long driverId, String baseUrl) {
        JsonArray a = new JsonArray();
        for (Voice v : voices.values()) {
            if (num(v.json, "state") == 1 && (long) num(v.json, "driverId") == driverId) {
                a.add(voice(v, baseUrl));
            }
        }
        return a;
    }

    public synchronized JsonObject voiceOne(long id, String baseUrl) {
        return voice(voiceOrder(id), baseUrl);
    }

    public synchronized Object voiceAccept(long driverId, long id) {
        driverById(driverId);
        Voice v = voiceOrder(id);
        if (num(v.json, "state") != 0) {
            throw new Refusal(-11, "订单已被其他司机接走");
        }
        v.json.addProperty("state", 1);
        v.json.addProperty("driverId", driverId);
        return null;
    }

    public synchronized Object voiceCancel(long driverId, long id) {
        Voice v = voiceOrder(id);
        if (num(v.json, "state") != 1 || (long) num(v.json, "driverId") != driverId) {
            throw new Refusal(-10, "订单状态已改变");
        }
        v.json.addProperty("state", 0);
        v.json.addProperty("driverId", 0);
        return null;
    }

    /* ------------------------------------------------------------------ freight */

    public synchronized Object reach(long orderId, long waypointId) {
        Order o = order("freight", orderId);
        check(o, null, 4);
        point(o, waypointId);
        o.json.addProperty("arriveJingPoint", true);
        return null;
    }

    private JsonObject point(Order o, long waypointId) {
        for (JsonElement e : o.json.getAsJsonArray("waypoints")) {
            if ((long) num(e.getAsJsonObject(), "id") == waypointId) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(-1, "途经点不存在");
    }

    /** New way points: the route's end and the estimate follow them (bean/AlterAddressBean). */
    public synchronized JsonObject updateWayPoints(long orderId, String token, String waypoints) {
        Driver d = driverByToken(token);
        Order o = order("freight", orderId);
        check(o, d, 2, 3, 4);
        JsonArray points = new JsonParser().parse(waypoints).getAsJsonArray();
        if (points.size() < 2) {
            throw new Refusal(-1, "至少需要起点和终点");
        }
        numberPoints(o.id, points);
        JsonObject j = o.json;
        j.add("waypoints", points);
        JsonObject end = points.get(points.size() - 1).getAsJsonObject();
        setEnd(j, str(end, "address"), num(end, "lat"), num(end, "lng"));
        estimate(o);
        JsonObject result = new JsonObject();
        for (String key : new String[]{"premileage", "premileagePrice", "prerunTimePrice", "prestartPrice", "pretravelTime"}) {
            result.add(key, j.has(key) ? j.get(key) : new JsonPrimitive(0));
        }
        result.add("waypoints", points);
        return result;
    }

    /** Average speed of the estimates: 2 minutes a kilometre. */
    private static final double MINUTES_PER_KM = 2;

    /**
     * The estimate of an order from its straight-line route (through its way points) and the
     * price rule (chargeStartTimes) for its time: start price, per-km segments beyond it, and
     * driving time beyond the free minutes.
     */
    private void estimate(Order o) {
        JsonObject j = o.json;
        JsonObject rule = ruleAt(j);
        if (rule == null) {
            return;
        }
        double km = 0;
        if (j.has("waypoints") && j.getAsJsonArray("waypoints").size() > 1) {
            JsonArray points = j.getAsJsonArray("waypoints");
            for (int i = 1; i < points.size(); i++) {
                JsonObject a = points.get(i - 1).getAsJsonObject();
                JsonObject b = points.get(i).getAsJsonObject();
                km += distance(num(a, "lat"), num(a, "lng"), num(b, "lat"), num(b, "lng")) / 1000;
            }
        } else if (num(j, "endLat") != 0) {
            km = distance(num(j, "startLat"), num(j, "startLng"), num(j, "endLat"), num(j, "endLng")) / 1000;
        }
        km = round2(km);
        double mileagePrice = 0;
        for (JsonElement e : array(rule, "chargeStartDistances")) {
            JsonObject seg = e.getAsJsonObject();
            double from = num(seg, "startdistance");
            double to = num(seg, "distance");
            if (km > from) {
                double top = to > from ? Math.min(km, to) : km;
                mileagePrice += (top - from) * num(seg, "money");
            }
        }
        int minutes = (int) Math.round(km * MINUTES_PER_KM);
        double runTimePrice = 0;
        int over = minutes - (int) num(rule, "freeTravelTime");
        if (over > 0 && num(rule, "travelUnitTime") > 0) {
            runTimePrice = Math.ceil(over / num(rule, "travelUnitTime")) * num(rule, "travelUnitPrice");
        }
        double startPrice = num(rule, "startPrice");
        double total = round2(startPrice + mileagePrice + runTimePrice);
        j.addProperty("premileage", km);
        j.addProperty("premileagePrice", round2(mileagePrice));
        j.addProperty("pretravelTime", minutes);
        j.addProperty("prerunTimePrice", round2(runTimePrice));
        j.addProperty("prestartPrice", startPrice);
        // a fixed price stays what it is
        double price = bool(j, "fixPrice") && j.has("shouldCash") ? num(j, "shouldCash") : total;
        j.addProperty("esMoney", price);
        j.addProperty("budgetPay", price);
        j.addProperty("shouldCash", price);
        j.addProperty("distance", String.format("%.1f", km));
        j.addProperty("duration", String.valueOf(minutes));
        if (o.type.equals("errand") && !j.has("shouldPay")) {
            j.addProperty("shouldPay", total);
        }
    }

    /** The rule of chargeStartTimes whose hours hold the order's time. */
    private static JsonObject ruleAt(JsonObject order) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis((long) num(order, "time"));
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        for (JsonElement e : array(order, "chargeStartTimes")) {
            JsonObject rule = e.getAsJsonObject();
            int start = (int) (num(rule, "startHour") * 60 + num(rule, "startMinute"));
            int end = (int) (num(rule, "endHour") * 60 + num(rule, "endMinute"));
            if (start <= end ? minute >= start && minute <= end : minute >= start || minute <= end) {
                return rule;
            }
        }
        return null;
    }

    /**
     * Stores the pictures and lists them on the order. status: 0 loading at the start, 2 at a way
     * point, 1 at the end (for an order paid at dispatch this finishes it), 3 at the end of an
     * order paid on receipt.
     */
    public synchronized String uploadReceipt(Map<String, String> p, List<Multipart.FilePart> parts, String baseUrl) {
        Driver d = driverByToken(p.get("employToken"));
        Order o = order("freight", parseLong(p.get("orderId")));
        check(o, d, 2, 3, 4);
        int status = (int) parseLong(p.get("status"));
        long waypointId = parseLong(p.get("waypointId"));
        if (waypointId != 0) {
            point(o, waypointId);
        }
        List<String> urls = new ArrayList<>();
        JsonArray receipts = o.json.getAsJsonArray("orderReceipts");
        for (Multipart.FilePart part : parts) {
            if (part.bytes.length == 0) {
                continue;
            }
            String path = "/files/receipt/" + o.id + "/" + (receipts.size() + 1) + "_" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(path, part.bytes);
            String url = baseUrl + path.substring(1);
            urls.add(url);
            JsonObject r = new JsonObject();
            r.addProperty("id", nextId++);
            r.addProperty("waypointId", waypointId);
            r.addProperty("status", status);
            r.addProperty("url", url);
            receipts.add(r);
        }
        if (status == 1 && o.paid && num(o.json, "paymentNode") == 0) {
            setStatus(o, 5);
        }
        return String.join(",", urls);
    }

    private JsonObject passengerOf(Order o) {
        JsonObject p = passengers.get((long) num(o.json, "passengerId"));
        return p != null ? p : new JsonObject();
    }

    public synchronized JsonObject completeTask(long orderId) {
        Order o = order("freight", orderId);
        JsonObject p = passengerOf(o);
        Driver d = drivers.get(driverId(o));
        JsonObject info = new JsonObject();
        info.addProperty("id", o.id);
        info.addProperty("passengerType", str(p, "type"));
        info.addProperty("passengerName", str(o.json, "passengerName"));
        info.addProperty("passengerPhone", str(o.json, "passengerPhone"));
        if (d != null) {
            info.addProperty("employName", str(d.info, "realName"));
            info.addProperty("employPhone", str(d.info, "phone"));
            info.addProperty("employId", d.id);
        }
        info.addProperty("preyMoney", num(o.json, "budgetPay"));
        info.addProperty("couponMoney", num(p, "couponMoney"));
        info.addProperty("virtual", num(p, "virtual"));
        info.addProperty("discount", p.has("discount") ? num(p, "discount") : 10);
        info.addProperty("overdraw", bool(p, "overdraw"));
        info.addProperty("orderNumber", str(o.json, "orderNumber"));
        info.addProperty("orderType", o.type);
        info.addProperty("orderCompanyName", str(o.json, "companyAbbreviation"));
        info.addProperty("passengerCompanyName", str(p, "companyName"));
        info.addProperty("payed", o.paid);
        return info;
    }

    /**
     * The driver's fees. What the customer owes is realCash less the coupon (an amount coupon off
     * everything but the toll, floored at 0, or a discount off the same part, floored to whole
     * yuan). Nothing owed settles the order at once ("hasfinished").
     */
    public synchronized String confirmTask(Map<String, String> p) {
        Order o = order("freight", parseLong(p.get("orderId")));
        if (o.paid) {
            return "hasfinished";
        }
        check(o, null, 2, 3, 4);
        JsonObject j = o.json;
        double realCash = parseDouble(p.get("realCash"));
        double guolu = parseDouble(p.get("guoluMoney"));
        for (String key : new String[]{"realCash", "guoluMoney", "yuanchengMoney", "otherMoney", "mileage", "startPrice", "mileagePrice",
                "runTimePrice", "waitPrice"}) {
            j.addProperty(key, parseDouble(p.get(key)));
        }
        j.addProperty("waitedTime", (int) parseDouble(p.get("waitedTime")));
        j.addProperty("travelTime", (int) parseDouble(p.get("travelTime")));
        j.addProperty("memo", p.get("memo"));
        if (p.get("toPlace") != null && parseDouble(p.get("toPlaceLat")) != 0) {
            setEnd(j, p.get("toPlace"), parseDouble(p.get("toPlaceLat")), parseDouble(p.get("toPlaceLng")));
        }
        JsonObject passenger = passengerOf(o);
        double coupon = num(passenger, "couponMoney");
        double discount = passenger.has("discount") ? num(passenger, "discount") : 10;
        double part = realCash - guolu;
        double off = 0;
        if (coupon > 0) {
            off = Math.min(coupon, part);
        } else if (discount >= 0 && discount < 10) {
            off = Math.floor(part * (1 - discount / 10));
        }
        j.addProperty("couponMoney", round2(off));
        o.due = round2(Math.max(part - off, 0) + guolu);
        j.addProperty("shouldPay", o.due);
        if (o.due <= 0) {
            paid(o, "free");
            return "hasfinished";
        }
        j.addProperty("treatment", true);
        return "waitfinish";
    }

    public synchronized boolean checkTask(long orderId) {
        return order(null, orderId).paid;
    }

    /** An order whose fees are confirmed and not yet paid. */
    private Order payable(long orderId) {
        Order o = order(null, orderId);
        if (o.paid) {
            throw new Refusal(-78, "订单已经结算");
        }
        if (!bool(o.json, "treatment")) {
            throw new Refusal(-10, "订单状态已改变");
        }
        return o;
    }

    /** payType balance: the customer's balance; sign: the customer signs for it; helppay: the driver pays. */
    public synchronized Object finishTask(long orderId, String payType) {
        Order o = payable(orderId);
        JsonObject passenger = passengerOf(o);
        if ("balance".equals(payType)) {
            double virtual = num(passenger, "virtual");
            if (virtual < o.due) {
                throw new Refusal(-59, "客户余额不足");
            }
            passenger.addProperty("virtual", round2(virtual - o.due));
        } else if ("sign".equals(payType)) {
            if (!bool(passenger, "overdraw")) {
                throw new Refusal(-1, "该客户不能签单");
            }
        } else if ("helppay".equals(payType)) {
            Driver d = driverById(driverId(o));
            if (d.balance < o.due) {
                throw new Refusal(-59, "余额不足，请先充值");
            }
            d.balance = round2(d.balance - o.due);
        } else {
            throw new Refusal(-1, "支付方式错误");
        }
        paid(o, payType);
        return null;
    }

    /**
     * Paid: the driver's income is recorded. An order paid on receipt is done; one paid at
     * dispatch (after loading) is on its way.
     */
    private void paid(Order o, String payType) {
        o.paid = true;
        o.payType = payType;
        o.json.addProperty("treatment", false);
        Driver d = drivers.get(driverId(o));
        if (d != null && o.due > 0) {
            JsonObject r = new JsonObject();
            r.addProperty("id", nextId++);
            r.addProperty("orderId", o.id);
            r.addProperty("orderType", INCOME_TYPES[typeIndex(o.type)]);
            r.addProperty("money", o.due);
            r.addProperty("happend", System.currentTimeMillis());
            d.payRecords.add(r);
        }
        if (num(o.json, "paymentNode") != 0) {
            setStatus(o, 5);
        } else if (status(o) < 4) {
            setStatus(o, 4);
        }
    }

    /* ------------------------------------------------------------------ place search */

    /** Answers like the map's place search: status 0, total, one page of results. */
    public synchronized JsonObject placeSearch(Map<String, String> p) {
        String query = p.getOrDefault("query", "");
        String region = p.get("region");
        double radius = p.containsKey("radius") ? parseDouble(p.get("radius")) : 0;
        int pageNum = (int) parseLong(p.get("page_num"));
        int pageSize = p.containsKey("page_size") ? (int) parseLong(p.get("page_size")) : 10;
        double lat = 0;
        double lng = 0;
        boolean near = false;
        if (p.get("location") != null && p.get("location").contains(",")) {
            String[] ll = p.get("location").split(",");
            lat = parseDouble(ll[0]);
            lng = parseDouble(ll[1]);
            near = true;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places) {
            String text = str(place, "name") + " " + str(place, "tag");
            if (!text.contains(query)) {
                continue;
            }
            if (region != null && place.has("city") && !str(place, "city").equals(region)) {
                continue;
            }
            JsonObject copy = place.deepCopy();
            JsonObject loc = place.getAsJsonObject("location");
            if (near) {
                double distance = distance(lat, lng, num(loc, "lat"), num(loc, "lng"));
                if (radius > 0 && distance > radius) {
                    continue;
                }
                copy.addProperty("distance", Math.round(distance));
            }
            found.add(copy);
        }
        if (near) {
            found.sort(Comparator.comparingDouble(o -> num(o, "distance")));
        }
        JsonArray results = new JsonArray();
        for (int i = pageNum * pageSize; i < found.size() && i < (pageNum + 1) * pageSize; i++) {
            results.add(found.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", "ok");
        o.addProperty("total", found.size());
        o.add("results", results);
        return o;
    }

    /* ------------------------------------------------------------------ files */

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".wav")) {
            return "audio/wav";
        } else if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /** Length of a PCM wav in whole seconds, from its header's byte rate and data size. */
    static int wavSeconds(byte[] wav) {
        if (wav.length < 44) {
            return 0;
        }
        int byteRate = (wav[28] & 0xff) | (wav[29] & 0xff) << 8 | (wav[30] & 0xff) << 16 | (wav[31] & 0xff) << 24;
        return byteRate > 0 ? (int) Math.ceil((wav.length - 44) / (double) byteRate) : 0;
    }

    /* ------------------------------------------------------------------ dispatch console */

    public synchronized JsonObject adminAddOrder(JsonObject json) {
        return addOrder(json).json;
    }

    /** A customer's recorded call, open to the drivers of its company. */
    public synchronized JsonObject adminAddVoice(JsonObject json) {
        addVoice(json);
        return json;
    }

    /** A notice to every driver, newest first. */
    public synchronized JsonObject adminAddNotice(JsonObject json) {
        addNotice(json);
        return json;
    }

    /** The customer pays online for an order whose fees are confirmed. */
    public synchronized Object adminPay(long orderId) {
        paid(payable(orderId), "online");
        return null;
    }

    /** Everything the store holds, for a run to look at. */
    public synchronized JsonObject adminState() {
        JsonObject o = new JsonObject();
        JsonArray ds = new JsonArray();
        for (Driver d : drivers.values()) {
            JsonObject e = employ(d, "");
            e.addProperty("onWork", d.onWork);
            e.addProperty("roadId", d.roadId);
            ds.add(e);
        }
        o.add("drivers", ds);
        JsonArray os = new JsonArray();
        for (Order order : orders.values()) {
            JsonObject e = order.json.deepCopy();
            e.addProperty("paid", order.paid);
            e.addProperty("payType", order.payType);
            os.add(e);
        }
        o.add("orders", os);
        JsonArray vs = new JsonArray();
        for (Voice v : voices.values()) {
            vs.add(v.json);
        }
        o.add("voiceOrders", vs);
        o.add("passengers", DriverServer.GSON.toJsonTree(passengers.values()));
        return o;
    }

    /* ------------------------------------------------------------------ helpers */

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    /** A file of this server named by its path gets this server's address in front. */
    private static String address(String path, String baseUrl) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static long parseLong(String s) {
        return (long) parseDouble(s);
    }

    static double parseDouble(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Refusal(-1, "参数错误 " + s);
        }
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
