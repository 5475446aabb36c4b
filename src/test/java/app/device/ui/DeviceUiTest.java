/*
 * Robolectric tests for view helpers used by the screens. Each test builds a throwaway activity or
 * context, calls one helper, and checks the result. Only the animation test needs background work,
 * and it uses AppRun.until to run the main looper while the animator thread works.
 */
package app.device.ui;

import static app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import app.ui.ripple.RippleButton;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** View helpers the screens rest on: screen percentages, frame walks, view collection, buttons. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUiTest {
    /** true measures against the system screen, false against the given context's own size. */
    @Test
    public void percentToPxTakesTheAskedScreen() {
        final Resources base = RuntimeEnvironment.getApplication().getResources();
        // The wrapper context returns a Resources object of its own, so its width can be set
        // independently of the system screen.
        final Resources ownResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        ownResources.getDisplayMetrics().widthPixels = 1000; // the context's own size, not the system one
        final Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return ownResources;
            }
        };
        // With true, 50 percent is taken of the system width, using integer division.
        assertEquals(Resources.getSystem().getDisplayMetrics().widthPixels / 2, DeviceInfo.percentToPx(context, true, 50, true));
        // With false, 50 percent of the context's own 1000 px width gives 500.
        assertEquals(500, DeviceInfo.percentToPx(context, false, 50, true));
    }

    /** A walk of one frame ends after its duration. */
    @Test
    public void singleFrameWalkFinishes() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ImageView view = new ImageView(activity);
        activity.setContentView(view); // posts run once attached
        final Drawable frame = new ColorDrawable();
        final AtomicBoolean finished = new AtomicBoolean();
        // The animator runs on its own thread, while until runs the view updates it posts to the
        // main looper.
        new Thread(new ImageAnimator(Collections.singletonList(frame), 100, view, false, 20, () -> finished.set(true))).start();
        until(finished::get, 3000);
        // After finishing, the single frame stays shown in the view.
        assertSame(frame, view.getDrawable());
    }

    /** Each view of the asked type is collected once, and no other. */
    @Test
    public void collectViewsTakesMatchingViewsOnce() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LinearLayout outer = new LinearLayout(activity);
        final LinearLayout inner = new LinearLayout(activity);
        // The tree is outer, holding inner (which holds a plain View) and a FrameLayout. Only the
        // two LinearLayouts match, and they come in pre-order.
        outer.addView(inner);
        outer.addView(new FrameLayout(activity));
        inner.addView(new View(activity));
        final List<LinearLayout> found = new ArrayList<>();
        ViewUtils.collectViews(activity, found, LinearLayout.class, outer);
        assertEquals(List.of(outer, inner), found);
    }

    /** The listener given to a button runs on a tap. */
    @Test
    public void rippleButtonTapRunsItsListener() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<View> taps = new ArrayList<>();
        // The listener receives the view that was tapped.
        final Button button = new RippleButton(activity, "Tap", taps::add);
        button.performClick();
        assertEquals(List.of(button), taps);
    }
}
