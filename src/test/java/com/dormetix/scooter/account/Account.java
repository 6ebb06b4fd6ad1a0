package com.dormetix.scooter.account;

import android.app.Activity;
import android.content.Intent;

import com.dormetix.scooter.server.Backend;
import com.google.gson.JsonObject;

import org.apache.commons.codec.digest.DigestUtils;

import static org.robolectric.Shadows.shadowOf;

/** What the account tests share. */
final class Account {
    private Account() {
    }

    /** The class name of the screen the activity started last, or null. */
    static String started(Activity a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        String name = next.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The SMS code the stand-in issued for the phone (what the user reads on their phone), or null. */
    static String issuedCode(Backend b, String phone) {
        JsonObject codes = b.store.data.getAsJsonObject("verifyCodes");
        return codes == null || !codes.has(phone) ? null : codes.getAsJsonObject(phone).get("code").getAsString();
    }

    static JsonObject user(Backend b, String phone) {
        return b.store.find("users", "phone", phone);
    }

    /** The password as the app sends and the stand-in keeps it. */
    static String md5(String password) {
        return DigestUtils.md5Hex(password).toUpperCase();
    }
}
