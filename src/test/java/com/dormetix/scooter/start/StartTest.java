/*
 * Drives the app's launch sequence under Robolectric against a test Backend, which is set up
 * before each test and stopped after it. Splash must ask for the advert, and the activity the
 * advert starts next shows whether a stored token led Home or to Guide. Other cases start Advert
 * or Guide directly to check the skip button and visitor login. Each test reads its results from
 * started-activity intents, PrefUtil preferences and the static App.userResult.
 */
package com.dormetix.scooter.start;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.AdvertActivity;
import com.dormetix.scooter.ui.activity.GuideActivity;
import com.dormetix.scooter.ui.activity.HomeActivity;
import com.dormetix.scooter.ui.activity.SplashActivity;
import com.dormetix.scooter.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start (Splash → Advert → Guide or Home) and visitor login from Guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Splash → Advert, then the advert's 3 s countdown runs out and leads on. */
    private Intent startToAfterAdvert() {
        Activity splash = start(SplashActivity.class);
        // Waits until Splash has queued its next activity, and only then checks that the advert
        // request reached the backend.
        untilRunning(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(reached(backend, "GET challenger/auth/app/getAd"));
        Activity advert = follow(splash);
        assertTrue(advert instanceof AdvertActivity);
        untilRunning(() -> shadowOf(advert).peekNextStartedActivity() != null);
        // The wait above only peeks; getNextStartedActivity takes the intent, so callers receive
        // the advert's destination.
        return shadowOf(advert).getNextStartedActivity();
    }

    @Test
    public void firstStartWithoutTokenEndsOnGuide() {
        Intent next = startToAfterAdvert();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // With no stored token, the app must not call the refresh endpoint at all.
        assertFalse(reached(backend, "POST token/refresh"));
    }

    @Test
    public void storedTokenIsRefreshedAndLeadsHome() {
        String oldToken = loginAs(backend, "13800000001").getToken();
        // Clearing the user left by loginAs means the check on getChoose further down can only
        // pass if the refresh filled App.userResult again.
        App.userResult = null;
        Intent next = startToAfterAdvert();
        assertTrue(reached(backend, "POST token/refresh"));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SC0001", App.userResult.getChoose());
        // The refresh must have stored a new token in place of the one from login.
        assertFalse(oldToken.equals(PrefUtil.getString(context(), "token", "")));
    }

    @Test
    public void unknownStoredTokenIsDroppedAndLeadsToGuide() {
        // "expired" is a token the backend never issued; the app must clear it to "" and go to
        // Guide, not Home.
        PrefUtil.putString(context(), "token", "expired");
        Intent next = startToAfterAdvert();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PrefUtil.getString(context(), "token", ""));
    }

    @Test
    public void skipLeavesTheAdvertAtOnce() {
        // Started directly with an empty "url" extra, so the Splash step is skipped; the click
        // alone must finish the advert and start Guide.
        Activity advert = start(AdvertActivity.class, new Intent().putExtra("url", ""));
        click(advert.findViewById(R.id.btn_skip));
        assertTrue(advert.isFinishing());
        assertEquals(GuideActivity.class.getName(), shadowOf(advert).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void visitorWithScooterGoesHome() {
        Activity guide = start(GuideActivity.class);
        click(guide.findViewById(R.id.btn_visitor));
        // The visitor login answers asynchronously, so the test waits for a started intent before
        // reading it.
        until(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefUtil.getBoolean(context(), "isVisitor", false));
        assertTrue(App.userResult.getIsTiyan());
        // The visitor's token also becomes the stored login token.
        assertEquals(App.userResult.getToken(), PrefUtil.getString(context(), "token", ""));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void visitorWithoutScooterStaysWithToast() {
        // Blanking "choose" on the backend's visitor user (isTiyan "true") leaves that account
        // without a scooter, so the app stays on Guide. The isVisitor flag is still saved.
        backend.store.find("users", "isTiyan", "true").addProperty("choose", "");
        Activity guide = start(GuideActivity.class);
        click(guide.findViewById(R.id.btn_visitor));
        until(() -> toastText() != null);
        assertEquals(guide.getString(R.string.visitor_vehicle_none), toastText());
        assertFalse(guide.isFinishing());
        assertTrue(PrefUtil.getBoolean(context(), "isVisitor", false));
    }
}
