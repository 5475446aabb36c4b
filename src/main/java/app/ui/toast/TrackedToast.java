package app.ui.toast;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Every instance is added to the static toasts list on construction.
 */
public class TrackedToast extends QueuedToast {

    public TrackedToast(Context context) {
        super(context);
        toasts.add(this);
    }

    public static final List<QueuedToast> toasts = new ArrayList<QueuedToast>();

}
