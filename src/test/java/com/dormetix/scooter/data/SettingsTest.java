/*
 * Robolectric tests that open each scooter settings screen from ScooterSettingsActivity, change
 * its controls, save, and check the exact request the backend logged and the values it stored,
 * then reopen the screen to see them read back. setUp logs in user 13800000001 and marks SC0001 as
 * started. The controller screen refuses to save without that; the theft screen saves anyway. The
 * helpers chain the same way in each test: open taps a hub row, pick confirms a wheel entry, and
 * save taps tv_save and waits for the given request. tearDown stops MQTT before the backend.
 */
package com.dormetix.scooter.data;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import com.dormetix.scooter.R;
import com.dormetix.scooter.mqtt.MqttClientService;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.ScooterSettingsActivity;
import com.google.gson.JsonParser;
import com.jaygoo.widget.RangeSeekBar;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The five scooter settings screens, reached from the settings hub, save through the stand-in; the MQTT downlink updates them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Toast shown when a save is refused while the scooter is off; compared verbatim with
     * toastText().
     */
    private static final String REFUSED = "开启一键启动才能进行车辆设置哦";
    /**
     * A new backend for each test; its log and store are what the assertions read.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        // The requests below all name SC0001, the scooter this user has chosen.
        loginAs(backend, "13800000001");
        // the rider has started the scooter (one-key start): settings may be sent
        Data.state(backend, "SC0001").addProperty("isDeviceLock", 1);
    }

    @After
    public void tearDown() {
        Data.stopMqtt();
        backend.stop();
    }

    /** Opens the hub as the dashboard card does and taps one of its rows. */
    private Activity open(int row) {
        // A new hub is started on every call with the isStart=1 extra, so a screen reopened later
        // loads its values again from the backend.
        ScooterSettingsActivity hub = start(ScooterSettingsActivity.class,
                new android.content.Intent().putExtra("isStart", 1));
        click(hub.findViewById(row));
        // follow returns the activity the tapped row started, which the test then drives.
        return follow(hub);
    }

    private boolean checked(Activity a, int id) {
        // Cast to CompoundButton so radio buttons (rb_) and switch buttons (sb_) are read the same
        // way.
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /** Picks an entry in the wheel dialog the row opened and confirms it. */
    private void pick(int position) {
        // Takes whichever dialog is showing. setSelection is zero-based: pick(3) on the atmosphere
        // wheel leads to l1=3 in the saved request.
        Dialog wheel = dialog();
        ((WheelView<?>) wheel.findViewById(R.id.identifyWheel)).setSelection(position);
        click(wheel.findViewById(R.id.confirmBtn));
    }

    private void save(Activity a, String request) {
        click(a.findViewById(R.id.tv_save));
        // The request must match in full, parameters in the same order, so a missing or reordered
        // parameter never matches.
        until(() -> reached(backend, request));
    }

    @Test
    public void dashboardColourAndBrightness() {
        Activity dash = open(R.id.rl_dashboard);
        // rb_theme becoming checked shows the stored settings have loaded; brightness starts at 3.
        until(() -> checked(dash, R.id.rb_theme));
        RangeSeekBar brightness = dash.findViewById(R.id.rsb_backlight_brightness);
        assertEquals(3f, brightness.getValue(), 0f);

        click(dash.findViewById(R.id.rb_blue));
        // Touching the bar at fraction 1f moves it to its top, which is sent as brightness=5.
        Data.touch(brightness, 1f);
        save(dash, "GET columbia/app/command/setMeter?deviceNo=SC0001&color=3&brightness=5");
        // Saving the dashboard also queried deviceLock, a query the theft screen does not make.
        assertTrue(reached(backend, "GET columbia/app/v1/deviceLock?deviceNo=SC0001"));
        // The backend stored colour 3, the same code rb_blue sent.
        assertEquals(3, Data.settings(backend, "SC0001").get("meterColor").getAsInt());

        // Reopening shows rb_blue and brightness 5 read back from the backend.
        Activity again = open(R.id.rl_dashboard);
        until(() -> checked(again, R.id.rb_blue));
        assertEquals(5f, ((RangeSeekBar) again.findViewById(R.id.rsb_backlight_brightness)).getValue(), 0f);
    }

    @Test
    public void dashboardFollowsTheMqttDownlink() {
        // The service controller is made before the screen opens but connected only after it has
        // loaded, so the downlink reaches a screen already showing its values.
        ServiceController<MqttClientService> mqtt = Data.mqttService();
        Activity dash = open(R.id.rl_dashboard);
        until(() -> checked(dash, R.id.rb_theme));
        Data.connect(mqtt);
        // meterColor 2 and meterBrightness 1 in the pushed message must move the screen to
        // rb_green and brightness 1 with no save.
        backend.publish("SC0001", JsonParser.parseString("{\"message\":{\"meterColor\":2,\"meterBrightness\":1}}"));
        until(() -> checked(dash, R.id.rb_green));
        assertEquals(1f, ((RangeSeekBar) dash.findViewById(R.id.rsb_backlight_brightness)).getValue(), 0f);
    }

    @Test
    public void lightingModeColourSwitchesAndBrake() {
        Activity light = open(R.id.rl_lighting);
        until(() -> "单色常亮".equals(text(light, R.id.tv_atmosphere)));
        assertTrue(checked(light, R.id.sb_automatic_lighting));
        // With automatic lighting on, the delay-time row is visible.
        assertEquals(View.VISIBLE, light.findViewById(R.id.ly_delay_time).getVisibility());

        click(light.findViewById(R.id.ly_atmosphere));
        pick(3);
        assertEquals("7色渐变循环", text(light, R.id.tv_atmosphere));
        // The colour stored before the change, kept to show that the picker touch changed it.
        String before = Data.settings(backend, "SC0001").get("lightAtmosphereColor").getAsString();
        // The exact colour picked at 0.34 is not fixed, so below only its form and how it is
        // stored are checked.
        Data.touch(light.findViewById(R.id.color_picker_view), 0.34f);
        // Turning automatic lighting off is sent as l3=0.
        click(light.findViewById(R.id.sb_automatic_lighting));
        click(light.findViewById(R.id.ly_brake));
        pick(1);
        // Only the part up to l2= is matched, since the colour is not known in advance.
        save(light, "GET columbia/app/command/setLight?deviceNo=SC0001&l1=3&l2=");
        String sent = backend.log.stream().filter(l -> l.contains("setLight")).findFirst().get();
        // Pulls the six hex digits of l2 and also checks the rest of the query. If
        // l3=0&l4=1&l5=2&l6=1 does not follow, the pattern fails, the whole line comes back, and
        // the length check fails.
        String rgb = sent.replaceAll(".*&l2=([0-9A-F]{6})&l3=0&l4=1&l5=2&l6=1$", "$1");
        assertEquals(6, rgb.length());
        assertFalse(before.endsWith(rgb));
        // The backend stores the six digits sent with FF in front: l2=00A0FF would be stored as
        // FF00A0FF.
        assertEquals("FF" + rgb, Data.settings(backend, "SC0001").get("lightAtmosphereColor").getAsString());

        Activity again = open(R.id.rl_lighting);
        until(() -> "7色渐变循环".equals(text(again, R.id.tv_atmosphere)));
        assertEquals("闪烁", text(again, R.id.tv_brake));
        // Automatic lighting stays off after the reopen, matching l3=0.
        assertFalse(checked(again, R.id.sb_automatic_lighting));
    }

    @Test
    public void soundSceneSoundsAndVolume() {
        Activity sound = open(R.id.rl_sound);
        until(() -> "Lima SDX".equals(text(sound, R.id.tv_closed_sw)));
        assertTrue(checked(sound, R.id.rb_classic));
        assertTrue(takesOnlyOwnBroadcasts(sound));

        // a quick second tap is taken too
        click(sound.findViewById(R.id.rb_fashion));
        // performClick with no idle in between is the quick second tap; the reopened screen
        // checking rb_vintage shows the second tap won.
        sound.findViewById(R.id.rb_vintage).performClick();
        idle();
        click(sound.findViewById(R.id.ly_open_sw));
        pick(2);
        assertEquals("Lima SUR", text(sound, R.id.tv_open_sw));
        Data.touch(sound.findViewById(R.id.rsb_alarm_sound), 1f);
        // s6=7 is the alarm volume at the top of its bar, read back below as 7.
        save(sound, "GET columbia/app/command/setSound?deviceNo=SC0001&s1=3&s2=3&s3=2&s4=1&s5=3&s6=7&s7=3");

        Activity again = open(R.id.rl_sound);
        until(() -> checked(again, R.id.rb_vintage));
        assertEquals("Lima SUR", text(again, R.id.tv_open_sw));
        assertEquals(7f, ((RangeSeekBar) again.findViewById(R.id.rsb_alarm_sound)).getValue(), 0f);
    }

    @Test
    public void controllerAbsSpeedUpAndShift() {
        Activity ctl = open(R.id.rl_vcu);
        // rb_comfort is the loaded ABS choice, stored as controllerAbs 2, as the refusal test
        // checks.
        until(() -> checked(ctl, R.id.rb_comfort));

        click(ctl.findViewById(R.id.rb_powerful));
        click(ctl.findViewById(R.id.rb_hard_reset));
        click(ctl.findViewById(R.id.rb_hand));
        // The ABS summary label follows the radio choice before any save.
        assertEquals("强劲", text(ctl, R.id.tv_abs));
        // Powerful, hard reset and hand are sent as c1=3, c2=2 and c3=1.
        save(ctl, "GET columbia/app/command/setController?deviceNo=SC0001&c1=3&c2=2&c3=1");

        Activity again = open(R.id.rl_vcu);
        until(() -> checked(again, R.id.rb_powerful));
        assertTrue(checked(again, R.id.rb_hard_reset));
        assertTrue(checked(again, R.id.rb_hand));
    }

    @Test
    public void theftSensitivitySavesEvenWhileTheScooterIsOff() {
        // Scooter off, yet the theft screen must still save.
        Data.state(backend, "SC0001").addProperty("isDeviceLock", 0);
        Activity theft = open(R.id.rl_theft);
        until(() -> checked(theft, R.id.rb_standard));

        click(theft.findViewById(R.id.rb_warn));
        save(theft, "GET columbia/app/command/setSecurity?deviceNo=SC0001&s1=2");
        // Unlike the dashboard save, no deviceLock query went out.
        assertFalse(reached(backend, "GET columbia/app/v1/deviceLock"));

        Activity again = open(R.id.rl_theft);
        until(() -> checked(again, R.id.rb_warn));
        assertEquals("警戒", text(again, R.id.tv_alarm_sensitivity));
    }

    @Test
    public void savingIsRefusedWhileTheScooterIsOff() {
        // Same off state, but here the controller screen must refuse to save.
        Data.state(backend, "SC0001").addProperty("isDeviceLock", 0);
        Activity ctl = open(R.id.rl_vcu);
        until(() -> checked(ctl, R.id.rb_comfort));
        click(ctl.findViewById(R.id.rb_powerful));
        // Taps tv_save directly: save() would wait for a request that never comes.
        click(ctl.findViewById(R.id.tv_save));
        until(() -> REFUSED.equals(toastText()));
        assertFalse(reached(backend, "GET columbia/app/command/setController"));
        // controllerAbs is still 2, so nothing changed on the backend.
        assertEquals(2, Data.settings(backend, "SC0001").get("controllerAbs").getAsInt());
    }

    @Test
    public void settingsTheScooterLacksAreHidden() {
        // Setting the chosen scooter to SC0002 in the store and logging in again makes the screens
        // load for SC0002.
        backend.store.find("users", "phone", "13800000001").addProperty("choose", "SC0002");
        loginAs(backend, "13800000001");
        Activity sound = open(R.id.rl_sound);
        until(() -> "Lima SDX".equals(text(sound, R.id.tv_closed_sw)));
        // For SC0002 the whole volume block is GONE, not shown empty.
        assertEquals(View.GONE, sound.findViewById(R.id.layout_volume_settings).getVisibility());
        Activity light = open(R.id.rl_lighting);
        until(() -> "单色常亮".equals(text(light, R.id.tv_atmosphere)));
        assertEquals(View.GONE, light.findViewById(R.id.layout_atmosphere_color).getVisibility());
    }
}
