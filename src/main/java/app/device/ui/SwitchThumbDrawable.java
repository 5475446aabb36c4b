/*
 * Picks the thumb marker for a framework Switch on each draw. The marker is centered while the
 * enabled field is false or the switch is checked; otherwise MarkerPaints.drawMarker is called
 * with a fixed direction of 1. The drawable is passed only while the switch is enabled, and null
 * otherwise.
 */
package app.device.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Switch;

public final class SwitchThumbDrawable extends BitmapDrawable {

   public final boolean enabled;

   public final Switch switchView;

   public SwitchThumbDrawable(final Resources res, final Bitmap bitmap, final boolean enabled, final Switch switchView) {
      super(res, bitmap);
      this.enabled = enabled;
      this.switchView = switchView;
   }

   @Override
   public void draw(final Canvas canvas) {
      if (enabled) {
         if (switchView.isChecked()) {
            MarkerPaints.drawMarkerAtCenter(switchView.isEnabled() ? this : null, canvas, switchView.isChecked());
         } else {
            // Unlike the SwitchCompat variant, layout direction is not consulted here.
            MarkerPaints.drawMarker(switchView.isEnabled() ? this : null, canvas, 1f, 0f, 1f, false);
         }
      } else {
         MarkerPaints.drawMarkerAtCenter(switchView.isEnabled() ? this : null, canvas, switchView.isChecked());
      }
   }
}
