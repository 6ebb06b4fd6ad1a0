// Stand-in for the app's backend (the real server can't be had here): its in-memory data.
package com.dormetix.scooter.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in backend's memory: the seed data (data/seed.json) as a JSON tree that the routes read
 * and change, and the sessions (token to user id).
 */
public class Store {
    /** The whole seed, changed in place by the routes. */
    public final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();

    public Store() {
        data = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public JsonArray array(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The first element of the array whose field has the value, or null. */
    public JsonObject find(String array, String field, String value) {
        for (JsonElement e : array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The field's text, "" when it is missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The user's bindings (array "bindings": id, userId, deviceNo, isOwner, nickName, gmtBind), in order. */
    public List<JsonObject> bindings(String userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : array("bindings")) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) mine.add(e.getAsJsonObject());
        }
        return mine;
    }

    /** The user's binding of the scooter, or null. */
    public JsonObject binding(String userId, String deviceNo) {
        for (JsonObject bind : bindings(userId)) {
            if (str(bind, "deviceNo").equals(deviceNo)) return bind;
        }
        return null;
    }

    public JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    /** A new session for the user; the token is also written into the user as the login answer carries it. */
    public String login(JsonObject user) {
        String token = "T" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsString());
        user.addProperty("token", token);
        return token;
    }

    public void logout(String token) {
        tokens.remove(token);
    }

    /** Ends every session of the user (as a login elsewhere does). */
    public void dropSessions(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    public int nextId(String array) {
        int max = 0;
        for (JsonElement e : array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id")) max = Math.max(max, o.get("id").getAsInt());
        }
        return max + 1;
    }
}
