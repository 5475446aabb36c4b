/*
 * Builds and shows a bottom-anchored dialog of display and device facts once the overlay popup
 * reports it has finished. showDeviceInfo fills three row lists: a toolbar row, body rows of label
 * and value pairs each followed by a divider, and an empty footer. It then passes them to the
 * activity's second dialog. The caller's onShown runnable is wrapped and tied to the last
 * divider's attach event, so it runs when the rows reach the window, not when the method returns.
 */
package app.activity;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.device.ui.ColorMath;
import app.device.ui.DeviceInfo;
import app.device.core.Size2D;
import app.ui.ResourceProvider;
import app.ui.WidgetFactory;

import com.symevex.android42.activity.J42Activity_OverlayPopup;
import com.symevex.walking.elephant.R;

import java.util.ArrayList;
import java.util.Map;

public class DeviceInfoPopupCallback extends J42Activity_OverlayPopup.PopupCallback {
    public final BaseActivity.ActivityState args;

    public DeviceInfoPopupCallback(BaseActivity.ActivityState args) {
        this.args = args;
    }

    @Override
    public void showDeviceInfo(boolean finished, final Runnable onShown)
    {
        // Only a finished call builds anything; DeviceInfoRunnable passes false and a null
        // runnable when the popup activity fails to start, and that call falls through here.
        if (finished)
        {
            final BaseActivity activity = args.activity;
            // Wrapper that forwards to onShown when run; it is handed to the attach listener on
            // the final divider below.
            final Runnable callback = new Runnable() {
                @Override
                public void run() {
                    onShown.run();
                }
            };
            final Context context = activity;
            View actionbar;
            final WidgetFactory widget = WidgetFactory.getInstance(context);

            final ArrayList<View> actionbarRows = new ArrayList<View>();
            final ArrayList<View> bodyRows = new ArrayList<View>();
            final ArrayList<View> footerRows = new ArrayList<View>();
            final String title = widget.resources.getString(R.string.app_text_device_info);
            actionbar =(widget.createToolbar(context, title));
            actionbarRows.add(actionbar);

            // Display
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            double x = dm.widthPixels;
            double y = dm.heightPixels;
            // 1.0/(y/x) reduces to width over height, e.g. 1080x1920 gives 0.5625, printed as
            // 0.56; %04.2f zero-pads to at least four characters and uses the app locale's decimal
            // separator.
            String aspectRatio = String.format(ResourceProvider.getInstance().getLocale(activity), "%04.2f", (1.0/(y / x)));
            bodyRows.add(widget.createRow(activity, "Aspect Ratio", " : ", aspectRatio, 5, 3));
            View divider = widget.createDivider(activity, 1, ColorMath.getLineColor(activity));
            bodyRows.add(divider);

            // DP
            bodyRows.add(widget.createRow(activity, "Screen Size DP", " : ", DeviceInfo.getScreenSizeDp(activity).format("%04dx%04d"), 5, 3));
            divider = widget.createDivider(activity, 1, ColorMath.getLineColor(activity));
            bodyRows.add(divider);

            // PX
            bodyRows.add(widget.createRow(activity, "Screen Size PX", " : ", DeviceInfo.getScreenSizePx(activity).format("%04dx%04d"), 5, 3));
            divider = widget.createDivider(activity, 1, ColorMath.getLineColor(activity));
            bodyRows.add(divider);

            final Size2D px = DeviceInfo.getScreenSizePx(activity);
            final Size2D dp = DeviceInfo.getScreenSizeDp(activity);
            // Pixels per density-independent pixel on each axis; e.g. 1080 px over 360 dp gives
            // 3.0, formatted as 3.0x3.0.
            double ratioX = px.width/dp.width;
            double ratioY = px.height/dp.height;
            String rxPxDp = String.format("%3.1fx%3.1f", ratioX, ratioY);
            bodyRows.add(widget.createRow(activity, "Ratio PX:DP ", " : ", rxPxDp, 5, 3));
            divider = widget.createDivider(activity, 1, ColorMath.getLineColor(activity));
            bodyRows.add(divider);

            // Logical
            DisplayMetrics logical = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(logical);
            double w2 = logical.widthPixels;
            double h2 = logical.heightPixels;
            // The int cast is needed because %d throws IllegalFormatConversionException for a
            // double argument.
            String logicSize = String.format("%04dx%04d", (int)w2, (int)h2);
            bodyRows.add(widget.createRow(activity, "Screen Size Logical", " : ", logicSize, 5, 3));
            bodyRows.add(widget.createDivider(activity, 1, ColorMath.getLineColor(activity)));

            // Physical
            WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics physical = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(physical);
            double w = physical.widthPixels;
            double h = physical.heightPixels;
            String physicalSize = String.format("%04dx%04d", (int)w, (int)h);
            bodyRows.add(widget.createRow(activity, "Screen Size Physical", " : ", physicalSize, 5, 3));
            bodyRows.add(widget.createDivider(activity, 1, ColorMath.getLineColor(activity)));

            // Raw
            WindowManager mWindowManager = activity.getWindowManager();
            Display mDisplay = mWindowManager.getDefaultDisplay();
            Point pt = new Point();
            // getRealSize reports the display size without subtracting window decor, which
            // getMetrics may leave out.
            mDisplay.getRealSize(pt);
            double rw = pt.x;
            double rh = pt.y;
            String rawSize = String.format("%04dx%04d", (int)rw, (int)rh);
            bodyRows.add(widget.createRow(activity, "Screen Size Raw", " : ", rawSize, 5, 3));
            bodyRows.add(widget.createDivider(activity, 1, ColorMath.getLineColor(activity)));

            // Density
            bodyRows.add(widget.createRow(activity, "Density ", " : ", "" + activity.getResources().getDisplayMetrics().density, 5,3));
            bodyRows.add(widget.createDivider(activity, 1, ColorMath.getLineColor(activity)));
            bodyRows.add(widget.createRow(activity, "Density DPI", " : ", "" + activity.getResources().getDisplayMetrics().densityDpi, 5,3));
            bodyRows.add(widget.createDivider(activity, 1, ColorMath.getLineColor(activity)));
            bodyRows.add(widget.createRow(activity, "Scale DPI", " : ", "" + activity.getResources().getDisplayMetrics().scaledDensity, 5,3));
            bodyRows.add(widget.createDivider(activity, 1, ColorMath.getLineColor(activity)));
            bodyRows.add(widget.createRow(activity, "X DPI", " : ", "" + activity.getResources().getDisplayMetrics().xdpi, 5,3));
            bodyRows.add(widget.createDivider(activity, 1, ColorMath.getLineColor(activity)));
            bodyRows.add(widget.createRow(activity, "Y DPI", " : ", "" + activity.getResources().getDisplayMetrics().ydpi, 5,3));
            bodyRows.add(widget.createDivider(activity, 1, ColorMath.getLineColor(activity)));

            // Pick up the data
            for (final Map.Entry<String,String> entry : DeviceInfo.getDeviceInfo(activity, false).entrySet()) {
                bodyRows.add(widget.createRow(activity, entry.getKey(), " : ", entry.getValue(), 5, 3));
                divider = widget.createDivider(activity, 1, ColorMath.getLineColor(activity));
                bodyRows.add(divider);
            }
            // One more divider is added after the loop, so the attach listener below always has a
            // view, even when the map is empty.
            divider = widget.createDivider(activity, 1, ColorMath.getLineColor(activity));
            bodyRows.add(divider);

            // Add a callback
            divider.addOnAttachStateChangeListener(new OnAttachedRunner(activity, callback));

            // Hands the toolbar, body and empty footer lists to the activity's second dialog,
            // anchored to the bottom of the screen.
            activity.secondDialog.showCustomDialog(activity, "J42MO1118", actionbarRows, bodyRows, footerRows, Gravity.BOTTOM, false, null);
        }
    }
}
