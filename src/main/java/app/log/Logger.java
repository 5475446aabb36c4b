/*
 * Formats a throwable and its cause chain into aligned log lines and hands each line to the
 * asynchronous queue in LogEntry. logCallStack reads the calling frame into two StackFrameInfo
 * objects, keeping raw values in one and padded column text in the other. It widens the static
 * column widths on StackFrameInfo whenever a longer value appears, so widths only grow across
 * calls. lastTime, level, out and Enabled are static state shared by every call. logMessage
 * instead prints synchronously.
 */
package app.log;

import app.config.Initializer;

import app.log.async.LogEntry;

import app.log.async.PaddedString;

import app.textutil.StringHelper;

import app.base.debug.trace.frames.StackFrameInfo;

import java.io.PrintStream;

/** Debugging logging utility class. */
public class Logger {

    /** Log levels, each carrying a single-bit mask. */
    public static enum LogLevel {
        /**
         * Each constant's mask is 1 shifted left by its ordinal, so Type_00 gets 1 and Type_CUSTOM
         * (ordinal 5) gets 32.
         */
        Type_00, Type_01, Type_02, Type_03, Type_04, Type_CUSTOM;
        public long bitmask;
        {
            bitmask = 0;
            bitmask |= 1 << ordinal();
        }

        @Override
        public String toString() {
            // Prints binary digits, padded with zeros to 16 characters, so Type_CUSTOM gives
            // "0x0000000000100000".
            return String.format("0x%16s", Long.toBinaryString(bitmask)).replace(' ', '0');
        }
    }

    public static long              lastTime;

    public static LogLevel          level;

    public static PrintStream       out;

    /** Whether logged exceptions are prefixed with the milliseconds since the previous one. */
    public static boolean           Enabled;

    static {
        // Runs at class load, before any field below is assigned.
        Initializer.initialize();
        // Starting the clock here means the first logged exception reports the time since class
        // load.
        lastTime = System.currentTimeMillis();
        // The default level takes the else branch in logCallStack, so the class column uses
        // classWidth.
        level = LogLevel.Type_01;
        out = System.out;
        Enabled = true;
    }

    /** Logs a throwable, its stack trace and its causes, tagged with the caller's location. */
    public static void logCallStack(Throwable e) {
        String timing;
        if (Enabled) {
            // Elapsed milliseconds are right-aligned in six characters and cut to six, so 42 ms
            // gives "[    42]".
            timing = "" + String.format("[%6.6s]", "" + (System.currentTimeMillis() - lastTime));
        }
        else {
            timing = "";
        }
        // The clock is reset before formatting, so a cause logged by the recursive call measures
        // its gap from this call.
        lastTime = System.currentTimeMillis();
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StackFrameInfo frameInfo = new StackFrameInfo(2, stackTrace);
        StackFrameInfo formattedFrameInfo = new StackFrameInfo(2, stackTrace);
        frameInfo.timing = timing;
        formattedFrameInfo.timing = timing;
        PaddedString fileInfo = new PaddedString("(" + frameInfo.fileName);
        // The shared width only grows, and it is now at least the text length, so the precision
        // below never cuts this file name.
        if (fileInfo.length() > StackFrameInfo.fileWidth) StackFrameInfo.fileWidth = fileInfo.length();
        int fileWidth = StackFrameInfo.fileWidth;
        formattedFrameInfo.fileName = String.format("%" + fileWidth + "."
                                                    + fileWidth + "s", fileInfo);
        PaddedString classInfo = new PaddedString("(" + frameInfo.className);
        int classColumnWidth = 0;
        // Levels other than Type_00..Type_02 share the file column's width
        if (level != LogLevel.Type_00 && level != LogLevel.Type_01 && level != LogLevel.Type_02) {
            if (classInfo.length() > StackFrameInfo.fileWidth)
                StackFrameInfo.fileWidth = classInfo.length();
            // Nine is added to the file width, which may itself have just grown from the class
            // text.
            classColumnWidth = StackFrameInfo.fileWidth + 9;
        }
        else {
            if (classInfo.length() > StackFrameInfo.classWidth)
                StackFrameInfo.classWidth = classInfo.length();
            classColumnWidth = StackFrameInfo.classWidth;
        }
        formattedFrameInfo.className = String.format("%" + classColumnWidth + "." + classColumnWidth + "s", classInfo);
        String methodWithBrackets = frameInfo.methodName + "()";
        if (methodWithBrackets.length() > StackFrameInfo.methodWidth)
            StackFrameInfo.methodWidth = methodWithBrackets.length();
        // Builds a left-aligned pattern such as "%-8.8s", so "run()" at width 8 becomes "run()"
        // followed by three spaces.
        formattedFrameInfo.methodName = String.format(StringHelper.appendIntAndString
                                        (new StringBuilder("%-").append(StackFrameInfo.methodWidth).append("."), StackFrameInfo.methodWidth, "s"), methodWithBrackets);
        String caller = frameInfo.callerMethod + "()";
        if (caller.length() > StackFrameInfo.callerWidth)
            StackFrameInfo.callerWidth = caller.length();
        formattedFrameInfo.callerMethod = String.format(StringHelper.appendIntAndString
                                        (new StringBuilder("%-").append(StackFrameInfo.callerWidth).append("."), StackFrameInfo.callerWidth, "s"), caller);
        String lineNo = frameInfo.lineNumber + ")";
        if (lineNo.length() > StackFrameInfo.lineWidth)
            StackFrameInfo.lineWidth = lineNo.length();
        // Padding spaces become dots, so "42)" at width 5 gives "42)..".
        formattedFrameInfo.lineNumber = String.format
                                        (StringHelper.appendIntAndString(new StringBuilder("%-").append(StackFrameInfo.lineWidth).append('.'), StackFrameInfo.lineWidth, "s"),
                                                        lineNo)
                                        .replace(' ', '.');
        PaddedString moduleInfo = new PaddedString(frameInfo.moduleName);
        if (moduleInfo.length() > StackFrameInfo.moduleWidth)
            StackFrameInfo.moduleWidth = moduleInfo.length();
        formattedFrameInfo.moduleName = String.format(StringHelper.appendIntAndString
                                        (new StringBuilder("%").append(StackFrameInfo.moduleWidth).append('.'), StackFrameInfo.moduleWidth, "s"),
                                                        moduleInfo);
        String.format("[%4.4s]", "" + StackFrameInfo.counter++);
        // Only the file, line and method columns go into the header; the class, caller and module
        // columns above only widen their shared widths.
        String header = "( " + formattedFrameInfo.fileName + ":" + formattedFrameInfo.lineNumber + ")." + formattedFrameInfo.methodName;
        StackTraceElement[] errorTrace = e.getStackTrace();
        // Newlines become spaces so the message stays on one queued line, and a null message
        // becomes empty.
        String errorMessage = e.getMessage() != null ? e.getMessage().replace('\n', ' ') : "";
        String name = e.getClass().getName();
        // One entry carries the header with the exception class and message, then one entry tagged
        // "at" follows for each frame of the exception's own trace.
        log(formattedFrameInfo.timing, header, name + " [" + errorMessage + "]");
        for (StackTraceElement element : errorTrace) {
            log(formattedFrameInfo.timing, "at", element.toString());
        }
        if (e.getCause() != null) {
            log(formattedFrameInfo.timing, "Caused by:", "");
            // The cause goes through a recursive call, which reads a fresh caller frame and prints
            // its own header and frames.
            logCallStack(e.getCause());
        }
    }

    /** Prints a message to standard output, with the call stack signature. */
    public static void logMessage(Object message) {
        // Bypasses the queue and the out field, so the line appears immediately on System.out.
        StackFrameInfo frameInfo = new StackFrameInfo(2);
        String header = "(" + frameInfo.fileName + ":" + frameInfo.lineNumber + ") " + frameInfo.methodName + " ";
        System.out.println(header + message);
    }

    /** Queues a line for the background log writer. */
    public static void log(String prefix, String tag, String message) {
        // The constructor pushes the entry onto LogEntry.pending and starts the writer thread if
        // none exists, so the new object need not be kept. Code 0 differs from the stop marker, so
        // this entry never ends a pass.
        new LogEntry(0, out, prefix, tag, message);
    }
}
