package com.dormetix.scooter.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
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
