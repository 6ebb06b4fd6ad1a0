/*
 * Exercises the repair flow against a local backend. Before each test, a logged-in user and one
 * scooter are placed in App's static fields, so the request form can fill in the model and phone.
 * Filing goes from form to photo picker, upload and submit, and the filed request is read back
 * from the repairs store by id. The records list opens a detail where a star tap and text submit a
 * rating. A pending record added to the store directly is cancelled through its detail. Counts in
 * the backend log show which requests were sent and which were not.
 */
package com.dormetix.scooter.service;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.bean.RepairRecordBean;
import com.dormetix.scooter.bean.ScooterBean;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.RepairDetailActivity;
import com.dormetix.scooter.ui.activity.RepairOnlineActivity;
import com.dormetix.scooter.ui.activity.RepairRecordActivity;
import com.dormetix.scooter.widget.StarBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A repair request with a photo; the repair records, rating and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
        // App.scooterResult and mScooterList are static, so the scooter must be set before any
        // screen starts; the form shows its nickName, "Blue".
        App.scooterResult = new Gson().fromJson(
                "{\"deviceNo\":\"SC0001\",\"identifier\":\"LM2020A0001\",\"carModel\":\"M1\",\"nickName\":\"Blue\"}", ScooterBean.class);
        App.mScooterList.add(App.scooterResult);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private RepairOnlineActivity openRepair() {
        // serverStoreId 2 is the outlet the filed request must carry.
        return start(RepairOnlineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairOnlineActivity.class).putExtra("serverStoreId", 2));
    }

    private JsonObject repair(int id) {
        // The id is turned into a string for the store lookup.
        return backend.store.find("repairs", "id", String.valueOf(id));
    }

    @Test
    public void repairWithAPhotoFromTheAlbumIsFiled() throws Exception {
        // Camera and storage permissions are granted up front, so the photo path runs without
        // prompts.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RepairOnlineActivity activity = openRepair();
        assertEquals("Blue", text(activity, R.id.tv_model));
        assertEquals("13800000001", ((EditText) activity.findViewById(R.id.et_telephone)).getText().toString());
        // The arrival time shown on the form is kept, to compare with the stored arriveTime after
        // conversion.
        String arrive = text(activity, R.id.tv_time);

        // the add slot → photo dialog → album → crop → upload
        RecyclerView pics = activity.findViewById(R.id.recyclerView_pic);
        // Row 0 is the add slot; after one upload the count becomes 2, the photo plus the slot.
        click(row(pics, 0));
        pickPhoto(activity);
        until(() -> pics.getAdapter().getItemCount() == 2);
        assertTrue(backend.log.contains("POST zuul/mars/image/upload/challenger/applogo"));

        type(activity.findViewById(R.id.et_description), "The brake squeaks");
        // The counter shows the typed length over 100: "The brake squeaks" is 3+1+5+1+7 = 17
        // characters.
        assertEquals("17/100", text(activity, R.id.tv_num));
        click(activity.findViewById(R.id.btn_submit));
        // The activity finishes only once the submit has gone through.
        until(activity::isFinishing);

        // Id 3, because the seeded store already holds repairs 1 and 2.
        JsonObject filed = repair(3);
        assertEquals("SC0001", filed.get("deviceNo").getAsString());
        assertEquals(2, filed.get("serverStoreId").getAsInt());
        assertEquals("The brake squeaks", filed.get("issueDescribe").getAsString());
        assertTrue(filed.get("issueImg").getAsString().contains("/files/logo-1-"));
        // arriveTime is stored as a millisecond stamp, and converting it back must give the text
        // shown on the form.
        assertEquals(arrive, com.dormetix.scooter.util.DateUtil.stampToUtc(filed.get("arriveTime").getAsLong()));
        // New requests start at state 0; the tests below show 1 after a rating and 2 after a
        // cancel.
        assertEquals(0, filed.get("state").getAsInt());
    }

    @Test
    public void aRequestWithoutDescriptionOrPictureIsRefused() {
        RepairOnlineActivity activity = openRepair();
        click(activity.findViewById(R.id.btn_submit));
        // The description check runs before the picture check, and neither failure sends a
        // request.
        assertEquals("请输入车辆问题", toastText());
        type(activity.findViewById(R.id.et_description), "Flat tyre");
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("请添加至少一张反馈图片", toastText());
        assertFalse(activity.isFinishing());
        assertFalse(reached(backend, "POST challenger/dealer/applyRepair"));
    }

    @Test
    public void recordsOpenADetailThatIsRatedWithStars() {
        RepairRecordActivity records = start(RepairRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.swipe_target);
        until(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 awaits a rating and row 1 is completed.
        assertTrue(texts(row(list, 0)).contains("待评价"));
        assertTrue(texts(row(list, 1)).contains("已完成"));

        click(row(list, 0));
        RepairDetailActivity detail = (RepairDetailActivity) follow(records);
        until(() -> "待评价".equals(text(detail, R.id.tv_state)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_unevaluate).getVisibility());
        // A record awaiting a rating hides the cancel button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_cancel).getVisibility());

        // a tap on the fourth star
        StarBar stars = detail.findViewById(R.id.starBar);
        // Measured and laid out by hand, so the bar has a width to map the touch onto.
        stars.measure(0, 0);
        stars.layout(0, 0, stars.getMeasuredWidth(), stars.getMeasuredHeight());
        // x = width × 3.5 / 5, the middle of the fourth of five stars; for example, a 250-pixel
        // bar gives x = 175, inside the fourth star's 150–200 span if the stars share the width
        // equally.
        float x = stars.getMeasuredWidth() * 3.5f / 5;
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(4f, stars.getStarMark(), 0f);
        type(detail.findViewById(R.id.et_description), "Well fixed");
        // Taken before submitting, so the reload after the rating shows up as exactly one more
        // request.
        long listReads = count(backend, "POST challenger/dealer/repairApply");
        click(detail.findViewById(R.id.btn_submit));
        until(detail::isFinishing);

        // Rating moves the record to state 1 and stores the score and the text.
        assertEquals(1, repair(2).get("state").getAsInt());
        assertEquals(4, repair(2).get("score").getAsInt());
        assertEquals("Well fixed", repair(2).get("evaluateDescribe").getAsString());
        // the records reload page 1 on the refresh event
        until(() -> count(backend, "POST challenger/dealer/repairApply") == listReads + 1);
    }

    @Test
    public void aRatingNeedsStarsAndAPendingRepairIsCancelled() {
        // A copy of repair 1 becomes pending record 3 with state 0 and no finish time; it is added
        // to the store and handed to the detail as its extra.
        JsonObject pending = repair(1).deepCopy();
        pending.addProperty("id", 3);
        pending.addProperty("state", 0);
        pending.addProperty("finishTime", 0);
        backend.store.array("repairs").add(pending);
        RepairRecordBean bean = new Gson().fromJson(pending, RepairRecordBean.class);
        RepairDetailActivity detail = start(RepairDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairDetailActivity.class).putExtra("repairRecord", bean));
        // State 0 shows as pending, and the rating section stays hidden.
        until(() -> "待处理".equals(text(detail, R.id.tv_state)));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_unevaluate).getVisibility());

        // rating without stars is refused before sending
        click(detail.findViewById(R.id.btn_submit));
        // The toast appears and nothing is sent, which the final log check confirms.
        assertEquals("您还没有评分哦", toastText());

        click(detail.findViewById(R.id.btn_cancel));
        // Cancelling asks for confirmation in a dialog first.
        click(dialog().findViewById(R.id.tv_ok));
        until(detail::isFinishing);
        // A confirmed cancel sets state 2.
        assertEquals(2, repair(3).get("state").getAsInt());
        assertFalse(reached(backend, "POST challenger/dealer/serverEvaluate"));
    }
}
