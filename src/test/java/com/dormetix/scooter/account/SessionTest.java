/*
 * Checks how the app reacts when a session stops being valid. The cases are a request rejected
 * because the account logged in elsewhere, a visitor opening a member-only setting, and a chosen
 * scooter whose binding the owner removed. In each case a dialog appears whose OK clears the saved
 * token. reLogin adds the checks for the two cases that go on to LoginActivity.
 */
package com.dormetix.scooter.account;

import static com.dormetix.scooter.TestSupport.*;
import static com.dormetix.scooter.account.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;

import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.HomeActivity;
import com.dormetix.scooter.ui.activity.SettingsActivity;
import com.dormetix.scooter.util.PrefUtil;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Iterator;

/** Session loss: 401 (logged in elsewhere) and 406 (unbound by the owner) dialogs, and the visitor gate. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private Backend backend;
    /**
     * Built only by the 406 test and stays null otherwise, which tearDown checks.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        backend = backend();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        idle();
        backend.stop();
    }

    /** Taps the dialog's first button and expects the login screen. */
    private void reLogin(SettingsActivity from, Dialog alert) {
        click(alert.findViewById(R.id.tv_ok));
        assertEquals("LoginActivity", started(from));
        // An empty token in preferences shows the session was cleared on the device.
        assertEquals("", PrefUtil.getString(context(), "token", ""));
        assertFalse(alert.isShowing());
    }

    @Test
    public void loginElsewhereEndsSessionWith401Dialog() {
        loginAs(backend, "13800000001");
        // Removing user 1's sessions on the backend makes the next authenticated request fail as
        // if another device had logged in.
        backend.store.dropSessions("1"); // the account logged in on another phone
        SettingsActivity a = start(SettingsActivity.class);
        // Logout asks for confirmation; confirming sends a request with the dropped token, which
        // the backend rejects.
        click(a.findViewById(R.id.btn_submit));
        click(dialog().findViewById(R.id.tv_ok));
        until(() -> dialog() != null && text(dialog(), R.id.tv_content).contains("您的帐号在其它设备登录"));
        // The 401 dialog keeps the user on this screen until OK is tapped.
        assertEquals(null, started(a));
        reLogin(a, dialog());
    }

    @Test
    public void visitorIsAskedToLogIn() {
        loginAsVisitor(backend);
        SettingsActivity a = start(SettingsActivity.class);
        click(a.findViewById(R.id.layout_change_password));
        Dialog gate = dialog();
        assertEquals("登录账户并绑定车辆才可使用该功能哦!", text(gate, R.id.tv_content));
        // The gate opens no screen by itself; only its OK leads to login.
        assertEquals(null, started(a));
        reLogin(a, gate);
    }

    @Test
    public void scooterUnboundByOwnerShows406Dialog() {
        // user 1 rides SC0002, shared by its owner, who then removes user 1
        backend.store.find("users", "id", "1").addProperty("choose", "SC0002");
        loginAs(backend, "13800000001");
        // Deleting binding id 2 takes SC0002 away from user 1 while the user's choose still points
        // at it.
        for (Iterator<JsonElement> it = backend.store.array("bindings").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("id").getAsInt() == 2) it.remove();
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Clears earlier dialogs so that the one checked below is raised after the tab switch.
        ShadowDialog.reset();
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(3).select();
        // The wait needs the version request to have reached the backend and then the 406 dialog.
        until(() -> reached(backend, "GET challenger/app/appversion/up")
                && dialog() != null && text(dialog(), R.id.tv_content).contains("您当前使用的车辆被主账户解绑"));
        Dialog alert = dialog();
        click(alert.findViewById(R.id.tv_ok));
        // OK here finishes HomeActivity and clears the token.
        assertTrue(home.isFinishing());
        assertEquals("", PrefUtil.getString(context(), "token", ""));
    }
}
