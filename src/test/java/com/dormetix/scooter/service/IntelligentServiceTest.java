/*
 * Drives the plan-purchase screen against a local backend with a logged-in user. Each test opens
 * the screen through choosePlan and pays through Alipay or WeChat. It then checks the order the
 * backend stored and whether the expiry was read again. The backend's request log and order store
 * are the shared state the assertions read. expiryReads counts the device's expiry request, and
 * opening the screen makes one, so a count of 1 means no re-read after payment. tearDown resets
 * the static PayTask result so one test's answer does not carry into the next.
 */
package com.dormetix.scooter.service;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.IntelligentServiceActivity;
import com.dormetix.scooter.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying a plan: plans, the agreement gate, Alipay and WeChat (both stand-ins answer unpaid), the result screen. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentServiceTest {
    private Backend backend;
    /**
     * Set by choosePlan; plans() reads from it, so the helpers only work after choosePlan has run.
     */
    private IntelligentServiceActivity activity;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
    }

    @After
    public void tearDown() {
        // nextResultStatus is static, so without this reset the paid answer set in
        // aPaidAnswerRereadsTheExpiryFromTheServer would stay in force for later tests in the same
        // run.
        PayTask.nextResultStatus = "6001";
        backend.stop();
    }

    private RecyclerView plans() {
        return activity.findViewById(R.id.rv_intelligent_service);
    }

    /**
     * Counts the expiry request in the backend log; opening the screen accounts for the first one.
     */
    private long expiryReads() {
        return count(backend, "GET columbia/app/v1/getExpired?dvcNo=SC0001");
    }

    /** Opens the screen, ticks the agreement, picks the 6-month plan and opens the pay dialog. */
    private void choosePlan() {
        activity = start(IntelligentServiceActivity.class);
        // Waits until both the three plans and the 30-day text have loaded, since asserting
        // earlier would race the asynchronous loads; row 1 is the second plan, priced ¥108.00.
        until(() -> plans().getAdapter().getItemCount() == 3 && "30".equals(text(activity, R.id.tv_day)));
        assertEquals("¥108.00", texts(row(plans(), 1)).get(3));
        // The pay button stays disabled until the agreement box is ticked, and the next two steps
        // prove the gate.
        assertFalse(activity.findViewById(R.id.btn_recharge).isEnabled());
        click(activity.findViewById(R.id.cb_agreement));
        assertTrue(activity.findViewById(R.id.btn_recharge).isEnabled());
        click(row(plans(), 1).findViewById(R.id.rb_service_plan));
        click(activity.findViewById(R.id.btn_recharge));
    }

    private JsonObject lastOrder() {
        // The newest order is the last element of the orders array, which is the one this test's
        // payment created.
        return backend.store.array("orders").get(backend.store.array("orders").size() - 1).getAsJsonObject();
    }

    @Test
    public void alipayAnsweringUnpaidChangesNothing() {
        choosePlan();
        click(dialog().findViewById(R.id.alipayBtn));
        until(() -> "支付失败".equals(toastText()));
        // planId 2 matches the plan in row 1, the one choosePlan selected.
        assertEquals(2, lastOrder().get("planId").getAsInt());
        assertEquals("ALIPAYAPP", lastOrder().get("payChannel").getAsString());
        assertEquals("UNPAID", lastOrder().get("state").getAsString());
        // Still 1, only the read made on open: an unpaid answer does not re-read the expiry.
        assertEquals(1, expiryReads());
        assertEquals("30", text(activity, R.id.tv_day));
    }

    @Test
    public void aPaidAnswerRereadsTheExpiryFromTheServer() {
        PayTask.nextResultStatus = "9000"; // test-only: the stand-in answers paid
        choosePlan();
        click(dialog().findViewById(R.id.alipayBtn));
        // Both the success toast and a second expiry read must appear; the second read is what the
        // paid answer triggers.
        until(() -> "支付成功".equals(toastText()) && expiryReads() == 2);
        // the expiry stays as the server reports it
        assertEquals("30", text(activity, R.id.tv_day));
    }

    @Test
    public void wechatOrderIsRecordedAndWithoutWechatNothingIsPaid() {
        choosePlan();
        click(dialog().findViewById(R.id.wechatBtn));
        until(() -> "请先安装微信客户端".equals(toastText()));
        // WeChat orders carry channel "APP", whereas Alipay orders carry "ALIPAYAPP".
        assertEquals("APP", lastOrder().get("payChannel").getAsString());
        assertEquals("UNPAID", lastOrder().get("state").getAsString());
        assertEquals(1, expiryReads());
    }

    @Test
    public void wechatResultScreenShowsFailureForAnUnpaidAnswer() {
        // what WeChat sends back after a cancelled payment
        Intent back = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -2);
        // The result screen takes the payment response from the intent extras built above, so no
        // WeChat client is needed.
        WXPayEntryActivity result = start(WXPayEntryActivity.class, back);
        assertEquals("支付失败", text(result, R.id.tv_result));
        assertEquals(R.drawable.icon_zhifushibai, imageRes(result.findViewById(R.id.img_pay_result)));

        // test-only: a paid answer shows the success icon
        WXPayEntryActivity paid = start(WXPayEntryActivity.class, new Intent(back).putExtra("_wxapi_baseresp_errcode", 0));
        // The same intent with errcode 0 switches both the text and the icon to the success
        // variants.
        assertEquals("支付成功", text(paid, R.id.tv_result));
        assertEquals(R.drawable.icon_zhifuchenggong, imageRes(paid.findViewById(R.id.img_pay_result)));
    }
}
