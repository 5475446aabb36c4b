/*
 * Runs the splash and main activities under Robolectric and checks what a user sees. The splash
 * hands over to the main screen, the warning dialog counts down, and taps run the walking overlay
 * with its sounds and glass. Speed sets the walk duration, glass numbers choose images, and the
 * configuration survives a restart. Tests change the activity's configuration object in place and
 * then tap the screen, so each tap reads the values set just before it. Tests count the static
 * EffectOverlay.instances and expect default saved values, so each one starts after
 * ElephantApp.reset() in setUp.
 */
package com.symevex.walking.elephant;

import static com.symevex.walking.elephant.ElephantApp.bitmap;
import static com.symevex.walking.elephant.ElephantApp.config;
import static com.symevex.walking.elephant.ElephantApp.idle;
import static com.symevex.walking.elephant.ElephantApp.screen;
import static com.symevex.walking.elephant.ElephantApp.start;
import static com.symevex.walking.elephant.ElephantApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import androidx.appcompat.app.AlertDialog;
import app.device.ui.ActivityLifecycleTask;
import app.device.ui.EffectOverlay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics gives bitmaps real pixels, which the sameAs comparisons of glass images need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    @Before
    public void setUp() {
        ElephantApp.reset();
    }

    @Test
    public void splashOpensMainScreenAndFinishes() {
        ActivityLauncher splash = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        // The splash does not finish during setup but later on its own, so the test polls
        // isFinishing, bounded by 10000.
        waitFor("splash to finish", splash::isFinishing, 10000);
        // Robolectric records started intents rather than launching them; the next recorded one
        // must target ActivityMain.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
    }

    /** A splash subclass's own logo drawable is the one shown. */
    public static class OwnLogoSplash extends ActivityLauncher {
        /**
         * Kept as a field so the test can check by identity that this exact drawable, not an equal
         * one, reaches logoView.
         */
        final Drawable logo = new ColorDrawable(Color.RED);

        @Override
        public Drawable getLogoDrawable() {
            return logo;
        }
    }

    @Test
    public void splashShowsTheLogoItsSubclassGives() {
        // Only create() runs, so the subclass's logo must already be in logoView once onCreate
        // returns.
        OwnLogoSplash splash = Robolectric.buildActivity(OwnLogoSplash.class).create().get();
        assertSame(splash.logo, splash.logoView.getDrawable());
    }

    @Test
    public void warningCountsDownClosesOnTapAndLedFliesIn() {
        // Only create() runs here, so the button watcher is in place before start and resume and
        // no label change is missed.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).create();
        ActivityMain main = controller.get();
        AlertDialog warning = main.warningController.warningDialog.dialog;
        Button button = warning.findViewById(R.id.appWarningButton);
        List<String> labels = new ArrayList<>();
        // Each text the button takes is appended in order, so the assertion below sees the whole
        // countdown sequence.
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable text) {
                labels.add(text.toString());
            }
        });
        controller.start().postCreate(null).resume().visible();
        // Advances the clock far enough for the countdown to reach the okay label.
        idle(8000);
        String okay = main.getString(R.string.app_text_okay);
        // Exactly five numbered labels, 4 down to 0, then the okay text; a skipped, repeated or
        // extra step fails the list comparison.
        assertEquals(Arrays.asList("[ 4 ]", "[ 3 ]", "[ 2 ]", "[ 1 ]", "[ 0 ]", okay), labels);
        button.performClick();
        assertFalse(warning.isShowing());
        // Right after the tap the LED button is scaled to 15, the start of its fly-in.
        assertEquals(15f, main.ledButton.getScaleX(), 0f);
        idle(1500);
        // After 1500 more, the fly-in has ended at scale 1 with no offset, and the controller has
        // dropped its dialog reference.
        assertNull(main.warningController.warningDialog);
        assertEquals(1f, main.ledButton.getScaleX(), 0f);
        assertEquals(0f, main.ledButton.getTranslationX(), 0f);
    }

    @Test
    public void configurationChangeDismissesOpenDialogs() {
        ActivityController<ActivityMain> controller = start();
        ActivityMain main = controller.get();
        AlertDialog warning = main.warningController.warningDialog.dialog;
        // Both the warning and the settings dialog are open when the orientation turns.
        AlertDialog settings = ElephantApp.openSettings(main);
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // The same instance shows the activity handles the change itself instead of being
        // recreated, so the dismissals below come from that handling.
        assertSame(main, controller.get());
        assertFalse(warning.isShowing());
        assertFalse(settings.isShowing());
        assertNull(main.warningController.warningDialog);
        assertNull(main.warningController.settingsDialog);
    }

    @Test
    public void tapWalksChosenFramesPlaysBothSoundsAndShowsChosenGlass() {
        ActivityMain main = start().get();
        ActivityMain_DATA.Configuration config = config(main);
        config.animalStyle = 1;
        config.animalSpeed = 3;
        config.glassNumber = 8;
        screen(main).performClick();
        EffectOverlay overlay = main.animalAnimation;
        // A second tap while the effect runs must reuse the existing overlay rather than add
        // another.
        screen(main).performClick();
        assertEquals(1, EffectOverlay.instances.size());
        assertSame(overlay, main.animalAnimation);
        Set<Drawable> frames = new HashSet<>();
        List<String> sounds = new ArrayList<>();
        // Each poll records the frame shown now and any sound that has started; polling stops once
        // the glass sound plays.
        waitFor("glass sound", () -> {
            if (null != overlay.animalView.getDrawable()) {
                frames.add(overlay.animalView.getDrawable());
            }
            note(sounds, "elephant", overlay.animalSound);
            note(sounds, "glass", overlay.endSound);
            return sounds.contains("glass");
        }, 10000);
        // The sounds in the order they were first seen: elephant before glass.
        assertEquals(Arrays.asList("elephant", "glass"), sounds);
        assertTrue(frames.size() > 1);
        // Style 1 picks frameSets[1]; every frame seen must come from it, and seeing more than one
        // shows the walk was animated.
        assertTrue(main.frameSets[1].containsAll(frames));
        assertEquals(View.VISIBLE, overlay.glassView.getVisibility());
        // Glass number 8 shows the 910x607 image unchanged.
        assertTrue(bitmap(overlay.glassView).sameAs(bitmap(main, R.drawable.broken_glass_910x607_01)));
    }

    @Test
    public void speedEndsSetTheWalkDuration() {
        ActivityMain main = start().get();
        ActivityMain_DATA.Configuration config = config(main);
        int[] speeds = {0, 3};
        long[] interval = {160, 40}; // 80 ms per frame at rate 1: rates 0.5 and 2.0
        for (int i = 0; i < speeds.length; i++) {
            config.animalSpeed = speeds[i];
            screen(main).performClick();
            // The duration is 2 * 15 * interval: speed 0 expects 2 * 15 * 160 = 4800, and speed 3
            // expects 2 * 15 * 40 = 1200.
            assertEquals(2 * 15 * interval[i], main.animalAnimation.animalView.animate().getDuration());
            main.ledButton.performClick(); // hides the running effect
        }
    }

    @Test
    public void glassNumbersPickPlainEndsAndRecolouredMiddles() {
        ActivityMain main = start().get();
        ActivityMain_DATA.Configuration config = config(main);
        config.isShowAnimalImage = false; // the glass shows at once; the overlay goes when the elephant sound ends
        Bitmap[] glass = new Bitmap[9];
        for (int n : new int[] {0, 3, 4, 5, 6, 7, 8}) {
            config.glassNumber = n;
            screen(main).performClick();
            // The bitmap is taken at once, since with the animal image off the glass shows
            // immediately.
            glass[n] = bitmap(main.animalAnimation.glassView);
            // The next tap must come after this overlay is gone, so that it builds a new overlay
            // and glass view instead of reusing this one.
            waitFor("overlay removal", EffectOverlay.instances::isEmpty, 5000);
        }
        // Numbers 0 and 8 show their source images unchanged.
        assertTrue(glass[0].sameAs(bitmap(main, R.drawable.broken_glass_1024x768_01)));
        assertTrue(glass[8].sameAs(bitmap(main, R.drawable.broken_glass_910x607_01)));
        // plain[n - 3] is the source for glass n: n = 3 uses broken_glass_1024x768_01 and n = 7
        // uses broken_glass_910x607_01.
        int[] plain = {R.drawable.broken_glass_1024x768_01, R.drawable.broken_glass_1024x768_04,
                R.drawable.broken_glass_1024x768_06, R.drawable.j42_hubble_00_321x401, R.drawable.broken_glass_910x607_01};
        for (int n = 3; n <= 7; n++) {
            Bitmap source = bitmap(main, plain[n - 3]);
            // Only inequality with the source is checked; a pixel match would mean the middle
            // number was not recoloured.
            assertFalse("glass " + n + " is not recoloured", glass[n].sameAs(source));
        }
    }

    @Test
    public void savedConfigurationSurvivesRestartAndCorruptOneLeavesDefault() {
        ActivityController<ActivityMain> first = start();
        ActivityMain_DATA.Configuration config = config(first.get());
        config.glassNumber = 7;
        config.isGlassSound = false;
        // The first activity is fully torn down before the second starts, so the values can only
        // come from what the first one kept.
        first.pause().stop().destroy();
        ActivityController<ActivityMain> second = start();
        ActivityMain_DATA.Configuration again = config(second.get());
        assertEquals(7, again.glassNumber);
        assertFalse(again.isGlassSound);
        second.pause().stop().destroy();
        // BaseJ42Activity keeps the data under the package name in preferences named after the data class.
        RuntimeEnvironment.getApplication().getSharedPreferences("ActivityMain_DATA", Context.MODE_PRIVATE).edit()
                .putString(ActivityMain_DATA.class.getPackage().toString(),
                        Base64.encodeToString("not a configuration".getBytes(), 0)).commit();
        ActivityMain_DATA.Configuration restored = config(start().get()); // and onCreate survives
        // An undecodable stored value gives the defaults: glass 0 and glass sound on.
        assertEquals(0, restored.glassNumber);
        assertTrue(restored.isGlassSound);
    }

    /**
     * A sound is recorded once, the first time its player exists and is playing, so the list keeps
     * the order in which sounds were first heard. A sound that starts and stops between two polls
     * is not recorded.
     */
    private static void note(List<String> sounds, String name, ActivityLifecycleTask.SoundPlayer sound) {
        if (null != sound.player && sound.player.isPlaying() && !sounds.contains(name)) {
            sounds.add(name);
        }
    }
}
