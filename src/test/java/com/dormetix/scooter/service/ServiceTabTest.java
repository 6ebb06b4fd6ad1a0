package com.dormetix.scooter.service;

import static com.dormetix.scooter.TestSupport.*;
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
import com.dormetix.scooter.bean.Report;
import com.dormetix.scooter.presenter.impl.ServicePresenterImpl;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.HandbookActivity;
import com.dormetix.scooter.ui.activity.HomeActivity;
import com.dormetix.scooter.ui.activity.ReportActivity;
import com.dormetix.scooter.ui.activity.TutorialActivity;
import com.dormetix.scooter.ui.fragment.ServiceFragment;
import com.dormetix.scooter.util.DateUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J36 service summary, J37 remote check-up and report, J38 hotline, tutorial and handbook.
 * The tab's nine clickable views keep the numbers its @OnClick names (values/public.xml), and
 * its click switch names other ids, so where a job's entry is one of those views the test runs
 * what that entry calls (the presenter, the public method) on the shown tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {
    private static final String REPORT = "GET columbia/app/v1/getMedicalReport?deviceNo=SC0001";
    private static final String EXPIRY = "GET columbia/app/v1/getExpired?dvcNo=SC0001";
    private static final String CHECK_UP = "GET columbia/app/command/vehicleMedical?deviceNo=SC0001";
    private Backend backend;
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
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        idle();
        backend.stop();
    }

    private void showServiceTab() {
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        idle();
        tab = fragment(home, ServiceFragment.class);
        until(() -> text(R.id.tv_intelligent_service).startsWith("剩余"));
    }

    private String text(int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        return imageRes(tab.getView().findViewById(id));
    }

    /** The scooter's one-tap-start state as the stand-in keeps it (read by deviceLock). */
    private void lock(int isDeviceLock) {
        backend.store.data.getAsJsonObject("conditions").getAsJsonObject("SC0001").addProperty("isDeviceLock", isDeviceLock);
    }

    @Test
    public void tabShowsCheckUpAndDaysLeftAndReadsThemAgainWhenShownAgain() {
        showServiceTab();
        // seed: SC0001 has 29 days left (today counts: 30), its last report flags the drive system
        assertEquals("剩余：30天", text(R.id.tv_intelligent_service));
        assertEquals(DateUtil.stampToUtc(1600000000000L), text(R.id.tv_last_time));
        assertEquals(R.drawable.icon_jg, icon(R.id.img_dynamic));
        assertEquals(R.drawable.icon_zhaoming, icon(R.id.img_lighting));
        assertTrue(backend.log.contains(EXPIRY));

        long reports = count(backend, REPORT);
        long expiries = count(backend, EXPIRY);
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(0).select();
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        until(() -> count(backend, REPORT) == reports + 1 && count(backend, EXPIRY) == expiries + 1);
    }

    @Test
    public void checkUpRunsWhenTheScooterIsLockedAndTheReportIsReadTenSecondsLater() {
        lock(1);
        showServiceTab();
        String before = text(R.id.tv_last_time);
        // the check-up entry's action
        new ServicePresenterImpl(tab).getLockState();
        until(() -> count(backend, CHECK_UP) == 1);
        assertTrue(backend.log.contains("GET columbia/app/v1/deviceLock?deviceNo=SC0001"));
        assertTrue(dialog().isShowing());

        long reports = count(backend, REPORT);
        idleFor(10000);
        until(() -> count(backend, REPORT) == reports + 1 && !before.equals(text(R.id.tv_last_time)));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void checkUpIsRefusedWhileTheScooterIsNotLocked() {
        lock(0);
        showServiceTab();
        new ServicePresenterImpl(tab).getLockState();
        until(() -> "开启一键启动才能进行体检哦！".equals(toastText()));
        assertEquals(0, count(backend, CHECK_UP));
    }

    @Test
    public void reportListsEachSectionAndLeavesOutItemsNotChecked() {
        // the report the tab passes on (its "report" extra)
        Report.BumpDvcMedicalBean bean = new Gson().fromJson(
                backend.store.data.getAsJsonObject("medicalReports").get("SC0001"), Report.BumpDvcMedicalBean.class);
        ReportActivity report = start(ReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("report", bean));

        // the abnormal drive section starts open, in orange, with its 15 items
        assertEquals(Color.parseColor("#f39700"), ((TextView) report.findViewById(R.id.tv_dynamic)).getCurrentTextColor());
        RecyclerView drive = report.findViewById(R.id.rv_dynamic);
        assertEquals(View.VISIBLE, drive.getVisibility());
        assertEquals(15, drive.getAdapter().getItemCount());

        // the light section opens on a tap; L07 = 11 (not checked) is left out
        RecyclerView light = report.findViewById(R.id.rv_light);
        assertEquals(View.GONE, light.getVisibility());
        click(report.findViewById(R.id.layout_light));
        assertEquals(View.VISIBLE, light.getVisibility());
        assertEquals(6, light.getAdapter().getItemCount());
    }

    @Test
    public void hotlineDialsAndTutorialAndHandbookShowTheirPages() {
        showServiceTab();
        grant(Manifest.permission.CALL_PHONE);
        // the hotline entry's action
        tab.initPhonePermission();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // the tutorial is also on the scooter tab
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(0).select();
        idle();
        click(home.findViewById(R.id.rl_tutorial));
        TutorialActivity tutorial = (TutorialActivity) follow(home);
        WebView page = tutorial.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Tutorial"));

        HandbookActivity handbook = start(HandbookActivity.class);
        assertTrue(shadowOf((WebView) handbook.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("Handbook"));
        click(handbook.findViewById(R.id.img_back));
        assertTrue(handbook.isFinishing());
    }
}
