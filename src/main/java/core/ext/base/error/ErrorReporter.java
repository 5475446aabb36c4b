/*
 * Static reporting helpers. Every error is logged with its call stack, but a report whose toString
 * equals the previous one is only counted and not passed on.
 */
package core.ext.base.error;

import app.analytics.AnalyticsHelper;
import app.log.Logger;

/** Reports errors to the log and Crashlytics, and writes debug and log lines. */
public class ErrorReporter {
    /** Reports not forwarded to Crashlytics because they repeat the previous report's message. */
    public static int skippedCount = 0;
    public static String lastMessage = null;

    public static void report(Throwable e) {
        Logger.logCallStack(e);
        final String message = e.toString();
        synchronized (ErrorReporter.class) {
            // Only a repeat of the immediately preceding message is skipped: reports A, B, A are
            // all sent.
            if (message.equals(lastMessage)) {
                skippedCount++;
                return;
            }
            lastMessage = message;
        }
        AnalyticsHelper.logCrashlyticsException(e);
    }

    public static void debug(String text) {
        Logger.log("", "D", text);
    }

    public static void log(String text) {
        Logger.log("", "I", text);
    }
}
