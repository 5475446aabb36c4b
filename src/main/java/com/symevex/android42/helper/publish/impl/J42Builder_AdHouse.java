package com.symevex.android42.helper.publish.impl;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.symevex.android42.helper.publish.J42Helper_Publish;

import common.async.ResultCallback;

import app.analytics.AnalyticsHelper;
import core.ext.base.event.ads.builder.AdProvider;
import app.textutil.StringHelper;

//**[AD]*****************************************************************************************************
/**
 * House ad builder. Loads/shows house ads.
 *
 */
public class J42Builder_AdHouse extends J42Builder_AdCommon implements LifecycleObserver {
    // Constructor
    public J42Builder_AdHouse( AdProvider provider, J42Helper_Publish.AdConfig config ) {
        super( provider, config );
    }


    /**
     * Generic initialization
     *  @param ctx    Activity context
     * @param config Ad configuration
     * @param reporter Event reporter
     */
    @Override
    public <T extends Activity & LifecycleOwner> void initialize(
            T ctx, J42Helper_Publish.AdConfig config, AdEventReporter reporter )
    {
        // The boolean result is ignored, so the house ad is always shown.
        ResultCallback<Void,Boolean> showAd = new ResultCallback<Void, Boolean>() {
            @Override
            public Void onResult(Boolean result) {
                showHouseAd(ctx, config, reporter);
                return null;
            }
        };
        // Register for lifecycle events, then show
        ensureInitialized(ctx, showAd);
    }

    /**
     * Loads and initializes individual houses ad
     * @param ctx Activity
     * @param config Initialization configuration
     */
    public void showHouseAd( Activity ctx, J42Helper_Publish.AdConfig config, AdEventReporter reporter  ) {
        // View work runs only on the main thread. Off it, the method re-posts itself through
        // runAfterHiding with 100L.
        if (AnalyticsHelper.isMainThread()) {
            try {
                ViewGroup adContainer = config.container;
                if (adContainer != null) {
                    // The container is remembered for later showInContainer calls, then emptied
                    // before the house ad is added.
                    container              = adContainer;
                    adContainer.removeAllViews();
                }
                // Load house ad
                loadAndShow( ctx, config, reporter );

            }
            catch (Exception ex) {
                StringHelper.reportException( "J42DI0495E:", ex );
            }
        } else {
            AnalyticsHelper.runAfterHiding(ctx, 100L , new Runnable() {
                @Override
                public void run() {
                    showHouseAd( ctx, config, reporter );
                }
            });
        }
    }

    public void ensureInitialized( Activity ctx, ResultCallback<Void,Boolean> resultCallback ) {
        if (initialized) {
            resultCallback.onResult(false);
        } else {
            // Set before registering, so later calls skip lifecycle registration.
            initialized                 = true;
            ((LifecycleOwner) ctx).getLifecycle().addObserver( this );        // Register for life notifications
            // The callback always gets false, on both paths. The value carries no meaning here.
            resultCallback.onResult(false);                 // Just continue
        }
    }

    /**
     * Request load of ad
     *
     * @param ctx           Context
     * @param adConfig      Ad configuration
     * @param reporter      Event reporter
     */
    @Override
    public void requestAd( Activity ctx, J42Helper_Publish.AdConfig adConfig, AdEventReporter reporter ) {
        // House ads need no request
    }
}
