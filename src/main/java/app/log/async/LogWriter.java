/*
 * Drains LogEntry.pending in a background loop. After each pause it takes the LogEntry.class lock,
 * the same lock entry constructors push under. It first measures the widest tag, then removes and
 * prints entries oldest first, because the Stack iterator walks from the bottom. A stop-marker
 * entry ends a group and resets the width, so each group is aligned on its own. The shutdown hook
 * sets stopRequested and interrupts the sleep; the loop then finishes one drain and clears the
 * flag, which releases the hook's wait.
 */
package app.log.async;

import java.util.Iterator;

/** Daemon task that periodically prints and removes queued log entries. */
public class LogWriter implements Runnable {
    public long sleepInterval;

    /** Creates a writer whose first pause is two seconds. */
    public LogWriter(LogEntry logEntry) {
        this.sleepInterval = 2000; // milliseconds
    }

    /** Run loop for log writer. */
    @Override
    public void run() {
        LogEntry.writerRunning = true;

        while (LogEntry.writerRunning) {
            try {
                Thread.sleep(sleepInterval);
                // This assignment is skipped when the sleep is interrupted, so an interrupted
                // first pause keeps the two-second interval.
                sleepInterval = 1000;
            }
            catch (InterruptedException e) {
            }
            synchronized (LogEntry.class) {

                while (!LogEntry.pending.isEmpty()) {
                    // Calculate max tag length
                    for (LogEntry logEntry : LogEntry.pending) {

                        // Only entries before the first stop marker count toward the width.
                        if (logEntry.code == LogEntry.stopMarker) {
                            break;
                        }
                        if (logEntry.tag.length() > LogEntry.maxWidth) {
                            LogEntry.maxWidth = logEntry.tag.length();
                        }
                    }
                    for (Iterator<LogEntry> iterator = LogEntry.pending.iterator(); iterator.hasNext();) {
                        LogEntry logEntry = iterator.next();
                        iterator.remove();

                        if (logEntry.code == LogEntry.stopMarker) {
                            LogEntry.maxWidth = 1;
                            break;
                        }
                        if (logEntry.isRaw)
                            logEntry.stream.print(logEntry.message);
                        else {
                            if (logEntry.newlineFirst)
                                logEntry.stream.println("");

                            logEntry.stream.print(logEntry.prefix);
                            // The tag is right-aligned in maxWidth and followed by a space, so
                            // "at" at width 4 gives "  at ".
                            logEntry.stream.print(String.format("%"+LogEntry.maxWidth+"."+LogEntry.maxWidth+"s ", logEntry.tag));
                            logEntry.stream.print(logEntry.message);
                          }
                          if (logEntry.trailingNewline) logEntry.stream.println("") ;
                    }
                }
            }
            // The flag is checked after the drain, so entries queued before shutdown are still
            // printed.
            if (LogEntry.stopRequested) {
                LogEntry.writerRunning = false;
                LogEntry.stopRequested = false;
                break;
            }
        }
    }


}
