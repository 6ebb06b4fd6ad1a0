package com.dormetix.scooter.garage;

import static com.dormetix.scooter.TestSupport.click;
import static com.dormetix.scooter.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.dormetix.scooter.R;
import com.dormetix.scooter.TestSupport;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.QRcodeActivity;
import com.dormetix.scooter.ui.activity.ScooterManageActivity;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** J31: the owner's share QR (identifier, owner id, time), saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareQrTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        TestSupport.loginAs(backend, "13800000001");
        Garage.grantPermissions();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("scooter.camera");
    }

    @Test
    public void ownerSharesTheCodeAndSavesItToTheGallery() {
        ScooterManageActivity manage = TestSupport.start(ScooterManageActivity.class, new Intent().putExtra("deviceNo", "SC0001"));
        until(() -> "LM2020A0001".equals(Garage.text(manage, R.id.tv_scooter_id_code)));
        click(manage.findViewById(R.id.layout_id_code));
        QRcodeActivity share = (QRcodeActivity) TestSupport.follow(manage);
        assertEquals("Blue", Garage.text(share, R.id.tv_nickname));
        assertEquals("LM2020A0001", Garage.text(share, R.id.tv_id_code));
        assertNotNull(((ImageView) share.findViewById(R.id.barcodeImg)).getDrawable());

        click(share.findViewById(R.id.btn_save));
        assertEquals("保存成功", Garage.toast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);

        // the saved picture scans (camera stand-in) to the share content
        System.setProperty("scooter.camera", saved[0].getPath());
        Activity camera = TestSupport.start(CaptureActivity.class);
        String content = shadowOf(camera).getResultIntent().getStringExtra("codedContent");
        String[] parts = content.split(",");
        assertEquals("LM2020A0001", parts[0]);
        assertEquals("1", parts[1]);
        assertTrue(content, Math.abs(Long.parseLong(parts[2]) - System.currentTimeMillis()) < 60_000);
    }
}
