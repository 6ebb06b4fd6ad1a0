/*
 * Starts the dashboard against the Backend and clicks its battery, location, riding-data, route
 * and scooter-settings cards in turn. For each card, follow gives the screen the click opened, and
 * the test waits for that screen's data. The last step goes one level deeper, from scooter
 * settings to the dashboard settings screen, and checks that it asked the Backend for the type 1
 * vehicle setting.
 */
package com.dormetix.scooter.data;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.BatteryActivity;
import com.dormetix.scooter.ui.activity.DashboardActivity;
import com.dormetix.scooter.ui.activity.HomeActivity;
import com.dormetix.scooter.ui.activity.LocationActivity;
import com.dormetix.scooter.ui.activity.RidingDataActivity;
import com.dormetix.scooter.ui.activity.RouteRecordActivity;
import com.dormetix.scooter.ui.activity.ScooterSettingsActivity;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The dashboard's cards open the battery, location, riding-data, route and settings screens, which load from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardCardsTest {
    private Backend backend;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Destroying the dashboard and idling before the Backend stops keeps queued work from
        // running against a stopped server.
        if (controller != null) controller.pause().stop().destroy();
        idle();
        backend.stop();
    }

    @Test
    public void cardsOpenTheirScreens() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The range showing means the dashboard has its data before any card is clicked.
        until(() -> "42".equals(text(home, R.id.tv_remainder_range)));

        click(home.findViewById(R.id.layout_battery));
        BatteryActivity battery = (BatteryActivity) follow(home);
        // The cycle count is waited for as a sign that the battery screen has loaded, not just
        // opened.
        until(() -> "126".equals(text(battery, R.id.tv_circle_times)));

        click(home.findViewById(R.id.rl_location));
        LocationActivity location = (LocationActivity) follow(home);
        // The first map marker is the scooter, at the latitude BatteryLocationTest also expects.
        Marker scooter = ((TextureMapView) location.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().get(0);
        assertEquals(31.230416, scooter.getPosition().latitude, 1e-6);

        click(home.findViewById(R.id.rl_data));
        RidingDataActivity riding = (RidingDataActivity) follow(home);
        until(() -> ((BarChart) riding.findViewById(R.id.chart)).getData() != null);

        click(home.findViewById(R.id.rl_track));
        RouteRecordActivity routes = (RouteRecordActivity) follow(home);
        // Nine rows is the first page of routes, the same count RidingRouteTest checks.
        until(() -> ((RecyclerView) routes.findViewById(R.id.swipe_target)).getAdapter().getItemCount() == 9);

        click(home.findViewById(R.id.rl_scooter_settings));
        ScooterSettingsActivity settings = (ScooterSettingsActivity) follow(home);
        click(settings.findViewById(R.id.rl_dashboard));
        DashboardActivity dashboard = (DashboardActivity) follow(settings);
        // The checked theme button shows that the dashboard settings have loaded.
        until(() -> ((CompoundButton) dashboard.findViewById(R.id.rb_theme)).isChecked());
        assertTrue(takesOnlyOwnBroadcasts(dashboard));
        assertTrue(reached(backend, "GET columbia/app/command/getVehicleSetting?deviceNo=SC0001&type=1"));
    }
}
