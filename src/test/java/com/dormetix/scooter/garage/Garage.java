package com.dormetix.scooter.garage;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetix.scooter.R;
import com.dormetix.scooter.TestSupport;
import com.dormetix.scooter.server.Backend;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the garage tests share. */
final class Garage {
    private Garage() {
    }

    /** The user's consent to what the garage screens ask for (camera, location, storage, phone state). */
    static void grantPermissions() {
        shadowOf(TestSupport.context()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Where the phone is: a GPS fix the location stand-in reports. */
    static void placePhone(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) TestSupport.context().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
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

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the app's last toast (ToastView's own layout). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_content)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The stand-in's binding of the user and scooter, or null. */
    static JsonObject binding(Backend b, String userId, String deviceNo) {
        return b.store.binding(userId, deviceNo);
    }
}
