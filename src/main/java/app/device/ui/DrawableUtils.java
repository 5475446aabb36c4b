package app.device.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import common.async.ResultCallback;

/**
 * Drawable helpers for the flag loader and the toasts.
 */
public class DrawableUtils {

    /**
     * The app icon drawn into a 48 dp square.
     */
    public static BitmapDrawable loadScaledIcon(final Context context) {
        final int size = DeviceInfo.dpToPxSystem(48);
        final Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        return new BitmapDrawable(context.getResources(), draw(icon, size, size));
    }

    /**
     * Hands the drawable to the callback on the activity's UI thread.
     */
    public static void showOnActivity(final Context context, final BitmapDrawable drawable, final ResultCallback callback) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(drawable);
            }
        });
    }

    /**
     * A bitmap drawable gives its own bitmap; any other is drawn at its intrinsic size.
     */
    public static Bitmap convertDrawable(final Context context, final Class<Bitmap> type, final Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return draw(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    private static Bitmap draw(final Drawable drawable, final int width, final int height) {
        // A drawable without an intrinsic size (-1) is drawn into one pixel.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
