/*
 * Button handler for a rating prompt dialog, holding the rating URL it was built with. Ordinal 0
 * logs a "now" event and opens that URL with a view intent, through a chooser with a null title.
 * If the chooser reports failure, it shows the helper's missing-handler dialog under its own key.
 * Ordinals 1 and 2 only log "later" and "never", and any click ends with the dialog dismissed.
 */
package app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.analytics.AnalyticsHelper;
import app.ui.DialogBuilder;
import app.widget.MenuActionHandler;

public class RatingDialogListener extends DialogBuilder.ButtonListener {
    public RatingDialogListener(BaseActivity activity, final String ratingUrl
            , MenuActionHandler viewProvider) {
        this.activity = activity;
        this.ratingUrl = ratingUrl;
        this.messageView = viewProvider;
    }

    @Override
    public void onButtonClicked(DialogBuilder dialog, DialogInterface dialogOrig
            , Button buttonType) {
        switch (buttonType.ordinal()) {
            case 0: {
                BaseJ42Activity owner = activity.helper.activity;
                owner.eventLogger.logEvent(owner, activity.helper.appData,"CLK_HELP_RATING_NOW");
                String urlText = ratingUrl;

                String key = null;

                // The string given to the constructor is parsed as is; its scheme decides which
                // apps can take the ACTION_VIEW intent.
                Uri uri = Uri.parse(urlText);
                Intent intent;
                intent = new Intent(Intent.ACTION_VIEW, uri);
                boolean ok = AnalyticsHelper.startIntentChooserDeprecated(activity, intent, key, null);
                // A false return leads to the missing-handler dialog, labelled with this
                // listener's key and message view.
                if( !ok ) {
                    key = "J42MO0330D: Rating";
                    activity.helper.showMissingHandlerDialog(activity, key, messageView);
                }
            }
            break;

            case 1: {
                BaseJ42Activity owner = activity.helper.activity;
                owner.eventLogger.logEvent(owner, activity.helper.appData,"CLK_HELP_RATING_LATER");
            }
            break;

            case 2: {
                BaseJ42Activity owner = activity.helper.activity;
                owner.eventLogger.logEvent(owner, activity.helper.appData,"CLK_HELP_RATING_NEVER");
            }
            break;
            default:
            break;
        }

        dialog.dismiss();
    }

    public final String ratingUrl;
    public final BaseActivity activity;
    public final MenuActionHandler messageView;
}
