// Stand-in for the app's backend (the real server can't be had here): the feedback, collection, message and push endpoints.
package com.dormetix.scooter.server;

import static com.dormetix.scooter.server.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's endpoints of feedback, collections (the outlet list and the news host),
 * the message centre and push. Seed keys: "notices", "exceptions" (plus the alarms scooters
 * report on columbia/device/alarm), "collectedNews"; kept here: "feedbacks", "pushSettings",
 * "pushClients", the user's "readTime" (when they last listed the message centre); read:
 * "collections" {userId, storeId} and "stores" (the outlets of OutletRoutes).
 */
final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.auth("challenger/app/feedback/add", c -> {
            JsonObject in = c.json();
            String content = str(in, "content");
            if (content.trim().isEmpty()) return Backend.fail("400", "反馈内容不能为空");
            JsonObject fb = new JsonObject();
            fb.addProperty("id", s.nextId("feedbacks"));
            fb.addProperty("userId", c.userId());
            fb.addProperty("type", in.has("type") ? in.get("type").getAsInt() : 0);
            fb.addProperty("content", content);
            fb.addProperty("img", str(in, "img"));
            fb.addProperty("gmtCreate", System.currentTimeMillis());
            s.array("feedbacks").add(fb);
            return Backend.ok(null);
        });

        // 车辆异常：用户绑定的车辆的记录，新的在前
        b.auth("challenger/app/dvcNorice", c -> {
            JsonObject in = c.json();
            c.user.addProperty("readTime", System.currentTimeMillis());
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.array("exceptions")) {
                if (s.binding(c.userId(), str(e.getAsJsonObject(), "deviceNo")) != null) mine.add(e.getAsJsonObject());
            }
            return Backend.ok(Backend.page(newestFirst(mine), in));
        });

        // 消息：type 0 通知、1 活动、2 其他，新的在前
        b.auth("challenger/app/notice/page", c -> {
            JsonObject in = c.json();
            int type = in.has("type") ? in.get("type").getAsInt() : 0;
            c.user.addProperty("readTime", System.currentTimeMillis());
            List<JsonObject> ofType = new ArrayList<>();
            for (JsonElement e : s.array("notices")) {
                if (e.getAsJsonObject().get("type").getAsInt() == type) ofType.add(e.getAsJsonObject());
            }
            return Backend.ok(Backend.page(newestFirst(ofType), in));
        });

        // 收藏的网点，带到 lng/lat 的距离（km），按距离排序
        b.auth("challenger/app/store/getCollect", c -> {
            double lng = Double.parseDouble(c.q("lng"));
            double lat = Double.parseDouble(c.q("lat"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.array("collections")) {
                JsonObject col = e.getAsJsonObject();
                if (!col.get("userId").getAsString().equals(c.userId())) continue;
                JsonObject store = s.find("stores", "id", col.get("storeId").getAsString());
                if (store == null) continue;
                JsonObject bean = store.deepCopy();
                bean.addProperty("collectState", 1);
                bean.addProperty("distance", OutletRoutes.distanceKm(lat, lng, store));
                out.add(bean);
            }
            out.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
            return Backend.ok(out);
        });

        // 资讯服务：token 在查询参数里，成功码 "200"，total 为总页数
        b.open("home/get_collect_news", c -> {
            JsonObject user = s.userByToken(c.q("token"));
            if (user == null) return Backend.fail("401", "登录已失效");
            if (!user.get("id").getAsString().equals(c.q("user_id"))) return Backend.fail("403", "用户不一致");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.array("collectedNews")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(c.q("user_id"))) mine.add(e.getAsJsonObject());
            }
            JsonObject in = new JsonObject();
            in.addProperty("page", c.qi("page", 1));
            JsonObject page = Backend.page(mine, in);
            JsonObject inner = new JsonObject();
            inner.add("news", page.get("records"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", page.get("pages"));
            data.put("data", inner);
            Map<String, Object> answer = Backend.ok(data);
            answer.put("code", "200");
            return answer;
        });

        // 车辆上报告警（车辆一侧的入口）：记为该车的异常消息
        b.open("columbia/device/alarm", c -> {
            JsonObject in = c.json();
            if (s.find("scooters", "deviceNo", str(in, "deviceNo")) == null) return Backend.fail("404", "设备不存在");
            return Backend.ok(addException(s, str(in, "deviceNo"), str(in, "title"), str(in, "content")));
        });

        b.auth("challenger/app/clientId/set", c -> {
            JsonObject client = s.find("pushClients", "userId", c.userId());
            if (client == null) {
                client = new JsonObject();
                client.addProperty("userId", c.userId());
                s.array("pushClients").add(client);
            }
            client.addProperty("clientId", c.q("clientId"));
            client.addProperty("type", c.q("type"));
            return Backend.ok(null);
        });

        b.auth("challenger/app/noticeSet/get", c -> Backend.ok(pushSettings(s, c.user)));

        b.auth("challenger/app/pushSet", c -> {
            JsonObject settings = pushSettings(s, c.user);
            for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
                if (!settings.has(e.getKey()) || e.getKey().equals("userId")) return Backend.fail("400", "设置项不存在：" + e.getKey());
                settings.addProperty(e.getKey(), e.getValue().getAsInt());
            }
            return Backend.ok(null);
        });
    }

    /** Records an alarm a scooter reported, as an exception message of that scooter. */
    private static JsonObject addException(Store s, String deviceNo, String title, String content) {
        JsonObject e = new JsonObject();
        e.addProperty("id", s.nextId("exceptions"));
        e.addProperty("deviceNo", deviceNo);
        e.addProperty("title", title);
        e.addProperty("content", content);
        e.addProperty("gmtCreate", System.currentTimeMillis());
        s.array("exceptions").add(e);
        return e;
    }

    /** The user's push settings (all on until changed), kept under "pushSettings". */
    private static JsonObject pushSettings(Store s, JsonObject user) {
        String id = user.get("id").getAsString();
        JsonObject settings = s.find("pushSettings", "userId", id);
        if (settings == null) {
            settings = new JsonObject();
            settings.addProperty("userId", id);
            settings.addProperty("dvc", 1);
            settings.addProperty("notify", 1);
            settings.addProperty("activity", 1);
            settings.addProperty("other", 1);
            s.array("pushSettings").add(settings);
        }
        return settings;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort((a, c) -> Long.compare(c.get("gmtCreate").getAsLong(), a.get("gmtCreate").getAsLong()));
        return list;
    }
}
