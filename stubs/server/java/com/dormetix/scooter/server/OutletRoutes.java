// Stand-in for the app's backend (the real server can't be had here): the outlet and repair endpoints.
package com.dormetix.scooter.server;

import static com.dormetix.scooter.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in backend's endpoints of the service outlets and repairs. Seed keys: "stores" (the
 * outlets, OutletsBean fields plus "serverTypes", the names of their services),
 * "storeEvaluations" (EvaluationBean), "repairs" (RepairRecordDetail fields plus "userId"),
 * "collections" {userId, storeId} (also read by MessageRoutes' store/getCollect).
 * Repair states: 0 pending, 1 finished and rated, 2 cancelled by the user, 3 cancelled by the
 * outlet, 4 finished and waiting for the rating.
 */
final class OutletRoutes {
    private OutletRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // 附近网点：按到所传位置的距离排序（km），带本人的收藏状态
        b.auth("challenger/dealer/getStoreByGps", c -> {
            double lng;
            double lat;
            try {
                lng = Double.parseDouble(c.q("lng"));
                lat = Double.parseDouble(c.q("lat"));
            } catch (RuntimeException e) {
                return Backend.fail("400", "位置有误");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.array("stores")) {
                JsonObject bean = bean(s, c, e.getAsJsonObject());
                bean.addProperty("distance", distanceKm(lat, lng, bean));
                list.add(bean);
            }
            list.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
            return Backend.ok(list);
        });

        b.auth("challenger/dealer/getStoreDetail", c -> {
            JsonObject store = s.find("stores", "id", String.valueOf(c.qi("storeId", 0)));
            if (store == null) return Backend.fail("5004", "网点不存在");
            JsonArray types = new JsonArray();
            int n = 0;
            if (store.has("serverTypes")) {
                for (JsonElement name : store.getAsJsonArray("serverTypes")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", ++n);
                    item.addProperty("serverItemName", name.getAsString());
                    item.addProperty("gmtCreat", store.get("gmtCreat").getAsLong());
                    types.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("store", bean(s, c, store));
            data.add("serverTypeList", types);
            return Backend.ok(data);
        });

        b.auth("challenger/app/store/collect", c -> {
            String storeId = String.valueOf(c.qi("storeId", 0));
            if (s.find("stores", "id", storeId) == null) return Backend.fail("5004", "网点不存在");
            if (collection(s, c, storeId) == null) {
                JsonObject col = new JsonObject();
                col.addProperty("userId", c.userId());
                col.addProperty("storeId", Integer.parseInt(storeId));
                s.array("collections").add(col);
            }
            return Backend.ok(null);
        });

        b.auth("challenger/app/store/cancleCollect", c -> {
            String storeId = String.valueOf(c.qi("storeId", 0));
            for (Iterator<JsonElement> it = s.array("collections").iterator(); it.hasNext(); ) {
                JsonObject col = it.next().getAsJsonObject();
                if (col.get("userId").getAsString().equals(c.userId()) && col.get("storeId").getAsString().equals(storeId)) it.remove();
            }
            return Backend.ok(null);
        });

        // 网点评价：新的在前，total 为评价条数
        b.auth("challenger/serverEvaluateByPage", c -> {
            JsonObject in = c.json();
            String storeId = in.has("serverStoreId") ? in.get("serverStoreId").getAsString() : "";
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.array("storeEvaluations")) {
                if (e.getAsJsonObject().get("storeId").getAsString().equals(storeId)) list.add(e.getAsJsonObject());
            }
            list.sort(Comparator.comparingLong((JsonObject o) -> o.get("gmtCreat").getAsLong()).reversed());
            return Backend.ok(Backend.page(list, in));
        });

        // 报修：描述和图片都必须有
        b.auth("challenger/dealer/applyRepair", c -> {
            JsonObject in = c.json();
            String deviceNo = str(in, "deviceNo");
            if (s.binding(c.userId(), deviceNo) == null) return Backend.fail("406", "未绑定该车辆");
            JsonObject store = s.find("stores", "id", str(in, "serverStoreId"));
            if (store == null) return Backend.fail("5004", "网点不存在");
            if (str(in, "issueDescribe").trim().isEmpty()) return Backend.fail("400", "请填写故障描述");
            if (str(in, "issueImg").trim().isEmpty()) return Backend.fail("400", "请上传故障图片");
            long arriveTime;
            try {
                arriveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(str(in, "arriveTime")).getTime();
            } catch (ParseException e) {
                return Backend.fail("400", "到店时间有误");
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", s.nextId("repairs"));
            r.addProperty("userId", c.userId());
            r.addProperty("loginName", c.user.get("phone").getAsString());
            r.addProperty("deviceNo", deviceNo);
            r.addProperty("carModel", str(in, "carModel"));
            r.addProperty("configurationNo", str(in, "configurationNo"));
            r.add("dealerName", store.get("dealerName"));
            r.addProperty("serverStoreId", store.get("id").getAsInt());
            r.add("serverStoreName", store.get("storeName"));
            r.addProperty("telephone", str(in, "telephone"));
            r.addProperty("arriveTime", arriveTime);
            r.addProperty("issueDescribe", str(in, "issueDescribe"));
            r.addProperty("issueImg", str(in, "issueImg"));
            r.addProperty("state", 0);
            r.addProperty("appointTime", System.currentTimeMillis());
            r.addProperty("finishTime", 0);
            r.addProperty("score", 0);
            r.addProperty("come", "app");
            r.addProperty("serverDescribe", "");
            r.add("evaluateDescribe", null);
            r.addProperty("evaluateState", 0);
            r.addProperty("evaluateTime", 0);
            s.array("repairs").add(r);
            return Backend.ok(null);
        });

        // 报修记录：该车的记录，新的在前；pages 为总页数
        b.auth("challenger/dealer/repairApply", c -> {
            JsonObject in = c.json();
            String deviceNo = str(in, "deviceNo");
            if (s.binding(c.userId(), deviceNo) == null) return Backend.fail("406", "未绑定该车辆");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.array("repairs")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("deviceNo").getAsString().equals(deviceNo) && r.get("userId").getAsString().equals(c.userId())) list.add(record(r));
            }
            list.sort(Comparator.comparingLong((JsonObject o) -> o.get("appointTime").getAsLong()).reversed());
            return Backend.ok(Backend.page(list, in));
        });

        b.auth("challenger/dealer/repairApplyDetail", c -> {
            JsonObject r = mine(s, c, String.valueOf(c.qi("repairApplyId", 0)));
            if (r == null) return Backend.fail("5005", "报修单不存在");
            return Backend.ok(record(r));
        });

        // 评价：只有待评价（4）的报修单可评，评后为已完成（1）
        b.auth("challenger/dealer/serverEvaluate", c -> {
            JsonObject in = c.json();
            JsonObject r = mine(s, c, str(in, "repairApplyId"));
            if (r == null) return Backend.fail("5005", "报修单不存在");
            if (r.get("state").getAsInt() != 4) return Backend.fail("5006", "该报修单不能评价");
            int score = in.has("score") ? in.get("score").getAsInt() : 0;
            if (score < 1 || score > 5) return Backend.fail("400", "评分有误");
            if (str(in, "evaluateDescribe").trim().isEmpty()) return Backend.fail("400", "请填写评价内容");
            long now = System.currentTimeMillis();
            r.addProperty("state", 1);
            r.addProperty("score", score);
            r.addProperty("evaluateDescribe", str(in, "evaluateDescribe"));
            r.addProperty("evaluateState", 1);
            r.addProperty("evaluateTime", now);
            JsonObject ev = new JsonObject();
            ev.addProperty("id", s.nextId("storeEvaluations"));
            ev.addProperty("repairApplyId", r.get("id").getAsInt());
            ev.addProperty("storeId", r.get("serverStoreId").getAsInt());
            ev.addProperty("score", score);
            ev.addProperty("evaluateDescribe", str(in, "evaluateDescribe"));
            ev.addProperty("come", "app");
            ev.addProperty("state", 1);
            ev.addProperty("gmtCreat", now);
            ev.addProperty("loginName", masked(c.user.get("phone").getAsString()));
            s.array("storeEvaluations").add(ev);
            rescore(s, r.get("serverStoreId").getAsString());
            return Backend.ok(null);
        });

        // 处理报修单：用户只能取消（2）待处理（0）的报修单
        b.auth("challenger/dealer/handleRepairApply", c -> {
            JsonObject in = c.json();
            JsonObject r = mine(s, c, str(in, "id"));
            if (r == null) return Backend.fail("5005", "报修单不存在");
            if (!in.has("state") || in.get("state").getAsInt() != 2) return Backend.fail("5007", "只能取消报修单");
            if (r.get("state").getAsInt() != 0) return Backend.fail("5006", "该报修单不能取消");
            r.addProperty("state", 2);
            r.addProperty("serverDescribe", str(in, "serverDescribe"));
            return Backend.ok(null);
        });
    }

    /** The outlet as OutletsBean reads it, with this user's collect state. */
    private static JsonObject bean(Store s, Backend.Call c, JsonObject store) {
        JsonObject bean = store.deepCopy();
        bean.remove("serverTypes");
        bean.addProperty("collectState", collection(s, c, store.get("id").getAsString()) == null ? 0 : 1);
        return bean;
    }

    private static JsonObject collection(Store s, Backend.Call c, String storeId) {
        for (JsonElement e : s.array("collections")) {
            JsonObject col = e.getAsJsonObject();
            if (col.get("userId").getAsString().equals(c.userId()) && col.get("storeId").getAsString().equals(storeId)) return col;
        }
        return null;
    }

    /** This user's repair request of that id, or null. */
    private static JsonObject mine(Store s, Backend.Call c, String id) {
        JsonObject r = s.find("repairs", "id", id);
        return r != null && r.get("userId").getAsString().equals(c.userId()) ? r : null;
    }

    /** The repair request as RepairRecordDetail / RepairRecordBean read it. */
    private static JsonObject record(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("userId");
        return o;
    }

    /** The store's average score ("4.5") and review count from its reviews. */
    private static void rescore(Store s, String storeId) {
        JsonObject store = s.find("stores", "id", storeId);
        if (store == null) return;
        int n = 0;
        int sum = 0;
        for (JsonElement e : s.array("storeEvaluations")) {
            JsonObject ev = e.getAsJsonObject();
            if (ev.get("storeId").getAsString().equals(storeId)) {
                n++;
                sum += ev.get("score").getAsInt();
            }
        }
        store.addProperty("scoreCount", n);
        store.addProperty("averageStore", String.valueOf(Math.round(sum * 10.0 / n) / 10.0));
    }

    /** The distance in km (two decimals) from lat/lng to the outlet. */
    static double distanceKm(double lat, double lng, JsonObject store) {
        double lat2 = Double.parseDouble(store.get("storeGpsLat").getAsString());
        double lng2 = Double.parseDouble(store.get("storeGpsLng").getAsString());
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return Math.round(km * 100) / 100.0;
    }

    private static String masked(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
