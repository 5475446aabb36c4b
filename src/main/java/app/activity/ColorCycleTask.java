/*
 * Runnable that performs one step of the colour cycle on the UI thread and is started by
 * BaseActivity.advanceColor. It moves ColorMath.currentIndex one place back when forward is true
 * and one place on otherwise, wrapping at both ends, and logs the new state. It then stores the
 * index, the change flag and the dark-gradient flag through the activity helper's appData and
 * reapplies colours. Finally it writes the resulting index, plus one when dark gradients are on,
 * as the message view's label.
 */
package app.activity;

import app.device.ui.ColorMath;
import app.textutil.StringHelper;
import app.widget.MenuActionHandler;

public class ColorCycleTask implements Runnable {
    public ColorCycleTask(final BaseActivity activity,
                          final boolean forward,
                          final MenuActionHandler messageView)
    {
        this.activity = activity;
        this.forward = forward;
        this.messageView = messageView;
    }

    @Override
    public void run() {
        // The work is posted with runOnUiThread because it updates views and applies colours.
        activity.runOnUiThread
            (new Runnable() {
                 @Override
                 public void run() {
                     int currentColorIndex;
                     // forward true steps the index down: with maxColors 5, index 0 becomes 4.
                     if (forward) {
                         final BaseJ42Activity.ActivityHelper helper = activity.helper;
                         // Refreshed before the decrement so the step starts from the current
                         // stored state.
                         ColorMath.refresh();
                         // step back, wrapping to the last color
                         if (--ColorMath.currentIndex < 0) {
                             ColorMath.currentIndex = ColorMath.maxColors - 1;
                         }
                         StringHelper.logWithInt(StringHelper.newBuilder("J42UC3425D: ColorSet:").append(ColorMath.currentIndex)
                                 .append(" isDarkGradients:").append(ColorMath.darkGradients)
                                 .append(" useDarkGradients:").append(false).append(" maxColors:"), ColorMath.maxColors);
                         // The index, the changed flag and the dark-gradient flag are persisted
                         // before applyColors(false, true, null) redraws.
                         helper.appData.putColorIndex(helper.activity, ColorMath.currentIndex);
                         helper.appData.putColorChangeState(helper.activity, true);
                         helper.appData.putColorIsDarkGradient(helper.activity, ColorMath.darkGradients);
                         helper.applyColors(false, true, null);
                         // Refreshed again after applying, so the label uses the index as
                         // ColorMath now reports it.
                         ColorMath.refresh();
                         currentColorIndex = ColorMath.currentIndex;
                     }
                     else {
                         final BaseJ42Activity.ActivityHelper helper = activity.helper;
                         ColorMath.refresh();
                         // step forward, wrapping to the first color
                         if (++ColorMath.currentIndex >= ColorMath.maxColors) {
                             // With maxColors 5, index 4 increments to 5 and is reset to 0.
                             ColorMath.currentIndex = 0;
                         }
                         StringHelper.logWithInt(StringHelper.newBuilder("J42UC3410D: ColorSet:").append(ColorMath.currentIndex)
                                 .append(" isDarkGradients:").append(ColorMath.darkGradients)
                                 .append(" useDarkGradients:").append(false).append(" maxColors:"), ColorMath.maxColors);
                         helper.appData.putColorIndex(helper.activity, ColorMath.currentIndex);
                         helper.appData.putColorChangeState(helper.activity, true);
                         helper.appData.putColorIsDarkGradient(helper.activity, ColorMath.darkGradients);
                         helper.applyColors(false, true, null);
                         ColorMath.refresh();
                         currentColorIndex = ColorMath.currentIndex;
                     }
                     // The label is the index plus the dark flag: index 3 gives "4" with dark
                     // gradients and "3" without.
                     final int darkGradients = ColorMath.darkGradients ? 1 : 0;
                     final int colorIndex = currentColorIndex * 2 / 2;
                     String msg = StringHelper.newBuilder("").append(darkGradients + colorIndex).toString();
                     messageView.setLabel(msg.toUpperCase(), false);
                 }
             }
            );
    }

    public final BaseActivity activity;
    public final boolean forward;
    public final MenuActionHandler messageView;
}
