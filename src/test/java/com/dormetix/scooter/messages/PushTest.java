/*
 * Calls the push SDK's delivery entry points directly. A delivered client id must reach the
 * backend and the app's preferences. A delivered payload must open the right screen, chosen by its
 * type and by whether the app is in front, which foreground sets through the activity manager's
 * process list. The settings test loads a stored push-settings record into MessageSettingActivity
 * and checks that each switch writes back to that same record.
 */
package com.dormetix.scooter.messages;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dormetix.scooter.R;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.MessageSettingActivity;
import com.dormetix.scooter.ui.activity.PushDetailActivity;
import com.dormetix.scooter.ui.activity.SplashActivity;
import com.dormetix.scooter.util.PrefUtil;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Push: the client id reaches the server, a message opens its page; the push settings. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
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
    public void clientIdAndMessagesArriveThroughGetui() {
        Context app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().deliverClientId(app, "cid-42");
        // the stand-in adds the record, then sets its clientId
        until(() -> backend.store.find("pushClients", "userId", "1") != null
                && backend.store.find("pushClients", "userId", "1").has("clientId"));
        assertEquals("cid-42", backend.store.find("pushClients", "userId", "1").get("clientId").getAsString());
        assertTrue(backend.log.contains("GET challenger/app/clientId/set?clientId=cid-42&type=Android"));
        // The client id is also kept locally in preferences under clientId.
        assertEquals("cid-42", PrefUtil.getString(app, "clientId", ""));

        // app in front: the HTML message (type 1) opens PushDetailActivity directly
        foreground(app, true);
        PushManager.getInstance().deliverMessage(app, "{\"type\":1,\"content\":\"<b>Ride safe</b>\"}".getBytes(StandardCharsets.UTF_8));
        // getNextStartedActivity consumes the intent, so each later check sees only activities
        // started after it.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushDetailActivity.class.getName(), shown.getComponent().getClassName());
        // Started with the captured intent, so the detail gets the same extras the push handler
        // put in.
        PushDetailActivity detail = start(PushDetailActivity.class, shown);
        assertEquals("<b>Ride safe</b>", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        // app in the background: a URL message (type 2) goes through Splash with isUrl 0
        foreground(app, false);
        PushManager.getInstance().deliverMessage(app, "{\"type\":2,\"content\":\"http://news.scooter.example:81/a\"}".getBytes(StandardCharsets.UTF_8));
        Intent viaSplash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), viaSplash.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the expected 0.
        assertEquals(0, viaSplash.getIntExtra("isUrl", -1));
        assertEquals("http://news.scooter.example:81/a", viaSplash.getStringExtra("content"));

        // an unknown type opens nothing
        PushManager.getInstance().deliverMessage(app, "{\"type\":7,\"content\":\"x\"}".getBytes(StandardCharsets.UTF_8));
        // Null means no activity was started after the previous intent was taken.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A payload that is not JSON opens nothing; one without content opens an empty page. */
    @Test
    public void unreadablePayloadsOpenNothingOrAnEmptyPage() {
        // In front, so a type 1 message goes straight to the detail page, as in the first test.
        foreground(context(), true);
        PushManager.getInstance().deliverMessage(context(), "not json".getBytes(StandardCharsets.UTF_8));
        assertNull(shadowOf(context()).getNextStartedActivity());
        PushManager.getInstance().deliverMessage(context(), "{\"type\":1}".getBytes(StandardCharsets.UTF_8));
        Intent shown = shadowOf(context()).getNextStartedActivity();
        assertEquals(PushDetailActivity.class.getName(), shown.getComponent().getClassName());
        // A missing content field reaches the page as an empty string, not null.
        assertEquals("", shown.getStringExtra("content"));
    }

    @Test
    public void settingsShowServerStateAndSwitchesAreSaved() {
        JsonObject kept = new JsonObject();
        kept.addProperty("userId", "1");
        // dvc 1, notify 0, activity 1, other 1: the master switch shows on, and the notice switch
        // off.
        kept.addProperty("dvc", 1);
        kept.addProperty("notify", 0);
        kept.addProperty("activity", 1);
        kept.addProperty("other", 1);
        // The test keeps this object and later reads kept itself. Those checks expect the backend
        // to change this same stored record.
        backend.store.array("pushSettings").add(kept);
        MessageSettingActivity activity = start(MessageSettingActivity.class);
        SwitchButton master = activity.findViewById(R.id.sb_accept_message);
        SwitchButton notice = activity.findViewById(R.id.sb_notice);
        SwitchButton other = activity.findViewById(R.id.sb_other);
        // Waited on because the switches are set only after the settings arrive.
        until(() -> master.isChecked());
        assertFalse(notice.isChecked());
        assertTrue(((SwitchButton) activity.findViewById(R.id.sb_scooter)).isChecked());

        other.performClick();
        until(() -> kept.get("other").getAsInt() == 0);
        // Turning off other alone keeps the master switch on, because dvc and activity are still
        // 1.
        assertTrue(master.isChecked());

        // Turning the master off writes 0 to every category. notify was already 0.
        master.performClick();
        until(() -> kept.get("dvc").getAsInt() == 0 && kept.get("activity").getAsInt() == 0);
        assertFalse(notice.isChecked());
        assertEquals(0, kept.get("notify").getAsInt());
        assertTrue(backend.log.contains("GET challenger/app/noticeSet/get"));
    }

    /**
     * Replaces the process list with one entry for the app's package: IMPORTANCE_FOREGROUND when
     * front is true, IMPORTANCE_CACHED otherwise. Messages delivered afterwards see the app as in
     * front or behind according to this entry.
     */
    private static void foreground(Context app, boolean front) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }
}
