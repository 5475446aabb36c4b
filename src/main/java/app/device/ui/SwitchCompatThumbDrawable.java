/*
 * Chooses a marker drawing for a SwitchCompat thumb on each draw call. The choice uses the
 * constructor's enabled flag plus the switch's current checked, enabled and layout-direction
 * state. MarkerPaints receives this drawable only while the switch itself is enabled, and null
 * otherwise.
 */
package app.device.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Same drawing rules as SwitchThumbDrawable, applied to a SwitchCompat, with the unchecked marker direction
 * taken from layout direction.
 */
public final class SwitchCompatThumbDrawable extends BitmapDrawable {

   public final boolean enabled;

   public final SwitchCompat switchCompat;

   public SwitchCompatThumbDrawable(final Resources res, final Bitmap bitmap, final boolean enabled, final SwitchCompat switchCompat) {
      super(res, bitmap);
      this.enabled = enabled;
      this.switchCompat = switchCompat;
   }

   @Override
   public void draw(final Canvas canvas) {
      // The enabled field is fixed at construction and is separate from switchCompat.isEnabled().
      // When the field is false, the centered marker is drawn whatever the checked state.
      if (enabled) {
         if (switchCompat.isChecked()) {
            MarkerPaints.drawMarkerAtCenter(switchCompat.isEnabled() ? this : null, canvas, switchCompat.isChecked());
         } else {
            final float direction;
            // An RTL layout mirrors the unchecked marker with direction -1; any other layout
            // direction gives 1.
            if (switchCompat.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
               direction = -1f;
            } else {
               direction = 1f;
            }
            MarkerPaints.drawMarker(switchCompat.isEnabled() ? this : null, canvas, direction, 0f, 1f, false);
         }
      } else {
         MarkerPaints.drawMarkerAtCenter(switchCompat.isEnabled() ? this : null, canvas, switchCompat.isChecked());
      }
   }
}
