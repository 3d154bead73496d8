/*
 * Starts StandInServer before each test class and offers helpers that build on each other. idle
 * pumps Robolectric's main looper around a real sleep, and waitFor repeats idle until a condition
 * holds. startNext uses waitFor to turn an activity's start request into a new Robolectric
 * activity, and texts collects the visible text of a view tree.
 */
package aplicacion;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Runs the app in Robolectric against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Polls about every 50 ms for up to 20 s; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle(50);
        }
    }

    public static void idle(long millis) {
        // Runs the tasks due within the next millis, then sleeps so other threads can post, then
        // runs whatever they posted meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static Activity startNext(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // setup takes the new activity through create, start and resume; a missing class
            // becomes a test failure below.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown is also false when an ancestor is hidden, so hidden subtrees add nothing.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
