/*
 * Reacts to a switch toggle by logging a click event through the shared DataCounter instance and
 * copying the switch's checked state into the shared configuration's isAnimalSound flag.
 */
package app.elephant;

import android.widget.Switch;

import app.ui.DataCounter;
import app.ui.WidgetFactory;

import com.symevex.walking.elephant.ActivityMain_DATA;

public class AnimalSoundSwitchListener implements WidgetFactory.SelectionCallback {
   public final AdState owner;
   public final ActivityMain_DATA.Configuration configuration;

   public AnimalSoundSwitchListener(final AdState parent, final ActivityMain_DATA.Configuration configuration) {
      owner = parent;
      this.configuration = configuration;
   }

   @Override
   public void onSelected(final Object arg0) {
      // The callback passes an untyped Object, which must be a Switch; anything else throws
      // ClassCastException before the event is logged.
      final Switch button = (Switch) arg0;
      final DataCounter dc = DataCounter.getInstance();
      dc.logEvent(owner.activity, owner.application, "CLK_ANIMAL_SOUND");
      // The new value is read from the switch itself rather than flipped from the old flag.
      configuration.isAnimalSound = button.isChecked();
   }
}
