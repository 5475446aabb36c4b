/*
 * Builds and queues a custom toast: an optional icon-and-title bar sits above a message. The
 * ActivityController lifecycle hooks record whether a resume has happened since the last destroy.
 * showMessage builds its views on the main thread. From another thread it reposts itself through
 * the Activity, and with a non-Activity context it only reports an error.
 */
package app.device.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevex.walking.elephant.R;

import app.analytics.AnalyticsHelper;
import app.ui.DialogFactory;
import app.ui.WidgetFactory;
import app.ui.toast.QueuedToast;
import app.ui.toast.TrackedToast;
import core.ext.base.error.ErrorReporter;
import app.controller.ActivityController;
import app.controller.ActivityTrackingController;
import common.async.AppException;

public class ToastPresenter implements ActivityController {

  /**
   * Set true by onResume and false by onDestroy; onStop leaves it unchanged. Being static, it is
   * shared by all instances.
   */
  public static boolean active;

  /**
   * duration goes straight to Toast.setDuration. widthPercent is turned into pixels by
   * DeviceInfo.percentToPx and split 80/20 between title and icon. A null optBackgroundColor falls
   * back to ColorMath's background color.
   */
  @Deprecated
  public static void showMessage (final Context context, final int gravity, final Drawable icon, final String title, final String message, final int duration, final int widthPercent, final Integer optBackgroundColor, final Callback asyncCallback) {
    if (AnalyticsHelper.isMainThread()) {
      ActivityTrackingController.checkActiveActivity();
      final QueuedToast queuedToast = new TrackedToast(context);
      final int prefToastHeight = DeviceInfo.dpToPxSystem(50);
      final int prefToastWidth = DeviceInfo.percentToPx(context, true, widthPercent, true);
      final TextView tvTitle = WidgetFactory.getInstance(context).createTextView(context, title, Gravity.LEFT);
      tvTitle.setTextColor(ColorMath.getTitleTextColor(context));
      tvTitle.setBackground(ColorMath.createBackground(ColorMath.getBackgroundColor(context),
          false));
      final TextView tvMessage = WidgetFactory.getInstance(context).createTextView(context, message, Gravity.LEFT);
      tvMessage.setTextColor(ColorMath.getMessageTextColor(context));
      tvMessage.setBackgroundColor(ColorMath.getMessageBackgroundColor(context));
      tvMessage.setGravity(Gravity.CENTER);
      final ImageView imageView = new ImageView(context);
      final int iconPadding = DeviceInfo.dpToPxSystem(5);
      imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
      imageView.setBackground(ColorMath.createBackground(ColorMath.getBackgroundColor(context),
          false));
      final Drawable contentIcon;
      // A null icon is replaced by the bundled transparent logo. Either drawable is then converted
      // to a Bitmap for the ImageView.
      if (icon == null) {
        contentIcon = context.getResources().getDrawable(R.drawable.j42_logo_064x064_transparent);
      } else {
        contentIcon = icon;
      }
      final Bitmap bitmap = DrawableUtils.convertDrawable(context, Bitmap.class, contentIcon);
      imageView.setImageBitmap(bitmap);
      View headingBar;
      if (title != null) {
        headingBar = DialogFactory.getInstance(context).createHorizontalLayout(context, imageView, tvTitle);
      } else {
        headingBar = new Button(context);
        headingBar.setVisibility(View.GONE);
      }
      // Example: a toast width of 1000 px gives an 800 px title and a 200 px icon, each 50 dp
      // tall, with layout weights 80 and 20 matching the split.
      tvTitle.setLayoutParams(new LinearLayout.LayoutParams((int)(prefToastWidth * 0.8f), prefToastHeight, 80f));
      imageView.setLayoutParams(new LinearLayout.LayoutParams((int)(prefToastWidth * 0.2f), prefToastHeight, 20f));
      final View v = DialogFactory.getInstance(context).createVerticalLayout(context, headingBar, tvMessage);
      final Integer backgroundColor = optBackgroundColor != null ? optBackgroundColor : ColorMath.getBackgroundColor(context);
      v.setBackgroundColor(backgroundColor);
      final int padding = DeviceInfo.dpToPxSystem(5);
      v.setPadding(padding, padding, padding, padding);
      tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f);
      tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
      queuedToast.toast.setView(v);
      queuedToast.toast.setDuration(duration);
      // The switch below overrides this value. TOP, CENTER and BOTTOM are kept, and any other
      // value, including combined flags such as TOP|LEFT, ends up as TOP.
      queuedToast.toast.setGravity(gravity, 0, 0);
      switch (gravity) {
        case Gravity.TOP: {
          queuedToast.toast.setGravity(Gravity.TOP, 0, 0);
          break;
        }
        case Gravity.CENTER: {
          queuedToast.toast.setGravity(Gravity.CENTER, 0, 0);
          break;
        }
        case Gravity.BOTTOM: {
          queuedToast.toast.setGravity(Gravity.BOTTOM, 0, 0);
          break;
        }
        default:
          queuedToast.toast.setGravity(Gravity.TOP, 0, 0);
      }
      if (asyncCallback != null) {
        queuedToast.enqueue();
      } else {
        queuedToast.enqueue();
      }
    } else if (context instanceof Activity) {
      ((Activity)context).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Re-enters with the same arguments once the activity's UI thread runs this.
          showMessage(context, gravity, icon, title, message, duration, widthPercent, optBackgroundColor, asyncCallback);
        }
      });
    } else {
      // With no Activity to post to, no toast is shown and only an error is reported.
      ErrorReporter.report(new AppException("APPUT0156E: Not UI Thread"));
    }
  }

  /**
   * All lifecycle hooks other than onResume and onDestroy do nothing.
   */
  @Override
  public void onStart(Context context) {
  } // NOP

  @Override
  public void onResume() {
    active = true;
  }

  @Override
  public void onWindowFocusChanged(Context context, boolean hasFocus) {
  } // NOP

  @Override
  public void onMultiWindowChanged(Context context, boolean inMultiWindowMode) {
  } // NOP

  @Override
  public void onStop(Context context) {
  } // NOP

  @Override
  public void onDestroy() {
    active = false;
  }

  /**
   * An empty type, used only as the type of showMessage's asyncCallback parameter.
   */
  public interface Callback {
  }  // end of interface

}  // end of class
