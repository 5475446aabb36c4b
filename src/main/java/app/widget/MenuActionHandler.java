/*
 * Pairs a menu item with a label TextView and an animator, both created from the activity at
 * construction. The setters change the label text or the item's icon, and perform routes an action
 * through the activity's UI thread.
 */
package app.widget;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.TextView;

import app.ui.ViewAnimator;

/**
 * One menu entry: its MenuItem, a label view that can be turned, and the hint resources.
 */
public class MenuActionHandler {
    public final Activity activity;
    public final MenuItem menuItem;
    public final TextView view;
    public final ViewAnimator animator;
    /**
     * Read and cleared by the next colour step.
     */
    public boolean flagged = false;
    public int offset = 0;
    public int hintKey = 0, hintTitleId = 0, hintTextId = 0;

    public MenuActionHandler(final Activity activity, final MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
        this.view = new TextView(activity);
        this.animator = new ViewAnimator(activity, 0, 1f, 1f, 1f, 0f, 0f, null);
    }

    public void setLabel(final String label, final boolean option) {
        view.setText(label);
    }

    public void setIcon(final Activity activity, final int iconId) {
        // The drawable is looked up through the activity passed in, not the stored one.
        menuItem.setIcon(activity.getResources().getDrawable(iconId));
    }

    /**
     * Runs the action on the UI thread.
     */
    public void perform(final Runnable action) {
        // Activity.runOnUiThread runs the action at once when called on the UI thread; otherwise
        // it posts the action to the UI thread's queue.
        activity.runOnUiThread(action);
    }
}
