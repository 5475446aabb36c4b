/*
 * A blank view with weight 1 in a horizontal LinearLayout. Its base width is the factory's
 * padding, and it grows into all the leftover space in the row.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills the free width of a button row, so the buttons sit at its ends.
 */
public class SpacerView extends View {
    public SpacerView(final WidgetFactory factory, final Context context, final Activity activity) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(factory.padding, 1, 1f));
    }
}
