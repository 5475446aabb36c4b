/*
 * Shows a countdown on a button while a repeating animation runs, then turns the button into a
 * control that closes the warning dialog and plays an LED effect. The repeatCount field drives
 * both the number of repeats and the displayed count. The start, repeat and end callbacks all
 * write to the same button.
 */
package app.elephant;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import app.device.ui.DeviceInfo;

import app.textutil.StringHelper;

import com.symevex.android42.types.android.J42Button_LED;
import com.symevex.walking.elephant.R;

public class LedAnimationListener implements Animation.AnimationListener {
   public final AdState owner;
   public final Button button;
   public final CharSequence text;
   /**
    * The field is decremented on every repeat and never reset, so one instance serves a single
    * animation run.
    */
   public int repeatCount = 4;

   public LedAnimationListener(final AdState parent, final Button button,
      final CharSequence text) {
      owner = parent;
      this.button = button;
      this.text = text;
   }

   @Override
   public void onAnimationEnd(final Animation animation) {
      // Full alpha and the original text replace the countdown once the animation ends.
      button.setAlpha(1.0f);
      button.setText(text);
      // The button gets this click handler only after the countdown has finished.
      button.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(final View v) {
            // Assumes the warning dialog is still set when the button is clicked.
            owner.warningDialog.dismiss();
            final J42Button_LED led = (J42Button_LED) owner.activity.findViewById(R.id.app_button_led);
            led.getManager().pulse(owner.activity,
               0L, 500L,
               500L, 5);
            // The LED starts 15 times its size and shifted up and left by 200 dp, then animates
            // back to normal size and position over one second.
            led.setScaleX(15.0f);
            led.setScaleY(15.0f);
            final float pixels = -DeviceInfo.dpToPxSystem(200);
            led.setTranslationX(pixels);
            led.setTranslationY(pixels);
            led.animate()
            .scaleY(1.0f).scaleX(1.0f)
            .translationX(0).translationY(0)
            .setDuration(1000).start();
         }
      });
   }

   @Override
   public void onAnimationRepeat(final Animation animation) {
      final AlphaAnimation anim = (AlphaAnimation) animation;
      // The count is decremented before display, so with a start of 4 the repeats show "[ 3 ]", "[
      // 2 ]", "[ 1 ]" and "[ 0 ]".
      button.setText(StringHelper.newBuilder("[ ").append(--repeatCount).append(" ]").toString());
   }

   @Override
   public void onAnimationStart(final Animation animation) {
      // The animation's repeat count is taken from the field here, so the countdown and the number
      // of repeats stay in step; a start of 4 first shows "[ 4 ]".
      animation.setRepeatCount(repeatCount);
      button.setText(StringHelper.newBuilder("[ ").append(repeatCount).append(" ]").toString());
   }
}
