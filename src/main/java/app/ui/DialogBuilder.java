/*
 * Keeps at most one AlertDialog at a time: every show variant first dismisses the current dialog
 * and then stores the new one in the public dialog field. The view-based variants go through
 * present. present lets the Callback adjust the builder, reports every dismissal through
 * onButtonClick as MAYBE_LATER, shows the dialog, then sizes and places its window. The section
 * variants stack a header, a weighted scrolling body and a footer through DialogFactory. The
 * confirm variant builds a two-button dialog whose clicks go straight to the ButtonListener.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import app.device.ui.DeviceInfo;

import com.symevex.walking.elephant.R;

import java.util.List;

/**
 * Wraps one AlertDialog. A view dialog reports its close (button, dismiss or back) once through
 * Callback.onButtonClick; the confirm dialog hands its button to a ButtonListener.
 */
public class DialogBuilder {
    public AlertDialog dialog = null;

    /**
     * The hooks have empty defaults, so a subclass such as DialogCallback overrides only the ones
     * it needs; present uses a plain instance when it is given null.
     */
    public static class Callback {
        public void onBuild(final DialogBuilder builder, final AlertDialog.Builder alertBuilder) {
        }

        public void onButtonClick(final DialogBuilder builder, final DialogInterface dialog, final ButtonListener.Button button) {
        }

        public void onShow(final AlertDialog dialog) {
        }
    }

    public abstract static class ButtonListener {
        /**
         * Ordinal 0 is now, 1 later and 2 never; the listeners switch on the ordinal.
         */
        public enum Button { YES, MAYBE_LATER, NEVER }

        public abstract void onButtonClicked(DialogBuilder dialog, DialogInterface dialogOrig, Button button);
    }

    public static class Options {
        public enum ButtonSet { ENABLE_NOW_LATER }
    }

    public void show(final Activity activity, final String id, final View view, final int widthPercent, final Callback callback) {
        show(activity, id, view, widthPercent, ViewGroup.LayoutParams.WRAP_CONTENT, callback);
    }

    /**
     * A negative size is passed on as a layout size: -2 wraps the content.
     */
    public void show(final Activity activity, final String id, final View view, final int widthPercent, final int heightPercent, final Callback callback) {
        present(activity, view, widthPercent, heightPercent, Gravity.CENTER, callback);
    }

    public void showSections(final Activity activity, final String id, final List header, final List body, final List footer,
            final int widthPercent, final boolean option, final Callback callback) {
        present(activity, sections(activity, header, body, footer), widthPercent, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, callback);
    }

    public void showCustomDialog(final Activity activity, final String id, final List header, final List body, final List footer,
            final int gravity, final boolean option, final Callback callback) {
        // The width is always 100 percent; the given gravity places the window, for example
        // Gravity.BOTTOM puts it at the foot of the screen.
        present(activity, sections(activity, header, body, footer), 100, ViewGroup.LayoutParams.WRAP_CONTENT, gravity, callback);
    }

    /**
     * ENABLE_NOW_LATER shows "Now" (YES) and "Later" (MAYBE_LATER).
     */
    public void show(final Activity activity, final String id, final Options.ButtonSet buttons, final String title, final String text,
            final ButtonListener listener) {
        final DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface box, final int which) {
                // BUTTON_POSITIVE is -1 and BUTTON_NEGATIVE -2, so -1 - which is the Button ordinal.
                listener.onButtonClicked(DialogBuilder.this, box, ButtonListener.Button.values()[-1 - which]);
            }
        };
        // An open previous dialog is dismissed first. If present built it, its callback receives
        // MAYBE_LATER at this point.
        dismiss();
        // No dismiss listener is set here, so only the two buttons reach the listener; closing the
        // dialog with back or by touching outside it calls nothing.
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                .setPositiveButton(R.string.app_text_now, click)
                .setNegativeButton(R.string.app_text_later, click)
                .show();
    }

    /**
     * Safe when nothing was shown or the dialog is already closed.
     */
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    private View sections(final Activity activity, final List header, final List body, final List footer) {
        final DialogFactory factory = DialogFactory.getInstance(activity);
        final ScrollView scroll = new ScrollView(activity);
        // A ScrollView takes a single child, so the body views go in as one centred column.
        scroll.addView(factory.createColumn(activity, body, Gravity.CENTER));
        // The body takes the height the header and footer leave.
        scroll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return factory.createVerticalLayout(activity, factory.createColumn(activity, header, Gravity.CENTER), scroll,
                factory.createColumn(activity, footer, Gravity.CENTER));
    }

    private void present(final Activity activity, final View view, final int widthPercent, final int heightPercent, final int gravity,
            final Callback callback) {
        // A null callback is replaced by a do-nothing Callback, so the steps below need no null
        // checks.
        final Callback listener = null != callback ? callback : new Callback();
        dismiss();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(view);
        // This runs before create(), so the callback can still add buttons or a title to the
        // builder.
        listener.onBuild(this, builder);
        dialog = builder.create();
        // Every close is reported as MAYBE_LATER, whether it comes from a button added in onBuild,
        // from back, or from a later dismiss(). Which button was pressed is not passed through
        // here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface box) {
                listener.onButtonClick(DialogBuilder.this, box, ButtonListener.Button.MAYBE_LATER);
            }
        });
        dialog.show();
        listener.onShow(dialog);
        // The width uses the horizontal flag true and the height false; size() passes negative
        // layout constants through unchanged.
        dialog.getWindow().setLayout(size(activity, widthPercent, true), size(activity, heightPercent, false));
        dialog.getWindow().setGravity(gravity);
    }

    private static int size(final Activity activity, final int percent, final boolean horizontal) {
        // Example: -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) come back unchanged, while 0 and
        // positive values go to DeviceInfo.percentToPx as percentages.
        return percent < 0 ? percent : DeviceInfo.percentToPx(activity, true, percent, horizontal);
    }
}
