package com.pw.sdk.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's HTTP services: one small HTTP server on 127.0.0.1 (an ephemeral port)
 * that serves each path the app calls: the start-up configuration (Client/Initconfig), the bind
 * check (Client/CheckAppAuthWithJump), cloud purchase information (Api/Api_Interactive), the
 * subscription state, 4G data traffic and SIM details, the bind event, Alexa account linking
 * (echo/...), the review-invite events (Survey/event), the brand lists (Support/...), the Google
 * purchase check (always refused) and alarm pictures. Each answer is computed from what the
 * request carries and from {@link CameraCloud}. {@link ShadowOkHttpClient} points the app's
 * requests here; WebView pages are not served.
 */
public final class ServiceStandIn {
    static final String HOST_HEADER = "X-StandIn-Host";

    private static HttpServer server;
    private static final List<String> requests = new ArrayList<>();
    private static final Map<String, String> domains = new HashMap<>();
    private static String triggerWebEvents;
    /** Alexa linking: OAuth codes and tokens to user ids, and the linked user ids. */
    private static final Map<String, Integer> oauthCodes = new HashMap<>();
    private static final Map<String, Integer> accessTokens = new HashMap<>();
    private static final Set<Integer> alexaLinked = new HashSet<>();
    private static final List<String> surveyEvents = new ArrayList<>();

    private ServiceStandIn() {
    }

    /** The port the stand-in listens on; it starts on first use. */
    public static synchronized int port() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("HTTP stand-in cannot listen on 127.0.0.1", e);
            }
            server.createContext("/", ServiceStandIn::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "http-standin");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Each request served so far, as "METHOD original-host path". */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The review-invite events the app reported, as "user event". */
    public static synchronized List<String> surveyEvents() {
        return new ArrayList<>(surveyEvents);
    }

    /** The server code the start-up configuration gives for a region; every region gets the cloud's own code otherwise. */
    public static synchronized void setDomain(String region, String serverCode) {
        domains.put(region.toUpperCase(), serverCode);
    }

    static synchronized java.util.Collection<String> domainCodes() {
        return new ArrayList<>(domains.values());
    }

    /** The review-invite rules the start-up configuration carries (JSON object), or null for none. */
    public static synchronized void setTriggerWebEvents(String json) {
        triggerWebEvents = json;
    }

    public static synchronized boolean isAlexaLinked(int userId) {
        return alexaLinked.contains(userId);
    }

    /** Forgets what the services were told (Alexa links, events, settings made by tests). */
    public static synchronized void reset() {
        requests.clear();
        domains.clear();
        triggerWebEvents = null;
        oauthCodes.clear();
        accessTokens.clear();
        alexaLinked.clear();
        surveyEvents.clear();
    }

    /** Where the cloud serves the picture of the camera's alarm at that time, for a push message. */
    public static String alarmPictureUrl(Camera camera, long alarmTime) {
        synchronized (CameraCloud.get()) {
            for (Camera.Alarm a : camera.alarms) {
                if (a.time == alarmTime) {
                    return baseUrl() + "/alarm/image/download/" + camera.mac + "/" + a.pictureId;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- serving

    private static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;

        Reply(int status, String text) {
            this.status = status;
            this.body = text.getBytes(StandardCharsets.UTF_8);
        }

        Reply(byte[] data, String type) {
            this.body = data;
            this.type = type;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = readBody(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst(HOST_HEADER);
            synchronized (ServiceStandIn.class) {
                requests.add(ex.getRequestMethod() + " " + (host == null ? "" : host) + " " + path);
            }
            reply = route(path, form(query), body);
        } catch (RuntimeException | JSONException e) {
            reply = new Reply(500, "{\"error\":{\"error_code\":500,\"error_msg\":\"" + e.getClass().getSimpleName() + "\"}}");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Form fields; the app joins some values unencoded, so a value that does not decode is kept as sent. */
    static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                // keep the raw value
            }
            map.put(key, value);
        }
        return map;
    }

    private static Reply json(Object o) {
        return new Reply(200, o.toString());
    }

    private static Reply route(String path, Map<String, String> query, String body) throws JSONException {
        if (path.startsWith("/alarm/image/download/")) {
            return alarmPicture(path.substring("/alarm/image/download/".length()));
        }
        if (path.startsWith("/standin/image/")) {
            return new Reply(CloudFiles.jpeg(160, 90), "image/jpeg");
        }
        Map<String, String> f = form(body);
        switch (path) {
            case "/Client/Initconfig":
                return initConfig(f);
            case "/Client/CheckAppAuthWithJump":
                return checkAppAuth(f);
            case "/Api/Api_Interactive":
                return cloudPurchase(f);
            case "/Api/Api_GetSubscriptionInfo":
                return subscription(f);
            case "/Dcp/B2C_getTrafficDetails":
                return traffic(f);
            case "/Api/Api_DcpAuth":
                return simInfo(f);
            case "/Api/Api_BindEvent":
                return bindEvent(f);
            case "/Survey/event":
                return survey(f);
            case "/Support/brand_list":
                return brandList();
            case "/Support/brand":
                return brandHelp(f);
            case "/GoogleSubs/returnurl":
                // Purchases are not verified here: the stand-in refuses every one, so nothing counts as paid.
                return new Reply(200, "fail");
            case "/echo/oauth/code":
                return oauthCode(query, f);
            case "/echo/oauth/token":
                return oauthToken(f);
            case "/echo/api/query-aleax-url":
                return alexaUrl(new JSONObject(body));
            case "/echo/api/query-bind-state":
                return alexaState(new JSONObject(body));
            case "/echo/api/bind-account":
                return alexaBind(new JSONObject(body), true);
            case "/echo/api/unbind-account":
                return alexaBind(new JSONObject(body), false);
            default:
                return new Reply(404, "{\"error\":{\"error_code\":404,\"error_msg\":\"no such path\"}}");
        }
    }

    private static Account account(String name) {
        return CameraCloud.get().account(name);
    }

    private static Reply initConfig(Map<String, String> f) throws JSONException {
        String region = f.get("code") == null ? "" : f.get("code").toUpperCase();
        CameraCloud cloud = CameraCloud.get();
        String code;
        String events;
        synchronized (ServiceStandIn.class) {
            code = domains.get(region);
            events = triggerWebEvents;
        }
        if (code == null) {
            code = cloud.serverCode();
        }
        JSONObject serverIp = new JSONObject();
        serverIp.put("weben", "127.0.0.1:" + port());
        serverIp.put("webcn", "127.0.0.1:" + port());
        serverIp.put(code, CameraCloud.ADDRESS);
        JSONObject o = new JSONObject();
        o.put("domain", code);
        o.put("version", f.get("version") == null || f.get("version").equals("0.0.0.0") ? "1.0.0.0" : f.get("version"));
        o.put("server_ip", serverIp);
        if (events != null) {
            o.put("trigger_web_events", new JSONObject(events));
        }
        return json(o);
    }

    private static Reply checkAppAuth(Map<String, String> f) throws JSONException {
        Camera c = CameraCloud.get().camera(f.get("mac"));
        JSONObject o = new JSONObject();
        o.put("result", c == null ? "unmatched" : "matched");
        return json(o);
    }

    /** The macs named in a device_info_list JSON object (mac to device details). */
    private static List<String> macs(String deviceInfoList) {
        List<String> list = new ArrayList<>();
        if (deviceInfoList == null || deviceInfoList.isEmpty()) {
            return list;
        }
        try {
            Iterator<String> keys = new JSONObject(deviceInfoList).keys();
            while (keys.hasNext()) {
                list.add(keys.next());
            }
        } catch (JSONException e) {
            for (String part : deviceInfoList.split("[,;\\s\\[\\]\"]+")) {
                if (!part.isEmpty()) {
                    list.add(part);
                }
            }
        }
        return list;
    }

    private static Reply cloudPurchase(Map<String, String> f) throws JSONException {
        CameraCloud cloud = CameraCloud.get();
        Account user = account(f.get("name"));
        JSONObject o = new JSONObject();
        if (user == null) {
            JSONObject err = new JSONObject();
            err.put("error_code", 1);
            err.put("error_msg", "no such user");
            o.put("error", err);
            return json(o);
        }
        synchronized (cloud) {
            for (String mac : macs(f.get("device_info_list"))) {
                Camera c = cloud.camera(mac);
                if (c == null || c.ownerUserId != user.userId) {
                    continue;
                }
                boolean hasPlan = c.cloudDaysLeft > 0;
                JSONObject m = new JSONObject();
                m.put("function", hasPlan ? "R" : "B");
                m.put("server", c.serverCode);
                m.put("operation", hasPlan ? "renew" : "buy");
                m.put("style", !hasPlan || c.cloudDaysLeft <= 7 ? 1 : 4);
                String text = hasPlan ? c.name + ": cloud storage ends in " + c.cloudDaysLeft + " days"
                        : c.name + ": no cloud storage";
                m.put("style_1_msg", text);
                m.put("style_3_msg", text);
                m.put("style_1_image", baseUrl() + "/standin/image/cloud_" + c.mac + ".jpg");
                m.put("URL_set", 1);
                m.put("URL", "");
                m.put("delay", 60);
                m.put("priority", 0);
                m.put("result_code", 0);
                JSONObject p = new JSONObject();
                p.put("cloud", m);
                o.put(c.mac, p);
            }
        }
        o.put("dialog_limit_min", 60);
        return json(o);
    }

    private static Reply subscription(Map<String, String> f) throws JSONException {
        CameraCloud cloud = CameraCloud.get();
        Account user = account(f.get("name"));
        JSONObject o = new JSONObject();
        if (user == null) {
            o.put("result_code", 1);
            return json(o);
        }
        boolean running = false;
        synchronized (cloud) {
            for (Camera c : cloud.cameras.values()) {
                running |= c.ownerUserId == user.userId && c.cloudDaysLeft > 0;
            }
        }
        JSONObject s = new JSONObject();
        s.put("state", running ? "running" : "unavailable");
        o.put("result_code", 0);
        o.put("subscription", s);
        return json(o);
    }

    private static Reply traffic(Map<String, String> f) throws JSONException {
        CameraCloud cloud = CameraCloud.get();
        JSONArray data = new JSONArray();
        synchronized (cloud) {
            for (String mac : macs(f.get("device_info_list"))) {
                Camera c = cloud.camera(mac);
                if (c == null || !c.fourG) {
                    continue;
                }
                JSONObject t = new JSONObject();
                t.put("uuid", c.mac);
                t.put("total", c.trafficTotalMb);
                t.put("balance", c.trafficBalanceMb);
                t.put("state", c.trafficBalanceMb > 0 ? 1 : 0);
                data.put(t);
            }
        }
        JSONObject o = new JSONObject();
        o.put("result_code", 0);
        o.put("data", data);
        return json(o);
    }

    private static Reply simInfo(Map<String, String> f) throws JSONException {
        CameraCloud cloud = CameraCloud.get();
        JSONObject info = new JSONObject();
        synchronized (cloud) {
            for (String mac : macs(f.get("UUID_list"))) {
                Camera c = cloud.camera(mac);
                if (c == null || !c.fourG) {
                    continue;
                }
                JSONObject sim = new JSONObject();
                sim.put("imsi", "46000" + c.serial().substring(0, 10).replaceAll("[^0-9]", "0"));
                sim.put("modulesn", c.serial());
                info.put(mac, sim);
            }
        }
        JSONObject o = new JSONObject();
        o.put("result_code", 0);
        o.put("dcp_info", info);
        return json(o);
    }

    /** A 4G camera's first bind to an account earns it the trial data, which the reply announces. */
    private static Reply bindEvent(Map<String, String> f) throws JSONException {
        CameraCloud cloud = CameraCloud.get();
        JSONArray events = new JSONArray();
        synchronized (cloud) {
            Camera c = cloud.camera(f.get("uuid"));
            Account user = account(f.get("name"));
            if (c != null && user != null && c.fourG && c.ownerUserId == user.userId && !c.experienceTrafficGiven) {
                c.experienceTrafficGiven = true;
                c.trafficTotalMb += 1024;
                c.trafficBalanceMb += 1024;
                JSONObject e = new JSONObject();
                e.put("enent_type", "DCP_EXPERIENCE_TRAFFIC");
                e.put("style_1_msg", c.name + ": 1024 MB of trial data added");
                events.put(e);
            }
        }
        JSONObject o = new JSONObject();
        o.put("result_code", 0);
        o.put("enents", events);
        return json(o);
    }

    private static Reply survey(Map<String, String> f) {
        Account user = account(f.get("name"));
        String event = f.get("event_type");
        if (user == null || event == null || event.isEmpty()) {
            return new Reply(404, "{\"result_code\":1}");
        }
        synchronized (ServiceStandIn.class) {
            surveyEvents.add(user.name + " " + event);
        }
        return new Reply(200, "{\"result_code\":0}");
    }

    private static Reply brandList() throws JSONException {
        CameraCloud cloud = CameraCloud.get();
        JSONObject list = new JSONObject();
        synchronized (cloud) {
            for (Camera c : cloud.cameras.values()) {
                String key = "brand" + c.brandCode;
                JSONObject b = new JSONObject();
                b.put("url", baseUrl() + "/standin/image/" + key + ".jpg");
                b.put("code", c.brandCode);
                list.put(key, b);
            }
        }
        JSONObject o = new JSONObject();
        o.put("result_code", "0");
        o.put("message", "");
        o.put("list", list);
        return json(o);
    }

    private static Reply brandHelp(Map<String, String> f) throws JSONException {
        String brand = f.get("brand_code");
        CameraCloud cloud = CameraCloud.get();
        boolean known = false;
        synchronized (cloud) {
            for (Camera c : cloud.cameras.values()) {
                known |= c.brandCode.equals(brand);
            }
        }
        JSONObject o = new JSONObject();
        o.put("result_code", known ? "0" : "1");
        o.put("message", known ? "" : "unknown brand");
        o.put("help_url", known ? baseUrl() + "/standin/help/" + brand : "");
        return json(o);
    }

    private static Reply alarmPicture(String rest) {
        String[] parts = rest.split("/");
        CameraCloud cloud = CameraCloud.get();
        synchronized (cloud) {
            Camera c = parts.length == 2 ? cloud.camera(parts[0]) : null;
            Camera.Alarm a = null;
            if (c != null && parts[1].matches("\\d+")) {
                a = CloudFiles.alarmByPicture(c, Integer.parseInt(parts[1]));
            }
            if (a == null) {
                return new Reply(404, "");
            }
            return new Reply(CloudFiles.encryptedPicture(c, a), "application/octet-stream");
        }
    }

    // ---- Alexa account linking

    private static Reply oauthCode(Map<String, String> query, Map<String, String> f) throws JSONException {
        Account a = account(f.get("username"));
        String sentName = f.get("username") == null ? "" : f.get("username").toLowerCase();
        // The app sends md5(account name + md5(password)) as the password.
        if (a == null || f.get("password") == null
                || !f.get("password").equalsIgnoreCase(Jni.md5(sentName + a.pswMd5))) {
            return new Reply(401, "{\"code\":401}");
        }
        String code = Jni.md5("oauth:" + a.userId + ":" + System.nanoTime()).substring(0, 20);
        synchronized (ServiceStandIn.class) {
            oauthCodes.put(code, a.userId);
        }
        JSONObject data = new JSONObject();
        data.put("client_id", "app" + query.get("app_id"));
        data.put("redirect_uri", baseUrl() + "/echo/oauth/redirect?code=" + code);
        JSONObject o = new JSONObject();
        o.put("code", 200);
        o.put("data", data);
        return json(o);
    }

    private static Reply oauthToken(Map<String, String> f) throws JSONException {
        Integer userId;
        synchronized (ServiceStandIn.class) {
            userId = "authorization_code".equals(f.get("grant_type")) ? oauthCodes.remove(f.get("code")) : null;
        }
        if (userId == null) {
            return new Reply(400, "{\"error\":\"invalid_grant\"}");
        }
        String token = Jni.md5("token:" + userId + ":" + System.nanoTime());
        synchronized (ServiceStandIn.class) {
            accessTokens.put(token, userId);
        }
        JSONObject o = new JSONObject();
        o.put("access_token", token);
        return json(o);
    }

    private static Integer tokenUser(JSONObject req) {
        synchronized (ServiceStandIn.class) {
            Integer userId = accessTokens.get(req.optString("token"));
            return userId != null && userId == req.optInt("user_id") ? userId : null;
        }
    }

    private static Reply alexaUrl(JSONObject req) throws JSONException {
        Integer userId = tokenUser(req);
        if (userId == null) {
            return new Reply(401, "{\"code\":401}");
        }
        JSONObject o = new JSONObject();
        o.put("alex_url", baseUrl() + "/echo/link?app=alexa&state=" + req.optString("token"));
        o.put("lwa_url", baseUrl() + "/echo/link?app=lwa&state=" + req.optString("token"));
        return json(o);
    }

    private static Reply alexaState(JSONObject req) throws JSONException {
        Integer userId = tokenUser(req);
        JSONObject o = new JSONObject();
        if (userId == null) {
            o.put("code", 401);
            o.put("message", "invalid token");
            return json(o);
        }
        boolean linked;
        synchronized (ServiceStandIn.class) {
            linked = alexaLinked.contains(userId);
        }
        o.put("code", linked ? 200 : 201);
        o.put("message", linked ? "linked" : "not linked");
        o.put("aws_token", Jni.md5("aws:" + req.optString("aws_auth_code")));
        o.put("aws_endpoint", baseUrl() + "/echo/alexa-events");
        return json(o);
    }

    private static Reply alexaBind(JSONObject req, boolean link) throws JSONException {
        Integer userId = tokenUser(req);
        JSONObject o = new JSONObject();
        if (userId == null || (link && req.optString("aws_token").isEmpty())) {
            o.put("code", 401);
            o.put("message", "refused");
            return json(o);
        }
        synchronized (ServiceStandIn.class) {
            if (link) {
                alexaLinked.add(userId);
            } else {
                alexaLinked.remove(userId);
            }
        }
        o.put("code", 200);
        o.put("message", link ? "linked" : "unlinked");
        return json(o);
    }
}
