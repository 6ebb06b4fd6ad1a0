/*
 * Drives the dashboard against a BleScooter installed at SC0001's MAC, and checks what the app
 * sends and shows in Bluetooth mode through the scooter's recorded commands, answers and state.
 * Each test picks Bluetooth mode in one of two ways: through the connection settings screen, or by
 * storing "connect" = 1 before the dashboard starts. Linking happens when the dashboard resumes,
 * so every test resumes it before waiting for pairing. Frames are asserted byte for byte; in each
 * one here, the byte before the closing 0x68 is the sum of the code, count and data bytes.
 */
package com.dormetix.scooter.ble;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dormetix.scooter.R;
import com.dormetix.scooter.scooterble.BleScooter;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.ConnectSettingsActivity;
import com.dormetix.scooter.ui.activity.HomeActivity;
import com.dormetix.scooter.util.PrefUtil;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Link and pairing, the scooter's commands in Bluetooth mode, the connection mode; the stand-in scooter answers. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    private static final String MAC = "C4:7C:8D:00:00:01"; // SC0001's bluetoothMac in the seed
    private Backend backend;
    private BleScooter scooter;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
        // Both kinds of permission are granted: the older Bluetooth and location ones and the
        // newer CONNECT and SCAN ones. So whichever of them the app checks on the SDK under test
        // is already held.
        grant(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        scooter = BleScooter.install(MAC);
        scooter.alarm = 1; // as the seed's vehicleCondition: alarm armed, not started
    }

    /**
     * The dashboard is destroyed and queued main-thread work is run before the Backend stops, so
     * none of that work runs after the server is gone.
     */
    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        idle();
        backend.stop();
    }

    /**
     * Waits for both the tv_switch label and the range, which show that the dashboard has loaded
     * the scooter and its condition from the Backend.
     */
    private void startHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        until(() -> "小蓝".equals(text(home, R.id.tv_switch)) && "42".equals(text(home, R.id.tv_remainder_range)));
    }

    /** The dashboard comes back to the front: in Bluetooth mode it links to the known MAC. */
    private void comeBack() {
        // idleFor(1000) lets a second of queued work run, so the link attempt started by the
        // resume can proceed.
        controller.pause().resume();
        idleFor(1000);
    }

    private int bluetoothIcon() {
        return imageRes(home.findViewById(R.id.img_bluetooth));
    }

    private SwitchButton sw(int id) {
        return home.findViewById(id);
    }

    /**
     * Gives the newest frame the scooter received; with no commands recorded it throws, so call it
     * only after a send.
     */
    private byte[] lastCommand() {
        return scooter.commands.get(scooter.commands.size() - 1);
    }

    @Test
    public void choosingBluetoothModeLinksAndPairs() {
        startHome();
        assertFalse(scooter.isPaired());
        click(home.findViewById(R.id.img_bluetooth));
        Intent toSettings = shadowOf(home).getNextStartedActivity();
        ConnectSettingsActivity settings = start(ConnectSettingsActivity.class, toSettings);
        assertEquals("GPRS", text(settings, R.id.mConnectWayTv));
        click(settings.findViewById(R.id.mBluetoothRb));
        assertEquals(settings.getString(R.string.bluetooth), text(settings, R.id.mConnectWayTv));
        click(settings.findViewById(R.id.tv_save));
        // Saving stores the mode in the "connect" preference: 1 for Bluetooth here, and 0 for
        // network in networkModeDropsTheLink.
        assertEquals(1, PrefUtil.getInt(context(), "connect", 0));
        assertEquals("设置成功", toastText());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // The result is delivered between pause and resume, the order a returning screen sees, so
        // the resume that follows already finds Bluetooth mode chosen.
        controller.pause();
        shadowOf(home).receiveResult(toSettings, Activity.RESULT_OK, null);
        controller.resume();
        until(() -> scooter.isPaired() && bluetoothIcon() == R.drawable.icon_lanya_2);
        assertEquals("配对成功", toastText());
        // A single answer means pairing succeeded on the first try.
        assertEquals(1, scooter.answers.size());
        assertTrue(home.isConnected(MAC));
    }

    @Test
    public void bluetoothModeCommandsShowTheScootersReplies() {
        // Storing the mode before startHome makes the dashboard start in Bluetooth mode without
        // visiting the settings screen.
        PrefUtil.putInt(context(), "connect", 1);
        startHome();
        comeBack();
        until(scooter::isPaired);

        // start while the alarm is armed: refused, nothing sent
        click(sw(R.id.sb_start));
        assertEquals("请先关闭防盗报警", toastText());
        assertFalse(sw(R.id.sb_start).isChecked());
        assertTrue(scooter.commands.isEmpty());

        // alarm off: 0x68 00 -> 0x0F 00
        click(sw(R.id.sb_theft));
        // The test waits for isEnabled as well as the unchecked state and the label, so the switch
        // has settled after the reply and not just after the tap.
        until(() -> !sw(R.id.sb_theft).isChecked() && sw(R.id.sb_theft).isEnabled()
                && home.getString(R.string.unlocked).equals(text(home, R.id.tv_theft)));
        // 0x68 + 0x01 + 0x00 = 0x69, the sum byte before the closing 0x68; likewise 0x63 + 0x01 +
        // 0x01 = 0x65 for start below.
        assertArrayEquals(new byte[]{(byte) 0xEC, 0x68, 0x01, 0x00, 0x69, 0x68}, lastCommand());
        assertEquals(0, scooter.alarm);

        // start: 0x63 01 -> 0x0B 01
        click(sw(R.id.sb_start));
        until(() -> sw(R.id.sb_start).isChecked() && sw(R.id.sb_start).isEnabled()
                && home.getString(R.string.started).equals(text(home, R.id.tv_start)));
        assertArrayEquals(new byte[]{(byte) 0xEC, 0x63, 0x01, 0x01, 0x65, 0x68}, lastCommand());
        assertEquals(1, scooter.start);

        // arming the alarm while started: refused
        int sent = scooter.commands.size();
        click(sw(R.id.sb_theft));
        assertEquals("请先关闭一键启动", toastText());
        assertFalse(sw(R.id.sb_theft).isChecked());
        // Comparing with the count taken before the click shows that the refusal sent nothing.
        assertEquals(sent, scooter.commands.size());

        // seat: 0x67
        click(home.findViewById(R.id.btn_seat));
        until(() -> scooter.seat == 1);
        // The seat frame has a zero count and no data byte, so its sum byte is just 0x67.
        assertArrayEquals(new byte[]{(byte) 0xEC, 0x67, 0x00, 0x67, 0x68}, lastCommand());

        // the scooter walks away: the icon goes grey, a command asks to reconnect
        scooter.goAway();
        // icon_lanya_1 is the unlinked icon and icon_lanya_2 the linked one, as the pairing tests
        // show.
        until(() -> bluetoothIcon() == R.drawable.icon_lanya_1);
        click(home.findViewById(R.id.btn_seat));
        Dialog reconnect = dialog();
        assertTrue(reconnect.isShowing());
        assertTrue(texts(reconnect.getWindow().getDecorView()).contains("蓝牙连接已断开，是否需要重新连接？"));
    }

    @Test
    public void refusedPairingShowsConnectFailedAndAScanReconnects() {
        // This is set before the dashboard starts, so the very first pairing answer is turned
        // down.
        scooter.refuseNextPairing();
        PrefUtil.putInt(context(), "connect", 1);
        startHome();
        comeBack();
        until(() -> dialog() != null && dialog().isShowing()
                && texts(dialog().getWindow().getDecorView()).contains(home.getString(R.string.dialog_connect_failed_title)));
        Dialog failed = dialog();
        // Exactly one answer was tried before the failure dialog appeared, so the app does not
        // retry on its own.
        assertEquals(1, scooter.answers.size());
        assertFalse(scooter.isPaired());
        assertFalse(home.isConnected(MAC));
        assertEquals(R.drawable.icon_lanya_1, bluetoothIcon());

        // "Reconnect": a scan finds the scooter, which now accepts the answer
        click(failed.findViewById(R.id.tv_ok));
        until(() -> scooter.isPaired() && bluetoothIcon() == R.drawable.icon_lanya_2);
        // The second answer comes from the reconnect scan, and the failure dialog is gone once it
        // is accepted.
        assertEquals(2, scooter.answers.size());
        assertFalse(failed.isShowing());
    }

    @Test
    public void networkModeDropsTheLink() {
        PrefUtil.putInt(context(), "connect", 1);
        startHome();
        comeBack();
        until(scooter::isPaired);
        click(home.findViewById(R.id.img_bluetooth));
        Intent toSettings = shadowOf(home).getNextStartedActivity();
        ConnectSettingsActivity settings = start(ConnectSettingsActivity.class, toSettings);
        assertTrue(((android.widget.RadioButton) settings.findViewById(R.id.mBluetoothRb)).isChecked());
        click(settings.findViewById(R.id.mNetworkRb));
        click(settings.findViewById(R.id.tv_save));
        assertEquals(0, PrefUtil.getInt(context(), "connect", 1));
        // Unlike the first test, no pause or resume surrounds the result here; receiving the
        // result alone drops the link and unpairs the scooter.
        shadowOf(home).receiveResult(toSettings, Activity.RESULT_OK, null);
        until(() -> !home.isConnected(MAC) && !scooter.isPaired());
    }
}
