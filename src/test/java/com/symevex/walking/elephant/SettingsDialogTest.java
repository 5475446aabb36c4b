/*
 * Opens the settings dialog over a started main screen and checks its controls. The switches and
 * spinners change what the next tap shows, and Save and Stop close the dialog. The rating entry
 * asks first, then either opens the store page or explains that nothing can handle it. Controls
 * are found by type and visible label in the dialog's decor view through ElephantApp.find, and
 * menu entries through item. tapNow confirms the asking dialog that comes before the rating
 * action.
 */
package com.symevex.walking.elephant;

import static com.symevex.walking.elephant.ElephantApp.bitmap;
import static com.symevex.walking.elephant.ElephantApp.config;
import static com.symevex.walking.elephant.ElephantApp.find;
import static com.symevex.walking.elephant.ElephantApp.idle;
import static com.symevex.walking.elephant.ElephantApp.openSettings;
import static com.symevex.walking.elephant.ElephantApp.screen;
import static com.symevex.walking.elephant.ElephantApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import app.device.ui.EffectOverlay;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsDialogTest {
    /**
     * Expected data of the view intent: the store page for this package.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.symevex.walking.elephant";

    @Before
    public void setUp() {
        ElephantApp.reset();
    }

    @Test
    public void switchesAndSpinnersSetTheNextTapAndSaveCloses() {
        ActivityMain main = start().get();
        AlertDialog settings = openSettings(main);
        View root = settings.getWindow().getDecorView();
        // Toggling both switches turns off the elephant image and the glass sound, which the later
        // checks show were on before.
        find(root, Switch.class, main.getString(R.string.app_text_elephant_image)).performClick();
        find(root, Switch.class, main.getString(R.string.app_text_glass_sound)).performClick();
        // Spinner positions become the stored values, as the speed 3 and style 2 checks below
        // show; position 8 gives the glass 8 image.
        find(root, Spinner.class, main.getString(R.string.app_text_glass_number)).setSelection(8);
        find(root, Spinner.class, main.getString(R.string.app_text_speed)).setSelection(3);
        find(root, Spinner.class, main.getString(R.string.app_text_animal_style)).setSelection(2);
        // Spinner selection callbacks are delivered through the looper, so the clock moves before
        // Save reads them.
        idle(100);
        find(root, Button.class, main.getString(R.string.app_text_save)).performClick();
        assertFalse(settings.isShowing());
        assertNull(main.warningController.settingsDialog);
        ActivityMain_DATA.Configuration config = config(main);
        assertEquals(3, config.animalSpeed);
        assertEquals(2, config.animalStyle);

        screen(main).performClick(); // no elephant: the chosen glass at once, and no glass sound
        EffectOverlay overlay = main.animalAnimation;
        assertEquals(View.VISIBLE, overlay.glassView.getVisibility());
        // The animal view stays invisible because the image switch was turned off.
        assertEquals(View.INVISIBLE, overlay.animalView.getVisibility());
        assertTrue(bitmap(overlay.glassView).sameAs(bitmap(main, R.drawable.broken_glass_910x607_01)));
        // The elephant sound still plays even though the image is off; with the glass sound off,
        // its player is never created.
        idle(300);
        assertTrue(overlay.animalSound.player.isPlaying());
        assertNull(overlay.endSound.player);
    }

    @Test
    public void stopClosesDialogAndFinishes() {
        ActivityMain main = start().get();
        AlertDialog settings = openSettings(main);
        // Stop both closes the dialog and finishes the activity.
        find(settings.getWindow().getDecorView(), Button.class, main.getString(R.string.app_text_stop)).performClick();
        assertFalse(settings.isShowing());
        assertNull(main.warningController.settingsDialog);
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingNowOpensStoreOrShowsMissingHandler() {
        ActivityMain main = start().get();
        // A null label lets find take a toolbar without matching any text.
        Toolbar bar = find(openSettings(main).getWindow().getDecorView(), Toolbar.class, null);
        MenuItem rating = item(bar, main.getString(R.string.app_text_your_rating));

        // With no app registered for the view intent, the confirmed action shows the
        // missing-handler dialog and starts nothing.
        main.onOptionsItemSelected(rating);
        tapNow(main);
        Dialog missing = ShadowDialog.getLatestDialog();
        assertTrue(missing.isShowing());
        assertNotNull(find(missing.getWindow().getDecorView(), TextView.class,
                main.getString(R.string.app_text_missing_action_handler_text)));
        assertNull(shadowOf(main).getNextStartedActivity());

        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // Registers a store activity that accepts https views in the default category, so the same
        // intent now resolves.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(store, web);
        main.onOptionsItemSelected(rating);
        tapNow(main);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The view intent may come wrapped in a chooser; either way its own action and data are
        // checked.
        Intent target = Intent.ACTION_CHOOSER.equals(started.getAction())
                ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals(STORE, target.getDataString());
    }

    /**
     * The rating action asks first through firstDialog; pressing its positive button and advancing
     * 100 must close it, or the test fails here.
     */
    private static void tapNow(ActivityMain main) {
        AlertDialog ask = main.firstDialog.dialog;
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(ask.isShowing());
    }

    /**
     * Only items inside each top-level submenu are searched, so a top-level item is never
     * returned; a missing title fails with an AssertionError naming it.
     */
    private static MenuItem item(Toolbar bar, String title) {
        for (int i = 0; i < bar.getMenu().size(); i++) {
            MenuItem top = bar.getMenu().getItem(i);
            for (int j = 0; top.hasSubMenu() && j < top.getSubMenu().size(); j++) {
                if (title.contentEquals(top.getSubMenu().getItem(j).getTitle())) {
                    return top.getSubMenu().getItem(j);
                }
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
