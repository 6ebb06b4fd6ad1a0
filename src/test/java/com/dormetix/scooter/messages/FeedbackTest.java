/*
 * Submits feedback from FeedbackActivity and reads the result from the backend's stored feedbacks.
 * The type comes from a wheel dialog, a picture is added through the add tile and the photo flow,
 * the description is typed, and submitting should finish the activity. The second test checks that
 * whitespace-only text is refused with a toast and that no request is sent.
 */
package com.dormetix.scooter.messages;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.FeedbackActivity;
import com.google.gson.JsonObject;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback: type from the wheel, a picture through album and crop, sent with feedback/add. */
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
        // Granted in this test rather than setUp, since only the picture path needs the camera and
        // storage.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity activity = start(FeedbackActivity.class);

        // type: the wheel over 服务/APP/产品/其他, pick 产品 (index 2)
        click(activity.findViewById(R.id.layout_feedback_type));
        Dialog wheel = dialog();
        ((WheelView<?>) wheel.findViewById(R.id.identifyWheel)).setSelection(2);
        click(wheel.findViewById(R.id.confirmBtn));
        // Wheel index 2 shows 产品 here and is stored as type 2 in the checks below.
        assertEquals("产品", text(activity, R.id.tv_feedback_type));

        // picture: the add tile → photo dialog → album → crop → upload
        RecyclerView pics = activity.findViewById(R.id.recyclerView_pic);
        click(row(pics, 0));
        pickPhoto(activity);
        // One row before and two after: the uploaded picture has joined the list.
        until(() -> pics.getAdapter().getItemCount() == 2);

        // The spaces around the text are typed on purpose. The stored content is checked in
        // trimmed form below.
        type(activity.findViewById(R.id.et_description), "  The bell is loose  ");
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
        // Three spaces count as empty text, the same as no text at all.
        type(activity.findViewById(R.id.et_description), "   ");
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("请输入问题补充描述", toastText());
        assertFalse(activity.isFinishing());
        // The refusal happens in the app, so no feedback/add request reaches the backend.
        assertFalse(reached(backend, "POST challenger/app/feedback/add"));
    }
}
