/*
 * Static fields configure the next popup before it is launched. onCreate records the instance in
 * current, sets a toolbar as the whole content and sizes the window as fractions of the display.
 * When the window attaches, the static callback is told the popup is ready and is handed a
 * PopupDismissTask for closing it. A tap on the toolbar's navigation icon runs its own
 * PopupDismissTask.
 */
package com.symevex.android42.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.popup.overlay.NavigationToolbar;
import app.popup.overlay.PopupDismissTask;

/**
 * A small overlay activity shown while a popup's content is prepared. The static settings are set
 * before it starts; once its window is attached the callback gets the task that closes it.
 */
public class J42Activity_OverlayPopup extends AppCompatActivity {
    public static String popupId = null;
    public static float widthRatio = 1f;
    public static float heightRatio = 1f;
    public static PopupCallback callback = null;
    public static J42Activity_OverlayPopup current = null;

    /**
     * Builds the popup's toolbar; its navigation tap closes the popup.
     */
    public static class ToolbarBuilder {
        public NavigationToolbar build(final J42Activity_OverlayPopup popup) {
            final NavigationToolbar toolbar = new NavigationToolbar(this, popup, popup);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    new PopupDismissTask(popup, popup).run();
                }
            });
            return toolbar;
        }
    }

    public abstract static class PopupCallback {
        public abstract void showDeviceInfo(boolean finished, Runnable onShown);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setContentView(new ToolbarBuilder().build(this));
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The size is display pixels times the ratios, truncated by the cast. A 1080 by 1920
        // display with ratios 0.9 and 0.5 gives a 972 by 960 window, and the default ratios of 1
        // fill the display.
        getWindow().setLayout((int) (metrics.widthPixels * widthRatio), (int) (metrics.heightPixels * heightRatio));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With a null callback nothing is shown or handed over. Nothing in this class clears the
        // static callback, so it also serves later popups.
        if (null != callback) {
            callback.showDeviceInfo(true, new PopupDismissTask(this, this));
        }
    }

    /**
     * Runs the closing step unless the popup is already finishing; the step plays the exit
     * transition itself.
     */
    public void close(final Runnable closing) {
        // Once finishing has begun, further close requests are ignored, so a second tap does not
        // run the closing step again.
        if (!isFinishing()) {
            closing.run();
        }
    }
}
