// Stand-in for the app's backend (the real server can't be had here): the dashboard endpoints.
package com.dormetix.scooter.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The stand-in backend's endpoints of the dashboard: the chosen scooter's condition, today's ride,
 * the bound scooters, switching the chosen one, home messages, the unread flag, and the start /
 * alarm / seat commands. Per-scooter live state lives in the store object "conditions" (deviceNo to
 * ConditionBean fields; the MAC comes from "scooters"; shared with the settings, location and
 * check-up endpoints), today's ride in "dayRiding", home messages in "homeMessages". A command
 * changes the state and publishes it on the scooter's MQTT downlink as {"message":{...}}, the shape
 * ScooterFragment.parseResponse reads; a scooter listed in "offline" refuses commands.
 */
final class ScooterRoutes {
    private ScooterRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.auth("columbia/app/v1/vehicleCondition", c -> {
            String deviceNo = c.q("deviceNo");
            if (s.binding(c.userId(), deviceNo) == null) return Backend.fail("406", "未绑定该车辆");
            return Backend.ok(conditionBean(s, deviceNo));
        });

        b.auth("columbia/app/v1/dayRidingStatistics", c -> {
            String deviceNo = c.q("deviceNo");
            if (s.binding(c.userId(), deviceNo) == null) return Backend.fail("406", "未绑定该车辆");
            JsonObject day = obj(s, "dayRiding").getAsJsonObject(deviceNo);
            if (day == null) {
                day = new JsonObject();
                day.addProperty("ridingMileage", 0);
                day.addProperty("ridingTime", 0);
            }
            return Backend.ok(day);
        });

        // The user's bindings joined with the scooters (ScooterBean).
        b.auth("columbia/app/v1/bindList", c -> {
            JsonArray list = new JsonArray();
            String userId = c.userId();
            for (JsonObject bind : s.bindings(userId)) {
                String deviceNo = bind.get("deviceNo").getAsString();
                JsonObject scooter = s.find("scooters", "deviceNo", deviceNo);
                JsonObject item = new JsonObject();
                item.add("id", bind.get("id"));
                item.addProperty("deviceNo", deviceNo);
                item.addProperty("userId", userId);
                item.add("isOwner", bind.get("isOwner"));
                item.add("nickName", bind.get("nickName"));
                item.add("gmtBind", bind.get("gmtBind"));
                if (scooter != null) {
                    item.add("identifier", scooter.get("identifier"));
                    item.add("carModel", scooter.get("carModel"));
                }
                list.add(item);
            }
            return Backend.ok(list);
        });

        b.auth("challenger/app/carSet", c -> {
            String deviceNo = c.q("dvcNo");
            if (s.binding(c.userId(), deviceNo) == null) return Backend.fail("406", "未绑定该车辆");
            c.user.addProperty("choose", deviceNo);
            return Backend.ok(null);
        });

        b.auth("challenger/app/noticefirst/get", c -> {
            String deviceNo = c.q("deviceNo");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("homeMessages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("deviceNo").getAsString().equals(deviceNo)) list.add(m);
            }
            return Backend.ok(list);
        });

        // Unread: a notice, or an exception of the chosen scooter, newer than the user's last read
        // time (kept by MessageRoutes when the user lists the message centre).
        b.auth("challenger/app/newNorice", c -> {
            long readTime = c.user.has("readTime") ? c.user.get("readTime").getAsLong() : 0;
            String choose = c.user.has("choose") ? c.user.get("choose").getAsString() : "";
            boolean have = false;
            for (JsonElement e : s.array("notices")) {
                have |= e.getAsJsonObject().get("gmtCreate").getAsLong() > readTime;
            }
            for (JsonElement e : s.array("exceptions")) {
                JsonObject x = e.getAsJsonObject();
                have |= choose.equals(x.get("deviceNo").getAsString()) && x.get("gmtCreate").getAsLong() > readTime;
            }
            return Backend.ok(have);
        });

        b.auth("columbia/app/command/setVehicleLock", c -> command(b, c, "isDeviceLock", c.qi("status", -1)));
        b.auth("columbia/app/command/setAlarmLock", c -> command(b, c, "isAlarm", c.qi("status", -1)));
        // Opens the seat: the seat lock reads 0 (open) afterwards.
        b.auth("columbia/app/command/setSeatLock", c -> command(b, c, "isSeatLock", 0));

        // State sync requests: the scooter answers over MQTT with its current state.
        b.auth("columbia/app/command/getVehicleLockStatus", c -> command(b, c, null, 0));
        b.auth("columbia/app/command/getAlarmLockStatus", c -> command(b, c, null, 0));
    }

    /** Sets one field of the scooter's state (none when field is null) and publishes the state. */
    private static Object command(Backend b, Backend.Call c, String field, int value) {
        String deviceNo = c.q("deviceNo");
        if (b.store.binding(c.userId(), deviceNo) == null) return Backend.fail("406", "未绑定该车辆");
        JsonObject state = condition(b.store, deviceNo);
        if (field != null) {
            if (value != 0 && value != 1) return Backend.fail("8002", "参数错误");
            if (offline(b.store, deviceNo)) return Backend.fail("8010", "车辆离线");
            state.addProperty(field, value);
        }
        JsonObject message = new JsonObject();
        message.add("message", state.deepCopy());
        b.publish(deviceNo, message);
        return Backend.ok(null);
    }

    /** The scooter's state in "conditions" (created offline when the seed has none). */
    static JsonObject condition(Store s, String deviceNo) {
        JsonObject all = obj(s, "conditions");
        JsonObject state = all.getAsJsonObject(deviceNo);
        if (state == null) {
            state = new JsonObject();
            for (String k : new String[]{"remainingBattery", "remainingMileage", "isDeviceLock", "isAlarm",
                    "isSeatLock", "remoteStatus", "isCharge", "gpsSignal", "gsmSignal", "batteryType"}) {
                state.addProperty(k, 0);
            }
            state.addProperty("img", "");
            state.addProperty("latitude", "0");
            state.addProperty("longitude", "0");
            state.addProperty("gmtGps", 0);
            all.add(deviceNo, state);
        }
        return state;
    }

    /** The state as the app's ConditionBean reads it: with deviceNo and the scooter's bluetoothMac. */
    static JsonObject conditionBean(Store s, String deviceNo) {
        JsonObject bean = condition(s, deviceNo).deepCopy();
        bean.addProperty("deviceNo", deviceNo);
        JsonObject scooter = s.find("scooters", "deviceNo", deviceNo);
        if (scooter != null && scooter.has("mac")) bean.add("bluetoothMac", scooter.get("mac"));
        return bean;
    }

    /** The backend can't reach the scooter (listed in "offline"): its remote commands fail. */
    static boolean offline(Store s, String deviceNo) {
        return s.array("offline").contains(new JsonPrimitive(deviceNo));
    }

    private static JsonObject obj(Store s, String name) {
        if (!s.data.has(name)) s.data.add(name, new JsonObject());
        return s.data.getAsJsonObject(name);
    }
}
