/*
 * A callback that shows each drawable it receives in one fixed image view.
 */
package shared.toolkit.common.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.ui.ResourceProvider;

import common.async.ResultCallback;

/**
 * Puts the flag it is handed into the image view; null clears it.
 */
public class FlagImageSetter implements ResultCallback<Void, Drawable> {
    public final ImageView view;

    /**
     * The provider argument is not kept.
     */
    public FlagImageSetter(final ResourceProvider provider, final ImageView view) {
        this.view = view;
    }

    @Override
    public Void onResult(final Drawable flag) {
        view.setImageDrawable(flag);
        // The callback's result type is Void, so the only possible value is null.
        return null;
    }
}
