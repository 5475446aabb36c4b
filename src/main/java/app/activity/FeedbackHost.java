/*
 * Plain holder implementing WidgetFactory.Marker that keeps the host activity, a dialog and a
 * second activity reference, all fixed at construction.
 */
package app.activity;

import android.app.Activity;

import app.ui.DialogBuilder;
import app.ui.WidgetFactory;

public class FeedbackHost implements WidgetFactory.Marker {
    public final BaseActivity host;
    public final DialogBuilder dialog;
    public final Activity activity;

    public FeedbackHost(BaseActivity host, DialogBuilder dialog, Activity activity) {
        this.host = host;
        this.dialog = dialog;
        this.activity = activity;
    }
}
