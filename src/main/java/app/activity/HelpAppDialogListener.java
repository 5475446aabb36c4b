/*
 * Button handler for a dialog that sends the user to this app's system settings page. Ordinal 0
 * logs a "now" event and opens the application details settings for the app's own package, through
 * a chooser titled "Select". If the chooser reports failure, it falls back to the helper's
 * missing-handler dialog. Ordinals 1 and 2 only log "later" and "never", and the dialog is
 * dismissed after every click.
 */
package app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.analytics.AnalyticsHelper;
import app.ui.DialogBuilder;
import app.widget.MenuActionHandler;

public class HelpAppDialogListener extends DialogBuilder.ButtonListener {
    public HelpAppDialogListener(BaseActivity activity, MenuActionHandler viewProvider) {
        this.activity = activity;
        this.messageView = viewProvider;
    }

    @Override
    public void onButtonClicked(DialogBuilder dialog, DialogInterface dialogOrig
            , Button buttonType) {
        switch (buttonType.ordinal()) {
            case 0: {
                BaseJ42Activity owner = activity.helper.activity;
                owner.eventLogger.logEvent(owner, activity.helper.appData,"CLK_HELP_APP_NOW");

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                String pkg = activity.getPackageName();
                // A package: URI built from getPackageName() tells the details-settings action
                // which app to show, here the app itself.
                Uri uri = Uri.fromParts("package", pkg, null);
                intent.setData(uri);
                boolean ok = AnalyticsHelper.startIntentChooserDeprecated(activity, intent, "Select", null);
                // A false return from the chooser helper is handled as no activity being able to
                // take the intent.
                if( !ok ) {
                    String key = "J42MO0601D: DevApp";
                    activity.helper.showMissingHandlerDialog(activity, key, messageView);
                }
            }
            break;

            case 1: {
                BaseJ42Activity owner = activity.helper.activity;
                owner.eventLogger.logEvent(owner, activity.helper.appData,"CLK_HELP_APP_LATER");
            }
            break;

            case 2: {
                BaseJ42Activity owner = activity.helper.activity;
                owner.eventLogger.logEvent(owner, activity.helper.appData,"CLK_HELP_APP_NEVER");
            }
            break;
            default:
            break;
        }

        dialog.dismiss();
    }

    public final BaseActivity activity;
    public final MenuActionHandler messageView;
}
