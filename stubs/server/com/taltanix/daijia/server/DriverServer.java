// Stand-in for the company's server (the driver app's back end, which cannot be had): a small
// HTTP server on the JDK's com.sun.net.httpserver that keeps drivers, orders, voice orders,
// notices and payments in memory (see Store) and answers the app's calls from that state.
// Its input is stubs/server/data.json and the /admin/* calls, standing in for the dispatch console.
package com.taltanix.daijia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Routes each path to Store. Every app call answers in the envelope the app's http/NormalBody
 * reads: {"code": 0 or a negative refusal code, "message": ..., "data": ...} (bean/EmResult of the
 * receipt upload has the same shape); the place search answers in bean/PlaceResult's, files as bytes.
 */
public class DriverServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One incoming call: its parameters from the query, a form or a multipart body. */
    static class Request {
        final String path;
        final String baseUrl;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, List<Multipart.FilePart>> files = new LinkedHashMap<>();
        byte[] body = new byte[0];

        Request(String path, String baseUrl) {
            this.path = path;
            this.baseUrl = baseUrl;
        }

        String get(String name) {
            return params.get(name);
        }

        long getLong(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty() || v.equals("null")) {
                throw new Store.Refusal(-1, "缺少参数 " + name);
            }
            return (long) Store.parseDouble(v);
        }

        double getDouble(String name) {
            return Store.parseDouble(params.get(name));
        }

        JsonObject json() {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) {
                throw new Store.Refusal(-1, "需要 JSON 对象");
            }
            return e.getAsJsonObject();
        }
    }

    /** What a route answers: a JSON document or raw bytes. */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;

        Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static Reply json(JsonElement e) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(Object data) {
            return envelope(0, "成功", data);
        }

        static Reply envelope(int code, String message, Object data) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            o.add("data", GSON.toJsonTree(data));
            return json(o);
        }
    }

    interface Route {
        Reply handle(Request request) throws IOException;
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private DriverServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        addRoutes();
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 takes a free port; see getPort) with the state read
     * from data.json.
     */
    public static DriverServer start(int port) throws IOException {
        Store store = Store.load(new File("stubs/server"));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        DriverServer server = new DriverServer(http, store);
        http.createContext("/", server::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "driver-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address the app's server_url setting takes, ending in "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        DriverServer server = start(port);
        // the daemon worker threads do not keep the JVM alive, this thread does
        System.out.println("driver server on " + server.getUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    private void addRoutes() {
        Store s = store;
        // 登录与司机
        routes.put("/api/employ/login", r -> Reply.ok(s.login(r.get("username"), r.get("password"), r.baseUrl)));
        routes.put("/api/employ/logout", r -> Reply.ok(s.logout(r.get("employToken"))));
        routes.put("/api/employ/info", r -> Reply.ok(s.employInfo(r.get("employToken"), r.baseUrl)));
        routes.put("/api/employ/onWork", r -> Reply.ok(s.setWork(r.get("employToken"), true, r.baseUrl)));
        routes.put("/api/employ/offWork", r -> Reply.ok(s.setWork(r.get("employToken"), false, r.baseUrl)));
        routes.put("/api/employ/nearDrivers", r -> Reply.ok(s.nearDrivers(r.get("employToken"), r.getDouble("lat"), r.getDouble("lng"))));
        routes.put("/api/employ/payments", r -> Reply.ok(s.payments(r.get("employToken"))));
        routes.put("/api/employ/balance", r -> Reply.ok(s.balance(r.get("employToken"))));
        routes.put("/api/employ/recharge", r -> Reply.ok(s.recharge(r.get("employToken"), r.getDouble("money"))));
        routes.put("/api/employ/referrers", r -> Reply.ok(s.referrers(r.get("employToken"))));
        routes.put("/api/employ/rebates", r -> Reply.ok(s.rebates(r.get("employToken"))));
        routes.put("/api/employ/settings", r -> Reply.ok(s.settings(r.get("employToken"))));
        routes.put("/api/app/checkUpdate", r -> Reply.ok(s.checkUpdate((int) r.getLong("versionCode"))));
        routes.put("/api/notice/query", r -> Reply.ok(s.notices(r.get("employToken"), (int) r.getLong("page"), (int) r.getLong("limit"))));
        // 工作线路
        routes.put("/api/road/lines", r -> Reply.ok(s.roadLines(r.get("employToken"))));
        routes.put("/api/road/booking", r -> Reply.ok(s.bookRoad(r.get("employToken"), r.getLong("roadId"))));
        routes.put("/api/road/waitingDrivers", r -> Reply.ok(s.waitingDrivers(r.get("employToken"), r.getLong("roadId"))));
        // 订单列表、抢单、补单
        routes.put("/api/order/index", r -> Reply.ok(s.indexOrders(r.get("employToken"))));
        routes.put("/api/order/grabList", r -> Reply.ok(s.grabList(r.get("employToken"))));
        routes.put("/api/order/types", r -> Reply.ok(s.orderTypes(r.get("employToken"), r.get("orderType"), r.baseUrl)));
        routes.put("/api/zhuanxian/route", r -> Reply.ok(s.zhuanxianRoute(r.get("employToken"))));
        routes.put("/api/zhuanxian/price", r -> Reply.ok(s.zhuanxianPrice(r.get("employToken"), r.getLong("lineId"))));
        routes.put("/api/passenger/create", r -> Reply.ok(s.createPassenger(r.get("employToken"), r.get("phone"), r.get("name"))));
        routes.put("/api/order/create", r -> Reply.ok(s.createOrder(r.get("employToken"), r.params)));
        // 语音订单
        routes.put("/api/voice/list", r -> Reply.ok(s.voiceList((int) r.getLong("page"), (int) r.getLong("limit"), r.getLong("companyId"), r.baseUrl)));
        routes.put("/api/voice/driver", r -> Reply.ok(s.driverVoiceOrders(r.getLong("driverId"), r.baseUrl)));
        routes.put("/api/voice/one", r -> Reply.ok(s.voiceOne(r.getLong("id"), r.baseUrl)));
        routes.put("/api/voice/accept", r -> Reply.ok(s.voiceAccept(r.getLong("driverId"), r.getLong("id"))));
        routes.put("/api/voice/cancel", r -> Reply.ok(s.voiceCancel(r.getLong("driverId"), r.getLong("id"))));
        // 代驾
        routes.put("/api/daijia/accept", r -> Reply.ok(s.advance("daijia", r.getLong("orderId"), s.driverByToken(r.get("employToken")), 2)));
        routes.put("/api/daijia/refuse", r -> Reply.ok(s.refuse("daijia", r.getLong("orderId"), s.driverByToken(r.get("employToken")), r.get("cause"))));
        routes.put("/api/daijia/arrive", r -> Reply.ok(s.advance("daijia", r.getLong("orderId"), s.driverByToken(r.get("employToken")), 3)));
        routes.put("/api/daijia/startDrive", r -> Reply.ok(s.startDrive("daijia", r.getLong("orderId"), s.driverByToken(r.get("employToken")), (int) r.getDouble("waitedTime"))));
        routes.put("/api/daijia/findOne", r -> Reply.ok(s.findOne("daijia", r.getLong("id"))));
        routes.put("/api/daijia/changeEnd", r -> Reply.ok(s.changeEnd("daijia", r.getLong("orderId"), s.driverByToken(r.get("employToken")),
                r.get("toPlace"), r.getDouble("endLat"), r.getDouble("endLng"))));
        routes.put("/api/daijia/zhuandanEmploys", r -> Reply.ok(s.zhuandanEmploys(r.get("employToken"), r.getLong("orderId"))));
        routes.put("/api/daijia/zhuandan", r -> Reply.ok(s.zhuandan(r.getLong("employId"), r.getLong("orderId"))));
        // 专线（接单不带 token：按订单上派的司机）
        routes.put("/api/zhuanxian/accept", r -> Reply.ok(s.advance("zhuanxian", r.getLong("orderId"), null, 2)));
        routes.put("/api/zhuanxian/refuse", r -> Reply.ok(s.refuse("zhuanxian", r.getLong("orderId"), s.driverById(r.getLong("employId")), r.get("cause"))));
        routes.put("/api/zhuanxian/arrive", r -> Reply.ok(s.advance("zhuanxian", r.getLong("orderId"), s.driverByToken(r.get("employToken")), 3)));
        routes.put("/api/zhuanxian/startDrive", r -> Reply.ok(s.startDrive("zhuanxian", r.getLong("orderId"), s.driverByToken(r.get("employToken")), 0)));
        routes.put("/api/zhuanxian/findOne", r -> {
            s.driverByToken(r.get("employToken"));
            return Reply.ok(s.findOne("zhuanxian", r.getLong("orderId")));
        });
        routes.put("/api/zhuanxian/changeEnd", r -> Reply.ok(s.changeEnd("zhuanxian", r.getLong("orderId"), null,
                r.get("address"), r.getDouble("lat"), r.getDouble("lng"))));
        // 货运
        routes.put("/api/freight/accept", r -> Reply.ok(s.advance("freight", r.getLong("orderId"), s.driverByToken(r.get("employToken")), 2)));
        routes.put("/api/freight/refuse", r -> Reply.ok(s.refuse("freight", r.getLong("orderId"), s.driverByToken(r.get("employToken")), r.get("cause"))));
        routes.put("/api/freight/arrive", r -> Reply.ok(s.advance("freight", r.getLong("orderId"), s.driverByToken(r.get("employToken")), 3)));
        routes.put("/api/freight/startDrive", r -> Reply.ok(s.startDrive("freight", r.getLong("orderId"), s.driverByToken(r.get("employToken")), (int) r.getDouble("waitedTime"))));
        routes.put("/api/freight/findOne", r -> {
            s.driverByToken(r.get("employToken"));
            return Reply.ok(s.findOne("freight", r.getLong("orderId")));
        });
        routes.put("/api/freight/reach", r -> Reply.ok(s.reach(r.getLong("orderId"), r.getLong("waypointId"))));
        routes.put("/api/freight/updateWayPoints", r -> Reply.ok(s.updateWayPoints(r.getLong("orderId"), r.get("employToken"), r.get("waypoints"))));
        // 回单照片：回 bean/EmResult，与 NormalBody 同样的外层
        routes.put("/api/freight/uploadReceipt", r -> Reply.ok(s.uploadReceipt(r.params, r.files.getOrDefault("files", new ArrayList<>()), r.baseUrl)));
        routes.put("/api/freight/completeTask", r -> Reply.ok(s.completeTask(r.getLong("orderId"))));
        routes.put("/api/freight/confirmTask", r -> Reply.ok(s.confirmTask(r.params)));
        routes.put("/api/freight/checkTask", r -> Reply.ok(s.checkTask(r.getLong("orderId"))));
        routes.put("/api/freight/finishTask", r -> Reply.ok(s.finishTask(r.getLong("orderId"), r.get("payType"))));
        // 地图检索（代替百度地点检索）
        routes.put("/place/v2/search", r -> Reply.json(s.placeSearch(r.params)));
        // 调度台
        routes.put("/admin/order", r -> Reply.ok(s.adminAddOrder(r.json())));
        routes.put("/admin/notice", r -> Reply.ok(s.adminAddNotice(r.json())));
        routes.put("/admin/voice", r -> Reply.ok(s.adminAddVoice(r.json())));
        routes.put("/admin/pay", r -> Reply.ok(s.adminPay(r.getLong("orderId"))));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + getPort();
            }
            Request request = new Request(ex.getRequestURI().getPath(), "http://" + host + "/");
            readParams(ex, request);
            reply = dispatch(request);
        } catch (Store.Refusal refusal) {
            reply = Reply.envelope(refusal.code, refusal.getMessage(), null);
        } catch (JsonParseException | IllegalStateException e) {
            // a JSON parameter that is not what the call needs
            reply = Reply.envelope(-1, "参数错误 " + e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply dispatch(Request request) throws IOException {
        Route route = routes.get(request.path);
        if (route != null) {
            return route.handle(request);
        }
        // stored files: voice recordings, uploaded receipts, head pictures
        byte[] file = store.file(request.path);
        if (file != null) {
            return new Reply(200, Store.contentType(request.path), file);
        }
        return new Reply(404, "text/plain; charset=utf-8", ("no such path " + request.path).getBytes(StandardCharsets.UTF_8));
    }

    private static void readParams(HttpExchange ex, Request request) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request.params);
        }
        request.body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(type, request.body, request.params, request.files);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
