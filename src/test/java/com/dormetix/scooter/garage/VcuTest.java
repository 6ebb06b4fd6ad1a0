/*
 * Replaces a scooter's VCU through the management screen. A QR label encoding the new unit number
 * is written to the cache, handed to the camera through the scooter.camera system property, and
 * scanned. The test then submits, confirms the dialog, and checks both the stored scooter record
 * and the request log. The property is cleared in tearDown so that later tests do not scan the
 * same file.
 */
package com.dormetix.scooter.garage;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.ScooterManageActivity;
import com.dormetix.scooter.ui.activity.VCUManageActivity;
import com.dormetix.scooter.util.EncodeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The owner replaces the VCU by scanning the new unit's code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VcuTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
        grant(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Cleared in tearDown, not at the end of the test, so the property is removed even when an
        // assertion fails midway.
        System.clearProperty("scooter.camera");
    }

    @Test
    public void scannedVcuCodeReplacesTheOldOne() {
        ScooterManageActivity manage = start(ScooterManageActivity.class, new Intent().putExtra("deviceNo", "SC0001"));
        until(() -> "SC0001".equals(text(manage, R.id.tv_scooter_deviceNo)));
        click(manage.findViewById(R.id.layout_vcu_version));
        VCUManageActivity vcu = (VCUManageActivity) follow(manage);
        assertEquals("VCU0001", text(vcu, R.id.tv_vcu_code));

        // the label on the new unit, in front of the camera
        File label = new File(vcu.getCacheDir(), "vcu-label.jpg");
        // Renders a 300×300 QR of VCU0009 into the cache file. The assert stops the test if
        // rendering fails, before the scan tries to read a missing image.
        assertTrue(EncodeUtil.createQRImage("VCU0009", 300, 300, null, label.getPath()));
        System.setProperty("scooter.camera", label.getPath());
        click(vcu.findViewById(R.id.img_scan));
        Garage.scan(vcu);
        // Submitting only after the field reads VCU0009 ties the stored value checked below to
        // what the scan produced.
        assertEquals("VCU0009", text(vcu, R.id.tv_vcu_code));

        click(vcu.findViewById(R.id.btn_submit));
        click(dialog().findViewById(R.id.tv_ok));
        // The store and log are read only once the activity is finishing, the point this test
        // treats as the update being done.
        until(vcu::isFinishing);
        assertEquals("VCU0009", backend.store.find("scooters", "deviceNo", "SC0001").get("vcu").getAsString());
        assertTrue(backend.log.contains("GET columbia/app/v1/updateVcu?deviceNo=SC0001&vcuNo=VCU0009"));
    }
}
