package app.ui.toast;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Every instance is added to the static urls list on construction.
 */
public class TrackedToast extends QueuedToast {

    public TrackedToast(Context context) {
        super(context);
        urls.add(this);
    }

    public static final List<QueuedToast> urls = new ArrayList<QueuedToast>();

}
