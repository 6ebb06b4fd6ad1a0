/*
 * Follows the owner from the scooter management screen to the share screen and checks that it
 * shows the nickname, the identity code and a rendered QR image. It then checks that saving leaves
 * exactly one file in the public Pictures directory. Each test logs in against a fresh backend and
 * stops it afterwards. Storage permissions are granted in setUp, so the save runs without a
 * permission prompt.
 */
package com.dormetix.scooter.garage;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.QRcodeActivity;
import com.dormetix.scooter.ui.activity.ScooterManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The owner's share QR, saved to the gallery (BindTest scans it back). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareQrTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
        // Granted before any activity starts, so the save button can write to shared storage
        // straight away.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void ownerSharesTheCodeAndSavesItToTheGallery() {
        ScooterManageActivity manage = start(ScooterManageActivity.class, new Intent().putExtra("deviceNo", "SC0001"));
        // The identity code is filled in after the screen has started. Clicking before it shows
        // would open the share page before the code it displays is known.
        until(() -> "LM2020A0001".equals(text(manage, R.id.tv_scooter_id_code)));
        click(manage.findViewById(R.id.layout_id_code));
        QRcodeActivity share = (QRcodeActivity) follow(manage);
        assertEquals("小蓝", text(share, R.id.tv_nickname));
        assertEquals("LM2020A0001", text(share, R.id.tv_id_code));
        assertNotNull(((ImageView) share.findViewById(R.id.barcodeImg)).getDrawable());

        click(share.findViewById(R.id.btn_save));
        assertEquals("保存成功", toastText());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Expects exactly one file, so a second save or any picture already in this directory
        // fails the check.
        assertEquals(1, saved.length);
    }
}
