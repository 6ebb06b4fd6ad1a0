package com.dormetix.scooter.service;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.soundcloud.android.crop.Crop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** J42 a repair request with a photo, J43 the repair records, rating and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
        App.scooterResult = new Gson().fromJson(
                "{\"deviceNo\":\"SC0001\",\"identifier\":\"LM2020A0001\",\"carModel\":\"M1\",\"nickName\":\"Blue\"}", ScooterBean.class);
        App.mScooterList.clear();
        App.mScooterList.add(App.scooterResult);
    }

    @After
    public void tearDown() {
        App.mScooterList.clear();
        backend.stop();
    }

    private RepairOnlineActivity openRepair() {
        return start(RepairOnlineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairOnlineActivity.class).putExtra("serverStoreId", 2));
    }

    private static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private JsonObject repair(int id) {
        return backend.store.find("repairs", "id", String.valueOf(id));
    }

    @Test
    public void repairWithAPhotoFromTheAlbumIsFiled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RepairOnlineActivity activity = openRepair();
        assertEquals("Blue", ((TextView) activity.findViewById(R.id.tv_model)).getText().toString());
        assertEquals("13800000001", ((EditText) activity.findViewById(R.id.et_telephone)).getText().toString());
        String arrive = ((TextView) activity.findViewById(R.id.tv_time)).getText().toString();

        // the add slot → photo dialog → album → crop → upload
        RecyclerView pics = activity.findViewById(R.id.recyclerView_pic);
        click(row(pics, 0));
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
        assertTrue(backend.log.contains("POST zuul/mars/image/upload/challenger/applogo"));

        ((EditText) activity.findViewById(R.id.et_description)).setText("The brake squeaks");
        assertEquals("17/100", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        click(activity.findViewById(R.id.btn_submit));
        until(activity::isFinishing);

        JsonObject filed = repair(3);
        assertEquals("SC0001", filed.get("deviceNo").getAsString());
        assertEquals(2, filed.get("serverStoreId").getAsInt());
        assertEquals("The brake squeaks", filed.get("issueDescribe").getAsString());
        assertTrue(filed.get("issueImg").getAsString().contains("/files/logo-1-"));
        assertEquals(arrive, com.dormetix.scooter.util.DateUtil.stampToUtc(filed.get("arriveTime").getAsLong()));
        assertEquals(0, filed.get("state").getAsInt());
    }

    @Test
    public void aRequestWithoutDescriptionOrPictureIsRefused() {
        RepairOnlineActivity activity = openRepair();
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("请输入车辆问题", toastText());
        ((EditText) activity.findViewById(R.id.et_description)).setText("Flat tyre");
        click(activity.findViewById(R.id.btn_submit));
        assertEquals("请添加至少一张反馈图片", toastText());
        assertFalse(activity.isFinishing());
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("applyRepair")));
    }

    @Test
    public void recordsOpenADetailThatIsRatedWithStars() {
        RepairRecordActivity records = start(RepairRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.swipe_target);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(list, 0)).contains("待评价"));
        assertTrue(texts(row(list, 1)).contains("已完成"));

        click(row(list, 0));
        RepairDetailActivity detail = (RepairDetailActivity) follow(records);
        until(() -> "To be rated".equals(((TextView) detail.findViewById(R.id.tv_state)).getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_unevaluate).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_cancel).getVisibility());

        // a tap on the fourth star
        StarBar stars = detail.findViewById(R.id.starBar);
        stars.measure(0, 0);
        stars.layout(0, 0, stars.getMeasuredWidth(), stars.getMeasuredHeight());
        float x = stars.getMeasuredWidth() * 3.5f / 5;
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(4f, stars.getStarMark(), 0f);
        ((EditText) detail.findViewById(R.id.et_description)).setText("Well fixed");
        long listReads = backend.log.stream().filter(l -> l.endsWith("dealer/repairApply")).count();
        click(detail.findViewById(R.id.btn_submit));
        until(detail::isFinishing);

        assertEquals(1, repair(2).get("state").getAsInt());
        assertEquals(4, repair(2).get("score").getAsInt());
        assertEquals("Well fixed", repair(2).get("evaluateDescribe").getAsString());
        // the records reload page 1 on the refresh event
        until(() -> backend.log.stream().filter(l -> l.endsWith("dealer/repairApply")).count() == listReads + 1);
    }

    @Test
    public void aRatingNeedsStarsAndAPendingRepairIsCancelled() {
        JsonObject pending = repair(1).deepCopy();
        pending.addProperty("id", 3);
        pending.addProperty("state", 0);
        pending.addProperty("finishTime", 0);
        backend.store.array("repairs").add(pending);
        RepairRecordBean bean = new Gson().fromJson(pending, RepairRecordBean.class);
        RepairDetailActivity detail = start(RepairDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairDetailActivity.class).putExtra("repairRecord", bean));
        until(() -> "Pending".equals(((TextView) detail.findViewById(R.id.tv_state)).getText().toString()));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_unevaluate).getVisibility());

        // rating without stars is refused before sending
        click(detail.findViewById(R.id.btn_submit));
        assertEquals("您还没有评分哦", toastText());

        click(detail.findViewById(R.id.btn_cancel));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        until(detail::isFinishing);
        assertEquals(2, repair(3).get("state").getAsInt());
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("serverEvaluate")));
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
