/*
 * Abstract activity base that adds overlay handling, a colour-cycling helper and a
 * developer-message dialog on top of BaseJ42Activity. advanceColor can rotate the given view by
 * 120 degrees and labels it with the current colour index. It then hands the colour step itself to
 * a ColorCycleTask started after a 10 ms delay. showOverlay records the entry and views it was
 * last given, and onBackPressed routes back presses through it while an overlay is active instead
 * of leaving the activity. The two dialog builders created in onCreate are dismissed in onDestroy,
 * together with the shared DialogHolder dialog.
 */
package app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsHelper;
import app.config.KeyGroup;
import app.device.ui.ColorMath;
import app.device.ui.DeviceInfo;
import app.device.ui.ProcessTasks;
import app.ui.DialogBuilder;
import app.ui.DialogCallback;
import app.ui.DialogHolder;
import app.ui.EmptyPlaceholder;
import app.ui.RecyclerAdapter;
import app.ui.ViewAnimator;
import app.ui.WidgetFactory;
import shared.toolkit.common.ui.MenuBuilder;
import app.widget.MenuActionHandler;

import com.symevex.walking.elephant.R;

import java.util.Objects;
import java.util.Set;

public abstract class BaseActivity extends BaseJ42Activity {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Forwards all five arguments unchanged and in the same order to BaseJ42Activity.
     */
    public BaseActivity(boolean forcePrimary, int layoutResId, boolean showSplash, boolean swipeEnabled, boolean scrollLocked) {
        super(forcePrimary
                , layoutResId
                , showSplash
                , swipeEnabled
                , scrollLocked
        );
    }

    /**
     * Per-activity holder that pairs the owning activity with an optional menu configuration;
     * config stays null until something assigns it.
     */
    public static class ActivityState {
        public ActivityState(final BaseActivity activity) {
            this.activity = activity;
            this.config = null;
        }
        public final BaseActivity activity;
        public MenuBuilder.Config config;

    }

    // <helpers>
    public final void advanceColor(final MenuActionHandler viewProvider, final boolean release) {
        // The flag is consumed here: it picks the direction for this call only and is reset, so
        // later calls start from false unless something sets it again.
        final boolean flagged = viewProvider.flagged;
        viewProvider.flagged = false;
        boolean forward = flagged;
        if (release) { // rotate the view a third of a turn
            // The direction is inverted only to pick the rotation sign and is inverted back below,
            // so ColorCycleTask still receives the original flag. Example: flagged true makes
            // forward false here, so the offset drops by 120, and forward is true again by the
            // time the task is built.
            forward = !forward;
            int newOffset = viewProvider.offset + 120 * (forward ? 1 : -1);
            viewProvider.offset = newOffset;
            // Animates to the new absolute offset over 2000 ms; offsets accumulate, e.g. 0 becomes
            // 120, 240, 360 after three unflagged releases.
            viewProvider.animator.animateViews(newOffset, ViewAnimator.RotationDirection.CW,
                    2000L, viewProvider.view);
            forward = !forward;
        }
        // Refreshed before currentIndex is read, so the label shows the index as it stands before
        // the delayed task steps it.
        ColorMath.refresh();
        int currentIndex = ColorMath.currentIndex;
        viewProvider.setLabel("" + currentIndex, false);

        // The colour step itself happens in ColorCycleTask, which posts its work to the UI thread
        // once the 10 ms delay has passed.
        AnalyticsHelper.startDelayedThread(10L, new ColorCycleTask(this, forward, viewProvider));
    }

    public final void showOverlay(
            final ProcessTasks.Entry overlayType,
            final View... views
    ) {
        // enabled is the inverse of ProcessTasks.active after prepare(), so a call made while an
        // overlay is active passes false; onBackPressed relies on this path with null arguments.
        ProcessTasks.prepare();
        boolean enabled = !(ProcessTasks.active);
        ProcessTasks.show(this, enabled, overlayType, null, null, views);
        // Stores whatever was passed in, including the nulls from onBackPressed.
        this.currentOverlay = overlayType;
        this.overlayViews = views;
    }

    public ProcessTasks.Entry currentOverlay = null;
    public View[] overlayViews = null;

    @Override
    public void onBackPressed() {
        ProcessTasks.prepare();
        boolean active = ProcessTasks.active;
        // While an overlay is active, back goes to showOverlay with a null entry and null views
        // instead of finishing; the default back handling runs only when no overlay is active.
        if (active) {
            if( DeviceInfo.hasNotch(this) ) {
                showOverlay(null, null, null);
            }
            else {
                showOverlay(null, null, null);
            }
        }
        else {
            super.onBackPressed();
        }
    }

    public final void showDeveloperDialog(final MenuActionHandler messageView) {
        final DialogCallback callback;
        final ViewGroup view;

        // The label is reset to "1" before the dialog is built.
        messageView.setLabel("1", false);

        final DialogBuilder builder = new DialogBuilder();
        final EmptyPlaceholder limitations = helper.appData.developerMessagesInfo;
        final WidgetFactory factory = WidgetFactory.getInstance(this);
        // The adapter's host and the dismiss listener below share this one builder, so they all
        // act on the same dialog.
        final FeedbackHost host = new FeedbackHost(this, builder, this);
        view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.j42_layout_dev_msg, null);
        ((RecyclerView) view.findViewById(R.id.app_recycler_dev_msg))
                .setAdapter(new RecyclerAdapter(factory, host));
        final DismissListener dismissListener = new DismissListener(this, builder);
        callback
                = new DialogCallback(builder, dismissListener);
        builder.show(this, "J42DI0268", view

                , 75,  50, callback);
    }

    // </helpers>

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if( extras != null ) {
            final Set<String> keys = extras.keySet();
            for (String key : keys) {
                KeyGroup[] groupValues = KeyGroup.values();
                for (KeyGroup group : groupValues) {
                    if (key.equals(group)) {
                        Objects.requireNonNull(group);
                    }
                }
            }
        }

        // Created here so onDestroy has something to dismiss; they are null before onCreate runs,
        // which is why onDestroy checks them.
        firstDialog = new DialogBuilder();
        secondDialog = new DialogBuilder();

        // Every system UI visibility change runs ProcessTasks.prepare() again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
            (
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            ProcessTasks.prepare();
                        }
                    }
            );
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // All three dialogs are dismissed before the superclass tears the activity down.
        if( firstDialog != null ) {
            firstDialog.dismiss();
        }
        if( secondDialog != null ) {
            secondDialog.dismiss();
        }
        DialogHolder holder = DialogHolder.instance;
        // When no shared holder exists, a fresh one is created and its dialog is still checked for
        // null before dismissing.
        if (holder == null) {
            holder = new DialogHolder();
        }
        final DialogBuilder dialog = holder.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Null until onCreate assigns them.
     */
    public DialogBuilder firstDialog, secondDialog;
    public ActivityState state = new ActivityState(this);
}
