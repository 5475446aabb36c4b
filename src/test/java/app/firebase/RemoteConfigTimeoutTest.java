/*
 * Checks that RemoteConfigTimeout delivers exactly one answer, either the fetch result or false
 * once its deadline passes. The test controls the shared static RemoteConfigReader.fetched and
 * restores it afterwards.
 */
package app.firebase;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTimeoutTest {
    /** Answers once: the fetch result when it comes in time, else false at the deadline; never again. */
    @Test
    public void answersOnce() throws Exception {
        // fetched is a static shared by other tests, so it is saved here and restored in finally.
        final Boolean fetched = RemoteConfigReader.fetched;
        try {
            RemoteConfigReader.fetched = null;
            // The 200 ms deadline passes before fetched is set at about 500 ms, so this timeout
            // answers false.
            final List<Object> late = start(200);
            // The 5000 ms deadline is still open when fetched becomes true, so this timeout
            // answers true.
            final List<Object> inTime = start(5000);
            Thread.sleep(500);
            RemoteConfigReader.fetched = true;
            // The second wait gives both timeouts time to answer again; the single-element lists
            // show they answered only once.
            Thread.sleep(500);
            assertEquals(Collections.singletonList(false), late);
            assertEquals(Collections.singletonList(true), inTime);
        } finally {
            RemoteConfigReader.fetched = fetched;
        }
    }

    private static List<Object> start(long deadlineMs) {
        // Answers arrive from another thread, hence the synchronized list.
        final List<Object> answers = Collections.synchronizedList(new ArrayList<>());
        // run returns before any answer is given, so the timeout waits somewhere other than the
        // calling thread.
        new RemoteConfigTimeout(System.currentTimeMillis() + deadlineMs, result -> answers.add(result)).run();
        return answers;
    }
}
