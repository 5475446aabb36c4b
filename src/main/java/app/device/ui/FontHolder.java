package app.device.ui;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Stack;

public class FontHolder {
	    /**
	     * Shared static font state; starts at the default typeface with count zero.
	     */
	    public static Typeface typeface = Typeface.DEFAULT;
	    public static int style = 0;

	    static {
	        new HashMap<>();
	        new Stack<>();
	    }
}
