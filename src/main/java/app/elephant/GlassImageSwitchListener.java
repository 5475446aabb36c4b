package app.elephant;

import android.widget.Switch;

import app.ui.DataCounter;
import app.ui.WidgetFactory;

import com.symevex.walking.elephant.ActivityMain_DATA;

public class GlassImageSwitchListener implements WidgetFactory.SelectionCallback {
   public final AdState owner;
   public final ActivityMain_DATA.Configuration configuration;

   public GlassImageSwitchListener(final AdState parent, final ActivityMain_DATA.Configuration configuration) {
      owner = parent;
      this.configuration = configuration;
   }

   @Override
   public void onSelected(final Object arg0) {
      // The argument must be a Switch. The event is recorded before the flag changes.
      final Switch button = (Switch) arg0;
      final DataCounter dc = DataCounter.getInstance();
      dc.logEvent(owner.activity, owner.application, "CLK_GLASS_IMAGE");
      // Read when the earlier animation finishes, to decide whether the animal animation is marked
      // shown.
      configuration.isGlassImage = button.isChecked();
   }
}
