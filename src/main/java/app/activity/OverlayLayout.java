/*
 * FrameLayout that creates its own OverlayManager on construction and exposes it; the manager is
 * an inner class, so each instance belongs to one layout.
 */
package app.activity;

import android.content.Context;
import android.widget.FrameLayout;

public class OverlayLayout extends FrameLayout {
    public OverlayManager manager = new OverlayManager();

    public OverlayLayout(Context context) {
        super(context);
    }

    public OverlayManager getManager() {
        return manager;
    }

    private OverlayLayout getOverlayLayout() {
        return this;
    }

    public class OverlayManager {
    }
}
