package app.log.async;

import java.io.PrintStream;
import java.security.AllPermission;
import java.util.Stack;

/** A queued log line, printed by a daemon writer thread. */
public class LogEntry {
    public static final Stack<LogEntry> pending = new Stack<LogEntry>();

    public static int                   maxWidth = 1;

    public static Thread                writerThread = null;

    public static boolean               writerRunning = false;

    /** When set, the next entry is preceded by an empty line. */
    public static boolean               pendingNewline;

    public static volatile boolean      stopRequested = false;

    /** An entry with this code ends the current printing pass. */
    public static int                   stopMarker = 8467;

    static {
        // Registering the hook needs permission when a security manager is present. A refusal is
        // rethrown, which fails class initialization.
        SecurityManager securityManager = System.getSecurityManager();
        try {
            if (securityManager != null) {
                securityManager.checkPermission(new AllPermission());
            }
            Runtime.getRuntime().addShutdownHook(
                new Thread(
                    new Runnable() {
                    @Override
                    public void run() {
                        // The writer clears this flag after its final drain. The hook waits for
                        // that so queued lines are printed before the JVM exits.
                        stopRequested = true;
                        Thread writerThread_t = writerThread;

                        if (writerThread_t != null) {
                            // Interrupting cuts the writer's sleep short, so the final drain
                            // starts without waiting out the interval.
                            writerThread_t.interrupt();
                        }
                        else {
                            return;
                        }
                        while (stopRequested == true) {
                            try {
                                Thread.sleep(15);
                            }
                            catch (InterruptedException e) {
                            }
                        }
                    }
                }));
        }
        catch (Exception ex) {
            throw new RuntimeException("ProgramCheck:", ex);
        }
    }

    public final String         prefix;

    public final String         tag;

    public final String         message;

    public final boolean        isRaw;

    public final boolean        newlineFirst;

    public final boolean        trailingNewline;

    public final int            code;

    public final PrintStream    stream;

    /**
     * @param code_c
     *        code for the log entry
     * @param outStream_c
     *        The PrintStream to write the log message to
     * @param prefix_c
     *        The prefix text for the log message. This is usually the timing
     *        information from Logger.
     * @param tag_c
     *        The tag to be printed
     * @param message_c
     *        The content of the log message. The plain message text from the
     *        user, without decoration.
     */
    public LogEntry(int code_c, PrintStream outStream_c, String prefix_c, String tag_c, String message_c) {
        // The pending blank line belongs to this entry only and is cleared so that later entries
        // do not repeat it.
        boolean newlineFirst_t = LogEntry.pendingNewline;
        LogEntry.pendingNewline = false;
        this.code = code_c;
        this.prefix = prefix_c;
        this.tag = tag_c;
        this.message = message_c;
        this.isRaw = false;
        this.newlineFirst = newlineFirst_t;
        this.trailingNewline = true;
        this.stream = outStream_c;

        // The same lock guards the queue and the lazy start, so exactly one writer thread is
        // created.
        synchronized (LogEntry.class) {
            pending.push(this);

            if (writerThread == null) {
                LogWriter writerRunnable = new LogWriter(this);
                writerThread = new Thread(writerRunnable);
                // As a daemon the writer does not keep the JVM alive. The shutdown hook is what
                // flushes the remaining lines.
                writerThread.setDaemon(true);
                writerThread.start();
            }
        }
    }

    @Override
    public String toString() {
        return prefix + tag + message;
    }
}
