/*
 * Robolectric tests of BoundActivity. They bind a scooter by typed id and by scanning the owner's
 * QR share code, check that an unknown id is refused, and check how a refused location permission
 * is handled on resume. setUp grants the camera, location, storage and phone permissions and
 * places the phone at 22.54, 114.06. It also fixes the geocoded province and city through
 * GarageGeocoder, so the place stored with a binding is known in advance. tearDown clears the
 * camera property the scan test sets.
 */
package com.dormetix.scooter.garage;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.BoundActivity;
import com.dormetix.scooter.ui.activity.HomeActivity;
import com.dormetix.scooter.ui.activity.QRcodeActivity;
import com.dormetix.scooter.ui.activity.ScooterManageActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Binding a scooter by typed id or by scanning the owner's share code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GarageGeocoder.class)
public class BindTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        placePhone(22.54, 114.06);
        GarageGeocoder.answer("广东省", "深圳市");
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("scooter.camera");
    }

    @Test
    public void typedIdBindsAsOwnerWithTheGeocodedPlaceAndGoesHome() {
        loginAs(backend, "13800000002");
        BoundActivity bound = start(BoundActivity.class);
        Button submit = bound.findViewById(R.id.btn_submit);
        // Submit stays disabled until an id is typed.
        assertFalse(submit.isEnabled());
        type(bound.findViewById(R.id.et_device_id), "SC0003");
        assertTrue(submit.isEnabled());
        // one location fix, reverse-geocoded off the main thread
        until(() -> "深圳市".equals(bound.getCity()));

        click(submit);
        // The screen finishing is the sign the bind reply came back.
        until(bound::isFinishing);

        assertEquals(HomeActivity.class.getName(), shadowOf(bound).getNextStartedActivity().getComponent().getClassName());
        // User 13800000002 is user id 2 in the store.
        JsonObject bind = backend.store.binding("2", "SC0003");
        // A typed-id bind makes this user the owner (isOwner 1), and the geocoded province and
        // city are stored with the binding.
        assertEquals(1, bind.get("isOwner").getAsInt());
        assertEquals("广东省", bind.get("province").getAsString());
        assertEquals("深圳市", bind.get("city").getAsString());
        // The newly bound scooter becomes the user's chosen one.
        assertEquals("SC0003", App.userResult.getChoose());
    }

    @Test
    public void scannedShareCodeBindsASecondUserAndReturns1070() {
        // the owner shows the share code of SC0001 (as in ShareQrTest)
        loginAs(backend, "13800000001");
        ScooterManageActivity manage = start(ScooterManageActivity.class,
                new Intent().putExtra("deviceNo", "SC0001"));
        // Waits for the detail to load, since the share screen works from the id code.
        until(() -> "LM2020A0001".equals(text(manage, R.id.tv_scooter_id_code)));
        click(manage.findViewById(R.id.layout_id_code));
        QRcodeActivity share = (QRcodeActivity) follow(manage);
        // The share screen saved its QR image as qtImage.jpg in its cache directory, and this
        // property points the scan at that file. System properties hold for the whole JVM, which
        // is why tearDown clears it.
        System.setProperty("scooter.camera", new File(share.getCacheDir(), "qtImage.jpg").getPath());

        // a second user scans it from "add" (logined)
        loginAs(backend, "13800000002");
        // logined=true opens the screen as the in-app add flow, which answers its caller with a
        // result instead of going home.
        BoundActivity bound = start(BoundActivity.class, new Intent().putExtra("logined", true));
        click(bound.findViewById(R.id.img_scan));
        // Runs the capture screen img_scan asked for and feeds its result back, which fills in the
        // id code.
        Garage.scan(bound);
        assertEquals("LM2020A0001", text(bound, R.id.et_device_id));
        click(bound.findViewById(R.id.btn_submit));
        until(bound::isFinishing);

        // 1070 is the result code the add flow hands back to its caller.
        assertEquals(1070, shadowOf(bound).getResultCode());
        // Binding through the share code makes user 2 a non-owner (isOwner 0) of SC0001.
        assertEquals(0, backend.store.binding("2", "SC0001").get("isOwner").getAsInt());
        assertEquals("SC0001", App.userResult.getChoose());
    }

    @Test
    public void unknownDeviceIsRefused() {
        loginAs(backend, "13800000002");
        BoundActivity bound = start(BoundActivity.class);
        type(bound.findViewById(R.id.et_device_id), "NOPE42");
        click(bound.findViewById(R.id.btn_submit));
        until(() -> "设备不存在".equals(toastText()));
        // The refusal keeps the screen open and writes no binding.
        assertFalse(bound.isFinishing());
        assertNull(backend.store.binding("2", "NOPE42"));
    }

    /** Once the position was refused, coming back to the screen does not ask again. */
    @Test
    public void aRefusedPositionIsNotAskedForOnEachResume() {
        loginAs(backend, "13800000002");
        // Fine location is denied before the screen starts, so setup() leads it to request the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<BoundActivity> controller = Robolectric.buildActivity(BoundActivity.class).setup();
        BoundActivity bound = controller.get();
        // The request made during setup. The same object must still be the last one after the
        // resume, which proves no new request was made.
        ShadowActivity.PermissionsRequest asked = shadowOf(bound).getLastRequestedPermission();
        // refused once, not for good: asking again would first explain why
        shadowOf(bound.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // Delivers the denied result to the screen, which then shows its dialog.
        answer(bound, Manifest.permission.ACCESS_FINE_LOCATION);
        Dialog shown = dialog();
        // A pause and resume is the return to the screen this test is about.
        controller.pause().resume();
        idle();
        assertSame(asked, shadowOf(bound).getLastRequestedPermission());
        assertSame("no explanation either", shown, dialog());
    }
}
