/*
 * Declares lifecycle callbacks with no-op defaults. The forms that carry a context or a first/last
 * flag forward to the simpler forms, and those do nothing unless a controller overrides them.
 */
package app.controller;

import android.content.Context;

/**
 * Receives the lifecycle of the activity it is registered with. The forms the activity calls hand
 * on to the short forms, so a controller overrides whichever it needs.
 */
public interface ActivityController {
    default void onRegistered() {
    }

    /**
     * The first flag is dropped when forwarding, so a controller must override this form to see
     * it.
     */
    default void onStart(Context context, boolean first) {
        onStart(context);
    }

    default void onStart(Context context) {
    }

    default void onResume(Context context) {
        onResume();
    }

    default void onResume() {
    }

    default void onPause(Context context) {
        onPause();
    }

    default void onPause() {
    }

    /**
     * Likewise, the last flag is dropped on the way to onStop(Context).
     */
    default void onStop(Context context, boolean last) {
        onStop(context);
    }

    default void onStop(Context context) {
    }

    default void onDestroy() {
    }

    /**
     * These two callbacks have no shorter form and do nothing by default.
     */
    default void onWindowFocusChanged(Context context, boolean hasFocus) {
    }

    default void onMultiWindowChanged(Context context, boolean inMultiWindowMode) {
    }
}
