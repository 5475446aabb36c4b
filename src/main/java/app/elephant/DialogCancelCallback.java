/*
 * Dialog callback for the warning dialog: any button dismisses it, clears the owner's
 * warningDialog reference and runs the supplied runnable. Once shown, the dialog ignores the back
 * key and touches outside it.
 */
package app.elephant;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.ui.DialogBuilder;

public class DialogCancelCallback extends DialogBuilder.Callback {
   public final AdState owner;
   public final Runnable onDismiss;

   public DialogCancelCallback(final AdState parent, final Runnable runnable) {
      owner = parent;
      onDismiss = runnable;
   }

   @Override
   public void onButtonClick(final DialogBuilder selfWrapper, final DialogInterface dialog,
      final DialogBuilder.ButtonListener.Button option) {
      // The pressed option is never examined, so every button closes the dialog the same way.
      selfWrapper.dismiss();
      // The warning dialog reference is cleared before onDismiss runs.
      owner.warningDialog = null;

      onDismiss.run();
   }

   @Override
   public void onShow(final AlertDialog dialog) {
      // Both calls are needed: setCancelable covers the back key and setCanceledOnTouchOutside
      // covers taps outside the dialog.
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
   }
}
