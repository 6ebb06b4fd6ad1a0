package com.dormetix.scooter.garage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dormetix.scooter.TestSupport;

import org.robolectric.shadows.ShadowActivity;

/** What the garage tests share. */
final class Garage {
    private Garage() {
    }

    /** The camera (scanner stand-in) taking the screen's scan: runs it and hands its answer back to the screen. */
    static void scan(Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Activity capture = TestSupport.start(captureClass(request.intent), request.intent);
        shadowOf(screen).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        TestSupport.idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> captureClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
