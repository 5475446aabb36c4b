/*
 * Singleton that attach fills with the application context and a copy of its configuration. The
 * string and drawable getters then resolve through that context, so attach must run before any of
 * them.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/** Process-wide access to the app's strings and drawables through the last attached context. */
public class ResourceProvider {
    public static final ResourceProvider instance = new ResourceProvider();

    public static ResourceProvider getInstance() {
        return instance;
    }

    public Context context = null;
    public Configuration configuration = null;

    public void attach(Context context) {
        // The application context is kept instead of the one passed in, so the process-wide
        // provider never holds an activity.
        this.context = context.getApplicationContext();
        // The configuration is copied, so later changes to the context's own configuration object
        // do not show up in this field.
        configuration = new Configuration(context.getResources().getConfiguration());
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public String getString(int id, Object... args) {
        return context.getString(id, args);
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }
}
