/*
 * Tests the outlet screens against a local backend, with the phone placed at a fixed position in
 * setUp. The first test covers the permission request, the GPS list request and the call button.
 * It then switches to the map, taps a marker and goes on to the detail screen. Another test hands
 * the no-position pull to a shared helper. The last drives the detail screen's collect toggle,
 * navigation dialog, reviews and repair booking. Assertions read the backend's log and store and
 * the intents Robolectric records as started.
 */
package com.dormetix.scooter.service;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.OutletsActivity;
import com.dormetix.scooter.ui.activity.OutletsDetailActivity;
import com.dormetix.scooter.ui.activity.OutletsEvaluationActivity;
import com.dormetix.scooter.ui.activity.RepairOnlineActivity;
import com.dormetix.scooter.ui.fragment.OutletsListFragment;
import com.dormetix.scooter.ui.fragment.OutletsMapFragment;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Outlets near a position (list and map); an outlet's detail: collect, navigate, reviews, book a repair. */
@RunWith(RobolectricTestRunner.class)
public class OutletsTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
        // These coordinates reappear in the list request as lng=120.1551&lat=30.2741, which the
        // first test checks exactly.
        placePhone(30.2741, 120.1551); // near the West Lake outlet
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void outletsNearThePositionAreListedNearestFirstAndShownOnTheMap() {
        // a new user: nothing granted, so the list asks for the position first and loads once the user allows it, with no pull
        OutletsActivity activity = start(OutletsActivity.class);
        RecyclerView list = list(activity, OutletsListFragment.class);
        // allow grants what the activity requested and returns those permissions; fine location
        // must be among them before the list loads.
        assertTrue(Arrays.asList(allow(activity)).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Four outlets come back: row 0 is tagged as the nearest, and row 3 is the last one
        // listed.
        until(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(backend.log.contains("GET challenger/dealer/getStoreByGps?lng=120.1551&lat=30.2741"));
        assertTrue(texts(row(list, 0)).contains("西湖服务网点"));
        assertTrue(texts(row(list, 0)).contains("距离最近"));
        assertTrue(texts(row(list, 3)).contains("萧山服务网点"));

        // the call icon asks, then dials the outlet's service number once allowed, with no second tap
        click(row(list, 0).findViewById(R.id.img_call));
        // Only CALL_PHONE is requested now, because location was already granted above.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, allow(activity));
        // The dial intent starts straight after the grant, so getNextStartedActivity finds it
        // without another tap.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:0571-80000101", dial.getDataString());

        // the map: a marker per outlet plus the user's; a tap shows that outlet's card
        click(activity.findViewById(R.id.tv_switch));
        // After switching, the toggle shows the label for going back to the list.
        assertEquals("列表", text(activity, R.id.tv_switch));
        View map = fragment(activity, OutletsMapFragment.class).getView();
        AMap aMap = ((TextureMapView) map.findViewById(R.id.mapView)).getMap();
        // Five markers: one per outlet (four) plus the user's own.
        until(() -> aMap.getMapScreenMarkers().size() == 5);
        Marker gongshu = null;
        for (Marker m : aMap.getMapScreenMarkers()) {
            // Markers with no attached object are skipped; of the outlet markers, the one at
            // latitude 30.3 is tapped.
            if (m.getObject() != null && m.getPosition().latitude == 30.3) gongshu = m;
        }
        aMap.clickMarker(gongshu);
        assertEquals("拱墅服务网点", ((TextView) map.findViewById(R.id.tv_outlets_name)).getText().toString());
        click(map.findViewById(R.id.layout_detail));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutletsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped outlet's id, 3 for this marker.
        assertEquals(3, detail.getIntExtra("id", 0));
    }

    /** A pull that gets no position (no fix, or the position refused) ends, so the user can pull again. */
    @Test
    public void aPullWithoutAPositionEnds() {
        pullsWithoutAPosition(OutletsActivity.class, OutletsListFragment.class, backend, "GET challenger/dealer/getStoreByGps?");
    }

    /**
     * Scans the collections array for user "1" and the given store and returns the first match, or
     * null when none remains.
     */
    private JsonElement collection(int storeId) {
        for (JsonElement e : backend.store.array("collections")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals("1") && e.getAsJsonObject().get("storeId").getAsInt() == storeId) return e;
        }
        return null;
    }

    @Test
    public void detailCollectsNavigatesShowsReviewsAndBooksARepair() {
        OutletsDetailActivity detail = start(OutletsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OutletsDetailActivity.class).putExtra("id", 1).putExtra("distance", 0.5));
        TextView name = detail.findViewById(R.id.tv_outlets_name);
        until(() -> "西湖服务网点".equals(name.getText().toString()));
        assertEquals("维修保养", text(detail, R.id.tv_service_style));
        assertEquals("0571-80000001", text(detail, R.id.tv_telephone));

        TextView collect = detail.findViewById(R.id.tv_collect);
        click(collect);
        // The label and the selected state change only after the backend round trip; the second
        // click removes the stored entry again.
        until(() -> "已收藏".equals(collect.getText().toString()));
        assertTrue(collect.isSelected());
        assertNotNull(collection(1));
        click(collect);
        until(() -> "收藏".equals(collect.getText().toString()));
        assertNull(collection(1));

        click(detail.findViewById(R.id.layout_address));
        // Tapping the address opens a chooser dialog that offers a map-app button.
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.miniMapBtn));
        dialog().dismiss();

        click(detail.findViewById(R.id.layout_evaluation));
        OutletsEvaluationActivity reviews = (OutletsEvaluationActivity) follow(detail);
        RecyclerView list = reviews.findViewById(R.id.swipe_target);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(list, 0)).contains("刹车修好了"));
        // The reviews screen shows the distance passed in, with a km suffix.
        assertEquals("0.5km", text(reviews, R.id.tv_distance));

        click(detail.findViewById(R.id.btn_repair));
        Intent repair = shadowOf(detail).getNextStartedActivity();
        assertEquals(RepairOnlineActivity.class.getName(), repair.getComponent().getClassName());
        // Booking hands the outlet id on as serverStoreId, the extra RepairOnlineActivity is
        // opened with.
        assertEquals(1, repair.getIntExtra("serverStoreId", 0));
    }
}
