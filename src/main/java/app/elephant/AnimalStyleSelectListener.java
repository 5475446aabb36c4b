/*
 * Copies a list selection into the shared configuration's animalStyle, then logs an event whose
 * name carries the chosen position.
 */
package app.elephant;

import android.view.View;
import android.widget.AdapterView;

import app.ui.DataCounter;

import com.symevex.walking.elephant.ActivityMain_DATA;

public class AnimalStyleSelectListener implements AdapterView.OnItemSelectedListener {
   public final AdState owner;
   public final ActivityMain_DATA.Configuration configuration;

   public AnimalStyleSelectListener(final AdState parent, final ActivityMain_DATA.Configuration configuration) {
      owner = parent;
      this.configuration = configuration;
   }

   @Override
   public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
      final long id) {
      // The zero-based position is stored as the style, so reordering the adapter's items changes
      // what each stored value means.
      configuration.animalStyle = position;
      final DataCounter dc = DataCounter.getInstance();
      // Selecting position 1, for example, logs "CLK_STYLE_1".
      dc.logEvent(owner.activity, owner.application, "CLK_STYLE_" + position);
   }

   @Override
   public void onNothingSelected(final AdapterView<?> arg0) {
   }
}
