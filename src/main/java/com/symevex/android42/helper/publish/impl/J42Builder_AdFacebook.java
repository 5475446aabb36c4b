/*
 * Builds an Audience Network banner for the activity and falls back to house ads through the
 * shared loadAndShow. initialize registers the builder as a lifecycle observer and starts SDK
 * initialization if needed, handing FacebookInitListener one callback. On success that callback
 * creates the AdView and its load config in showFacebookAd; otherwise it shows house ads.
 * requestAd later loads the view with the stored config unless loaded is set, after first removing
 * house-ad listeners. A load error is logged and again falls back to house ads.
 */
package com.symevex.android42.helper.publish.impl;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.symevex.android42.helper.publish.J42Helper_Publish;

import common.async.AppException;
import common.async.ResultCallback;

import app.analytics.AnalyticsHelper;
import core.ext.base.error.ErrorReporter;
import core.ext.base.event.ads.builder.AdProvider;
import core.ext.base.event.ads.builder.AdViewer;
import core.ext.base.event.ads.builder.FacebookInitListener;
import app.textutil.StringHelper;

//**[AF]*****************************************************************************************************
/**
 * Facebook builder. Create Facebook AdView instance for given placement
 *
 */
public class J42Builder_AdFacebook extends J42Builder_AdCommon implements LifecycleObserver,AdViewer {
    //--ATTR--
     public AdView adView                           = null;
     /**
      * Built by showFacebookAd with the ad listener attached, and reused by each requestAd call.
      */
     public AdView.AdViewLoadConfig loadConfig      = null;

    //**[CNST]*****************************************************************************************************
    // Constructor
    public J42Builder_AdFacebook( AdProvider provider, J42Helper_Publish.AdConfig config ) {
        super( provider, config );
    }


    /**
     * Generic initialization

     * @param ctx    Activity context
     *
     */
    @Override
    @SuppressWarnings("unchecked")                             // For unchecked cast
    public <T extends Activity & LifecycleOwner> void initialize(
            T ctx, J42Helper_Publish.AdConfig config, AdEventReporter reporter ) {
        try {
            ResultCallback<Void,Boolean> showAdCallback             = new ResultCallback<Void, Boolean>() {
                @Override
                public Void onResult(Boolean result) {
                    // Stored before branching so showInContainer sees the result; the banner is
                    // built only when the result is true and the SDK also reports itself
                    // initialized, and otherwise house ads are shown.
                    initialized     = result;
                    if (result && AudienceNetworkAds.isInitialized(ctx)) {
                        showFacebookAd(ctx, config, reporter);
                    } else {
                        loadAndShow( ctx, config, reporter );
                    }
                    return null;
                }
            };
            // Only calls made while initialized is false register the observer and start
            // initialization.
            if (!initialized) {
                ctx.getLifecycle().addObserver(this);    // Register for life notifications
                // When the SDK is already initialized, the callback runs at once with true instead
                // of waiting for the init listener.
                if (!AudienceNetworkAds.isInitialized(ctx)) {
                    AdSettings.setTestMode(false);
                    AudienceNetworkAds.InitSettingsBuilder initSettingsBuilder = AudienceNetworkAds
                            .buildInitSettings(ctx);
                    // The init listener is handed this builder, the callback, the reporter, the
                    // context and the config.
                    initSettingsBuilder.withInitListener(new FacebookInitListener(
                            this,
                            showAdCallback,
                            reporter,
                            ctx,
                            config ));
                    initSettingsBuilder.initialize();
                } else {
                    showAdCallback.onResult( true );
                }
            }
        } catch (Exception ex) {
            StringHelper.reportException( "J42AF0097E:", ex );
        }
    }

    /**
     * Show Facebook ad
     *
     * @param ctx           Activity context
     * @param adConfig      Ad configuration
     * @param reporter      Event reporter
     */
    public void showFacebookAd( Activity ctx, J42Helper_Publish.AdConfig adConfig, AdEventReporter reporter  )
    {
        if (AnalyticsHelper.isMainThread()) {
            try {
                // The container is emptied before the new view is added, so any earlier house or
                // network view is removed.
                if (adConfig.container != null) {
                    container              = adConfig.container;
                    container.removeAllViews();
                }
                    // Load ad listener
                    AdListener showListener = new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Both the error and the ad are passed so logError can add the
                            // placement ID; house ads then replace the banner.
                            reporter.logError(ctx, "J42AF0151", adConfig, AdEventReporter.AdEvent.ON_AD_LOAD_FAIL, adError, ad);
                            // Fall back to house ads
                            loadAndShow(ctx, adConfig, reporter);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // All three success events share one module ID; only the event kind
                            // tells them apart.
                            reporter.reportEvent(ctx,"J42AF0170", adConfig, AdEventReporter.AdEvent.ON_AD_LOAD );
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            reporter.reportEvent( ctx, "J42AF0170", adConfig, AdEventReporter.AdEvent.ON_AD_CLICK_FBAN );

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // On ad visible
                            reporter.reportEvent( ctx, "J42AF0170", adConfig, AdEventReporter.AdEvent.ON_AD_VISIBLE );
                        }
                    };

                    // Get placement info
                    String adUnitId             = placementPrefix + J42Builder_AdFacebook.super.adUnitId;
                    // The placement is placementPrefix followed by adUnitId, so a prefix "P_" and
                    // a unit "123" give "P_123"; the size comes from the provider in the config.
                    adView                      = new AdView( ctx, adUnitId, adConfig.provider.facebookAdSize );
                    // Recorded as currentView so showInContainer can move the banner to another
                    // container.
                    currentView                 = adView;
                    if (adConfig.container != null) adConfig.container.addView(adView);
                    // Building the config does not start a load; the load happens only in
                    // requestAd.
                    loadConfig              = adView.buildLoadAdConfig()
                            .withAdListener( showListener ).build();
            }
            catch (Exception ex) {
                StringHelper.reportException( "J42AF0183E:", ex );
            }
        } else {
            // Retries the whole method through runAfterHiding when called off the main thread.
            AnalyticsHelper.runAfterHiding(ctx, 100L , new Runnable() {
                @Override
                public void run() {
                    showFacebookAd( ctx, adConfig, reporter );
                }
            });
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
    public void requestAd(Activity ctx, J42Helper_Publish.AdConfig adConfig, AdEventReporter reporter)
    {
        // Request ad
        if (container != null) {
            // The request is reported even when loaded is true and no load follows.
            reporter.reportEvent( ctx, "J42AG0266", adConfig, AdEventReporter.AdEvent.ON_AD_REQUEST );
            if (!loaded) {
                // House views from an earlier fallback lose their listener before the network
                // load, so they stop reporting visibility.
                detachViews();
                adView.loadAd( loadConfig );
            }
        } else {
            // Without a container nothing is loaded, and only an error is reported.
            ErrorReporter.report( new AppException( "J42AU0356E: Insertion point is null." ));
        }
    }

}
