/*
 * Dialog button listener that, for any button, dismisses the dialog it was constructed with; the
 * dialog argument passed to the callback is not used.
 */
package app.activity;

import android.content.DialogInterface;

import app.ui.DialogBuilder;

public class DismissListener extends DialogBuilder.ButtonListener {
    public final BaseActivity host;
    public final DialogBuilder dialog;

    public DismissListener(BaseActivity host, DialogBuilder dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClicked(DialogBuilder dialog, DialogInterface box, Button choice) {
        this.dialog.dismiss();
    }
}
