/*
 * Same drawing rule as FadedBitmapDrawable: when the constructor's enabled flag is false, draw
 * hands itself, the canvas and a 0.45 factor to MarkerPaints.drawRoundBorder.
 */
package app.device.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public final class GrayedBitmapDrawable extends BitmapDrawable {

   public final boolean enabled;

   public GrayedBitmapDrawable(Resources res, Bitmap bitmap, boolean enabled) {
      super(res, bitmap);
      this.enabled = enabled;
   }

   @Override
   public void draw(Canvas canvas) {
      if (!enabled) {
         MarkerPaints.drawRoundBorder(this, canvas, 0.45f);
      }
   }
}
