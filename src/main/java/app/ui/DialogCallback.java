/*
 * Bridges DialogBuilder.Callback to a ButtonListener, so a view dialog's closes reach the same
 * kind of listener that the confirm dialog uses.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Forwards a dialog's close to a ButtonListener.
 */
public class DialogCallback extends DialogBuilder.Callback {
    public final DialogBuilder dialog;
    public final DialogBuilder.ButtonListener listener;

    public DialogCallback(final DialogBuilder dialog, final DialogBuilder.ButtonListener listener) {
        this(dialog, listener, true);
    }

    public DialogCallback(final DialogBuilder dialog, final DialogBuilder.ButtonListener listener, final boolean option) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onButtonClick(final DialogBuilder builder, final DialogInterface box, final DialogBuilder.ButtonListener.Button button) {
        // The listener gets the stored DialogBuilder, not the builder argument of this call.
        listener.onButtonClicked(dialog, box, button);
    }
}
