/*
 * Responds to the buttons of a feedback prompt, logging a separate click event for each choice and
 * dismissing the prompt whichever button was pressed. A yes answer builds a mailto intent from a
 * localized subject and body and an address read from remote config. It first targets one
 * preferred mail app through an explicit component, then falls back to the generic chooser. If
 * neither attempt starts, it reports a missing handler through onFailure.
 */
package app.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.analytics.AnalyticsHelper;
import app.firebase.RemoteConfigReader;
import app.device.ui.ProcessTasks;
import app.widget.MenuActionHandler;
import app.ui.DialogBuilder;
import app.ui.ResourceProvider;

import com.symevex.android42.activity.J42Data_Application;
import com.symevex.walking.elephant.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDialogListener extends DialogBuilder.ButtonListener {
    public final BaseActivity host;
    public final String appName, version;
    public final MenuActionHandler onFailure;

    public FeedbackDialogListener(BaseActivity host, String appName, String version, MenuActionHandler onFailure) {
        this.host = host;
        this.appName = appName;
        this.version = version;
        this.onFailure = onFailure;
    }

    @Override
    public void onButtonClicked(DialogBuilder dialog, DialogInterface box, Button choice) {
        switch (choice) {
            case YES: {
                final BaseJ42Activity.ActivityHelper helper = host.helper;
                final BaseJ42Activity owner = helper.activity;
                owner.eventLogger.logEvent(owner, helper.appData, "CLK_HELP_FEEDBACK_NOW");
                // The subject template receives the app name, the version and an empty third
                // argument.
                final String subject = host.resourceHelper.getString(R.string.app_text_enhancement_request_email_subject, appName, version, "");
                final String body = host.resourceHelper.getString(R.string.app_text_enhancement_request_email_body);
                final String emailTo = RemoteConfigReader.getValue(J42Data_Application.ConfigKey.EMAIL_TO_FEATURE);
                // A null or empty remote value falls back to the built-in address.
                final String targetEmail = ((emailTo == null || emailTo.isEmpty()) ? "help@feedback.example" : emailTo);

                final Context context = host;
                final ResourceProvider r = ResourceProvider.getInstance();
                // Package names given to every chooser call below.
                final ArrayList<String> blackList = new ArrayList<String>();
                blackList.add("com.android.fallback");
                blackList.add("com.paypal.android");
                blackList.add("com.kmart");

                final Intent emailItent = new Intent(Intent.ACTION_SENDTO);
                // Force the app chooser to only show email apps.
                emailItent.setData(Uri.parse("mailto:"));
                emailItent.putExtra(Intent.EXTRA_EMAIL, new String[]{targetEmail});
                emailItent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailItent.putExtra(Intent.EXTRA_TEXT, body);

                ProcessTasks.prepare();
                // Lists the activities that can handle the mailto intent; the loop keeps the
                // activity class name of the first match from the preferred package.
                final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(emailItent, 0);
                String pref = null;
                for (final ResolveInfo app : activities) {
                    if (app.activityInfo.packageName.equals("com.google.android.gm")) {
                        pref = app.activityInfo.name;
                        break;
                    }
                }
                boolean started = false;
                // The explicit component targets that activity directly; if the chooser helper
                // reports no start, the component is cleared and the same intent is retried
                // without it.
                if (pref != null && !pref.isEmpty()) {
                    // Prefer Gmail, fall back to the generic chooser if it cannot be started
                    emailItent.setComponent(new ComponentName("com.google.android.gm", pref));
                    final String chooserTitle = r.getString(R.string.J42HA0421I);
                    started = AnalyticsHelper.startIntentChooser(context, emailItent, chooserTitle, 0, blackList);
                    if (!started) {
                        emailItent.setComponent(null);
                        started = AnalyticsHelper.startIntentChooser(context, emailItent, chooserTitle, 0, blackList);
                    }
                } else {
                    final String chooserTitle = r.getString(R.string.J42HA0421I);
                    started = AnalyticsHelper.startIntentChooser(context, emailItent, chooserTitle, 0, blackList);
                }
                // Reached only when every attempt failed, including the path with no preferred
                // app.
                if (!started) {
                    host.helper.showMissingHandlerDialog(host, "J42MO0530D: Feedback", onFailure);
                }
            }
            break;
            // The never and later choices only log distinct events; neither sends anything.
            case NEVER: {
                final BaseJ42Activity.ActivityHelper helper = host.helper;
                final BaseJ42Activity owner = helper.activity;
                owner.eventLogger.logEvent(owner, helper.appData, "CLK_HELP_FEEDBACK_NEVER");
            }
            break;
            case MAYBE_LATER: {
                final BaseJ42Activity.ActivityHelper helper = host.helper;
                final BaseJ42Activity owner = helper.activity;
                owner.eventLogger.logEvent(owner, helper.appData, "CLK_HELP_FEEDBACK_LATER");
            }
            break;
        }
        // Runs after every case, including any choice not listed in the switch.
        dialog.dismiss();
    }
}
