package com.dormetix.scooter.messages;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.CollectionActivity;
import com.dormetix.scooter.ui.activity.NewsDetailActivity;
import com.dormetix.scooter.ui.activity.OutletsDetailActivity;
import com.dormetix.scooter.ui.fragment.CollectionNewsFragment;
import com.dormetix.scooter.ui.fragment.CollectionOutletsFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Collections: the collected outlets near the user (the nearest first) and the collected news. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private Backend backend;
    private JsonObject store;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
        // two outlets of the stand-in collected by user 1 (as OutletRoutes' collect keeps them), the farther one first
        store = backend.store.array("stores").get(0).getAsJsonObject();
        for (int i : new int[]{3, 0}) {
            JsonObject collected = new JsonObject();
            collected.addProperty("userId", "1");
            collected.addProperty("storeId", backend.store.array("stores").get(i).getAsJsonObject().get("id").getAsInt());
            backend.store.array("collections").add(collected);
        }
        placePhone(store.get("storeGpsLat").getAsDouble() + 0.01, store.get("storeGpsLng").getAsDouble());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void collectedOutletsAndNewsAreListed() {
        // a new user: nothing granted, so the list asks for the position first and loads once the user allows it
        CollectionActivity activity = start(CollectionActivity.class);
        RecyclerView outlets = list(activity, CollectionOutletsFragment.class);
        assertTrue(Arrays.asList(allow(activity)).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        until(() -> outlets.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(outlets, 0)).contains(store.get("storeName").getAsString()));
        assertTrue(reached(backend, "GET challenger/app/store/getCollect?lng="));
        // a row's call icon asks, then dials the outlet once allowed
        click(row(outlets, 0).findViewById(R.id.img_call));
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, allow(activity));
        assertEquals("tel:" + store.get("storeTelephone").getAsString(), shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity.findViewById(R.id.rb_news));
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_message)).getCurrentItem());
        RecyclerView news = list(activity, CollectionNewsFragment.class);
        until(() -> news.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(news, 0)).contains("冬季如何保养电池"));
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("GET home/get_collect_news?") && l.contains("user_id=1")));

        click(row(news, 1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://news.scooter.example:81/news/2", detail.getStringExtra("url"));
    }

    /** A pull that gets no position (no fix, or the position refused) ends, so the user can pull again. */
    @Test
    public void aPullWithoutAPositionEnds() {
        pullsWithoutAPosition(CollectionActivity.class, CollectionOutletsFragment.class, backend, "GET challenger/app/store/getCollect?");
    }

    /** The collected outlet's detail opens that outlet (id and distance). */
    @Test
    public void collectedOutletDetailOpensThatOutlet() {
        CollectionActivity activity = start(CollectionActivity.class);
        RecyclerView outlets = list(activity, CollectionOutletsFragment.class);
        allow(activity);
        until(() -> outlets.getAdapter().getItemCount() == 2);
        click(row(outlets, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutletsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(store.get("id").getAsInt(), detail.getIntExtra("id", 0));
        assertEquals(1.11, detail.getDoubleExtra("distance", 0), 0.01);
    }
}
