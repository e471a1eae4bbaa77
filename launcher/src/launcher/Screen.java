/*
 * Helpers for the launcher. One is a JUnit rule that runs the news server, acting as the HTTP
 * proxy, around a test class. Another is a wait that steps the main looper in time with the wall
 * clock, so Rx replies from io threads reach the main thread. The last collects the visible texts
 * of a view tree once it has settled.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.NewsServer;

/**
 * Runs an app's main thread under Robolectric as the device would, and reads what it shows.
 */
public final class Screen {

    private Screen() {
    }

    /**
     * Runs the stand-in news server, as the JVM's HTTP proxy, around a test class.
     */
    public static ExternalResource newsServer() {
        // The server is held in the rule instance from before() to after(); JUnit calls after()
        // only when before() returned normally.
        return new ExternalResource() {
            private HttpServer server;

            @Override
            protected void before() throws IOException {
                server = NewsServer.startAsProxy();
            }

            @Override
            protected void after() {
                // A delay of zero stops the server at once, without waiting for exchanges in
                // progress.
                server.stop(0);
            }
        };
    }

    /**
     * Runs the main looper, its clock going with real time, so that replies from the background
     * threads and delayed posts land, until the condition holds or ten seconds have passed.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each step, so a condition that already holds runs no
        // timed step.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Moves the looper clock on by 20 ms and runs what is due, so the splash's 2000 ms
            // post fires after about 100 steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real sleep gives the io threads time to answer between steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // waitFor declares no checked exception, so the interrupt is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs tasks already due, also when the wait ended by timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of the text views under a view that are on the screen, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is hidden, by itself or through a parent, or that has no part on screen ends
        // the walk for its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        // Text views with empty text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited by index and depth first, with each child's texts before the next
        // sibling's.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
