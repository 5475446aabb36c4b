/*
 * Tests the house ad that fills an ad slot when no network ad comes. It checks the ad's text, that
 * a tap counts an event, and that a tap opens the developer page, both on a first start and on a
 * restart in the same process. It also checks that a loaded house ad can be moved into a new
 * container. The static publisher registry in J42Helper_Publish is cleared where a test needs an
 * empty start.
 */
package com.symevex.android42.helper.publish;

import static app.AppRun.startMain;
import static app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.symevex.android42.helper.publish.impl.J42Builder_AdGoogle;
import com.symevex.walking.elephant.ActivityMain;
import com.symevex.walking.elephant.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import shared.toolkit.common.ui.ads.AdContainer;

/** The warning dialog's ad slot 0: no network fill, so it ends with a house ad. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {
    /** First start in the process (the slot registry is process-wide, so it starts empty). */
    @Test
    public void warningSlotHouseAdCountsTapAndOpensDeveloperPage() {
        // Clearing both lists makes this start register slot 0 from scratch.
        J42Helper_Publish.publishers.clear();
        J42Helper_Publish.waiting.clear();
        tapHouseAd(startMain().get());
    }

    /** The screen started again in the same process: its own slot shows the house ad and counts the tap. */
    @Test
    public void restartedScreenCountsItsOwnHouseAdTap() {
        // The first screen is destroyed, but its registry entries remain, so the second screen
        // must use its own slot.
        startMain().pause().stop().destroy();
        tapHouseAd(startMain().get());
    }

    /** A house ad loaded into one container moves to the next one showAd gives. */
    @Test
    public void houseAdMovesToTheNextContainer() {
        final ActivityMain main = startMain().get();
        final J42Helper_Publish.AdConfig config = new J42Helper_Publish.AdConfig(AdContainer.Size.BANNER_320_50, 1, main.appData);
        final J42Builder_AdGoogle builder = new J42Builder_AdGoogle(config.provider, config);
        // Setting the flag directly skips the ad SDK's initialisation.
        builder.initialized = true;
        config.container = new FrameLayout(main);
        // This loads the house ad into the first container.
        builder.loadAndShow(main, config, new J42Helper_Publish.EventCounter(main.appData));
        final FrameLayout next = new FrameLayout(main);
        final List<Object> results = new ArrayList<>();
        builder.showInContainer(main, config, next, error -> {
            results.add(error);
            // The callback returns null; a null error means the ad was shown.
            return null;
        });
        assertEquals(Collections.singletonList(null), results);
        assertEquals(1, next.getChildCount());
    }

    private static void tapHouseAd(ActivityMain main) {
        final ViewGroup slot = main.warningController.warningDialog.dialog.findViewById(R.id.appAdInsertionPoint);
        // The slot can hold other children before the ad, so the last child is the one checked.
        until(() -> slot.getChildCount() > 0 && slot.getChildAt(slot.getChildCount() - 1) instanceof TextView, 3000);
        final View ad = slot.getChildAt(slot.getChildCount() - 1);
        assertEquals(main.getString(R.string.app_text_java42_mobile), ((TextView) ad).getText().toString());
        ad.performClick();
        assertEquals(Long.valueOf(1), main.appData.eventCounters.get("ON_AD_CLICK_J42H"));
        final Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // A tap opens a view intent to the store developer page.
        assertTrue(page.getDataString(), page.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }
}
