/*
 * Drives the example game through Robolectric: it builds GameActivity, waits until the host has
 * recorded the init success result, calls login, then builds whatever activity login started and
 * prints that activity's visible widgets. Each wait guards the step after it, because the login
 * screen can only be looked for once login() has started an activity.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zallazo.sdk.OnlySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SdkTestBase;

/**
 * The start (not a test): runs the example game under Robolectric against the stand-in servers,
 * init then the login screen, printing the host's callbacks ("[host] ...") and the screen.
 * mvn -q test -Dtest=ExampleStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart extends SdkTestBase {

    @Test
    public void start() {
        System.out.println("[game] starting GameActivity");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Waits through the base class's await until OnlySDK's recorded results contain the init
        // success line; login() is called only after this entry appears.
        await("init", () -> OnlySDK.getInstance().results.contains("onResult 1 suc"));
        System.out.println("[game] init done, calling login()");
        game.user.login();
        // peek leaves the intent queued, so the next line can still take it off the queue.
        await("the login screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Passing the intent makes it the new activity's getIntent(), so its extras reach that
        // activity's onCreate.
        Activity login = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        System.out.println("[screen] " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the class named by the intent's component; the cast is unchecked, which is why
            // the warning is suppressed.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible texts, hints and buttons of the screen. */
    private static void print(View view) {
        // A view that is invisible or gone ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText is checked first because it is itself a TextView; a clickable TextView such
            // as a Button counts as a button.
            String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
            // An empty text falls back to the hint in parentheses, so an empty field with hint
            // Name prints "field: (Name)"; with neither a text nor a hint, nothing is printed.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) System.out.println("[screen]   " + kind + ": " + shown);
        }
        // The walk is depth-first, with children visited in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
