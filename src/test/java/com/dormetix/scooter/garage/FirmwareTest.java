/*
 * Robolectric tests of the firmware path for owner 13800000001 and SC0001: ScooterManageActivity
 * opens FirmwareUpgradeActivity, which opens FirmwareVersionActivity. The parts screen lists the
 * installed versions from the backend. Opening a part shows its current version and whether a
 * newer build is offered. Upgrading the VCU posts otaUpdate, the screen closes after a delay, and
 * the backend's stored version becomes the offered one.
 */
package com.dormetix.scooter.garage;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.FirmwareUpgradeActivity;
import com.dormetix.scooter.ui.activity.FirmwareVersionActivity;
import com.dormetix.scooter.ui.activity.ScooterManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The six part versions, one part's offered build, and its upgrade. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {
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

    @Test
    public void ownerUpgradesTheVcu() {
        ScooterManageActivity manage = start(ScooterManageActivity.class, new Intent().putExtra("deviceNo", "SC0001"));
        until(() -> "SC0001".equals(text(manage, R.id.tv_scooter_deviceNo)));
        click(manage.findViewById(R.id.btn_upgrade));
        FirmwareUpgradeActivity parts = (FirmwareUpgradeActivity) follow(manage);
        // The VCU version appearing shows the part versions have loaded.
        until(() -> "2.0.0".equals(text(parts, R.id.tv_vcu)));
        assertEquals("1.0.0", text(parts, R.id.tv_controller));
        assertEquals("1.1.0", text(parts, R.id.tv_dashboard));
        assertEquals("3.0.0", text(parts, R.id.tv_battery_bms));

        click(parts.findViewById(R.id.layout_vcu));
        FirmwareVersionActivity vcu = (FirmwareVersionActivity) follow(parts);
        assertEquals("中控", text(vcu, R.id.tv_title));
        assertEquals("2.0.0", text(vcu, R.id.tv_current_version));
        // 2.0.0 is installed and 2.1.0 is offered, so the state reads need_to_upgrade and the
        // upgrade block is visible.
        assertEquals(vcu.getString(R.string.need_to_upgrade), text(vcu, R.id.stateTv));
        assertEquals(View.VISIBLE, vcu.findViewById(R.id.needLy).getVisibility());

        click(vcu.findViewById(R.id.updateBtn));
        // The confirm dialog must be accepted before the command goes out.
        click(dialog().findViewById(R.id.tv_ok));
        // version=2.1.0 and otaId=11 come from the build the backend offers for the VCU.
        until(() -> backend.log.contains("POST columbia/app/v1/otaUpdate?dvcNo=SC0001&version=2.1.0&otaId=11"));
        // The screen stays open right after the command.
        assertFalse(vcu.isFinishing());
        // the screen closes 10 s after the command went out
        untilRunning(vcu::isFinishing);
        // The backend records the new version under garageDevices, SC0001, firmware, vcu.
        assertEquals("2.1.0", backend.store.data.getAsJsonObject("garageDevices").getAsJsonObject("SC0001")
                .getAsJsonObject("firmware").get("vcu").getAsString());
    }

    @Test
    public void aPartWithoutANewerBuildNeedsNoUpgrade() {
        ScooterManageActivity manage = start(ScooterManageActivity.class, new Intent().putExtra("deviceNo", "SC0001"));
        until(() -> "SC0001".equals(text(manage, R.id.tv_scooter_deviceNo)));
        click(manage.findViewById(R.id.btn_upgrade));
        FirmwareUpgradeActivity parts = (FirmwareUpgradeActivity) follow(manage);
        until(() -> "3.0.0".equals(text(parts, R.id.tv_battery_bms)));
        click(parts.findViewById(R.id.layout_battery_bms));
        FirmwareVersionActivity bms = (FirmwareVersionActivity) follow(parts);
        // The BMS is at 3.0.0 with nothing newer offered, so no_need_to_upgrade shows and the
        // upgrade block is GONE.
        assertEquals(bms.getString(R.string.no_need_to_upgrade), text(bms, R.id.stateTv));
        assertEquals(View.GONE, bms.findViewById(R.id.needLy).getVisibility());
    }
}
