/*
 * Final class that implements ToastPresenter.Callback with an empty body.
 */
package app.ui.toast;

import app.device.ui.ToastPresenter;

public final class ToastListener implements ToastPresenter.Callback {
}
