/*
 * A lazily created singleton that builds styled widgets for the settings dialogs. Switches and
 * buttons go through style with the public typeface, typefaceStyle, textSize and padding fields.
 * Plain text views use the same size and padding but take FontHolder's font instead. style reads
 * these fields when a widget is built, so changing them affects only widgets built afterwards. A
 * selection reaches a SelectionCallback as the widget itself, and rows are assembled into
 * LinearLayouts through DialogFactory.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.device.ui.ColorMath;
import app.device.ui.DeviceInfo;
import app.device.ui.FontHolder;
import app.device.ui.SwitchThumbDrawable;
import app.ui.ripple.RippleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the widgets of the dialogs. The public fields style the settings widgets; plain text views
 * take the shared FontHolder font.
 */
public class WidgetFactory {
    private static WidgetFactory instance = null;

    /**
     * synchronized, so concurrent first calls all get the one instance.
     */
    public static synchronized WidgetFactory getInstance(final Context context) {
        if (null == instance) {
            instance = new WidgetFactory();
        }
        return instance;
    }

    public interface SelectionCallback {
        void onSelected(Object widget);
    }

    /**
     * Marks the host a widget list belongs to.
     */
    public interface Marker {
    }

    public final ResourceProvider resources = ResourceProvider.getInstance();
    public Drawable rtlOffBackground, rtlOnBackground, offBackground, onBackground;
    /**
     * padding is in pixels on all four sides and is also SpacerView's base width. textSize is in
     * sp. rowHeight is a minimum height in pixels, and 0 leaves the height unconstrained.
     */
    public int padding = 0;
    public int textSize = 14;
    public Typeface typeface = null;
    public int typefaceStyle = Typeface.NORMAL;
    public int rowHeight = 0;

    /**
     * Menu item taps go to the activity's onOptionsItemSelected.
     */
    public Toolbar createToolbar(final Context context, final String title) {
        final Toolbar toolbar = new Toolbar(context);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(ColorMath.getTitleTextColor(context));
        toolbar.setBackgroundColor(ColorMath.getBackgroundColor(context));
        // Only an Activity can take the menu taps; with any other context the toolbar's menu items
        // do nothing when tapped.
        if (context instanceof Activity) {
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    // The return value tells the toolbar whether the tap was handled.
                    return ((Activity) context).onOptionsItemSelected(item);
                }
            });
        }
        return toolbar;
    }

    public TextView createTextView(final Context context, final String text, final int gravity) {
        // The face comes from FontHolder instead of the typeface fields, but textSize and padding
        // still apply.
        final TextView view = style(new TextView(context), FontHolder.typeface, FontHolder.style);
        view.setText(text);
        view.setGravity(gravity);
        return view;
    }

    /**
     * The name and value columns share the width by the weights given.
     */
    public View createRow(final Activity activity, final String name, final String separator, final String value,
            final int nameWeight, final int valueWeight) {
        final TextView nameView = createTextView(activity, name, Gravity.LEFT);
        // Width 0 with a weight lets the weights split the row. For example, weights 1 and 2 give
        // the name a third and the value two thirds of what the separator leaves.
        nameView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, nameWeight));
        final TextView valueView = createTextView(activity, value, Gravity.LEFT);
        valueView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, valueWeight));
        // The separator has no layout params of its own, so it keeps its natural width between the
        // two weighted columns.
        return DialogFactory.getInstance(activity).createHorizontalLayout(activity, nameView,
                createTextView(activity, separator, Gravity.CENTER), valueView);
    }

    public View createDivider(final Activity activity, final int heightPx, final int color) {
        final View view = new View(activity);
        view.setBackgroundColor(color);
        // heightPx is raw pixels, whereas createSpacer takes dp and converts them through
        // DeviceInfo.dpToPxSystem.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return view;
    }

    public View createSpacer(final Activity activity, final int heightDp) {
        final View view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPxSystem(heightDp)));
        return view;
    }

    /**
     * Every change of the checked state hands the switch to the callback.
     */
    public Switch createSwitch(final Activity activity, final int textId, final boolean checked, final SelectionCallback callback) {
        final Switch view = style(new Switch(activity), typeface, typefaceStyle);
        view.setMinimumHeight(rowHeight);
        view.setText(resources.getString(textId));
        // setChecked runs before the listener is attached, so the initial state never reaches the
        // callback.
        view.setChecked(checked);
        final int thumbSize = DeviceInfo.dpToPxSystem(24);
        // The thumb is a blank square bitmap, 24 dp on each side after dpToPxSystem, handed to
        // SwitchThumbDrawable together with the switch.
        view.setThumbDrawable(new SwitchThumbDrawable(activity.getResources(),
                Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888), true, view));
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
                // Only the switch is passed, so the callback reads the new state from it with
                // isChecked.
                callback.onSelected(button);
            }
        });
        return view;
    }

    /**
     * Each entry shows the label followed by the item, for example "Speed #" and "2" give "Speed #2".
     */
    public Spinner createSpinner(final Activity activity, final String label, final List<String> items,
            final AdapterView.OnItemSelectedListener listener) {
        // Entries keep the order of items, so a selected position indexes items directly; an empty
        // list gives an empty spinner.
        final List<String> entries = new ArrayList<>();
        for (final String item : items) {
            entries.add(label + item);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner = new Spinner(activity);
        spinner.setAdapter(adapter);
        // A Spinner also reports its initial selection, so the listener can fire once without any
        // tap from the user.
        spinner.setOnItemSelectedListener(listener);
        return spinner;
    }

    public Button createButton(final Activity activity, final int textId, final SelectionCallback callback) {
        // RippleButton gets the resolved text and null as its third argument; style then sets the
        // button's typeface, size and padding.
        final Button button = style(new RippleButton(activity, resources.getString(textId), null), typeface, typefaceStyle);
        button.setMinimumHeight(rowHeight);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                callback.onSelected(view);
            }
        });
        return button;
    }

    private <T extends TextView> T style(final T view, final Typeface face, final int faceStyle) {
        // With a null face, TextView uses the default family in the given style.
        view.setTypeface(face, faceStyle);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
