/*
 * Follows one event counter through its whole life: a click counts it, stopping the activity saves
 * it to preferences, restarting brings it back, and a sync uploads it to the activity's Firestore
 * document. After an upload, the local count is removed. Uploads add to the stored value rather
 * than replace it.
 */
package app.ui;

import static app.AppRun.startMain;
import static app.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.symevex.walking.elephant.ActivityMain;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Usage counters: counted by DataCounter, kept across a restart, uploaded to Firestore (adding up). */
@RunWith(RobolectricTestRunner.class)
public class CountersTest {
    private static final String EVENT = "CLK_GREEN_LED";

    @Test
    public void countedKeptAcrossRestartAndUploadedAddingUp() {
        final ActivityController<ActivityMain> controller = startMain();
        final ActivityMain main = controller.get();
        // The document can already hold counts from earlier tests, so later checks are relative to
        // this base.
        final long base = uploaded(main);
        main.ledButton.performClick();
        assertEquals(Long.valueOf(1), main.appData.eventCounters.get(EVENT));

        controller.pause().stop(); // saveState: the counts move to the preferences
        // Saving moves the count out of memory.
        assertNull(main.appData.eventCounters.get(EVENT));
        controller.restart().resume(); // restoreState brings them back
        assertEquals(Long.valueOf(1), main.appData.eventCounters.get(EVENT));

        sync(main);
        until(() -> base + 1 == uploaded(main), 3000);
        assertNull(main.appData.eventCounters.get(EVENT)); // the sent count is taken off

        main.ledButton.performClick();
        sync(main);
        until(() -> base + 2 == uploaded(main), 3000); // the second upload adds to the first
    }

    private static void sync(ActivityMain main) {
        // onResult(true) starts the upload directly, without waiting for the app's own trigger.
        new AnalyticsSyncTask(main.eventLogger, main.helper.appData, main, main.getActivityId(), main.version).onResult(true);
    }

    private static long uploaded(ActivityMain main) {
        final Map<String, Object> document = FirebaseFirestore.getInstance(FirebaseApp.getInstance())
                .collection("J42").document(main.getActivityId()).get().getResult().getData();
        // A missing document or a missing field both count as 0.
        return null == document || null == document.get(EVENT) ? 0L : (Long) document.get(EVENT);
    }
}
