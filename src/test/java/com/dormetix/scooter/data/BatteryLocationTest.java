/*
 * Opens BatteryActivity and LocationActivity against the Backend and checks the values, chart, map
 * markers and intents they produce. setUp logs in, makes the current scooter SC0001 with the user
 * as owner, and grants location, storage and phone permissions. Location is opened with an intent
 * carrying the scooter's condition copied from the Backend. Its remote power switch is tried three
 * ways: over MQTT, over Bluetooth when the Backend lists the scooter offline, and as a non-owner.
 */
package com.dormetix.scooter.data;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.bean.ConditionBean;
import com.dormetix.scooter.bean.ScooterBean;
import com.dormetix.scooter.mqtt.MqttClientService;
import com.dormetix.scooter.scooterble.BleScooter;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.BatteryActivity;
import com.dormetix.scooter.ui.activity.LocationActivity;
import com.dormetix.scooter.ui.activity.WebViewActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.LocalDate;
import java.util.List;

/** Battery detail and chart; the scooter's location, remote power switch and navigation hand-off. */
@RunWith(RobolectricTestRunner.class)
public class BatteryLocationTest {
    /**
     * Indexed by DayOfWeek.ordinal(), which runs from MONDAY = 0 to SUNDAY = 6.
     */
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String MAC = "C4:7C:8D:00:00:01"; // SC0001's in the seed
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
        owner(1);
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        Data.stopMqtt();
        backend.stop();
    }

    /**
     * Replaces App.scooterResult with a Gson-built bean for SC0001 whose isOwner is the given
     * value.
     */
    private static void owner(int isOwner) {
        App.scooterResult = new Gson().fromJson("{\"deviceNo\":\"SC0001\",\"isOwner\":" + isOwner + "}", ScooterBean.class);
    }

    @Test
    public void batteryInfoAndSevenDayChart() {
        BatteryActivity battery = start(BatteryActivity.class);
        until(() -> "76".equals(text(battery, R.id.tv_battery_level)));
        assertEquals("42", text(battery, R.id.tv_remainder_range));
        assertEquals("126", text(battery, R.id.tv_circle_times));
        assertEquals("93", text(battery, R.id.tv_vcu_battery_level));
        // The first label names the day six days ago; on a Wednesday that is Thursday, ordinal 3.
        assertEquals(WEEK[LocalDate.now().minusDays(6).getDayOfWeek().ordinal()], text(battery, R.id.tv_one));

        // slot 0 is six days ago (95, 80, 62), slot 2 had no samples, slot 6 is today (82 at 07:00, 76 at 11:10)
        List<Entry> points = Data.entries(((LineChart) battery.findViewById(R.id.chart)).getData().getDataSetByIndex(0));
        assertEquals(new Entry(0, 95).toString(), points.get(0).toString());
        // A slot with no samples still gets a point, at value 0.
        assertTrue(points.stream().anyMatch(e -> e.getX() == 2f && e.getY() == 0f));
        // 11:10 is 40200 seconds into the day, so today's 76 sits at x = 6 + 40200 / 86400, about
        // 6.4653.
        assertTrue(points.stream().anyMatch(e -> Math.abs(e.getX() - (6 + 40200f / 86400)) < 1e-4 && e.getY() == 76f));
        // The last point repeats the latest value at x = 7, the end of today's slot.
        assertEquals(new Entry(7, 76).toString(), points.get(points.size() - 1).toString());

        click(battery.findViewById(R.id.tv_tips));
        Intent tips = shadowOf(battery).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals(2, tips.getIntExtra("titleId", 0));
    }

    /** The screen as the dashboard's location card opens it: with the scooter's condition. */
    private LocationActivity openLocation() {
        // deepCopy keeps the added deviceNo and bluetoothMac out of the Backend's stored
        // condition; the copy becomes the ConditionBean passed as the "location" extra.
        JsonObject condition = Data.state(backend, "SC0001").deepCopy();
        condition.addProperty("deviceNo", "SC0001");
        condition.addProperty("bluetoothMac", MAC);
        Intent intent = new Intent().putExtra("location", new Gson().fromJson(condition, ConditionBean.class));
        return start(LocationActivity.class, intent);
    }

    private static AMap map(LocationActivity a) {
        return ((TextureMapView) a.findViewById(R.id.mapView)).getMap();
    }

    /**
     * Positions are matched within 1e-6 degrees rather than exactly.
     */
    private static boolean hasMarker(AMap map, double lat, double lng) {
        for (Marker m : map.getMapScreenMarkers()) {
            if (Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lng) < 1e-6) return true;
        }
        return false;
    }

    @Test
    public void locationAndTheOwnersRemoteSwitch() {
        placePhone(30.29, 120.16);
        // The service is built and offered for binding before the screen opens, but it is created
        // only later by Data.connect, after the screen has bound it.
        ServiceController<MqttClientService> mqtt = Data.mqttService();

        LocationActivity location = openLocation();
        AMap map = map(location);
        // One marker is the scooter at the condition's position, the other the phone at the
        // position placed above.
        assertTrue(hasMarker(map, 31.230416, 121.473701));
        assertTrue(hasMarker(map, 30.29, 120.16));
        assertEquals("强", text(location, R.id.tv_gsm_signal));
        assertTrue(takesOnlyOwnBroadcasts(location));

        // the scooter moved: the locate button asks the stand-in again
        Data.state(backend, "SC0001").addProperty("latitude", "30.300000");
        Data.state(backend, "SC0001").addProperty("longitude", "120.200000");
        click(location.findViewById(R.id.img_scooter_location));
        until(() -> hasMarker(map, 30.3, 120.2));
        // The old scooter marker is removed and the camera moves to the new position.
        assertFalse(hasMarker(map, 31.230416, 121.473701));
        assertEquals(new LatLng(30.3, 120.2).toString(), map.getCameraPosition().target.toString());

        Data.connect(mqtt);
        ImageView remote = location.findViewById(R.id.img_remote_status);
        // the power is on (remoteStatus 1): the owner switches it off
        assertEquals(R.drawable.icon_kai_n, imageRes(remote));
        click(remote);
        click(dialog().findViewById(R.id.okTv));
        until(() -> imageRes(remote) == R.drawable.icon_kai_s);
        // status=0 is the switched-off value, matching remoteStatus 0 in the Backend afterwards.
        assertTrue(reached(backend, "GET columbia/app/command/remoteControl?deviceNo=SC0001&status=0"));
        assertEquals(0, Data.state(backend, "SC0001").get("remoteStatus").getAsInt());
    }

    @Test
    public void switchGoesOverBluetoothWhenTheServerCannotReachTheScooter() {
        // Listing SC0001 as offline makes the server path fail, which brings up the offer to
        // control the scooter over Bluetooth.
        backend.store.array("offline").add("SC0001");
        grant(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BleScooter scooter = BleScooter.install(MAC);
        // remote = 1, so the value read over Bluetooth is on and the opposite one sent is 0.
        scooter.remote = 1;
        Data.mqttService();
        LocationActivity location = openLocation();
        ImageView remote = location.findViewById(R.id.img_remote_status);

        click(remote);
        click(dialog().findViewById(R.id.okTv));
        until(() -> dialog().findViewById(R.id.tv_content) != null
                && "车辆离线，是否使用蓝牙控制车辆？".equals(text(dialog(), R.id.tv_content)));
        click(dialog().findViewById(R.id.tv_ok));
        untilRunning(() -> imageRes(remote) == R.drawable.icon_kai_s);

        // paired, asked the remote state (0x78), then set the opposite (0x76 0)
        assertTrue(scooter.isPaired());
        // Index 1 of a frame is its command code, after the 0xEC start byte.
        assertEquals(0x78, scooter.commands.get(0)[1]);
        assertEquals(0x76, scooter.commands.get(1)[1]);
        assertEquals(0, scooter.remote);
        assertEquals(R.drawable.icon_kai_s, imageRes(remote));
        assertEquals("操作成功", toastText());
    }

    @Test
    public void onlyTheOwnerMaySwitchThePower() {
        // A non-owner is refused before any dialog opens or any request is sent.
        owner(0);
        LocationActivity location = openLocation();
        click(location.findViewById(R.id.img_remote_status));
        assertEquals("车主才拥有此权限哦", toastText());
        assertNull(dialog());
        assertFalse(reached(backend, "GET columbia/app/command/remoteControl"));
    }

    @Test
    public void navigationHandsOffToAnInstalledMapApp() {
        // Registering a package with this name makes the map app count as installed. No Baidu Maps
        // package is registered, so that choice falls back to a toast and a market link.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.applicationInfo = new android.content.pm.ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        shadowOf(context().getPackageManager()).installPackage(amap);
        LocationActivity location = openLocation();

        click(location.findViewById(R.id.layout_navigation));
        click(dialog().findViewById(R.id.miniMapBtn));
        // The destination in dlat and dlon is the scooter's position from the condition.
        assertEquals("amapuri://route/plan/?sourceApplication=示例应用&dlat=31.230416&dlon=121.473701&dev=0&m=2&t=3",
                shadowOf(location).getNextStartedActivity().getDataString());

        click(location.findViewById(R.id.layout_navigation));
        click(dialog().findViewById(R.id.baiduMapBtn));
        assertEquals("尚未安装百度地图", toastText());
        assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(location).getNextStartedActivity().getDataString());
    }
}
