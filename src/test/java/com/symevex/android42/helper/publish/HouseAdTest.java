package com.symevex.android42.helper.publish;

import static app.AppRun.startMain;
import static app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.symevex.walking.elephant.ActivityMain;
import com.symevex.walking.elephant.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The warning dialog's ad slot 0: no network fill, so it ends with a house ad. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {
    /** First start in the process (the slot registry is process-wide, so it starts empty). */
    @Test
    public void warningSlotHouseAdCountsTapAndOpensDeveloperPage() {
        J42Helper_Publish.publishers.clear();
        J42Helper_Publish.waiting.clear();
        tapHouseAd(startMain().get());
    }

    /** The screen started again in the same process: its own slot shows the house ad and counts the tap. */
    @Test
    public void restartedScreenCountsItsOwnHouseAdTap() {
        startMain().pause().stop().destroy();
        tapHouseAd(startMain().get());
    }

    private static void tapHouseAd(ActivityMain main) {
        final ViewGroup slot = main.warningController.warningDialog.dialog.findViewById(R.id.appAdInsertionPoint);
        until(() -> slot.getChildCount() > 0 && slot.getChildAt(slot.getChildCount() - 1) instanceof TextView, 3000);
        final View ad = slot.getChildAt(slot.getChildCount() - 1);
        assertEquals(main.getString(R.string.app_text_java42_mobile), ((TextView) ad).getText().toString());
        ad.performClick();
        assertEquals(Long.valueOf(1), main.appData.eventCounters.get("ON_AD_CLICK_J42H"));
        final Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }
}
