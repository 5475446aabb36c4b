/*
 * Drives main-screen actions through a started ActivityMain and checks what each one leaves
 * behind: queued toasts, started activities, shown dialogs, stored colours and event counters. The
 * remote config server value is set before a start and cleared after each test. Menu actions run
 * through onOptionsItemSelected with the entries recorded in the warning controller's
 * MenuBuilder.Config.
 */
package app.activity;

import static app.AppRun.startMain;
import static app.AppRun.texts;
import static app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.RecyclerView;
import app.device.ui.ColorMath;
import app.ui.WidgetFactory;
import app.ui.toast.QueuedToast;
import app.ui.toast.TrackedToast;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.symevex.android42.activity.J42Activity_OverlayPopup;
import com.symevex.walking.elephant.ActivityMain;
import com.symevex.walking.elephant.R;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import shared.toolkit.common.ui.MenuBuilder;

/** Main-screen actions of BaseJ42Activity/BaseActivity: update notice, menu runnables, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ActivityActionsTest {
    @After
    public void clearServer() {
        // Clearing the value keeps the server version from leaking into later tests in the same
        // process.
        FirebaseRemoteConfig.setServerValue("CURRENT_VERSION", null);
    }

    /** fetchRemoteConfig (onPostCreate, local version 24) queues the update toast only for a higher server version. */
    @Test
    public void updateToastOnlyAboveVersion24() {
        // A server version equal to the local 24 is not higher, so no update toast is queued.
        assertEquals(0, updateToasts(24));
        assertEquals(1, updateToasts(25));
    }

    /**
     * Starts a fresh main screen with the given server version and returns how many of the toasts
     * it queued carry the update text.
     */
    private int updateToasts(long serverVersion) {
        FirebaseRemoteConfig.setServerValue("CURRENT_VERSION", serverVersion);
        // TrackedToast.toasts only grows across starts, so only the toasts added after this index
        // belong to this start.
        final int from = TrackedToast.toasts.size();
        final ActivityMain main = startMain().get();
        final String text = main.getString(R.string.app_text_update_available);
        int count = 0;
        for (QueuedToast toast : TrackedToast.toasts.subList(from, TrackedToast.toasts.size())) {
            if (texts(toast.toast.getView()).contains(text)) {
                count++;
                // Besides counting the toast, the test waits until the queue actually shows it.
                until(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().contains(toast.toast), 8000); // the queue shows it
            }
        }
        return count;
    }

    /** Help/Debug -> DeviceInfoRunnable (run directly: the debug menu's date gate has passed) -> popup with the rows. */
    @Test
    public void deviceInfoPopupShowsRows() {
        final ActivityMain main = startMain().get();
        main.onOptionsItemSelected(new RoboMenuItem()); // the app hands its menu config to the state here
        // The runnable reads the menu config that the previous call stored in the state.
        new DeviceInfoRunnable(main.state).run();
        final Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(J42Activity_OverlayPopup.class.getName(), intent.getComponent().getClassName());
        // Setting up the popup activity from the started intent is what leads main's secondDialog
        // to open.
        final J42Activity_OverlayPopup popup = Robolectric.buildActivity(J42Activity_OverlayPopup.class, intent).setup().get();
        until(() -> null != main.secondDialog.dialog && main.secondDialog.dialog.isShowing(), 3000);
        final List<String> rows = texts(main.secondDialog.dialog.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList(main.getString(R.string.app_text_device_info),
                "Aspect Ratio", "Screen Size DP", "Screen Size PX", "Density DPI", "API Level")));
        // A single run counts one device-info click.
        assertEquals(Long.valueOf(1), main.appData.eventCounters.get("CLK_DEBUG_DEVICE_INFO"));
        until(popup::isFinishing, 3000); // the popup closes itself once the rows are attached
    }

    /** Settings dialog menu Help/Developer messages -> showDeveloperDialog shows the messages dialog. */
    @Test
    public void developerMessagesDialogShows() {
        final ActivityMain main = startMain().get();
        final MenuBuilder.Config config = main.warningController.menuConfig;
        main.ledButton.performClick(); // opens the settings dialog, whose toolbar menu holds Help
        // The entry exists only after the settings dialog has built its toolbar menu, which
        // happens asynchronously.
        until(() -> null != config.developerMessagesItem, 3000);
        main.onOptionsItemSelected(config.developerMessagesItem.menuItem);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final RecyclerView list = dialog.findViewById(R.id.app_recycler_dev_msg);
        assertNotNull(list);
        // With no developer messages, the list adapter is empty.
        assertEquals(0, list.getAdapter().getItemCount());
        // After this one selection, the Help entry's view reads "1".
        assertEquals("1", config.helpItem.view.getText().toString());
        assertEquals(Long.valueOf(1), main.appData.eventCounters.get("CLK_HELP_DEV_MESSAGES"));
    }

    /** Color entry -> ColorRunnable steps the colour set, stores it and recolours the screen. */
    @Test
    public void colorCycleStepsStoresAndRecolours() {
        final ActivityMain main = startMain().get();
        final MenuBuilder.Config config = main.warningController.menuConfig;
        // ActivityMain turns the Color entry off; add the entry its settings menu builds when it is on.
        config.colorItem = new MenuBuilder(main, main.appData, WidgetFactory.getInstance(main).createToolbar(main, "Settings").getMenu())
                .addItem("Color", null, 5);
        // The index wraps around; for example, the last index, maxColors - 1, steps to 0.
        final int expected = (main.appData.getColorIndex(main) + 1) % ColorMath.maxColors;
        main.onOptionsItemSelected(config.colorItem.menuItem);
        // The stored index changes on a background path, so the test waits for it.
        until(() -> expected == main.appData.getColorIndex(main), 3000);
        assertEquals(expected, ColorMath.currentIndex);
        // Stepping to the next set stores a plain colour, not a dark gradient.
        assertFalse(main.appData.getColorIsDarkGradient(main));
        final ColorDrawable background = (ColorDrawable) main.findViewById(android.R.id.content).getBackground();
        // The content root's background becomes the palette entry for the new index.
        assertEquals(ColorMath.palette[expected], background.getColor());
        // The Color entry's view shows the new index as text.
        assertEquals("" + expected, config.colorItem.view.getText().toString());
        assertEquals(Long.valueOf(1), main.appData.eventCounters.get("CLK_COLOR"));
    }
}
