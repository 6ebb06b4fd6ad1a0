/*
 * Tests the home dashboard against a backend and a message broker. Each test logs in, builds
 * HomeActivity through an activity controller, and waits in startHome until the chosen scooter's
 * name, today's ride range and the message list have arrived. Live state is sent on a scooter's
 * downlink with backend.publish, and publishUntil repeats it until the screen shows it. The
 * requests the app makes are checked in backend.log. The controller and home fields are shared by
 * the helpers and by tearDown, which winds the activity down before the backend stops.
 */
package com.dormetix.scooter.home;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.HomeActivity;
import com.dormetix.scooter.ui.activity.MessageActivity;
import com.dormetix.scooter.ui.activity.PlateActivity;
import com.dormetix.scooter.ui.fragment.MessageExceptionFragment;
import com.dormetix.scooter.util.PrefUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Dashboard, live status, switching scooters, card visibility and the information tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Backend backend;
    /**
     * Kept so tearDown can pause, stop and destroy the activity and so one test can recreate it.
     * It stays null in any test that never calls startHome.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        broker();
        online();
        backend = backend();
        loginAs(backend, "13800000001");
    }

    @After
    public void tearDown() {
        // Guarded because only startHome builds a controller. The activity is wound down before
        // the backend is stopped.
        if (controller != null) controller.pause().stop().destroy();
        idle();
        backend.stop();
    }

    private void startHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // All three must hold before any test asserts. The switch label shows the chosen scooter,
        // the ride range shows today's figure, and at least one message row exists. The 12 is
        // today's 12 500 m shown in whole kilometres.
        until(() -> "小蓝".equals(text(home, R.id.tv_switch)) && "12".equals(text(home, R.id.tv_ride_range))
                && messages().getAdapter().getItemCount() > 0);
    }

    private boolean shown(int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private RecyclerView messages() {
        return home.findViewById(R.id.rv_message);
    }

    private String firstMessage() {
        // Text of the first text view in the first message row, which the tests compare with the
        // expected home message.
        return texts(row(messages(), 0)).get(0);
    }

    /**
     * Publishes on the scooter's downlink (as the scooter does) until the screen shows it: the app
     * subscribes once its MQTT link is up (the service binds after 100 ms of the looper's clock).
     */
    private void publishUntil(String deviceNo, String message, Callable<Boolean> shown) {
        JsonObject state = JsonParser.parseString(message).getAsJsonObject();
        // A one-element array lets the lambda update the last send time. The starting value of 0
        // makes the first pass publish at once.
        long[] last = {0};
        untilRunning(() -> {
            // Resends at most once every 500 ms of wall-clock time. A message published before the
            // subscription took effect is repeated until the app receives it, without publishing
            // on every poll.
            if (System.currentTimeMillis() - last[0] > 500) {
                backend.publish(deviceNo, state);
                last[0] = System.currentTimeMillis();
            }
            // Checked after any publish in the same pass, so a screen that already shows the value
            // ends the wait at once.
            return shown.call();
        });
    }

    @Test
    public void dashboardShowsTheChosenScooter() {
        startHome();
        // vehicleCondition: lithium battery 76 %, 42 km, alarm armed, not started
        assertEquals("76", text(home, R.id.tv_battery_level));
        assertTrue(shown(R.id.unit_battery_level));
        assertEquals("42", text(home, R.id.tv_remainder_range));
        SwitchButton theft = home.findViewById(R.id.sb_theft);
        SwitchButton start = home.findViewById(R.id.sb_start);
        assertTrue(theft.isChecked());
        assertEquals(home.getString(R.string.locked), text(home, R.id.tv_theft));
        assertFalse(start.isChecked());
        assertEquals(home.getString(R.string.misfired), text(home, R.id.tv_start));
        // The charging image stays hidden here. The MQTT test below shows it once the state
        // carries isCharge 1.
        assertFalse(shown(R.id.mBatteryImg));
        // the marker at the scooter's position
        TextureMapView map = home.findViewById(R.id.map);
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        // The camera is centred on the scooter's latitude, to within 1e-6 degrees.
        assertEquals(31.230416, map.getMap().getCameraPosition().target.latitude, 1e-6);
        // today's ride: 12 500 m, 2 700 000 ms; the home message; no unread news
        assertEquals("45", text(home, R.id.tv_ride_time));
        assertEquals("防盗报警已开启", firstMessage());
        // The unread dot is checked only after the newNorice request has been logged and the
        // looper has run. Asserting earlier could pass before the dot's state was ever set.
        until(() -> backend.log.stream().anyMatch(l -> l.startsWith("GET challenger/app/newNorice")));
        idle();
        assertFalse(shown(R.id.title_message_red_point));
        assertTrue(backend.log.contains("GET columbia/app/v1/vehicleCondition?deviceNo=SC0001"));
        assertTrue(backend.log.contains("GET challenger/app/noticefirst/get?deviceNo=SC0001"));
        // With no stored plate choices, all 9 cards show. The plate tests below lower the first
        // number.
        assertEquals("(9/9)", text(home, R.id.tv_plate_num));
    }

    @Test
    public void noticeAfterTheLastReadShowsTheUnreadDotUntilTheMessageCentreIsOpened() {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", 99);
        notice.addProperty("type", 0);
        notice.addProperty("title", "Notice 99");
        notice.addProperty("gmtCreate", System.currentTimeMillis());
        // Added before startHome so the first unread query already sees a notice created now.
        backend.store.array("notices").add(notice);
        startHome();
        until(() -> shown(R.id.title_message_red_point));
        click(home.findViewById(R.id.img_message));
        // Peeked, not consumed, so follow(home) can still open it. The intent is kept so a result
        // can be delivered for it.
        Intent open = shadowOf(home).peekNextStartedActivity();
        MessageActivity centre = (MessageActivity) follow(home);
        until(() -> list(centre, MessageExceptionFragment.class).getAdapter().getItemCount() == 2);
        // A cancelled return from the centre is enough to clear the dot. The test never needs the
        // centre to finish itself.
        shadowOf(home).receiveResult(open, Activity.RESULT_CANCELED, null);
        until(() -> !shown(R.id.title_message_red_point));
    }

    @Test
    public void mqttStateChangesTheDashboard() {
        startHome();
        publishUntil("SC0001", "{\"message\":{\"remainingBattery\":33,\"isAlarm\":0,\"isDeviceLock\":1,\"isCharge\":1}}",
                () -> "33".equals(text(home, R.id.tv_battery_level)));
        // isDeviceLock 1 shows as started, and isAlarm 0 unchecks the theft switch.
        assertTrue(((SwitchButton) home.findViewById(R.id.sb_start)).isChecked());
        assertEquals(home.getString(R.string.started), text(home, R.id.tv_start));
        assertFalse(((SwitchButton) home.findViewById(R.id.sb_theft)).isChecked());
        assertTrue(shown(R.id.mBatteryImg));
        // range was not in the message: it stays
        assertEquals("42", text(home, R.id.tv_remainder_range));
        assertTrue(takesOnlyOwnBroadcasts(home));
    }

    @Test
    public void serverModeCommandsComeBackOverMqtt() {
        startHome();
        // Publishing first proves the MQTT link is up before the switches send commands whose
        // outcome comes back over it.
        publishUntil("SC0001", "{\"message\":{\"remainingBattery\":75}}", () -> "75".equals(text(home, R.id.tv_battery_level)));
        SwitchButton theft = home.findViewById(R.id.sb_theft);
        SwitchButton start = home.findViewById(R.id.sb_start);
        theft.setChecked(false);
        // The unlocking label appears as soon as the switch changes, before the final state
        // arrives.
        assertEquals(home.getString(R.string.unlocking), text(home, R.id.tv_theft));
        // The final label waits for the command's outcome. The log then confirms that status 0 was
        // sent.
        untilRunning(() -> home.getString(R.string.unlocked).equals(text(home, R.id.tv_theft)));
        assertTrue(backend.log.contains("GET columbia/app/command/setAlarmLock?deviceNo=SC0001&status=0"));
        start.setChecked(true);
        untilRunning(() -> home.getString(R.string.started).equals(text(home, R.id.tv_start)));
        assertTrue(start.isChecked());
        assertTrue(backend.log.contains("GET columbia/app/command/setVehicleLock?deviceNo=SC0001&status=1"));
        // The seat command has no switch, so only its request is checked.
        click(home.findViewById(R.id.btn_seat));
        until(() -> backend.log.contains("GET columbia/app/command/setSeatLock?deviceNo=SC0001"));
    }

    @Test
    public void switchingScooterReloadsAndMovesTheTopic() {
        // Collects the broadcast actions in the order they arrive, so the test can tell when the
        // old topic was subscribed and when it was dropped.
        List<String> mqtt = new ArrayList<>();
        IntentFilter filter = new IntentFilter("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        filter.addAction("ACTION_MQTT_UNSUBSCRIBE_SUCCESS");
        // Registered before startHome so the first subscribe broadcast is not missed.
        context().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mqtt.add(intent.getAction());
            }
        }, filter);
        startHome();
        untilRunning(() -> mqtt.contains("ACTION_MQTT_SUBSCRIBE_SUCCESS")); // to the old scooter's topic
        click(home.findViewById(R.id.layout_switch));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 1 of the garage list in the popup is the second scooter.
        View red = row(popup.getContentView().findViewById(R.id.rv_garage), 1);
        assertEquals("小红", texts(red).get(0));
        click(red);
        until(() -> "小红".equals(text(home, R.id.tv_switch)) && "55".equals(text(home, R.id.tv_battery_level)));
        assertTrue(backend.log.contains("GET challenger/app/carSet?dvcNo=SC0002"));
        // The choice is saved in both places: the server's user record and the in-memory user.
        assertEquals("SC0002", backend.store.find("users", "id", "1").get("choose").getAsString());
        assertEquals("SC0002", App.userResult.getChoose());
        // lead-acid: no range shown; charging
        assertEquals(home.getString(R.string.app_null), text(home, R.id.tv_remainder_range));
        assertTrue(shown(R.id.mBatteryImg));
        until(() -> "3".equals(text(home, R.id.tv_ride_range)) && "小红充电中".equals(firstMessage()));

        // once the broker has dropped the old topic, the old scooter's state (sent first) never
        // reaches the screen and the new one's does
        untilRunning(() -> mqtt.contains("ACTION_MQTT_UNSUBSCRIBE_SUCCESS"));
        // Records every text the battery label takes from here on, so a brief 11 would be caught
        // even if 54 later replaced it.
        List<String> levels = new ArrayList<>();
        ((TextView) home.findViewById(R.id.tv_battery_level)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                levels.add(s.toString());
            }
        });
        // Sent once on the old topic, before the new topic's state. If the old subscription were
        // still live, 11 would reach the label first.
        backend.publish("SC0001", JsonParser.parseString("{\"message\":{\"remainingBattery\":11}}"));
        publishUntil("SC0002", "{\"message\":{\"remainingBattery\":54}}", () -> "54".equals(text(home, R.id.tv_battery_level)));
        assertFalse(levels.contains("11"));
    }

    @Test
    public void plateSwitchesHideCardsAndCount() {
        startHome();
        click(home.findViewById(R.id.layout_plate));
        PlateActivity plate = (PlateActivity) follow(home);
        SwitchButton map = plate.findViewById(R.id.sb_map);
        assertTrue(map.isChecked());
        // Turning off the map and tutorial cards hides two of them, taking the count from 9 to 7.
        // Turning the map back on gives 8.
        map.performClick();
        ((SwitchButton) plate.findViewById(R.id.sb_tutorial)).performClick();
        idle();
        // The map choice is stored in preferences under MAP. The default of true means a missing
        // key would fail this check.
        assertFalse(PrefUtil.getBoolean(context(), "MAP", true));
        assertFalse(shown(R.id.fl_location));
        assertFalse(shown(R.id.rl_tutorial));
        assertEquals("(7/9)", text(home, R.id.tv_plate_num));
        map.performClick();
        idle();
        assertTrue(shown(R.id.fl_location));
        assertEquals("(8/9)", text(home, R.id.tv_plate_num));
    }

    @Test
    public void storedPlateChoicesApplyAtStart() {
        // Stored before the activity starts, so the choices apply on the first layout. Turning off
        // SEAT and OUTLETS leaves 7 of 9 cards.
        PrefUtil.putBoolean(context(), "SEAT", false);
        PrefUtil.putBoolean(context(), "OUTLETS", false);
        startHome();
        assertFalse(shown(R.id.rl_seat));
        assertFalse(shown(R.id.rl_outlets));
        assertTrue(shown(R.id.rl_start));
        assertEquals("(7/9)", text(home, R.id.tv_plate_num));
    }

    @Test
    public void informationTabShowsNewsAndBackGoesBackInIt() {
        startHome();
        TabLayout tabs = home.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        // Index 2 is the information tab, which replaces the scroll view with the web view.
        tabs.getTabAt(2).select();
        idle();
        WebView web = home.findViewById(R.id.webView);
        assertTrue(web.isShown());
        assertFalse(home.findViewById(R.id.pullScrollview).isShown());
        assertEquals(backend.url(), shadowOf(web).getLastLoadedUrl());
        // While the web view has history, back moves back inside it instead of leaving Home.
        // Without history, back finishes the activity.
        shadowOf(web).setCanGoBack(true);
        home.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(home.isFinishing());
        shadowOf(web).setCanGoBack(false);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Recreated (turned, or restored after the process was killed), Home shows one tab, not the old one under a new one. */
    @Test
    public void aRecreatedHomeShowsOneTab() {
        startHome();
        // After recreation, fragments come back from saved state. Counting the visible fragments
        // in the container catches a tab added again on top of the restored one, which would make
        // the count 2.
        controller.recreate();
        idle();
        // recreate gives a new activity instance, so the field is reassigned before it is read.
        home = controller.get();
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.container && !f.isHidden()).count());
    }
}
