/*
 * Dialog callback that, on any button, dismisses the dialog, clears the owner's settingsDialog
 * reference and then runs the supplied runnable. When the dialog appears, its window is centered
 * and its content fades in.
 */
package app.elephant;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import app.ui.DialogBuilder;

public class CenteredDialogCallback extends DialogBuilder.Callback {
   public final AdState owner;
   public final Runnable onDismiss;

   public CenteredDialogCallback(final AdState parent, final Runnable runnable) {
      owner = parent;
      onDismiss = runnable;
   }

   /**
    * Nothing is added to the builder.
    */
   @Override
   public void onBuild(final DialogBuilder selfWrapper, final AlertDialog.Builder builder) {
      // Ignore.
   }

   @Override
   public void onButtonClick(final DialogBuilder selfWrapper, final DialogInterface dialog,
      final DialogBuilder.ButtonListener.Button option) {
      // The option argument is never examined, so every button follows this same close-and-notify
      // path.
      selfWrapper.dismiss();
      // The dialog reference is cleared before onDismiss runs, so the callback sees no open
      // dialog.
      owner.settingsDialog = null;

      onDismiss.run();
   }

   @Override
   public void onShow(final AlertDialog dialog) {
      // Center the dialog and fade it in.
      final Window window = dialog.getWindow();
      // The gravity is changed on the window's attributes and written back with setAttributes so
      // the window applies it.
      final android.view.WindowManager.LayoutParams params = window.getAttributes();
      params.gravity = Gravity.CENTER;
      window.setAttributes(params);

      final View contentView = window.getDecorView();
      // The decor view starts fully transparent and animates to fully opaque over 750
      // milliseconds.
      contentView.setAlpha(0.0f);
      contentView.animate().alpha(1.0f).setDuration(750).start();
   }
}
