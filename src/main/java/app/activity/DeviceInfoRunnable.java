/*
 * Handles the device-info menu item: logs the click, stores the popup id, size ratios and a
 * DeviceInfoPopupCallback in static fields of the overlay popup class, then starts that activity.
 */
package app.activity;

import android.content.Intent;

import app.device.ui.ProcessTasks;
import app.widget.MenuActionHandler;

import com.symevex.android42.activity.J42Activity_OverlayPopup;

public class DeviceInfoRunnable implements Runnable {
    public final BaseActivity.ActivityState state;

    public DeviceInfoRunnable(BaseActivity.ActivityState state) {
        this.state = state;
    }

    @Override
    public void run() {
        final MenuActionHandler h = state.config.deviceInfoItem;
        final BaseJ42Activity.ActivityHelper helper = state.activity.helper;
        final BaseJ42Activity owner = helper.activity;
        owner.eventLogger.logEvent(owner, helper.appData, "CLK_DEBUG_DEVICE_INFO");
        final BaseActivity activity = state.activity;
        final DeviceInfoPopupCallback callbacks = new DeviceInfoPopupCallback(state);
        J42Activity_OverlayPopup.popupId = "J42MO0290";
        // The ratios are float fractions, 0.8 of the width and 0.25 of the height; the 100.0F
        // divisor keeps them from becoming integer zero.
        J42Activity_OverlayPopup.widthRatio = 80 / 100.0F;
        J42Activity_OverlayPopup.heightRatio = 25 / 100.0F;
        J42Activity_OverlayPopup.callback = callbacks;
        // On a failed start the callback gets false, which DeviceInfoPopupCallback ignores.
        if (!ProcessTasks.startActivitySafely(activity, new Intent(activity, J42Activity_OverlayPopup.class), "Device Info", 42, null)) {
            callbacks.showDeviceInfo(false, null);
        }
    }
}
