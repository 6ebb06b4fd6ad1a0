package com.dormetix.scooter.messages;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import org.robolectric.RuntimeEnvironment;

/** J45 collections: the collected outlets near the user and the collected news. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private Backend backend;
    private JsonObject store;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
        // one outlet of the stand-in collected by user 1 (as OutletRoutes' collect keeps it)
        store = backend.store.array("stores").get(0).getAsJsonObject();
        JsonObject collected = new JsonObject();
        collected.addProperty("userId", "1");
        collected.addProperty("storeId", store.get("id").getAsInt());
        backend.store.array("collections").add(collected);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(store.get("storeGpsLat").getAsString()) + 0.01);
        here.setLongitude(Double.parseDouble(store.get("storeGpsLng").getAsString()));
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void collectedOutletsAndNewsAreListed() {
        CollectionActivity activity = start(CollectionActivity.class);
        RecyclerView outlets = list(activity, CollectionOutletsFragment.class);
        until(() -> outlets.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(outlets, 0)).contains(store.get("storeName").getAsString()));
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("GET challenger/app/store/getCollect?lng=")));

        click(activity.findViewById(R.id.rb_news));
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_message)).getCurrentItem());
        RecyclerView news = list(activity, CollectionNewsFragment.class);
        until(() -> news.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(news, 0)).contains("How to care for your battery in winter"));
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("GET home/get_collect_news?") && l.contains("user_id=1")));

        click(row(news, 1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://news.scooter.example:81/news/2", detail.getStringExtra("url"));
    }

    /** The mended sender: the collected outlet's detail opens that outlet (id and distance). */
    @Test
    public void collectedOutletDetailOpensThatOutlet() {
        CollectionActivity activity = start(CollectionActivity.class);
        RecyclerView outlets = list(activity, CollectionOutletsFragment.class);
        until(() -> outlets.getAdapter().getItemCount() == 1);
        click(row(outlets, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutletsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(store.get("id").getAsInt(), detail.getIntExtra("id", 0));
        assertEquals(1.11, detail.getDoubleExtra("distance", 0), 0.01);

        OutletsDetailActivity page = start(OutletsDetailActivity.class, detail);
        until(() -> texts(page.findViewById(R.id.tv_outlets_name)).contains(store.get("storeName").getAsString()));
        assertTrue(backend.log.stream().anyMatch(l -> l.contains("getStoreDetail?storeId=" + store.get("id").getAsInt())));
    }

    static RecyclerView list(android.support.v4.app.FragmentActivity activity, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView().findViewById(R.id.swipe_target);
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    /** The list's row at pos, laid out. */
    static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }
}
