/*
 * Draws through MarkerPaints.drawRoundBorder, passing itself, the canvas and a factor of 0.45,
 * when its enabled flag is false.
 */
package app.device.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public final class FadedBitmapDrawable extends BitmapDrawable {

   /**
    * Fixed at construction; draw reads it on every call.
    */
   public final boolean enabled;

   public FadedBitmapDrawable(final Resources res, final Bitmap bitmap, final boolean enabled) {
      super(res, bitmap);
      this.enabled = enabled;
   }

   @Override
   public void draw(final Canvas canvas) {
      if (!enabled) {
         MarkerPaints.drawRoundBorder(this, canvas, 0.45f);
      }
   }




}  // end of class
