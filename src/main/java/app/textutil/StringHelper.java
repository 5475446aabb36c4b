/*
 * Static, stateless helpers that append their arguments in order and then return the text, log it
 * through android.util.Log or ErrorReporter, or wrap an error. Helpers that take a StringBuilder
 * change the caller's builder in place, and any text it already held ends up in the result. Logger
 * uses appendIntAndString to assemble its column format patterns.
 */
package app.textutil;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.BaseJ42Activity;

import com.google.android.gms.dynamic.IObjectWrapper;

import common.async.AppException;

import core.ext.base.error.ErrorReporter;

import org.xmlpull.v1.XmlPullParser;

/** Shared helpers for building strings, logging and wrapping errors. */
public class StringHelper {

    /**
     * The whole builder content, including anything it held before, is written as an Android
     * warning under tag.
     */
    public static void appendAndLogWarning(StringBuilder builder, String cfgType, String appClass, String defaultClass, String tag) {
        builder.append(cfgType).append(appClass).append(defaultClass);
        Log.w(tag, builder.toString());
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * Appends the activity's id and then the suffix; nothing is returned.
     */
    public static void appendNamed(BaseJ42Activity activity, StringBuilder sb, String suffix) {
        sb.append(activity.getActivityId()).append(suffix);
    }

    public static StringBuilder newBuilderTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilderThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static void appendJoined(StringBuilder sb, String first, char separator, String second) {
        sb.append(first).append(separator).append(second);
    }

    public static void appendFourTo(StringBuilder builder, String cfgType, String appClass, String defaultClass, String visibilities) {
        builder.append(cfgType).append(appClass).append(defaultClass).append(visibilities);
    }

    /**
     * The capacity only presizes the builder; the content matches appendFourTo on an empty
     * builder.
     */
    public static StringBuilder newBuilderFour(int capacity, String cfgType, String appClass, String defaultClass, String visibilities) {
        return new StringBuilder(capacity).append(cfgType).append(appClass).append(defaultClass).append(visibilities);
    }

    /**
     * Wraps the message and cause in an AppException before handing it to the reporter.
     */
    public static void reportException(String message, Exception cause) {
        ErrorReporter.report(new AppException(message, cause));
    }

    /**
     * The value is appended to the caller's builder before the full content is logged.
     */
    public static void logWithInt(StringBuilder builder, int value) {
        builder.append(value);
        ErrorReporter.log(builder.toString());
    }

    /** Sets the stroke width on the given paint and returns a fresh paint. */
    public static Paint withStrokeWidth(Paint paint, float width) {
        // The stroke width stays on the argument; the returned paint carries none of its settings.
        paint.setStrokeWidth(width);
        return new Paint();
    }

    public static int scaleAndOffset(int value, int cfgType, int appClass, int defaultClass) {
        // Integer arithmetic runs left to right, multiplying before dividing: 7, 3, 2, 1 gives 21
        // / 2 + 1 = 11. A zero appClass throws ArithmeticException.
        return value * cfgType / appClass + defaultClass;
    }

    public static void logFragment(StringBuilder builder, Fragment fragment, String cfgType) {
        // A null fragment appends as "null"; the full builder is then debug-logged under the
        // cfgType tag.
        builder.append(fragment);
        Log.d(cfgType, builder.toString());
    }

    public static String concatWithInt(int capacity, String cfgType, int appClass) {
        // The capacity only sizes the buffer; concatWithInt(16, "id=", 42) returns "id=42". The
        // same holds for the concat helpers below.
        return new StringBuilder(capacity).append(cfgType).append(appClass).toString();
    }

    public static String concatWithInts(int capacity, String cfgType, int appClass, String defaultClass, int visibilities) {
        return new StringBuilder(capacity).append(cfgType).append(appClass).append(defaultClass).append(visibilities).toString();
    }

    public static String concatTwo(int capacity, String cfgType, String appClass) {
        return new StringBuilder(capacity).append(cfgType).append(appClass).toString();
    }

    public static String concatThree(int capacity, String cfgType, String appClass, String defaultClass) {
        return new StringBuilder(capacity).append(cfgType).append(appClass).append(defaultClass).toString();
    }

    public static String concatFour(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    public static String concat(String first, String cfgType) {
        // Plain concatenation, so a null argument becomes "null".
        return first + cfgType;
    }

    public static String concatInt(String text, int cfgType) {
        return text + cfgType;
    }

    public static String concatStrings(String first, String cfgType, String appClass) {
        return first + cfgType + appClass;
    }

    public static String concatFragment(String prefix, Fragment fragment, String cfgType) {
        return prefix + fragment + cfgType;
    }

    public static String appendViewPosition(RecyclerView view, StringBuilder sb) {
        // Appends the view, adapter, layout manager and context with labels, then returns the
        // whole builder text.
        sb.append(" ").append(view.toString()).append(", adapter:").append(view.getAdapter())
                .append(", layout:").append(view.getLayoutManager()).append(", context:").append(view.getContext());
        return sb.toString();
    }

    public static String appendSimpleName(Class cls, StringBuilder sb, String message) {
        sb.append(cls.getSimpleName()).append(message);
        return sb.toString();
    }

    public static int lengthPlus(String str, int i) {
        // String.valueOf turns a null string into "null", so lengthPlus(null, 1) returns 5.
        return String.valueOf(str).length() + i;
    }

    /**
     * Logger passes a builder holding "%-8." with 8 and "s", which yields the pattern "%-8.8s".
     */
    public static String appendIntAndString(StringBuilder sb, int val, String tail) {
        sb.append(val).append(tail);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a).append(b);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a).append(b).append(c);
        return sb.toString();
    }

    public static String appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
        return sb.toString();
    }

    public static int hashWithMultiplier(String str, int i, int i1) {
        // Int arithmetic wraps on overflow; a null str throws NullPointerException.
        return (str.hashCode() + i) * i1;
    }

    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription()).append(suffix);
        return sb.toString();
    }

    /**
     * Logs under the "Ads" tag at error level, then returns a new RemoteException without a
     * message or cause; it is returned, not thrown.
     */
    public static RemoteException wrapRemoteError(String error, Throwable ex) {
        Log.e("Ads", error, ex);
        return new RemoteException();
    }

    public static IObjectWrapper fromParcel(Parcel parcel) {
        IObjectWrapper service = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so the caller must not use it after this returns.
        parcel.recycle();
        return service;
    }
}
