/*
 * Exercises the fourth tab of HomeActivity: the garage list, the version check, and the update
 * flow. That flow downloads an APK to external storage, compares its signer with the installed
 * app's and hands it to an installer. setUp logs in, marks the installed package as signed with a
 * fixed signature and registers an activity that accepts APK view intents. Each test then sets the
 * signer the downloaded archive reports before tapping update. tearDown takes HomeActivity through
 * pause, stop and destroy before stopping the backend.
 */
package com.dormetix.scooter.account;

import static com.dormetix.scooter.TestSupport.*;
import static com.dormetix.scooter.account.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.HomeActivity;
import com.dormetix.scooter.ui.fragment.MeFragment;
import com.dormetix.scooter.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/** The Me tab: garage list, version check, APK download with the signer check and the install intent. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * The signature the installed package reports; an archive reporting the same one is expected
     * to pass the check.
     */
    private static final Signature RELEASE = new Signature("3082010a0282010100c0ffee");
    private Backend backend;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * Where the update is expected to be saved: external storage plus the app name and .apk.
     */
    private File apk;

    @Before
    public void setUp() {
        AppUtil.GetVersionCode(context()); // as SplashActivity does at start: version 1, the stand-in offers 2
        backend = backend();
        loginAs(backend, "13800000001");
        apk = new File(Environment.getExternalStorageDirectory(), context().getString(R.string.app_name) + ".apk");
        // The installed app is signed with the release key; an installer handles APKs.
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        // Changing the package info the shadow package manager hands out makes the app see RELEASE
        // as its own signer.
        pm.getInternalMutablePackageInfo(context().getPackageName()).signatures = new Signature[]{RELEASE};
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        // Registers an activity that matches ACTION_VIEW for the APK MIME type over content or
        // file URIs, so an install intent has an activity to resolve to.
        pm.addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataScheme("file");
        try {
            filter.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType throws a checked exception only for a malformed type; the literal is
            // well formed, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        pm.addIntentFilterForActivity(installer, filter);
    }

    @After
    public void tearDown() {
        // controller is null unless openMeTab ran, hence the check.
        if (controller != null) controller.pause().stop().destroy();
        // Runs pending main-thread tasks before the backend shuts down.
        idle();
        backend.stop();
    }

    private View openMeTab() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(3).select();
        idle();
        return fragment(home, MeFragment.class).getView();
    }

    /** What the package parser reads from the downloaded archive. */
    private void archiveSignedWith(Signature signature) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = context().getPackageName();
        archive.signatures = new Signature[]{signature};
        // Keyed by absolute path, so this takes effect only if the app parses exactly the apk file
        // above.
        shadowOf(context().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    private void tapUpdate(View me) {
        click(me.findViewById(R.id.ly_check_app_version));
        Dialog offer = dialog();
        // The offer names version 1.1 for the version code 2 that the backend reports.
        assertEquals("发现新版本1.1，是否需要更新？", text(offer, R.id.tv_content));
        click(offer.findViewById(R.id.tv_ok));
    }

    @Test
    public void showsGarageAndInstallsUpdate() throws Exception {
        View me = openMeTab();
        RecyclerView garage = me.findViewById(R.id.rv_garage);
        // One wait covers both conditions: two garage rows and the update marker shown.
        until(() -> garage.getAdapter().getItemCount() == 2 && me.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE);
        until(() -> texts(garage).containsAll(java.util.Arrays.asList("小蓝", "LM2020A0001", "小红", "LM2020A0002")));
        assertEquals("13800000001", ((android.widget.TextView) me.findViewById(R.id.tv_phone)).getText().toString());
        // The query carries the installed version code 1 under the parameter names the app sends.
        assertTrue(backend.log.contains("GET challenger/app/appversion/up?appOpration=android&vesionCode=1"));

        archiveSignedWith(RELEASE);
        tapUpdate(me);
        // The install intent appears only after the download and signer check finish, so the test
        // waits for it instead of reading it at once.
        until(() -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's FileProvider authority, a content URI, not a
        // file URI.
        assertEquals("com.dormetix.scooter.fileprovider", install.getData().getAuthority());
        assertTrue(backend.log.contains("GET mars/static/apk/scooter-1.1.apk"));
        assertTrue(apk.length() > 0);
    }

    @Test
    public void refusesApkWithAnotherSigner() {
        View me = openMeTab();
        until(() -> me.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE);
        // Any signature other than RELEASE must fail the check.
        archiveSignedWith(new Signature("3082010a0282010100badbad"));
        tapUpdate(me);
        until(() -> "安装包校验失败！".equals(toastText()));
        // A rejected archive is deleted and no install intent is started.
        assertFalse(apk.exists());
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void upToDateAppIsToldSoWithoutOffer() {
        View me = openMeTab();
        until(() -> me.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE);
        // the release is withdrawn: the installed version 1 is the newest; the tab checks again when shown
        backend.store.data.getAsJsonObject("appVersion").addProperty("versionCode", 1);
        TabLayout tabs = home.findViewById(R.id.tablayout);
        // Leaving for tab 2 and coming back shows the tab again, which runs the check anew.
        tabs.getTabAt(2).select();
        idle();
        tabs.getTabAt(3).select();
        until(() -> me.findViewById(R.id.tv_update).getVisibility() == View.GONE);
        click(me.findViewById(R.id.ly_check_app_version));
        // The toast is asserted with no wait, and no dialog may open.
        assertEquals("已经是最新版本！", toastText());
        assertNull(dialog());
    }
}
