/*
 * A scroll view that serves as its own manager and switches its background between a given colour
 * and transparent.
 */
package app.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ScrollView;

/**
 * A ScrollView that is its own manager: setHighlight colours its background.
 */
public class ManagedLayout extends ScrollView {
    public ManagedLayout(final Context context) {
        super(context);
    }

    public ManagedLayout getManager() {
        return this;
    }

    public void setHighlight(final boolean highlight, final int color) {
        // Passing false ignores color and always clears the background to transparent.
        setBackgroundColor(highlight ? color : Color.TRANSPARENT);
    }
}
