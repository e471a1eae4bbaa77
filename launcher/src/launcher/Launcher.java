/*
 * Boots the app under Robolectric and follows its chain of started activities, from the manifest's
 * launch intent to the last screen that starts nothing more. Each activity is built with the
 * intent that started it. Screen.waitFor then drives the main looper until that activity starts
 * another one or shows a list with rows. When the chain ends, it prints the visible texts of the
 * last activity and of the latest dialog, if one is showing.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts an app as Android would: the manifest's Application, then its launcher activity and each
 * screen that one opens, against the stand-in news server; then prints what the screen shows.
 * Run by ./start, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * A class rule, so the server starts once before start() and stops after it.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screen.newsServer();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // A null next intent ends the loop, and activity is then the last screen built.
        while (intent != null) {
            System.out.println("== " + intent.getComponent().getShortClassName());
            // setup() takes the activity through create, start, post-create and resume and makes
            // it visible, so its views are laid out before the wait.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // The lambda needs an effectively final copy, since activity is reassigned on each
            // pass.
            final Activity shown = activity;
            Screen.waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null
                    || listShown(shown.getWindow().getDecorView()));
            // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked
            // at, so each started screen is followed once.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Waits up to ten seconds; if no dialog appears, the screen is printed anyway.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Screen.texts(activity.getWindow().getDecorView()).forEach(System.out::println);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            Screen.texts(dialog.getWindow().getDecorView()).forEach(System.out::println);
        }
    }

    /**
     * Searches depth first and returns true as soon as any RecyclerView in the tree has at least
     * one child view.
     */
    private static boolean listShown(View view) {
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getChildCount() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (listShown(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
