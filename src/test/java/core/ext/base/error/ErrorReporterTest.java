/*
 * Swaps Logger.out for an in-memory stream, reports an AppException with a cause, and waits until
 * the cause line is written. It then checks the exception line, this test's own frame and the
 * Caused by section. It also checks that the Crashlytics stub logged this very throwable.
 */
package core.ext.base.error;

import static app.AppRun.until;
import static org.junit.Assert.assertTrue;

import app.log.Logger;
import common.async.AppException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {
    /** report: the call-stack lines come out through Logger's writer thread, and Crashlytics records the throwable. */
    @Test
    public void reportWritesCallStackAndReachesCrashlytics() {
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        final PrintStream out = Logger.out;
        // Restored in finally, so later tests write to the original stream even when the wait
        // fails.
        Logger.out = new PrintStream(written, true);
        // The nanoTime suffix makes the message unique, so lines from another report cannot pass
        // the checks.
        final AppException error = new AppException("J42TE0001E: report " + System.nanoTime(), new IllegalStateException("the cause"));
        try {
            ErrorReporter.report(error);
            // The writer thread works asynchronously; the cause line is awaited for up to 5000
            // before the lines are read.
            until(() -> written.toString().contains("IllegalStateException [the cause]"), 5000);
        } finally {
            Logger.out = out;
        }
        final String lines = written.toString();
        assertTrue(lines, lines.contains("common.async.AppException [" + error.getMessage() + "]"));
        assertTrue(lines, lines.contains("at " + getClass().getName() + ".reportWritesCallStackAndReachesCrashlytics("));
        assertTrue(lines, lines.contains("Caused by:"));
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> error == log.throwable));
    }
}
