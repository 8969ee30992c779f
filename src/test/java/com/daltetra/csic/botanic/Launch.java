package com.daltetra.csic.botanic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.daltetra.csic.botanic.activities.HomeActivity;
import com.daltetra.csic.botanic.activities.SplashActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Starts the app as its launcher does, and follows the screens that it opens. */
public final class Launch {

    /** Runs the splash until it has loaded the data and opened Home, and returns Home. */
    public static HomeActivity home() throws InterruptedException {
        // Each wait round moves the main clock by 2000 ms.
        return (HomeActivity) next(Robolectric.buildActivity(SplashActivity.class).setup().get(), 2000);
    }

    /** Taps Home's grid option at that position and returns the screen it opens. */
    public static Activity fromHome(int option) throws InterruptedException {
        HomeActivity home = home();
        GridView grid = home.findViewById(R.id.gridviewHome);
        // The item view is passed, with position and id both the option index.
        grid.performItemClick(grid.getChildAt(option), option, option);
        return next(home, 500);
    }

    /** Waits (background tasks included) until the activity starts another one, and starts that one. */
    public static Activity next(Activity from, long delayMillis) throws InterruptedException {
        // Up to 500 rounds. Each moves the main clock by delayMillis, then sleeps 10 ms so
        // background tasks can finish.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMillis));
            Intent intent = shadowOf(from).getNextStartedActivity();
            // Only the first started intent is followed; any later ones stay queued.
            if (intent != null) return open(intent);
            Thread.sleep(10);
        }
        throw new AssertionError(from + " opened no screen");
    }

    public static Activity open(Intent intent) {
        try {
            // The class comes from the intent's component, so only explicit intents can be opened.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, resume and makes the screen visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
