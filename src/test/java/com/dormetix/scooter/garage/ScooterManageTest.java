/*
 * Robolectric tests of ScooterManageActivity for SC0002, a scooter user 13800000001 is bound to
 * but does not own. open starts the screen for a device and waits until its device number shows,
 * so later reads see the loaded detail. The tests check the non-owner view, renaming through the
 * input dialog, unbinding, and the refused firmware upgrade.
 */
package com.dormetix.scooter.garage;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.ScooterManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bound (non-owner) user's scooter: detail, rename, unbind. */
@RunWith(RobolectricTestRunner.class)
public class ScooterManageTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ScooterManageActivity open(String deviceNo) {
        ScooterManageActivity a = start(ScooterManageActivity.class, new Intent().putExtra("deviceNo", deviceNo));
        // The device number appearing is the sign the detail has loaded.
        until(() -> text(a, R.id.tv_scooter_deviceNo).equals(deviceNo));
        return a;
    }

    @Test
    public void showsDetailRenamesAndUnbinds() {
        ScooterManageActivity a = open("SC0002");
        assertEquals("小红", text(a, R.id.tv_scooter_name));
        assertEquals("M2", text(a, R.id.tv_scooter_model));
        assertEquals("LM2020A0002", text(a, R.id.tv_scooter_id_code));
        assertEquals("2.0.0", text(a, R.id.tv_vcu_version));
        // A non-owner gets no QR share icon, and the label reads unbound rather than
        // bound_manager.
        assertEquals(View.GONE, a.findViewById(R.id.img_qrcode).getVisibility());
        assertEquals(a.getString(R.string.unbound), text(a, R.id.tv_unbound));

        click(a.findViewById(R.id.layout_scooter_name));
        Dialog input = dialog();
        type(input.findViewById(R.id.inputEt), "Commuter");
        // okTv sends the new nickname; both the screen and the backend's binding keep it.
        click(input.findViewById(R.id.okTv));
        until(() -> "Commuter".equals(text(a, R.id.tv_scooter_name)));
        assertEquals("Commuter", backend.store.binding("1", "SC0002").get("nickName").getAsString());

        click(a.findViewById(R.id.tv_unbound));
        click(dialog().findViewById(R.id.tv_ok));
        // Unbinding closes the screen, and the chosen scooter falls back to SC0001, the one still
        // bound.
        until(a::isFinishing);
        assertNull(backend.store.binding("1", "SC0002"));
        assertEquals("SC0001", App.userResult.getChoose());
    }

    @Test
    public void onlyTheOwnerGetsTheFirmwareUpgrade() {
        ScooterManageActivity a = open("SC0002");
        click(a.findViewById(R.id.btn_upgrade));
        // For a non-owner the upgrade tap only shows a toast and starts no screen.
        assertEquals("车主才可以进行OTA升级哦", toastText());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
