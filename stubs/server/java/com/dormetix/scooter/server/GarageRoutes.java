// Stand-in for the app's backend (the real server can't be had here): the garage endpoints.
package com.dormetix.scooter.server;

import static com.dormetix.scooter.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.Iterator;
import java.util.List;

/**
 * The stand-in backend's endpoints of the garage: bind (signed), scooter detail, rename, unbind, the
 * owner's child accounts, VCU replacement and firmware OTA. Bindings live in the store array
 * "bindings" (id, userId, deviceNo, isOwner, nickName, gmtBind), joined with "scooters"; per-device
 * extras (motor number, GPS/GSM times, firmware versions) in "garageDevices"; offered firmware in
 * "otaPackages".
 */
final class GarageRoutes {
    /** The salt of the signs: the literal of the app's BoundModelImpl.getSign (and VerifyCodeModelImpl's). */
    private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    /** The six firmware parts, in FirmwareVersion's field names. */
    private static final String[] PARTS = {"motorController", "vcu", "meter", "alarm", "bms", "light"};

    private GarageRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.auth("columbia/app/v1/bind", c -> {
            JsonObject body = c.json();
            // The app signs deviceNo + ownerId + timestamp as Java concatenates them: a value it
            // doesn't send (typed id, no QR) reads "null" on both sides.
            String deviceNo = body.has("deviceNo") ? str(body, "deviceNo") : null;
            String ownerId = body.has("ownerId") ? str(body, "ownerId") : null;
            if (!sign(deviceNo + ownerId + c.header("Timestamp")).equals(str(body, "sign"))) {
                return Backend.fail("8003", "签名错误");
            }
            JsonObject scooter = scooter(s, deviceNo);
            if (scooter == null) return Backend.fail("8004", "设备不存在");
            String dvcNo = scooter.get("deviceNo").getAsString();
            String userId = c.userId();
            if (s.binding(userId, dvcNo) != null) return Backend.fail("8005", "您已绑定该车辆");
            JsonObject owner = owner(s, dvcNo);
            if (owner != null && !owner.get("userId").getAsString().equals(ownerId)) {
                return Backend.fail("8006", "该车辆已有车主，请扫描车主分享的二维码绑定");
            }
            JsonObject bind = new JsonObject();
            bind.addProperty("id", s.nextId("bindings"));
            bind.addProperty("userId", userId);
            bind.addProperty("deviceNo", dvcNo);
            bind.addProperty("isOwner", owner == null ? 1 : 0);
            bind.addProperty("nickName", "");
            bind.addProperty("gmtBind", System.currentTimeMillis());
            bind.addProperty("province", str(body, "province"));
            bind.addProperty("city", str(body, "city"));
            s.array("bindings").add(bind);
            c.user.addProperty("choose", dvcNo);
            JsonObject data = new JsonObject();
            data.addProperty("dvcNo", dvcNo);
            return Backend.ok(data);
        });

        b.auth("columbia/app/v1/vehicleManegeDetail", c -> {
            String deviceNo = c.q("deviceNo");
            JsonObject bind = s.binding(c.userId(), deviceNo);
            if (bind == null) return Backend.fail("406", "未绑定该车辆");
            JsonObject scooter = scooter(s, deviceNo);
            JsonObject dev = device(s, deviceNo);
            JsonObject d = new JsonObject();
            d.addProperty("deviceNo", deviceNo);
            d.add("identifier", scooter.get("identifier"));
            d.add("model", scooter.get("carModel"));
            d.add("vcuNo", scooter.get("vcu"));
            d.add("isOwner", bind.get("isOwner"));
            d.add("nickName", bind.get("nickName"));
            d.add("motorNo", dev.get("motorNo"));
            d.add("gmtGps", dev.get("gmtGps"));
            d.add("gmtGsm", dev.get("gmtGsm"));
            d.add("vcuVersion", dev.getAsJsonObject("firmware").get("vcu"));
            return Backend.ok(d);
        });

        b.auth("columbia/app/v1/changeNick", c -> {
            JsonObject body = c.json();
            JsonObject bind = s.binding(c.userId(), str(body, "deviceNo"));
            if (bind == null) return Backend.fail("406", "未绑定该车辆");
            String nick = str(body, "nickName");
            if (nick.trim().isEmpty()) return Backend.fail("8007", "车辆名称不能为空");
            bind.addProperty("nickName", nick);
            return Backend.ok(null);
        });

        b.auth("columbia/app/v1/bindCancel", c -> {
            String deviceNo = str(c.json(), "deviceNo");
            String userId = c.userId();
            JsonObject bind = s.binding(userId, deviceNo);
            if (bind == null) return Backend.fail("406", "未绑定该车辆");
            boolean owner = bind.get("isOwner").getAsInt() == 1;
            // An owner's unbind ends the children's bindings of the scooter as well.
            for (Iterator<JsonElement> it = s.array("bindings").iterator(); it.hasNext(); ) {
                JsonObject o = it.next().getAsJsonObject();
                if (o.get("deviceNo").getAsString().equals(deviceNo)
                        && (owner || o.get("userId").getAsString().equals(userId))) {
                    it.remove();
                }
            }
            List<JsonObject> left = s.bindings(userId);
            String next = left.isEmpty() ? "" : str(left.get(0), "deviceNo");
            c.user.addProperty("choose", next);
            JsonObject data = new JsonObject();
            data.addProperty("newChoose", next);
            return Backend.ok(data);
        });

        b.auth("columbia/app/v1/bindChild", c -> {
            String deviceNo = c.q("dvcNo");
            JsonObject bind = s.binding(c.userId(), deviceNo);
            if (bind == null) return Backend.fail("406", "未绑定该车辆");
            if (bind.get("isOwner").getAsInt() != 1) return Backend.fail("8008", "车主才可以管理绑定用户");
            JsonArray child = new JsonArray();
            for (JsonElement e : s.array("bindings")) {
                JsonObject o = e.getAsJsonObject();
                if (o != bind && o.get("deviceNo").getAsString().equals(deviceNo)) child.add(account(s, o));
            }
            JsonObject data = new JsonObject();
            data.add("self", account(s, bind));
            data.add("child", child);
            return Backend.ok(data);
        });

        b.auth("columbia/app/v1/bindCancelChild", c -> {
            JsonObject body = c.json();
            String deviceNo = str(body, "deviceNo");
            JsonObject bind = s.binding(c.userId(), deviceNo);
            if (bind == null) return Backend.fail("406", "未绑定该车辆");
            if (bind.get("isOwner").getAsInt() != 1) return Backend.fail("8008", "车主才可以管理绑定用户");
            JsonObject child = s.binding(str(body, "userId"), deviceNo);
            if (child == null || child == bind) return Backend.fail("8009", "该用户未绑定此车辆");
            s.array("bindings").remove(child);
            JsonObject user = s.find("users", "id", child.get("userId").getAsString());
            if (user != null && deviceNo.equals(str(user, "choose"))) user.addProperty("choose", "");
            return Backend.ok(null);
        });

        b.auth("columbia/app/v1/updateVcu", c -> {
            String deviceNo = c.q("deviceNo");
            String vcuNo = c.q("vcuNo");
            JsonObject bind = s.binding(c.userId(), deviceNo);
            if (bind == null) return Backend.fail("406", "未绑定该车辆");
            if (bind.get("isOwner").getAsInt() != 1) return Backend.fail("8008", "车主才可以更换中控");
            if (vcuNo == null || vcuNo.trim().isEmpty()) return Backend.fail("8010", "中控编码无效");
            JsonObject other = s.find("scooters", "vcu", vcuNo);
            if (other != null && !other.get("deviceNo").getAsString().equals(deviceNo)) {
                return Backend.fail("8011", "该中控已绑定其他车辆");
            }
            scooter(s, deviceNo).addProperty("vcu", vcuNo);
            return Backend.ok(null);
        });

        b.auth("columbia/app/v1/checkOta", c -> {
            String deviceNo = c.q("dvcNo");
            if (s.binding(c.userId(), deviceNo) == null) return Backend.fail("406", "未绑定该车辆");
            JsonObject firmware = device(s, deviceNo).getAsJsonObject("firmware");
            String carType = str(scooter(s, deviceNo), "carModel");
            JsonObject data = new JsonObject();
            for (String part : PARTS) {
                JsonObject p = new JsonObject();
                p.add("version", firmware.get(part));
                p.add("up", offer(s, part, carType, str(firmware, part)));
                data.add(part, p);
            }
            return Backend.ok(data);
        });

        b.auth("columbia/app/v1/otaUpdate", c -> {
            String deviceNo = c.q("dvcNo");
            JsonObject bind = s.binding(c.userId(), deviceNo);
            if (bind == null) return Backend.fail("406", "未绑定该车辆");
            if (bind.get("isOwner").getAsInt() != 1) return Backend.fail("8008", "车主才可以进行OTA升级");
            JsonObject pkg = s.find("otaPackages", "id", c.q("otaId"));
            if (pkg == null || !pkg.get("version").getAsString().equals(c.q("version"))) {
                return Backend.fail("8012", "升级包不存在");
            }
            device(s, deviceNo).getAsJsonObject("firmware").addProperty(pkg.get("part").getAsString(), c.q("version"));
            return Backend.ok(null);
        });
    }

    /** The sign of the signed text as BoundModelImpl.getSign (bind) and VerifyCodeModelImpl (SMS code) compute it. */
    static String sign(String signed) {
        return DigestUtils.md5Hex(DigestUtils.md5Hex(signed).toUpperCase() + SIGN_SALT).toUpperCase();
    }

    /** A scooter by device number, or by the identifier the share QR carries. */
    private static JsonObject scooter(Store s, String id) {
        JsonObject o = s.find("scooters", "deviceNo", id);
        return o != null ? o : s.find("scooters", "identifier", id);
    }

    private static JsonObject owner(Store s, String deviceNo) {
        for (JsonElement e : s.array("bindings")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("deviceNo").getAsString().equals(deviceNo) && o.get("isOwner").getAsInt() == 1) return o;
        }
        return null;
    }

    /** The device's extras (motor number, GPS/GSM times, firmware), made on first use. */
    private static JsonObject device(Store s, String deviceNo) {
        if (!s.data.has("garageDevices")) s.data.add("garageDevices", new JsonObject());
        JsonObject all = s.data.getAsJsonObject("garageDevices");
        if (!all.has(deviceNo)) {
            JsonObject d = new JsonObject();
            d.addProperty("motorNo", "");
            d.addProperty("gmtGps", 0);
            d.addProperty("gmtGsm", 0);
            d.add("firmware", new JsonObject());
            all.add(deviceNo, d);
        }
        return all.getAsJsonObject(deviceNo);
    }

    /** The newest package of the part for the car type that is newer than the installed version, or null. */
    private static JsonObject offer(Store s, String part, String carType, String version) {
        JsonObject best = null;
        for (JsonElement e : s.array("otaPackages")) {
            JsonObject p = e.getAsJsonObject();
            if (!part.equals(str(p, "part"))) continue;
            String type = str(p, "carType");
            if (!type.isEmpty() && !type.equals(carType)) continue;
            String v = p.get("version").getAsString();
            if (v.compareTo(version) <= 0) continue;
            if (best == null || v.compareTo(best.get("version").getAsString()) > 0) best = p;
        }
        if (best == null) return null;
        JsonObject up = best.deepCopy();
        up.remove("part");
        return up;
    }

    /** A binding as AccountResult's Self/ChildBean reads it. */
    private static JsonObject account(Store s, JsonObject bind) {
        String deviceNo = bind.get("deviceNo").getAsString();
        JsonObject scooter = scooter(s, deviceNo);
        JsonObject user = s.find("users", "id", bind.get("userId").getAsString());
        JsonObject a = new JsonObject();
        a.add("id", bind.get("id"));
        a.addProperty("deviceNo", deviceNo);
        a.addProperty("userId", Integer.parseInt(bind.get("userId").getAsString()));
        a.addProperty("loginName", user == null ? null : str(user, "phone"));
        a.add("isOwner", bind.get("isOwner"));
        a.add("identifier", scooter.get("identifier"));
        a.add("carModel", scooter.get("carModel"));
        a.add("nickName", bind.get("nickName"));
        a.add("gmtBind", bind.get("gmtBind"));
        return a;
    }
}
