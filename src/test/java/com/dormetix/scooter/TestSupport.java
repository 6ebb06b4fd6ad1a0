package com.dormetix.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.bean.UserBean;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.util.BtnClickUtil;
import com.dormetix.scooter.util.DialogUtil;
import com.dormetix.scooter.util.PrefUtil;
import com.dormetix.scooter.widget.ToastView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soundcloud.android.crop.Crop;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests share: the stand-in backend and broker, idling the main looper, the logged-in state. */
public final class TestSupport {
    private static Process broker;

    private TestSupport() {
    }

    /**
     * A fresh stand-in backend on a free port, with the app pointed at it (setting scooter.api).
     * Tests sharing Robolectric's sandbox share the app's statics, so they start from none.
     * Stopping it first lets the answers still on their way reach the screens, while the app is
     * up: posted later, they would redraw a finished test's screen while the next test starts.
     */
    public static Backend backend() {
        App.userResult = null;
        App.scooterResult = null;
        App.mScooterList.clear();
        App.activitys.clear();
        App.mConnectionState = 0;
        clearStatic(DialogUtil.class, "loadDialog");
        clearStatic(ToastView.class, "mToast");
        try {
            Backend b = new Backend() {
                @Override
                public void stop() {
                    settle();
                    super.stop();
                    settle();
                }
            }.start(0);
            System.setProperty("scooter.api", b.url());
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Debian's mosquitto on a free port, once per JVM; the app and the backend are pointed at it (setting scooter.mqtt). */
    public static synchronized String broker() {
        if (broker == null) {
            try {
                int port;
                try (ServerSocket s = new ServerSocket(0)) {
                    port = s.getLocalPort();
                }
                broker = new ProcessBuilder(new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true)
                        .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "mosquitto-" + port + ".log")).start();
                Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
                System.setProperty("scooter.mqtt", "tcp://127.0.0.1:" + port);
                for (int i = 0; i < 50; i++) {
                    try (java.net.Socket ignored = new java.net.Socket("127.0.0.1", port)) {
                        break;
                    } catch (IOException e) {
                        Thread.sleep(100);
                    }
                }
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("mosquitto could not start", e);
            }
        }
        return System.getProperty("scooter.mqtt");
    }

    /** The state the app keeps after a login of the seed user with this phone: token pref and App.userResult. */
    public static UserBean loginAs(Backend b, String phone) {
        JsonObject user = b.store.find("users", "phone", phone);
        b.store.login(user);
        return signedIn(user);
    }

    /** As {@link #loginAs} for the visitor account. */
    public static UserBean loginAsVisitor(Backend b) {
        JsonObject user = b.store.find("users", "isTiyan", "true");
        b.store.login(user);
        UserBean bean = signedIn(user);
        PrefUtil.putBoolean(context(), "isVisitor", true);
        return bean;
    }

    private static UserBean signedIn(JsonObject user) {
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        UserBean bean = new Gson().fromJson(answer, UserBean.class);
        PrefUtil.putString(context(), "token", bean.getToken());
        PrefUtil.putBoolean(context(), "isVisitor", false);
        App.userResult = bean;
        return bean;
    }

    /** The phone is online: the active network is validated, as NetUtil.getNetState asks. */
    public static void online() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public static android.app.Application context() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Starts what the activity started last, as the system would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail("nothing was started from " + from.getClass().getSimpleName());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what other threads post to the main looper until nothing more comes for 150 ms. */
    private static void settle() {
        for (int quiet = 0; quiet < 3; quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the main looper's clock run on, running what falls due (timers, delayed posts). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds: network answers arrive from Rx threads. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
            idle();
            if (Boolean.TRUE.equals(condition.call())) return;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fail("condition not reached in 10 s");
    }

    /** As {@link #until}, letting the looper's clock run 100 ms a round: for timers and delayed posts. */
    public static void untilRunning(Callable<Boolean> condition) {
        until(() -> {
            idleFor(100);
            return condition.call();
        });
    }

    /** A user's tap: the app debounces taps (and requests) closer than it allows, a person's taps are further apart. */
    public static void click(View view) {
        try {
            for (String name : new String[]{"lastClickTime", "lastRequestTime"}) {
                Field last = BtnClickUtil.class.getDeclaredField(name);
                last.setAccessible(true);
                last.setLong(null, 0L);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        idle();
    }

    /** The text of the latest toast: the app's ToastView shows its text in a custom view. */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return String.join(" ", texts(toast.getView()));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** A user's typing into the field. */
    public static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** The latest dialog shown. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The resource the image view's picture was made from. */
    public static int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The user's consent to what the app asks for. */
    public static void grant(String... permissions) {
        shadowOf(context()).grantPermissions(permissions);
    }

    /**
     * The system's dialog for what the activity last asked: the user allows it all and the answer is handed to
     * the activity, as the system does. Returns what was asked.
     */
    public static String[] allow(Activity activity) {
        return answer(activity);
    }

    /** As allow, but the user refuses the permissions given (they stay refused) and allows the rest. */
    public static String[] answer(Activity activity, String... refused) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        List<String> no = Arrays.asList(refused);
        int[] results = new int[asked.requestedPermissions.length]; // each 0: PERMISSION_GRANTED
        for (int i = 0; i < results.length; i++) {
            if (no.contains(asked.requestedPermissions[i])) results[i] = PackageManager.PERMISSION_DENIED;
            else grant(asked.requestedPermissions[i]);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, answer);
        idle();
        return asked.requestedPermissions;
    }

    /** Where the phone is: a GPS fix the location stand-in reports. */
    public static void placePhone(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Whether a request whose "METHOD path?query" starts so reached the stand-in. */
    public static boolean reached(Backend b, String prefix) {
        return count(b, prefix) > 0;
    }

    /** Whether the receiver that the screen registered is closed to other apps' broadcasts. */
    public static boolean takesOnlyOwnBroadcasts(Activity screen) {
        for (ShadowApplication.Wrapper w : shadowOf(context()).getRegisteredReceivers()) {
            if (w.broadcastReceiver.getClass().getName().startsWith(screen.getClass().getName() + "$")) {
                return (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0;
            }
        }
        throw new AssertionError("no receiver of " + screen);
    }

    /** How many requests whose "METHOD path?query" starts so reached the stand-in. */
    public static long count(Backend b, String prefix) {
        return b.log.stream().filter(l -> l.startsWith(prefix)).count();
    }

    /**
     * On the screen's tab of outlets near the user, who allowed the position, the user pulls the list while the
     * phone has no fix, then refusing the position: each such pull ends, so the next one, with the fix back and
     * the position allowed, sends the request that starts so.
     */
    public static void pullsWithoutAPosition(Class<? extends FragmentActivity> screen, Class<? extends Fragment> tab, Backend b, String request) {
        grant(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        FragmentActivity a = start(screen);
        RecyclerView list = list(a, tab);
        SwipeToLoadLayout pull = (SwipeToLoadLayout) list.getParent();
        pull.setRefreshing(true);
        idle();
        shadowOf(manager).simulateLocation(fix);
        pull.setRefreshing(true);
        until(() -> list.getAdapter().getItemCount() > 0);

        shadowOf(context()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        pull.setRefreshing(true);
        idle();
        answer(a, android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(a).clearNextStartedActivities(); // the settings dialog that a refusal opens
        long sent = count(b, request);
        pull.setRefreshing(true);
        allow(a);
        until(() -> count(b, request) > sent);
    }

    /** The shown fragment of the type. */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The pull-to-refresh list (swipe_target) of the activity's fragment of the type. */
    public static RecyclerView list(FragmentActivity a, Class<? extends Fragment> type) {
        return fragment(a, type).getView().findViewById(R.id.swipe_target);
    }

    /** The list's row at pos, once the list is laid out on a phone's screen. */
    public static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** From the open photo dialog: the album (another app) hands back a picture, the cropper writes the square the screen asked for. */
    public static void pickPhoto(Activity a) throws IOException {
        click(dialog().findViewById(R.id.albumBtn));
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        File picked = png(new File(a.getCacheDir(), "picked.png"));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(cropped.getPath()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
    }

    private static File png(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts of the visible text views under the view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE) for real pixels). */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
