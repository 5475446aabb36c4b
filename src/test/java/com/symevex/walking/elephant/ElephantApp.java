/*
 * Static steps shared by the main-screen tests. reset fixes the media and frame behaviour and
 * clears leftover overlays. start and idle move virtual time one frame at a time. waitFor mixes
 * virtual-time idling with real sleeps so that background threads can finish. The remaining
 * helpers reach into ActivityMain's fields and view tree to find widgets and bitmaps.
 */
package com.symevex.walking.elephant;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.device.ui.EffectOverlay;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Shared steps of the main-screen tests: start, wait for background work, find dialog widgets. */
final class ElephantApp {
    /**
     * Only static helpers; no instances.
     */
    private ElephantApp() {
    }

    /**
     * The host's part: media info for MediaPlayer; frames only as the clock advances (so sounds and
     * walks keep their timing); no overlay left over from an earlier test's activity.
     */
    static void reset() {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // instances is static, so overlays from an earlier test's activity would otherwise remain.
        EffectOverlay.instances.clear();
    }

    static ActivityController<ActivityMain> start() {
        ActivityController<ActivityMain> c = Robolectric.buildActivity(ActivityMain.class).setup();
        // 100 ms of frames after setup lets the first layout and animation frames run.
        idle(100);
        return c;
    }

    /** Advances the clock frame by frame (frames run only as it advances). */
    static void idle(long ms) {
        // Time advances in 16 ms steps, about one frame each, with a shorter last step; for
        // example, idle(100) runs six 16 ms steps and then one 4 ms step.
        for (long done = 0; done < ms; done += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - done)));
        }
    }

    /** Runs the main looper while background threads work (real time), until done holds. */
    static void waitFor(String what, BooleanSupplier done, long maxMs) {
        // The deadline is in real time, while idle advances virtual time.
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each pass advances 10 ms of virtual time and then sleeps 5 ms of real time, so that
            // the threads' posts can arrive.
            idle(10);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static ActivityMain_DATA.Configuration config(ActivityMain main) {
        // The cast assumes the helper's activity instance is an ActivityMain_DATA.
        return ((ActivityMain_DATA) main.helper.activityInstance).config;
    }

    static View screen(ActivityMain main) {
        // The LED button's parent is taken as the root of the screen.
        return (View) main.ledButton.getParent();
    }

    static AlertDialog openSettings(ActivityMain main) {
        main.ledButton.performClick();
        // Each link in the chain is checked for null because the dialog is built asynchronously
        // after the click.
        waitFor("settings dialog", () -> null != main.warningController.settingsDialog
                && null != main.warningController.settingsDialog.dialog
                && main.warningController.settingsDialog.dialog.isShowing(), 5000);
        return main.warningController.settingsDialog.dialog;
    }

    static Bitmap bitmap(ActivityMain main, int drawableId) {
        // The cast assumes the resource is a bitmap drawable.
        return ((BitmapDrawable) main.getResources().getDrawable(drawableId)).getBitmap();
    }

    static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The first view of the type whose text (a spinner: first entry) starts with label; null label: any. */
    static <T extends View> T find(View root, Class<T> type, String label) {
        if (type.isInstance(root)) {
            // For a spinner, the first adapter item is cast to CharSequence; other views have no
            // text to match.
            CharSequence text = root instanceof TextView ? ((TextView) root).getText()
                    : root instanceof Spinner ? (CharSequence) ((Spinner) root).getAdapter().getItem(0) : null;
            // A null label accepts any view of the type. Otherwise the text must exist and start
            // with label.
            if (null == label || (null != text && text.toString().startsWith(label))) {
                return type.cast(root);
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The search is depth first and returns the first match, the parent before its
                // children.
                T found = find(group.getChildAt(i), type, label);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }
}
