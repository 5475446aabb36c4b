/*
 * Derives a screen's colours from a shared palette index and a dark flag. The background is the
 * palette colour, darkened 60% in dark mode, and the tint, line and message colours are computed
 * from it with shade and fade. applyColors walks a view tree and paints view groups and text views
 * with these values. The state is static, so a change shows on every screen the next time it is
 * coloured.
 */
package app.device.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.controller.ActivityController;

import com.symevex.walking.elephant.R;

/**
 * The process-wide colour set: currentIndex picks one of maxColors base colours, darkGradients
 * switches to its dark variant. The colours of a screen are derived from that pair.
 */
public class ColorMath implements ActivityController {
    public interface ColorCallback {
    }

    public static final boolean DEFAULT_USE_DARK_GRADIENTS = false;
    public static final int[] palette = {
            0xFF1565C0, 0xFF2E7D32, 0xFF6A1B9A, 0xFFC62828, 0xFFEF6C00, 0xFF00838F, 0xFF4E342E, 0xFF37474F};
    public static final int maxColors = palette.length;
    public static int currentIndex = 0;
    public static boolean darkGradients = DEFAULT_USE_DARK_GRADIENTS;

    /** Brings currentIndex back into 0..maxColors-1 after outside changes. */
    public static void refresh() {
        // Out-of-range values fall back to the first palette entry, so both 8 and -1 become 0.
        if (currentIndex < 0 || currentIndex >= maxColors) {
            currentIndex = 0;
        }
    }

    public static int getBackgroundColor(Context context) {
        refresh();
        // Dark mode keeps 40% of each channel. For 0xFF1565C0, red 21 becomes 8, green 101 becomes
        // 40 and blue 192 becomes 76.
        return darkGradients ? shade(palette[currentIndex], 60) : palette[currentIndex];
    }

    public static int getTitleTextColor(Context context) {
        return Color.WHITE;
    }

    public static int getMessageTextColor(Context context) {
        return darkGradients ? Color.WHITE : 0xFF212121;
    }

    public static int getMessageBackgroundColor(Context context) {
        // In dark mode this halves the already darkened background, leaving 20% of the palette
        // channels.
        return darkGradients ? shade(getBackgroundColor(context), 50) : 0xFFF5F5F5;
    }

    public static int getTintColor(Context context) {
        // The tint keeps 70% of each background channel and the full alpha.
        return shade(getBackgroundColor(context), 30);
    }

    public static int getLineColor(Context context) {
        // This halves the alpha of the opaque background, so 255 becomes 127 by integer division.
        return fade(getBackgroundColor(context), 50);
    }

    /** A vertical gradient from color to a darker shade (rounded corners when asked). */
    public static Drawable createBackground(int color, boolean rounded) {
        // The end colour is the start colour darkened 60% in dark mode and 20% otherwise.
        final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{color, shade(color, darkGradients ? 60 : 20)});
        if (rounded) {
            drawable.setCornerRadius(DeviceInfo.dpToPxSystem(8));
        }
        return drawable;
    }

    /** Darkens the colour's red, green and blue by percent, keeping its alpha. */
    public static int shade(int color, int percent) {
        // Channels are scaled and then truncated. Percent 20 turns red 200 into 160, and percent 0
        // leaves the colour unchanged.
        final float f = (100 - percent) / 100f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * f), (int) (Color.green(color) * f), (int) (Color.blue(color) * f));
    }

    /** Lowers the colour's alpha by percent. */
    public static int fade(int color, int percent) {
        // Alpha is scaled in integers and shifted back into the top byte while the colour bits are
        // kept. Alpha 200 at 50 percent becomes 100.
        return (color & 0xFFFFFF) | ((Color.alpha(color) * (100 - percent) / 100) << 24);
    }

    /**
     * Recolours root and the views below it with the current set: view groups get the background
     * colour, text views the message text colour. Views tagged j42tag_DYNAMIC_COLOR_BYPASS keep
     * their colours (their children are still visited).
     */
    public static void applyColors(Activity activity, ViewGroup root, boolean secondPass, ColorCallback callback) {
        final String bypass = activity.getString(R.string.j42tag_DYNAMIC_COLOR_BYPASS);
        final int background = getBackgroundColor(activity);
        final int text = getMessageTextColor(activity);
        recolor(root, bypass, background, text);
    }

    public static void recolor(View view, String bypass, int background, int text) {
        // The bypass text comes from a resource and is never null. A view with a null or different
        // tag is therefore always recoloured.
        if (!bypass.equals(view.getTag())) {
            if (view instanceof ViewGroup) {
                // ViewGroup is tested first. A view that is neither a group nor a text view keeps
                // its colours.
                view.setBackgroundColor(background);
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(text);
            }
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            // The recursion goes as deep as the view tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                recolor(group.getChildAt(i), bypass, background, text);
            }
        }
    }
}
