/*
 * Drives the About screen under Robolectric. It reads the version label, follows the agreement
 * link into a web page, and taps the contact line to check that a phone-permission request comes
 * before a dial intent.
 */
package com.dormetix.scooter.account;

import static com.dormetix.scooter.TestSupport.*;
import static com.dormetix.scooter.account.Account.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.dormetix.scooter.R;
import com.dormetix.scooter.ui.activity.AboutActivity;
import com.dormetix.scooter.ui.activity.WebViewActivity;
import com.dormetix.scooter.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About: version, agreement page, hotline dial. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsVersionAgreementAndDialsHotline() {
        // The screen is expected to show the version read here, so this call has to come before
        // the activity starts.
        AppUtil.GetVersionName(context()); // as SplashActivity does at start
        AboutActivity a = start(AboutActivity.class);
        assertEquals("V1.0", text(a, R.id.tv_version_name));

        click(a.findViewById(R.id.tv_agreement));
        WebViewActivity page = (WebViewActivity) follow(a);
        assertEquals(a.getString(R.string.software_licensing_service_agreement), text(page, R.id.tv_title));
        WebView web = page.findViewById(R.id.webView);
        // The agreement page is loaded as inline HTML, so the test checks the data last passed to
        // loadDataWithBaseURL rather than a URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("软件许可及服务协议"));

        // a new user: nothing granted, so the app asks first, and dials once the user allows it
        click(a.findViewById(R.id.tv_contact_way));
        // allow returns the permissions the activity asked for, and exactly CALL_PHONE is
        // expected. The dial intent is read only after that grant.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, allow(a));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
