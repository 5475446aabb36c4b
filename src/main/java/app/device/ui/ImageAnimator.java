/*
 * Cycles an ImageView through a list of drawables for at least a given duration, then posts
 * onFinish. Each frame change is posted to the view's thread, with a sleep of interval
 * milliseconds between posts. run blocks in this loop, and the frame index advances only inside
 * the posted runnables, so the loop needs the view's thread to stay free while it runs.
 */
package app.device.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.List;

public final class ImageAnimator implements Runnable {

   public final List<Drawable> frames;

   public final long duration;

   public final ImageView imageView;

   public final boolean mirrored;

   public final long interval;

   public final Runnable onFinish;

   /**
    * Index of the next frame to show; it wraps to 0 after the last frame.
    */
   public int index;

   /**
    * List size captured at construction.
    */
   public int frameCount;

   public ImageAnimator(final List<Drawable> frames, final long duration, final ImageView imageView, final boolean mirrored,
         final long interval, final Runnable onFinish) {
      super();
      this.frames = frames;
      this.duration = duration;
      this.imageView = imageView;
      this.mirrored = mirrored;
      this.interval = interval;
      this.onFinish = onFinish;
      this.index = 0;
      this.frameCount = frames.size();
   }

   @Override
   public void run() {
      final long stopAt = System.currentTimeMillis() + duration;
      // After the duration has passed, a multi-frame animation keeps going until index is 1,
      // meaning frame 0 was the last one shown. With three frames shown as 0, 1, 2, 0, the loop
      // stops there.
      while (System.currentTimeMillis() < stopAt || (frameCount > 1 && index != 1/*back to first*/)) {
         imageView.post(new Runnable() {
            @Override
            public void run() {
               imageView.setImageDrawable(frames.get(index));
               if (mirrored) {
                  imageView.setScaleX(-1f);
               }
               index++;
               if (index == frameCount) {
                  index = 0/*start again at 0*/;
               }
            }
         });
         try {
            // An interrupt only cuts this sleep short; the loop keeps running.
            Thread.sleep(interval);
         } catch (final InterruptedException exception) {
            // ignore
         }
      }
      imageView.post(new Runnable() {
         public void run() {
            // onFinish is called without a null check, so it must be non-null.
            onFinish.run();
         };
      });
   }

}  // end of class
