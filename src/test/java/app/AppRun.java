/*
 * Test helpers shared by the Robolectric tests. startMain builds the main activity and blocks,
 * through until, until its remote config answer has registered an ad publisher. until alternates
 * between running queued main-looper work and short real sleeps, so that work posted by the app's
 * own threads gets run. texts collects the visible strings from a view tree for assertions.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.walking.elephant.ActivityMain;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Test support (not a test): starts the main screen and waits for the app's background work. */
public final class AppRun {
    /** Starts ActivityMain (host part: media info) and waits until its remote config answer published slot 0. */
    public static ActivityController<ActivityMain> startMain() {
        // ShadowMediaPlayer needs media info for every data source; here each source gets a 500 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        final ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        final ActivityMain main = controller.get();
        // The publisher registry is process-wide and can still hold slot 0 from an earlier
        // activity, so the wait also checks that the entry belongs to this activity.
        until(() -> null != J42Helper_Publish.publishers.get(0) && main == J42Helper_Publish.publishers.get(0).activity, 5000);
        return controller;
    }

    /** Idles the main looper (where the app's threads post their UI work) until done, with real short waits. */
    public static void until(BooleanSupplier done, long timeoutMs) {
        final long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Queued work runs before the check, so UI work posted by background threads can make
            // done true.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            try {
                // A real sleep gives the background threads time to progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** All texts of the text views at and below view. */
    public static List<String> texts(View view) {
        final List<String> result = new ArrayList<>();
        // Subclasses of TextView, such as buttons, also count. Texts come out depth first, parent
        // before children.
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }
}
