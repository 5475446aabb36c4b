package app.device.ui;

import android.graphics.Typeface;

public class FontHolder {
	    /**
	     * Shared static font state; starts at the default typeface in the normal style.
	     */
	    public static Typeface typeface = Typeface.DEFAULT;
	    public static int style = Typeface.NORMAL;
}
