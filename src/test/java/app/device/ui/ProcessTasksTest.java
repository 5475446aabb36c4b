/*
 * Checks that ProcessTasks.canHandleIntent counts the activities resolving an intent, leaving out
 * any whose package is on a deny list.
 */
package app.device.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import com.symevex.android42.activity.J42Activity_OverlayPopup;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessTasksTest {
    /** canHandleIntent: a handler counts unless its package is on the deny list. */
    @Test
    public void canHandleIntentSkipsDeniedPackages() {
        final Context context = RuntimeEnvironment.getApplication();
        // An explicit intent to one of the app's own activities, so its only handler is in the
        // app's own package.
        final Intent intent = new Intent(context, J42Activity_OverlayPopup.class);
        // A null deny list removes nothing.
        assertTrue(ProcessTasks.canHandleIntent(context, intent, null));
        // A deny list naming some other package leaves the app's handler counted.
        assertTrue(ProcessTasks.canHandleIntent(context, intent, Collections.singletonList("com.example.other")));
        // Denying the app's own package leaves no handler.
        assertFalse(ProcessTasks.canHandleIntent(context, intent, Collections.singletonList(context.getPackageName())));
    }
}
