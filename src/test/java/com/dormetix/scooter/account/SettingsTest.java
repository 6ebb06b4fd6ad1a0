/*
 * Covers the settings screen and the two account edits reached from it. setUp logs in phone
 * 13800000001 against a new backend and keeps its token. Every flow ends at LoginActivity, and the
 * test then checks that the backend no longer knows the kept token, so the session ended on the
 * server and not only on the device.
 */
package com.dormetix.scooter.account;

import static com.dormetix.scooter.TestSupport.*;
import static com.dormetix.scooter.account.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.ChangePasswordActivity;
import com.dormetix.scooter.ui.activity.ChangePhoneActivity;
import com.dormetix.scooter.ui.activity.SettingsActivity;
import com.dormetix.scooter.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Settings (cache, logout), changing the password and changing the phone. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Backend backend;
    /**
     * Token issued by loginAs. After each flow it is checked to confirm the backend dropped that
     * session.
     */
    private String token;

    @Before
    public void setUp() {
        backend = backend();
        token = loginAs(backend, "13800000001").getToken();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsAndClearsCacheThenLogsOut() throws IOException {
        File cached = new File(context().getCacheDir(), "pictures/cached.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 × 1024 = 3072 bytes is what the screen must show as 3.00KB.
            out.write(new byte[3 * 1024]);
        }
        SettingsActivity a = start(SettingsActivity.class);
        assertEquals("3.00KB", text(a, R.id.tv_cache));
        click(a.findViewById(R.id.layout_clear_cache));
        // After clearing, the label reads 0K, a different format from the non-zero case.
        assertEquals("0K", text(a, R.id.tv_cache));
        assertFalse(cached.exists());

        click(a.findViewById(R.id.btn_submit));
        Dialog confirm = dialog();
        assertEquals("确定要退出登录？", text(confirm, R.id.tv_content));
        click(confirm.findViewById(R.id.tv_ok));
        until(() -> "LoginActivity".equals(started(a)));

        // Logout must reach the backend and end the session there, as well as clearing the saved
        // token.
        assertTrue(backend.log.contains("GET app/loginOut"));
        assertNull("the session has ended", backend.store.userByToken(token));
        assertEquals("", PrefUtil.getString(context(), "token", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void changesPassword() {
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings.findViewById(R.id.layout_change_password));
        ChangePasswordActivity a = (ChangePasswordActivity) follow(settings);
        // The screen shows the logged-in phone.
        assertEquals("13800000001", text(a, R.id.tv_phone));
        type(a.findViewById(R.id.et_current_password), "123456");
        type(a.findViewById(R.id.et_password), "abc456");
        type(a.findViewById(R.id.et_confirm), "abc456");
        click(a.findViewById(R.id.btn_submit));
        until(() -> "LoginActivity".equals(started(a)));

        // The backend keeps the upper-case MD5 hex the app sends, so md5 yields the expected
        // stored value.
        assertEquals(md5("abc456"), user(backend, "13800000001").get("password").getAsString());
        // Changing the password also ends the current session.
        assertNull(backend.store.userByToken(token));
        assertEquals("", PrefUtil.getString(context(), "token", ""));
    }

    @Test
    public void changesPhoneWithCodeSentToNewPhone() {
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings.findViewById(R.id.layout_change_phone));
        ChangePhoneActivity a = (ChangePhoneActivity) follow(settings);
        assertEquals("13800000001", text(a, R.id.tv_phone));
        type(a.findViewById(R.id.et_new_phone), "13700000005");
        click(a.findViewById(R.id.btn_verify));
        // The code goes to the new number; issuedCode returns null until the backend has stored
        // one for that phone.
        until(() -> issuedCode(backend, "13700000005") != null);
        // No code was issued to the old number.
        assertNull(issuedCode(backend, "13800000001"));

        // The code is taken from the backend's store, as the user would read it from the SMS.
        type(a.findViewById(R.id.et_code), issuedCode(backend, "13700000005"));
        type(a.findViewById(R.id.et_password), "123456");
        click(a.findViewById(R.id.btn_submit));
        until(() -> "LoginActivity".equals(started(a)));

        // User id 1 now sits under the new phone, and the old phone finds no user.
        assertEquals("1", user(backend, "13700000005").get("id").getAsString());
        assertNull(user(backend, "13800000001"));
        assertNull(backend.store.userByToken(token));
    }
}
