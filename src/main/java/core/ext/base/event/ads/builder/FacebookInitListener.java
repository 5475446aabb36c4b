/*
 * Bridges the Audience Network SDK's init result back into the publishing flow. Whatever the
 * outcome, it reports a failure, passes the success flag to the builder's callback and then asks
 * J42Helper_Publish to deliver the config's slot.
 */
package core.ext.base.event.ads.builder;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;
import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon.AdEventReporter;

import common.async.AppException;
import common.async.ResultCallback;

/** Audience Network init listener: reports a failed init, then calls back with the result. */
public class FacebookInitListener implements AudienceNetworkAds.InitListener {
    public final ResultCallback<Void, Boolean> callback;
    public final AdEventReporter reporter;
    public final Activity activity;
    public final J42Helper_Publish.AdConfig config;

    public FacebookInitListener(J42Builder_AdCommon builder, ResultCallback<Void, Boolean> callback, AdEventReporter reporter,
                                Activity activity, J42Helper_Publish.AdConfig config) {
        this.callback = callback;
        this.reporter = reporter;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        if (!result.isSuccess()) {
            // The SDK's failure message is wrapped in an AppException, so the error log carries
            // the reason.
            reporter.logError(activity, "J42FI0037E", config, AdEventReporter.AdEvent.ON_AD_SDK_ERROR,
                    new AppException(result.getMessage()));
        }
        callback.onResult(result.isSuccess());
        // Runs after the callback, so any state the callback sets is in place when deliver checks
        // the builder's initialized flag. It runs on failure too, and then delivers only if the
        // builder is still marked initialized.
        J42Helper_Publish.deliver(config.index);
    }
}
