/*
 * Bridges the Google Mobile Ads init callback back into the publishing flow. It treats a non-null
 * status as success, reports a null one, passes the flag to the builder's callback and then asks
 * J42Helper_Publish to deliver the config's slot.
 */
package core.ext.base.event.ads.builder;

import android.app.Activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon.AdEventReporter;

import common.async.ResultCallback;

/** Google Mobile Ads init listener: reports a failed init, then calls back with the result. */
public class GoogleInitListener implements OnInitializationCompleteListener {
    public final ResultCallback<Void, Boolean> callback;
    public final AdEventReporter reporter;
    public final Activity activity;
    public final J42Helper_Publish.AdConfig config;

    public GoogleInitListener(J42Builder_AdCommon builder, ResultCallback<Void, Boolean> callback, AdEventReporter reporter,
                              Activity activity, J42Helper_Publish.AdConfig config) {
        this.callback = callback;
        this.reporter = reporter;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // Success means only that a status object arrived; the states of the individual adapters
        // are not inspected.
        final boolean result = null != status;
        if (!result) {
            // Reported as an event without an exception object, unlike the Facebook listener,
            // which logs an error.
            reporter.reportEvent(activity, "J42GI0035E", config, AdEventReporter.AdEvent.ON_AD_SDK_ERROR);
        }
        callback.onResult(result);
        // Called after the callback, so deliver sees whatever initialized state the callback has
        // set.
        J42Helper_Publish.deliver(config.index);
    }
}
