package com.dormetix.scooter.messages;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.FeedbackActivity;
import com.google.gson.JsonObject;
import com.soundcloud.android.crop.Crop;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** J44 feedback: type from the wheel, a picture through album and crop, sent with feedback/add. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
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

    @Test
    public void feedbackWithTypeAndPictureReachesServer() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity activity = start(FeedbackActivity.class);

        // type: the wheel over 服务/APP/产品/其他, pick 产品 (index 2)
        click(activity.findViewById(R.id.layout_feedback_type));
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView<?>) wheel.findViewById(R.id.identifyWheel)).setSelection(2);
        click(wheel.findViewById(R.id.confirmBtn));
        assertEquals("产品", ((TextView) activity.findViewById(R.id.tv_feedback_type)).getText().toString());

        // picture: the add tile → photo dialog → album → crop → upload
        RecyclerView pics = activity.findViewById(R.id.recyclerView_pic);
        pics.measure(0, 0);
        pics.layout(0, 0, 1000, 300);
        click(pics.getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.albumBtn));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        File picked = png(new File(activity.getCacheDir(), "picked.png"));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(cropped.getPath()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        until(() -> pics.getAdapter().getItemCount() == 2);

        ((EditText) activity.findViewById(R.id.et_description)).setText("  The bell is loose  ");
        click(activity.findViewById(R.id.btn_submit));
        until(activity::isFinishing);

        JsonObject fb = backend.store.array("feedbacks").get(0).getAsJsonObject();
        assertEquals(2, fb.get("type").getAsInt());
        assertEquals("The bell is loose", fb.get("content").getAsString());
        assertFalse(fb.get("img").getAsString().isEmpty());
        assertEquals("1", fb.get("userId").getAsString());
    }

    @Test
    public void emptyTextIsRefusedBeforeSending() {
        FeedbackActivity activity = start(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.et_description)).setText("   ");
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("请输入问题补充描述", toastText());
        assertFalse(activity.isFinishing());
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("feedback/add")));
    }

    private static File png(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
