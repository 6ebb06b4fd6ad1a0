package com.dormetix.scooter;

import static com.dormetix.scooter.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;

import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start: the stand-in backend and broker, then the app from SplashActivity under
 * Robolectric, printing each screen it reaches and saving a screenshot of it under target/screens/.
 * Run with: mvn -B test -Dtest=AppTour -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTour {
    /**
     * Numbers the screenshots in visit order.
     */
    private int shot;

    @Test
    public void tour() throws Exception {
        broker();
        Backend backend = backend();
        Activity screen = show(start(SplashActivity.class));
        Activity splash = screen;
        // untilRunning moves the looper clock 100 ms each round, so timed transitions out of the
        // first two screens can fire; the tap later needs no clock advance, so plain until serves
        // there.
        untilRunning(() -> shadowOf(splash).peekNextStartedActivity() != null);
        screen = show(follow(screen));
        Activity advert = screen;
        untilRunning(() -> shadowOf(advert).peekNextStartedActivity() != null);
        screen = show(follow(screen));
        // The id is looked up by name at runtime rather than through R.id.
        int visitor = screen.getResources().getIdentifier("btn_visitor", "id", screen.getPackageName());
        click(screen.findViewById(visitor));
        Activity guide = screen;
        until(() -> shadowOf(guide).peekNextStartedActivity() != null);
        screen = show(follow(screen));
        int tabs = screen.getResources().getIdentifier("tablayout", "id", screen.getPackageName());
        // getIdentifier returns 0 when no such id exists; the loop then gets a null layout and
        // does nothing.
        TabLayout tabLayout = tabs == 0 ? null : screen.findViewById(tabs);
        // Starts at 1 because tab 0 is already showing and was captured by the show above; each
        // selection gets 1 s of looper time before its capture.
        for (int i = 1; tabLayout != null && i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).select();
            idleFor(1000);
            show(screen);
        }
        // Stopping settles the main looper before and after shutting the backend down, so late
        // answers land while this screen is still up.
        backend.stop();
    }

    private Activity show(Activity activity) throws Exception {
        // 500 ms of looper time lets delayed posts and animations run before the capture.
        idleFor(500);
        String name = activity.getClass().getSimpleName();
        // The counter is pre-incremented, so the third screen, if it were GuideActivity, would be
        // saved as target/screens/03-GuideActivity.png.
        File file = screenshot(activity, new File("target/screens", String.format("%02d-%s.png", ++shot, name)));
        System.out.println("== Screen " + shot + ": " + name + " " + texts(activity.getWindow().getDecorView()) + " -> " + file);
        return activity;
    }
}
