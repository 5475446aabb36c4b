/*
 * Handles the stop selection. It logs a CLK_STOP event, closes the settings dialog if one is open,
 * and finishes the main activity.
 */
package app.elephant;

import app.ui.DataCounter;
import app.ui.DialogBuilder;
import app.ui.WidgetFactory;

public class StopClickListener implements WidgetFactory.SelectionCallback {
   public final AdState owner;

   public StopClickListener(final AdState parent) {
      owner = parent;
   }

   @Override
   public void onSelected(final Object arg0) {
      final DataCounter dc = DataCounter.getInstance();
      dc.logEvent(owner.activity, owner.application, "CLK_STOP");
      final DialogBuilder dialog = owner.settingsDialog;
      // Clearing the field keeps AdState's null-means-closed rule for the next reader.
      if (null != dialog) {
         dialog.dismiss();
         owner.settingsDialog = null;
      }
      // Stop ends the main screen.
      owner.activity.finish();
   }
}
