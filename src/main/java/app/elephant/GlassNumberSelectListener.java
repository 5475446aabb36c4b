package app.elephant;

import android.view.View;
import android.widget.AdapterView;

import app.ui.DataCounter;

import com.symevex.walking.elephant.ActivityMain_DATA;

public class GlassNumberSelectListener implements AdapterView.OnItemSelectedListener {
   public final AdState owner;
   public final ActivityMain_DATA.Configuration configuration;

   public GlassNumberSelectListener(final AdState parent, final ActivityMain_DATA.Configuration configuration) {
      owner = parent;
      this.configuration = configuration;
   }

   @Override
   public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
      final long id) {
      // The spinner position is stored as the glass number unchanged, and the event name carries
      // it: position 2 records "CLK_GLASS_2".
      configuration.glassNumber = position;
      final DataCounter dc = DataCounter.getInstance();
      dc.logEvent(owner.activity, owner.application, "CLK_GLASS_" + position);
   }

   /**
    * The previous glass number is kept when nothing is selected.
    */
   @Override
   public void onNothingSelected(final AdapterView<?> arg0) {
   }
}
