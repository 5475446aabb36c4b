/*
 * Handles the save button: it logs a save click, then dismisses and forgets the owner's settings
 * dialog if one is open.
 */
package app.elephant;

import app.ui.DataCounter;
import app.ui.DialogBuilder;
import app.ui.WidgetFactory;

import android.widget.Button;

public class SaveButtonClickListener implements WidgetFactory.SelectionCallback {
   public final AdState owner;

   public SaveButtonClickListener(final AdState parent) {
      owner = parent;
   }

   @SuppressWarnings("unused")
   @Override
   public void onSelected(final Object arg0) {
      // The argument must be a Button; anything else throws ClassCastException before the click is
      // logged.
      final Button b = (Button) arg0;
      final DataCounter dc = DataCounter.getInstance();
      // The click is recorded even when no settings dialog is open.
      dc.logEvent(owner.activity, owner.application, "CLK_SAVE");
      final DialogBuilder dialog = owner.settingsDialog;
      if (null != dialog) {
         dialog.dismiss();
         // Clearing the reference means a second click only logs and does not dismiss the same
         // dialog again.
         owner.settingsDialog = null;
      }
   }
}
