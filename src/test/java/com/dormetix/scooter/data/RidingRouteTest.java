/*
 * Checks three screens against the Backend's store: RidingDataActivity's bars against ride
 * mileages summed from the store, RouteRecordActivity's paging and date headers, and
 * RouteDetailActivity's track line with its start and end markers. Expected values are read from
 * the same store the Backend serves, so the tests follow its contents rather than fixed numbers.
 * Native graphics mode gives decoded bitmaps real pixels, which the marker colour checks compare.
 */
package com.dormetix.scooter.data;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.RidingDataActivity;
import com.dormetix.scooter.ui.activity.RouteDetailActivity;
import com.dormetix.scooter.ui.activity.RouteRecordActivity;
import com.dormetix.scooter.util.DateUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Locale;

/** Riding data, route records and a route's track. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RidingRouteTest {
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

    /** The seed's metres ridden by SC0001 so many days ago. */
    private long metres(int daysAgo) {
        long sum = 0;
        for (JsonElement e : backend.store.array("rides")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("deviceNo").getAsString().equals("SC0001") && r.get("daysAgo").getAsInt() == daysAgo) sum += r.get("mileage").getAsLong();
        }
        return sum;
    }

    private static List<? extends Entry> bars(BarChart chart) {
        return Data.entries(((BarData) chart.getData()).getDataSetByIndex(0));
    }

    @Test
    public void ridingDataByDayWeekAndMonth() {
        RidingDataActivity riding = start(RidingDataActivity.class);
        BarChart chart = riding.findViewById(R.id.chart);
        until(() -> chart.getData() != null);
        List<? extends Entry> days = bars(chart);
        // There are thirty daily bars with today last: bar i is 29 - i days ago, so bar 3 is 26
        // days ago and bar 23 is 6 days ago.
        assertEquals(30, days.size());
        // Mileage is stored in metres and the bars are in kilometres, so 12345 m would be 12.345.
        assertEquals(metres(0) / 1000f, days.get(29).getY(), 1e-3);
        assertEquals(metres(26) / 1000f, days.get(3).getY(), 1e-3);
        assertEquals(0f, days.get(23).getY(), 0f);   // six days ago: no ride
        // The expected text has two decimals in the default locale, so 12345 m gives "12.35".
        assertEquals(String.format(Locale.getDefault(), "%.2f", metres(0) / 1000.0), text(riding, R.id.tv_riding_range));

        // tapping the bar of five days ago shows that day
        chart.highlightValue(24, 0);
        assertEquals(String.format(Locale.getDefault(), "%.2f", metres(5) / 1000.0), text(riding, R.id.tv_riding_range));
        // Only the minutes may vary; the hours and seconds read 00.
        assertTrue(text(riding, R.id.tv_riding_time).matches("00:\\d\\d:00"));

        click(riding.findViewById(R.id.rb_week));
        // The week view requests type=2 and keeps 30 bars; the month view below requests type=3
        // and shows 12 bars, with the current month at x = 11.
        until(() -> reached(backend, "GET columbia/app/v1/ridingData?deviceNo=SC0001&type=2") && bars(chart).size() == 30);
        // the last bar is labelled with this week's number
        String thisWeek = String.valueOf(DateUtil.getPastWeekOfYearArray(1).get(0));
        until(() -> thisWeek.equals(chart.getXAxis().getValueFormatter().getFormattedValue(29, chart.getXAxis())));
        click(riding.findViewById(R.id.rb_month));
        until(() -> reached(backend, "GET columbia/app/v1/ridingData?deviceNo=SC0001&type=3") && bars(chart).size() == 12);
        assertEquals(String.valueOf(DateUtil.getCurrentMonth()), chart.getXAxis().getValueFormatter().getFormattedValue(11, chart.getXAxis()));
    }

    @Test
    public void routeRecordsPageAndOpenATrack() {
        RouteRecordActivity list = start(RouteRecordActivity.class);
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        until(() -> rows.getAdapter().getItemCount() > 0);
        // page 1 holds 10 rides; the newest has not ended yet and is left out
        assertEquals(9, rows.getAdapter().getItemCount());
        SwipeToLoadLayout swipe = list.findViewById(R.id.swipeToLoadLayout);
        // Asking for more loads the next page: 9 rows become 13, so page 2 adds 4.
        swipe.setLoadingMore(true);
        until(() -> rows.getAdapter().getItemCount() == 13);
        assertFalse(swipe.isLoadingMore());
        swipe.setLoadingMore(true);              // no page 3
        assertFalse(swipe.isLoadingMore());
        // Only two historyList requests are made, so the second load-more asked for nothing and
        // stopped loading at once.
        assertEquals(2, count(backend, "POST columbia/app/v1/historyList"));

        // rides of the same day share one date header: rows 1 and 2 are yesterday's
        View first = row(rows, 0);
        // Row 0 is today's and row 1 starts yesterday's group, so both show a header; row 2 shares
        // row 1's date, so its header is hidden.
        assertEquals(View.VISIBLE, first.findViewById(R.id.catalog_layout).getVisibility());
        assertEquals(DateUtil.stampToDate(System.currentTimeMillis()) + "  " + DateUtil.stampToWeek(System.currentTimeMillis()),
                ((android.widget.TextView) first.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.catalog_layout).getVisibility());
        assertEquals(View.GONE, row(rows, 2).findViewById(R.id.catalog_layout).getVisibility());

        click(first);
        RouteDetailActivity detail = (RouteDetailActivity) follow(list);
        AMap map = ((TextureMapView) detail.findViewById(R.id.mapView)).getMap();
        until(() -> !map.getPolylines().isEmpty());
        assertTrue(takesOnlyOwnBroadcasts(detail));
        // The first row is ride 2, the ride getTrack is asked for below; its stored track gives
        // the expected points.
        JsonArray track = backend.store.find("rides", "id", "2").getAsJsonArray("track");
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        assertEquals(track.size(), points.size());
        assertEquals(point(track.get(0).getAsString()).toString(), points.get(0).toString());
        assertTrue(reached(backend, "GET columbia/app/v1/getTrack?id=2"));
        List<Marker> markers = map.getMapScreenMarkers();
        // There are exactly two markers, at the first and last track points.
        assertEquals(2, markers.size());
        assertEquals(points.get(0).toString(), markers.get(0).getPosition().toString());
        assertEquals(points.get(points.size() - 1).toString(), markers.get(1).getPosition().toString());
        // the start gets the 起 (qi) picture, the end the 终 (zhong) one
        assertNotEquals(colour(R.drawable.qi, detail), colour(R.drawable.zhong, detail));
        assertEquals(colour(R.drawable.qi, detail), centre(markers.get(0).getOptions().getIcon().getBitmap()));
        assertEquals(colour(R.drawable.zhong, detail), centre(markers.get(1).getOptions().getIcon().getBitmap()));
    }

    /**
     * Track points are stored as "lng,lat", so "120.16,30.29" becomes LatLng(30.29, 120.16).
     */
    private static LatLng point(String lngLat) {
        String[] p = lngLat.split(",");
        return new LatLng(Double.parseDouble(p[1]), Double.parseDouble(p[0]));
    }

    /**
     * Integer halves: a 5 by 4 bitmap is read at (2, 2).
     */
    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Decodes the drawable and takes its centre pixel, for comparison with a marker icon's centre.
     */
    private static int colour(int drawable, RouteDetailActivity a) {
        return centre(android.graphics.BitmapFactory.decodeResource(a.getResources(), drawable));
    }
}
