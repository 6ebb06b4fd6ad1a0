/*
 * Tests the home screen's service tab against a local backend and a broker, both started in setUp.
 * HomeActivity is built through an ActivityController so tearDown can take it through pause, stop
 * and destroy before the backend stops. showServiceTab selects tab 1 and waits for the days-left
 * and last check-up texts, so each test starts from a loaded tab. The text, tap, opened and icon
 * helpers then act only on that fragment's views. The three request constants are exact log
 * entries, counted to tell when the tab reads the report or expiry or starts a check-up. lock
 * edits the device condition the backend holds, deciding whether a check-up may run.
 */
package com.dormetix.scooter.service;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.HandbookActivity;
import com.dormetix.scooter.ui.activity.HomeActivity;
import com.dormetix.scooter.ui.activity.IntelligentServiceActivity;
import com.dormetix.scooter.ui.activity.OutletsActivity;
import com.dormetix.scooter.ui.activity.RepairRecordActivity;
import com.dormetix.scooter.ui.activity.ReportActivity;
import com.dormetix.scooter.ui.activity.TutorialActivity;
import com.dormetix.scooter.ui.fragment.ServiceFragment;
import com.dormetix.scooter.util.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Service summary, remote check-up and report, hotline, tutorial and handbook; the tab's other rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {
    /**
     * Exact log entries that count compares against what the backend recorded.
     */
    private static final String REPORT = "GET columbia/app/v1/getMedicalReport?deviceNo=SC0001";
    private static final String EXPIRY = "GET columbia/app/v1/getExpired?dvcNo=SC0001";
    private static final String CHECK_UP = "GET columbia/app/command/vehicleMedical?deviceNo=SC0001";
    private Backend backend;
    /**
     * Kept so tearDown can take the activity down before the backend stops.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private ServiceFragment tab;

    @Before
    public void setUp() {
        broker();
        backend = backend();
        loginAs(backend, "13800000001");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // idle runs pending main-looper work, so the home screen is settled before a test begins.
        idle();
    }

    @After
    public void tearDown() {
        // The activity is torn down first and idle lets that finish; only then is the backend
        // stopped.
        controller.pause().stop().destroy();
        idle();
        backend.stop();
    }

    private void showServiceTab() {
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        idle();
        tab = fragment(home, ServiceFragment.class);
        // Waits for both texts because they come from the expiry and report reads; the fragment is
        // looked up only after the tab switch.
        until(() -> text(R.id.tv_intelligent_service).startsWith("剩余") && !text(R.id.tv_last_time).isEmpty());
    }

    private String text(int id) {
        // Searches only inside the tab's view, so the same id elsewhere on the home screen is not
        // matched.
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    /** A tap on the tab's own view. */
    private void tap(int id) {
        click(tab.getView().findViewById(id));
    }

    /** Taps the tab's view and returns the screen it starts, not yet started. */
    private Intent opened(int id, Class<?> screen) {
        tap(id);
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive screens.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private int icon(int id) {
        return imageRes(tab.getView().findViewById(id));
    }

    /** The scooter's one-tap-start state as the stand-in keeps it (read by deviceLock). */
    private void lock(int isDeviceLock) {
        // Sets isDeviceLock on SC0001's conditions entry: 1 lets the check-up run, and 0 makes the
        // tab refuse it.
        backend.store.data.getAsJsonObject("conditions").getAsJsonObject("SC0001").addProperty("isDeviceLock", isDeviceLock);
    }

    @Test
    public void tabShowsCheckUpAndDaysLeftAndReadsThemAgainWhenShownAgain() {
        showServiceTab();
        // seed: SC0001 has 29 days left (today counts: 30), its last report flags the drive system
        assertEquals("剩余：30天", text(R.id.tv_intelligent_service));
        // The last check-up time is the seeded stamp shown through stampToUtc.
        assertEquals(DateUtil.stampToUtc(1600000000000L), text(R.id.tv_last_time));
        assertEquals(R.drawable.icon_jg, icon(R.id.img_dynamic));
        assertEquals(R.drawable.icon_zhaoming, icon(R.id.img_lighting));
        assertTrue(backend.log.contains(EXPIRY));

        long reports = count(backend, REPORT);
        long expiries = count(backend, EXPIRY);
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(0).select();
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Leaving and re-selecting the tab must cause exactly one more read of each, which proves
        // the tab reloads when shown.
        until(() -> count(backend, REPORT) == reports + 1 && count(backend, EXPIRY) == expiries + 1);
    }

    @Test
    public void checkUpRunsWhenTheScooterIsLockedAndTheReportIsReadTenSecondsLater() {
        lock(1);
        showServiceTab();
        String before = text(R.id.tv_last_time);
        tap(R.id.btn_physical_examination);
        // The check-up command follows a deviceLock read that confirms the lock.
        until(() -> count(backend, CHECK_UP) == 1);
        assertTrue(backend.log.contains("GET columbia/app/v1/deviceLock?deviceNo=SC0001"));
        assertTrue(dialog().isShowing());

        long reports = count(backend, REPORT);
        // Advances the clock 10 seconds; the report is then read again, the last-time text changes
        // and the dialog closes.
        idleFor(10000);
        until(() -> count(backend, REPORT) == reports + 1 && !before.equals(text(R.id.tv_last_time)));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void checkUpIsRefusedWhileTheScooterIsNotLocked() {
        lock(0);
        showServiceTab();
        tap(R.id.btn_physical_examination);
        until(() -> "开启一键启动才能进行体检哦！".equals(toastText()));
        // With the lock off, the command is never sent.
        assertEquals(0, count(backend, CHECK_UP));
    }

    @Test
    public void reportListsEachSectionAndLeavesOutItemsNotChecked() {
        showServiceTab();
        tap(R.id.layout_report);
        ReportActivity report = (ReportActivity) follow(home);

        // the abnormal drive section starts open, in orange, with its 15 items
        assertEquals(Color.parseColor("#f39700"), ((TextView) report.findViewById(R.id.tv_dynamic)).getCurrentTextColor());
        RecyclerView drive = report.findViewById(R.id.rv_dynamic);
        assertEquals(View.VISIBLE, drive.getVisibility());
        // All 15 items of the drive section are listed.
        assertEquals(15, drive.getAdapter().getItemCount());

        // the light section opens on a tap; L07 = 11 (not checked) is left out
        RecyclerView light = report.findViewById(R.id.rv_light);
        assertEquals(View.GONE, light.getVisibility());
        click(report.findViewById(R.id.layout_light));
        assertEquals(View.VISIBLE, light.getVisibility());
        assertEquals(6, light.getAdapter().getItemCount());
    }

    @Test
    public void hotlineDialsAndEachRowOpensItsScreen() {
        showServiceTab();
        // a new user: nothing granted, so the tab asks first and dials once the user allows it, with no second tap
        tap(R.id.tv_contact);
        // Only CALL_PHONE is requested, and the dial starts right after the grant.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, allow(home));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // A dial action with the hotline number; nothing is called directly.
        assertEquals("tel:4000000000", dial.getDataString());

        opened(R.id.rl_online_repair, OutletsActivity.class);
        opened(R.id.rl_record, RepairRecordActivity.class);
        // the expiry the tab read goes along: 30 days as the tab shows
        long time = opened(R.id.rl_intelligent_service, IntelligentServiceActivity.class).getLongExtra("time", 0);
        // The time extra is converted back, its day interval to now is taken and today is added,
        // giving the tab's 30.
        assertEquals(30, DateUtil.getInterval(DateUtil.getCurrentTime(), DateUtil.stampToUtc(time)) + 1);

        tap(R.id.rl_tutorial);
        TutorialActivity tutorial = (TutorialActivity) follow(home);
        // The tutorial loads its HTML from a string resource into the WebView via
        // loadDataWithBaseURL.
        assertEquals(tutorial.getString(R.string.svc_tutorial_html),
                shadowOf((WebView) tutorial.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        tap(R.id.rl_handbook);
        HandbookActivity handbook = (HandbookActivity) follow(home);
        assertEquals(handbook.getString(R.string.svc_handbook_html),
                shadowOf((WebView) handbook.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        click(handbook.findViewById(R.id.img_back));
        // The back button finishes the handbook screen.
        assertTrue(handbook.isFinishing());

        // the tutorial is also on the scooter tab
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(0).select();
        idle();
        // rl_tutorial is looked up on the whole home screen, because the scooter tab shows the
        // same id.
        click(home.findViewById(R.id.rl_tutorial));
        assertEquals(TutorialActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
