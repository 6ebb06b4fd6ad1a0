// Stand-in for the app's REST backend (the real server can't be had here): the HTTP server.
package com.dormetix.scooter.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's REST backend (a server that commands other machines, which can't be had).
 * A small JDK HttpServer answering the endpoints of base/APIService that the app calls, with the
 * envelope the models read ({"code":"8001","msg":..,"data":..}; "401" for an unknown token). State is
 * kept in memory, seeded from data/seed.json; a command that changes a scooter publishes the new state
 * on the MQTT downlink topic the app subscribes to (broker from the setting scooter.mqtt).
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.dormetix.scooter.server.Backend
 */
public class Backend {
    private static final String OK = "8001";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: answers the envelope (or any object Gson writes) for a request. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A request as the routes read it. */
    public static class Call {
        public String method;
        public String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];
        /** The user of the Authorization token, or null. */
        public JsonObject user;

        public String q(String name) {
            return query.get(name);
        }

        public int qi(String name, int def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        /** The id of the token's user. */
        public String userId() {
            return user.get("id").getAsString();
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
        }
    }

    public final Store store;
    /** What reached the stand-in, in order: "METHOD path?query". Tests read it. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> authRoutes = new HashMap<>();
    private HttpServer http;
    private MqttClient mqtt;

    public Backend() {
        store = new Store();
        AccountRoutes.register(this);
        ScooterRoutes.register(this);
        SettingsRoutes.register(this);
        GarageRoutes.register(this);
        ServiceRoutes.register(this);
        OutletRoutes.register(this);
        MessageRoutes.register(this);
    }

    /** An endpoint that anybody may call. */
    public void open(String path, Route route) {
        routes.put(path, route);
    }

    /** An endpoint that needs a known token in Authorization; an unknown one gets code "401". */
    public void auth(String path, Route route) {
        authRoutes.put(path, route);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", OK);
        m.put("msg", "success");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", null);
        return m;
    }

    /**
     * One page of the list as the app's paged beans read it: {total, current, size, pages, records};
     * page (from 1) and pageSize (default 10) come from the request body.
     */
    static JsonObject page(List<? extends JsonElement> all, JsonObject in) {
        int page = in.has("page") ? in.get("page").getAsInt() : 1;
        int size = in.has("pageSize") ? in.get("pageSize").getAsInt() : 10;
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) records.add(all.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.addProperty("current", page);
        data.addProperty("size", size);
        data.addProperty("pages", (all.size() + size - 1) / size);
        data.add("records", records);
        return data;
    }

    public Backend start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    private int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        if (http != null) http.stop(0);
        try {
            if (mqtt != null && mqtt.isConnected()) mqtt.disconnect();
        } catch (Exception ignored) {
        }
    }

    /** Publishes a scooter's state on its downlink topic, as the real backend does after a command. */
    public synchronized void publish(String deviceNo, Object state) {
        String broker = System.getProperty("scooter.mqtt");
        if (broker == null) return;
        try {
            if (mqtt == null) {
                mqtt = new MqttClient(broker, "backend-" + System.nanoTime(), new MemoryPersistence());
            }
            if (!mqtt.isConnected()) mqtt.connect();
            MqttMessage message = new MqttMessage(GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
            message.setQos(1);
            mqtt.publish("columbia/lima/downlink/" + deviceNo, message);
        } catch (Exception e) {
            System.err.println("backend: publish failed: " + e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        call.path = path.startsWith("/") ? path.substring(1) : path;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                call.query.put(k, v);
            }
        }
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        call.body = readAll(ex.getRequestBody());
        log.add(call.method + " " + call.path + (raw == null ? "" : "?" + raw));
        Object answer;
        int status = 200;
        try {
            synchronized (store) {
                Route route = routes.get(call.path);
                if (route == null && (route = authRoutes.get(call.path)) != null) {
                    call.user = store.userByToken(call.header("Authorization"));
                    if (call.user == null) route = c -> fail("401", "登录已失效");
                }
                if (route == null) {
                    status = 404;
                    answer = fail("404", "接口不存在：" + call.path);
                } else {
                    answer = route.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = fail("500", "服务器异常，请稍后重试");
        }
        byte[] out;
        String type = "application/json;charset=UTF-8";
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            type = "application/octet-stream";
        } else {
            out = (answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9051;
        if (System.getProperty("scooter.mqtt") == null) System.setProperty("scooter.mqtt", "tcp://127.0.0.1:1883");
        Backend b = new Backend().start(port);
        System.out.println("backend stand-in on " + b.url() + " (MQTT " + System.getProperty("scooter.mqtt") + ")");
    }
}
