/*
 * Makes a recoloured copy of a bitmap by reading all its pixels into one array and writing a new
 * ARGB_8888 bitmap.
 */
package shared.toolkit.common.util;

import android.graphics.Bitmap;

public class BitmapTools {
    public static int mode = 0;

    /** A new bitmap: each pixel keeps its alpha (times alphaFactor) and takes the colour rgb. */
    public static Bitmap recolor(Bitmap source, float alphaFactor, int rgb) {
        final int w = source.getWidth();
        final int h = source.getHeight();
        final int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // The unsigned shift gives the alpha as 0..255, and the clamp keeps the scaled value
            // in that range; for example, alpha 200 with factor 1.5 gives 300, which becomes 255.
            final int alpha = Math.min(255, Math.max(0, (int) ((pixels[i] >>> 24) * alphaFactor)));
            // The source colour is dropped, and the top byte of rgb is masked off, so only the
            // computed alpha is used.
            pixels[i] = (alpha << 24) | (rgb & 0xFFFFFF);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
