// Stand-in for the app's backend (the real server can't be had here): the start and account endpoints.
package com.dormetix.scooter.server;

import static com.dormetix.scooter.server.Store.str;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in backend's endpoints of the start and the account: advert, token refresh, visitor login,
 * password login, SMS codes, sign-up, reset, logout, change password / phone, profile edit, avatar
 * upload and the app version with its APK.
 * Users live in the store array "users" (password = MD5 upper-case, as the app sends it). An issued
 * SMS code is kept in the store object "verifyCodes" (phone to {code, time}) and is good for
 * CODE_TTL_MS; tests read it there. Uploaded images are kept in memory and served at "files/<name>".
 */
final class AccountRoutes {
    /** How long an issued SMS code is accepted. */
    private static final long CODE_TTL_MS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.open("challenger/auth/app/getAd", c -> Backend.ok(s.data.get("advert")));
        b.open("token/refresh", c -> {
            JsonObject user = s.userByToken(c.header("Authorization"));
            if (user == null) return Backend.fail("401", "登录已失效");
            s.logout(c.header("Authorization"));
            s.login(user);
            return Backend.ok(userBean(user));
        });
        b.open("challenger/auth/app/tiyan/get", c -> {
            JsonObject visitor = s.find("users", "isTiyan", "true");
            s.login(visitor);
            return Backend.ok(userBean(visitor));
        });

        // A login ends the user's other sessions: the other device then gets 401 ("logged in elsewhere").
        b.open("auth/login/app", c -> {
            JsonObject body = c.json();
            JsonObject user = userByPhone(s, str(body, "phone"));
            if (user == null || !str(user, "password").equals(str(body, "password"))) {
                return Backend.fail("8002", "账号或密码错误");
            }
            user.addProperty("clientId", str(body, "clientId"));
            s.dropSessions(str(user, "id"));
            s.login(user);
            return Backend.ok(userBean(user));
        });

        b.open("challenger/auth/app/getcodeByPhone", c -> {
            String phone = c.q("phone");
            // Signed as VerifyCodeModelImpl signs it: phone + Timestamp header, the bind sign's recipe.
            if (!GarageRoutes.sign(phone + c.header("Timestamp")).equals(c.q("sign"))) return Backend.fail("8004", "签名错误");
            JsonObject issued = new JsonObject();
            issued.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            issued.addProperty("time", System.currentTimeMillis());
            codes(s).add(phone, issued);
            return Backend.ok(null);
        });

        b.open("auth/signIn/app", c -> {
            JsonObject body = c.json();
            String phone = str(body, "phone");
            if (userByPhone(s, phone) != null) return Backend.fail("8006", "该手机号已注册");
            if (!takeCode(s, phone, str(body, "code"))) return Backend.fail("8005", "验证码错误");
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(s.nextId("users")));
            user.addProperty("phone", phone);
            user.addProperty("password", str(body, "password"));
            user.addProperty("choose", "");
            user.addProperty("isTiyan", false);
            user.addProperty("logo", "");
            user.addProperty("realName", "");
            user.addProperty("idCard", "");
            user.addProperty("sex", 0);
            user.addProperty("birth", "");
            s.array("users").add(user);
            s.login(user);
            return Backend.ok(userBean(user));
        });

        b.open("auth/app/forgetPassword", c -> {
            JsonObject body = c.json();
            JsonObject user = userByPhone(s, str(body, "phone"));
            if (user == null) return Backend.fail("8007", "该手机号未注册");
            if (!takeCode(s, str(body, "phone"), str(body, "code"))) return Backend.fail("8005", "验证码错误");
            user.addProperty("password", str(body, "password"));
            s.dropSessions(str(user, "id"));
            s.login(user);
            return Backend.ok(userBean(user));
        });

        b.auth("app/loginOut", c -> {
            s.logout(c.header("Authorization"));
            return Backend.ok(null);
        });

        b.auth("challenger/app/changePassword", c -> {
            JsonObject body = c.json();
            if (!str(c.user, "phone").equals(str(body, "phone"))) return Backend.fail("8008", "手机号不一致");
            if (!str(c.user, "password").equals(str(body, "oldPassword"))) return Backend.fail("8002", "原密码错误");
            c.user.addProperty("password", str(body, "password"));
            s.dropSessions(c.userId());
            return Backend.ok(null);
        });

        b.auth("challenger/app/changePhone", c -> {
            JsonObject body = c.json();
            String phone = str(body, "phone");
            if (!str(c.user, "phone").equals(str(body, "oldphone"))) return Backend.fail("8008", "手机号不一致");
            if (!str(c.user, "password").equals(str(body, "password"))) return Backend.fail("8002", "密码错误");
            if (userByPhone(s, phone) != null) return Backend.fail("8006", "该手机号已注册");
            if (!takeCode(s, phone, str(body, "code"))) return Backend.fail("8005", "验证码错误");
            c.user.addProperty("phone", phone);
            s.dropSessions(c.userId());
            return Backend.ok(null);
        });

        // One field per request, as EditUserModelImpl sends it; sex is kept as a number.
        b.auth("challenger/app/editInfo", c -> {
            JsonObject body = c.json();
            for (String key : new String[]{"logo", "realName", "idCard", "birth"}) {
                if (body.has(key)) c.user.addProperty(key, str(body, key));
            }
            if (body.has("sex")) c.user.addProperty("sex", Integer.parseInt(str(body, "sex")));
            return Backend.ok(null);
        });

        b.auth("zuul/mars/image/upload/challenger/applogo", c -> {
            byte[] image = filePart(c);
            if (image == null || image.length == 0) return Backend.fail("8009", "没有图片");
            String name = "logo-" + c.userId() + "-" + System.nanoTime() + ".jpg";
            b.open("files/" + name, get -> image);
            JsonObject url = new JsonObject();
            url.addProperty("url", b.url() + "files/" + name);
            return Backend.ok(url);
        });

        // The version record is the store object "appVersion"; it is sent only to an older app, and
        // its APK is served under mars/static at the record's srcUrl.
        b.auth("challenger/app/appversion/up", c -> {
            if (unbound(s, c.user)) return Backend.fail("406", "车辆已被主账户解绑");
            JsonObject record = s.data.getAsJsonObject("appVersion");
            JsonObject data = new JsonObject();
            data.addProperty("isNew", c.qi("vesionCode", 0) >= record.get("versionCode").getAsInt());
            if (!data.get("isNew").getAsBoolean()) {
                JsonObject version = new JsonObject();
                version.add("versionName", record.get("versionName"));
                version.add("srcUrl", record.get("srcUrl"));
                data.add("appVesion", version);
                byte[] apk = apk(record);
                b.open("mars/static" + str(record, "srcUrl"), get -> apk);
            }
            return Backend.ok(data);
        });
    }

    /** The user as the app's UserBean reads it: everything but the password. */
    private static JsonObject userBean(JsonObject user) {
        JsonObject bean = user.deepCopy();
        bean.remove("password");
        return bean;
    }

    private static JsonObject codes(Store s) {
        if (!s.data.has("verifyCodes")) s.data.add("verifyCodes", new JsonObject());
        return s.data.getAsJsonObject("verifyCodes");
    }

    /** True when the code is the one issued for the phone and still fresh; a used code is gone. */
    private static boolean takeCode(Store s, String phone, String code) {
        JsonObject issued = codes(s).getAsJsonObject(phone);
        if (issued == null || !str(issued, "code").equals(code)
                || System.currentTimeMillis() - issued.get("time").getAsLong() > CODE_TTL_MS) {
            return false;
        }
        codes(s).remove(phone);
        return true;
    }

    private static JsonObject userByPhone(Store s, String phone) {
        return phone == null || phone.isEmpty() ? null : s.find("users", "phone", phone);
    }

    /** The user's chosen scooter no longer bound to them (the owner removed them). */
    private static boolean unbound(Store s, JsonObject user) {
        String choose = str(user, "choose");
        return !choose.isEmpty() && !"null".equals(choose) && s.binding(str(user, "id"), choose) == null;
    }

    /** The bytes of the first part of a multipart/form-data body that carries a file name. */
    private static byte[] filePart(Backend.Call c) {
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes.
        String text = new String(c.body, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf(boundary, start + boundary.length());
            if (next < 0) break;
            String part = text.substring(start + boundary.length(), next);
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).contains("filename=")) {
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
            start = next;
        }
        return null;
    }

    /** A small archive standing for the release APK (its contents are not read by anyone). */
    private static byte[] apk(JsonObject record) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("com.dormetix.scooter " + str(record, "versionName")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
