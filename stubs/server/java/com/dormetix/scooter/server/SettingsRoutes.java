// Stand-in for the app's backend (the real server can't be had here): the settings, battery, location and riding endpoints.
package com.dormetix.scooter.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The stand-in backend's endpoints of the scooter settings, battery, location and remote switch,
 * riding data and routes. Seed keys (data/seed.json):
 * "settings" (per device: the SettingBean values; -1 = the scooter has no such setting),
 * "offline" (devices the backend can't reach: remote commands to them fail),
 * and the scooters' live state in ScooterRoutes' "conditions" (start/alarm/remote state, position, battery),
 * "batteryInfo" (per device: type, cycle, temperature, vcuRemainingBattery, remainingChargeTime),
 * "batteryLog" (per device: samples {daysAgo, time "HH:mm:ss", level}),
 * "rides" (id, deviceNo, daysAgo, start "HH:mm", minutes, mileage m, highestSpeed km/h,
 * addressStart, addressEnd (null = not ended), track ["lng,lat", ...]).
 * Days are kept relative to today ("daysAgo") so the charts of the last days always have data.
 */
final class SettingsRoutes {
    private SettingsRoutes() {
    }

    /** The settings each getVehicleSetting type makes the scooter report. */
    private static final String[][] TYPES = {
            {},
            {"meterColor", "meterBrightness"},
            {"lightAtmosphere", "lightAtmosphereColor", "lightAutomatic", "lightOffDelay", "lightOffDelayTime", "lightBrake"},
            {"soundSceneMode", "soundUnlock", "soundLock", "soundAlarm", "soundTurnLight", "soundAlarmVolume", "soundWarnVolume"},
            {"controllerAbs", "controllerSpeedUp", "controllerShift"},
            {"securityAlarmSensitivity"},
    };

    static void register(Backend b) {
        Store s = b.store;

        b.auth("columbia/app/v1/getAllSetting", c -> {
            Object bound = check(s, c);
            if (bound != null) return bound;
            JsonObject setting = settings(s, c.q("deviceNo")).deepCopy();
            setting.addProperty("deviceNo", c.q("deviceNo"));
            JsonObject data = new JsonObject();
            data.add("setting", setting);
            return Backend.ok(data);
        });
        b.auth("columbia/app/command/getVehicleSetting", c -> {
            Object bound = check(s, c);
            if (bound != null) return bound;
            // The scooter answers by reporting the current values of that group.
            JsonObject current = settings(s, c.q("deviceNo"));
            JsonObject report = new JsonObject();
            for (String key : TYPES[c.qi("type", 0)]) report.add(key, current.get(key));
            b.publish(c.q("deviceNo"), message(report));
            return Backend.ok(null);
        });
        b.auth("columbia/app/v1/deviceLock", c -> {
            Object bound = check(s, c);
            if (bound != null) return bound;
            JsonObject st = state(s, c.q("deviceNo"));
            JsonObject lock = new JsonObject();
            lock.add("isDeviceLock", st.get("isDeviceLock"));
            lock.add("isAlarm", st.get("isAlarm"));
            lock.add("remoteStatus", st.get("remoteStatus"));
            return Backend.ok(lock);
        });
        b.auth("columbia/app/command/setMeter", c -> set(b, s, c, "meterColor", "color", "meterBrightness", "brightness"));
        b.auth("columbia/app/command/setLight", c -> set(b, s, c, "lightAtmosphere", "l1", "lightAtmosphereColor", "l2",
                "lightAutomatic", "l3", "lightOffDelay", "l4", "lightOffDelayTime", "l5", "lightBrake", "l6"));
        b.auth("columbia/app/command/setSound", c -> set(b, s, c, "soundSceneMode", "s1", "soundUnlock", "s2", "soundLock", "s3",
                "soundAlarm", "s4", "soundTurnLight", "s5", "soundAlarmVolume", "s6", "soundWarnVolume", "s7"));
        b.auth("columbia/app/command/setController", c -> set(b, s, c, "controllerAbs", "c1", "controllerSpeedUp", "c2",
                "controllerShift", "c3"));
        b.auth("columbia/app/command/setSecurity", c -> set(b, s, c, "securityAlarmSensitivity", "s1"));

        b.auth("columbia/app/v1/battery", c -> {
            Object bound = check(s, c);
            if (bound != null) return bound;
            return Backend.ok(battery(s, c.q("deviceNo")));
        });
        b.auth("columbia/app/v1/location", c -> {
            Object bound = check(s, c);
            if (bound != null) return bound;
            return Backend.ok(ScooterRoutes.conditionBean(s, c.q("deviceNo")));
        });
        b.auth("columbia/app/command/remoteControl", c -> {
            Object bound = check(s, c);
            if (bound != null) return bound;
            JsonObject binding = s.binding(c.userId(), c.q("deviceNo"));
            if (binding.get("isOwner").getAsInt() == 0) return Backend.fail("5003", "车主才可以开关电源");
            if (ScooterRoutes.offline(s, c.q("deviceNo"))) return Backend.fail("5001", "车辆离线");
            int status = c.qi("status", -1);
            state(s, c.q("deviceNo")).addProperty("remoteStatus", status);
            JsonObject report = new JsonObject();
            report.addProperty("remoteStatus", status);
            b.publish(c.q("deviceNo"), message(report));
            return Backend.ok(null);
        });

        b.auth("columbia/app/v1/ridingData", c -> {
            Object bound = check(s, c);
            if (bound != null) return bound;
            return Backend.ok(ridingData(s, c.q("deviceNo"), c.qi("type", 1), System.currentTimeMillis()));
        });
        b.auth("columbia/app/v1/historyList", c -> {
            JsonObject body = c.json();
            c.query.put("deviceNo", body.has("deviceNo") ? body.get("deviceNo").getAsString() : null);
            Object bound = check(s, c);
            if (bound != null) return bound;
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject ride : rides(s, c.q("deviceNo"))) records.add(record(ride));
            return Backend.ok(Backend.page(records, body));
        });
        b.auth("columbia/app/v1/getTrack", c -> {
            JsonObject ride = s.find("rides", "id", c.q("id"));
            if (ride == null || s.binding(c.userId(), ride.get("deviceNo").getAsString()) == null) {
                return Backend.fail("5004", "轨迹不存在");
            }
            return Backend.ok(ride.getAsJsonArray("track"));
        });
    }

    /** "401"-free requests still need the device to be bound to the user: "406" otherwise. */
    private static Map<String, Object> check(Store s, Backend.Call c) {
        return s.binding(c.userId(), c.q("deviceNo")) == null ? Backend.fail("406", "未绑定该车辆") : null;
    }

    private static JsonObject perDevice(Store s, String key, String deviceNo, String templateDevice) {
        if (!s.data.has(key)) s.data.add(key, new JsonObject());
        JsonObject all = s.data.getAsJsonObject(key);
        if (!all.has(deviceNo)) {
            all.add(deviceNo, all.has(templateDevice) ? all.getAsJsonObject(templateDevice).deepCopy() : new JsonObject());
        }
        return all.getAsJsonObject(deviceNo);
    }

    /** A device's settings (a device without its own entry starts with the first scooter's). */
    private static JsonObject settings(Store s, String deviceNo) {
        return perDevice(s, "settings", deviceNo, "SC0001");
    }

    /** A device's live state (shared with the dashboard): isDeviceLock, isAlarm, remoteStatus, position, signals, battery. */
    static JsonObject state(Store s, String deviceNo) {
        return ScooterRoutes.condition(s, deviceNo);
    }

    private static JsonObject message(JsonObject values) {
        JsonObject m = new JsonObject();
        m.add("message", values);
        return m;
    }

    /** Stores the query values under the setting names (pairs: setting, query name) and reports them. */
    private static Object set(Backend b, Store s, Backend.Call c, String... pairs) {
        Object bound = check(s, c);
        if (bound != null) return bound;
        JsonObject setting = settings(s, c.q("deviceNo"));
        JsonObject report = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String v = c.q(pairs[i + 1]);
            if ("lightAtmosphereColor".equals(pairs[i])) {
                // The app sends RRGGBB; the colour is kept (and reported) opaque as AARRGGBB.
                report.addProperty(pairs[i], "FF" + v.toUpperCase(Locale.US));
            } else {
                report.addProperty(pairs[i], Integer.parseInt(v));
            }
        }
        for (Map.Entry<String, JsonElement> e : report.entrySet()) setting.add(e.getKey(), e.getValue());
        b.publish(c.q("deviceNo"), message(report));
        return Backend.ok(null);
    }

    /** data.battery (BatteryInfo) and data.batteryHistory.remainingBattery, one {"yyyy-MM-dd": "HH:mm:ss,level|..."} per day. */
    private static JsonObject battery(Store s, String deviceNo) {
        JsonObject st = state(s, deviceNo);
        JsonObject info = perDevice(s, "batteryInfo", deviceNo, "SC0001").deepCopy();
        info.addProperty("deviceNo", deviceNo);
        info.add("remainingBattery", st.get("remainingBattery"));
        info.add("remainingMileage", st.get("remainingMileage"));
        info.add("isCharge", st.get("isCharge"));
        if (st.has("batteryType")) info.add("type", st.get("batteryType"));
        Map<Integer, StringBuilder> days = new TreeMap<>();
        JsonObject logs = s.data.has("batteryLog") ? s.data.getAsJsonObject("batteryLog") : new JsonObject();
        if (logs.has(deviceNo)) {
            for (JsonElement e : logs.getAsJsonArray(deviceNo)) {
                JsonObject sample = e.getAsJsonObject();
                StringBuilder day = days.computeIfAbsent(sample.get("daysAgo").getAsInt(), k -> new StringBuilder());
                if (day.length() > 0) day.append('|');
                day.append(sample.get("time").getAsString()).append(',')
                        .append(sample.get("level").isJsonNull() ? "null" : sample.get("level").getAsString());
            }
        }
        JsonArray history = new JsonArray();
        for (Map.Entry<Integer, StringBuilder> day : days.entrySet()) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, -day.getKey());
            JsonObject o = new JsonObject();
            o.addProperty(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime()), day.getValue().toString());
            history.add(o);
        }
        JsonObject batteryHistory = new JsonObject();
        batteryHistory.add("remainingBattery", history);
        JsonObject data = new JsonObject();
        data.add("battery", info);
        data.add("batteryHistory", batteryHistory);
        return data;
    }

    /** The ride's start as a time stamp: "daysAgo" days before today at "start". */
    private static long gmtStart(JsonObject ride) {
        Calendar cal = Calendar.getInstance();
        String[] hm = ride.get("start").getAsString().split(":");
        cal.add(Calendar.DAY_OF_YEAR, -ride.get("daysAgo").getAsInt());
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static long ridingTime(JsonObject ride) {
        return ride.get("minutes").getAsLong() * 60000L;
    }

    /** The device's rides, newest first. */
    private static List<JsonObject> rides(Store s, String deviceNo) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("rides")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("deviceNo").getAsString().equals(deviceNo)) list.add(o);
        }
        list.sort((a, z) -> Long.compare(gmtStart(z), gmtStart(a)));
        return list;
    }

    /** A ride as RouteRecord.RecordsBean. */
    private static JsonObject record(JsonObject ride) {
        JsonObject r = new JsonObject();
        r.add("id", ride.get("id"));
        long start = gmtStart(ride);
        r.addProperty("gmtStart", start);
        r.addProperty("gmtEnd", start + ridingTime(ride));
        r.add("ridingMileage", ride.get("mileage"));
        r.addProperty("ridingTime", ridingTime(ride));
        r.add("addressStart", ride.get("addressStart"));
        r.add("addressEnd", ride.get("addressEnd"));
        return r;
    }

    /** A calendar numbered as the app numbers days and weeks (util.DateUtil.calendar). */
    private static Calendar calendar(long time) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(4);
        cal.setTimeInMillis(time);
        return cal;
    }

    /** The period key of a time: day of year (1), week of year (2) or month 1-12 (3). */
    private static int period(long time, int type) {
        Calendar cal = calendar(time);
        return type == 1 ? cal.get(Calendar.DAY_OF_YEAR) : type == 2 ? cal.get(Calendar.WEEK_OF_YEAR) : cal.get(Calendar.MONTH) + 1;
    }

    /**
     * RidingData: history = per-period totals of the last 30 days / 30 weeks / 12 months;
     * mileage, time, avgSpeed and highSpeed = the current period's; totalMileage = every ride;
     * haveTime = the number of days with a ride.
     */
    private static JsonObject ridingData(Store s, String deviceNo, int type, long now) {
        Calendar from = calendar(now);
        if (type == 1) from.add(Calendar.DAY_OF_YEAR, -29);
        else if (type == 2) from.add(Calendar.WEEK_OF_YEAR, -29);
        else from.add(Calendar.MONTH, -11);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        if (type == 2) from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        if (type == 3) from.set(Calendar.DAY_OF_MONTH, 1);
        Map<Integer, long[]> periods = new LinkedHashMap<>();
        Map<Integer, Double> top = new LinkedHashMap<>();
        long total = 0;
        Set<String> days = new HashSet<>();
        int current = period(now, type);
        for (JsonObject ride : rides(s, deviceNo)) {
            long start = gmtStart(ride);
            long mileage = ride.get("mileage").getAsLong();
            total += mileage;
            days.add(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(start)));
            if (start < from.getTimeInMillis()) continue;
            int key = period(start, type);
            long[] sum = periods.computeIfAbsent(key, k -> new long[2]);
            sum[0] += mileage;
            sum[1] += ridingTime(ride);
            top.put(key, Math.max(top.getOrDefault(key, 0d), ride.get("highestSpeed").getAsDouble()));
        }
        JsonArray history = new JsonArray();
        for (Map.Entry<Integer, long[]> p : periods.entrySet()) {
            JsonObject h = new JsonObject();
            h.addProperty("time", p.getKey());
            h.addProperty("ridingMileage", p.getValue()[0]);
            h.addProperty("ridingTime", p.getValue()[1]);
            h.addProperty("highestSpeed", top.get(p.getKey()));
            history.add(h);
        }
        long[] now_ = periods.getOrDefault(current, new long[2]);
        JsonObject data = new JsonObject();
        data.addProperty("mileage", now_[0]);
        data.addProperty("time", now_[1]);
        data.addProperty("avgSpeed", now_[1] == 0 ? 0 : now_[0] / (now_[1] / 1000.0) * 3.6);
        data.addProperty("highSpeed", top.getOrDefault(current, 0d));
        data.addProperty("totalMileage", total);
        data.addProperty("haveTime", days.size());
        data.add("history", history);
        return data;
    }
}
