/*
 * A lazily created singleton with stateless helpers that stack views into LinearLayouts or wrap
 * one view in a ManagedLayout. Each helper takes its own context, and getInstance keeps none.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.controller.view.ManagedLayout;

import java.util.List;

/**
 * Builds the plain containers the dialogs and toasts are made of.
 */
public class DialogFactory {
    private static DialogFactory instance = null;

    /**
     * synchronized, so concurrent first calls all get the one instance.
     */
    public static synchronized DialogFactory getInstance(final Context context) {
        if (null == instance) {
            instance = new DialogFactory();
        }
        return instance;
    }

    public ManagedLayout wrapScrollable(final Context context, final View view) {
        final ManagedLayout layout = new ManagedLayout(context);
        layout.addView(view);
        return layout;
    }

    public LinearLayout createColumn(final Context context, final List<View> views, final int gravity) {
        // The list is copied to an array in order, so the first view ends up on top; an empty list
        // gives an empty column.
        final LinearLayout layout = createVerticalLayout(context, views.toArray(new View[0]));
        layout.setGravity(gravity);
        return layout;
    }

    public LinearLayout createHorizontalLayout(final Context context, final View... views) {
        return createLayout(context, LinearLayout.HORIZONTAL, views);
    }

    public LinearLayout createVerticalLayout(final Context context, final View... views) {
        return createLayout(context, LinearLayout.VERTICAL, views);
    }

    private static LinearLayout createLayout(final Context context, final int orientation, final View[] views) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        for (final View view : views) {
            // addView keeps a child's own layout params, so a weight set earlier, like the body
            // scroll view's, stays in effect.
            layout.addView(view);
        }
        return layout;
    }
}
