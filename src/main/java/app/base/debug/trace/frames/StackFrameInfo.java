/*
 * Captures one frame of a stack trace as display strings, filling in the caller's method name from
 * the next frame down.
 */
package app.base.debug.trace.frames;

/** One stack frame, given by its depth, as text fields (never null) for log headers. */
public class StackFrameInfo {
    public static int fileWidth, classWidth, methodWidth, callerWidth, lineWidth, moduleWidth, counter;

    public String className = "", methodName = "", fileName = "", lineNumber = "", callerMethod = "", timing = "", moduleName = "";

    /** depth 0 is the method that creates this object, 1 its caller and so on. */
    public StackFrameInfo(int depth) {
        this(depth, new Throwable().getStackTrace());
    }

    /** depth indexes the given trace; the frame after it is the caller. */
    public StackFrameInfo(int depth, StackTraceElement[] trace) {
        // A null trace or an out-of-range depth leaves every field as an empty string.
        if (null != trace && depth >= 0 && depth < trace.length) {
            final StackTraceElement e = trace[depth];
            className = e.getClassName();
            methodName = e.getMethodName();
            // String.valueOf turns an unknown file name into the text "null", so the field is
            // never null.
            fileName = String.valueOf(e.getFileName());
            lineNumber = "" + e.getLineNumber();
            final int dot = className.lastIndexOf('.');
            // This is the package part of the class name, so "a.b.C" gives "a.b". A class without
            // a package keeps its whole name.
            moduleName = dot > 0 ? className.substring(0, dot) : className;
            // For the last frame of the trace there is no caller, so callerMethod stays empty.
            if (depth + 1 < trace.length) {
                callerMethod = trace[depth + 1].getMethodName();
            }
        }
    }
}
