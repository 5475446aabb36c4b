/*
 * Holds the main activity, the application data and the open dialogs, so the main screen's
 * listeners read and clear them in one shared place.
 */
package app.elephant;

import app.ui.DialogBuilder;

import com.symevex.android42.activity.J42Data_Application;
import com.symevex.walking.elephant.ActivityMain;
import com.symevex.walking.elephant.ActivityMain_DATA;

import shared.toolkit.common.ui.MenuBuilder;

/**
 * State shared by the main screen's dialogs and their listeners. A dialog field is null while that
 * dialog is closed.
 */
public class AdState {
   public final ActivityMain activity;
   public final J42Data_Application application;
   /**
    * A listener that dismisses a dialog sets its field back to null, which keeps the
    * closed-means-null rule.
    */
   public DialogBuilder warningDialog;
   public DialogBuilder settingsDialog;
   /**
    * Each state object gets its own fresh menu configuration.
    */
   public MenuBuilder.Config menuConfig = new MenuBuilder.Config();

   public AdState(final ActivityMain main, final ActivityMain_DATA data, final J42Data_Application application) {
      activity = main;
      this.application = application;
   }
}
