/*
 * Builds a Google Mobile Ads banner and falls back to house ads through the shared loadAndShow.
 * initialize registers the builder as a lifecycle observer and starts MobileAds with an init
 * listener that holds one callback. That callback's result chooses between showGoogleAd and house
 * ads. showGoogleAd creates the AdView, places it in the container and attaches a listener that
 * reports each ad event. requestAd builds a request with a per-request key for the Vungle
 * mediation adapter and loads it unless loaded is set.
 */
package com.symevex.android42.helper.publish.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.vungle.mediation.VungleInterstitialAdapter;

import common.async.AppException;
import common.async.ResultCallback;

import app.analytics.AnalyticsHelper;
import core.ext.base.error.ErrorReporter;
import core.ext.base.event.ads.builder.AdProvider;
import core.ext.base.event.ads.builder.AdViewer;
import core.ext.base.event.ads.builder.GoogleInitListener;
import app.textutil.StringHelper;

import java.util.UUID;

//**[AD]*****************************************************************************************************
/**
 * Google builder. Create Google AdView instance for given placement
 *
 */
public class J42Builder_AdGoogle extends J42Builder_AdCommon implements LifecycleObserver, AdViewer {
    //--ATTR
    public AdView adView          = null;                  // Google ad view
    /**
     * Source of the Vungle request key; it rises by one per request from 10000, so the first
     * request carries "10000" and the next "10001".
     */
    public int requestCounter                               = 10000;

    //**[CTOR]**********************************************************
    public J42Builder_AdGoogle( AdProvider provider, J42Helper_Publish.AdConfig config ) {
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
            T ctx, J42Helper_Publish.AdConfig config, AdEventReporter reporter )
    {
        try {
            ResultCallback<Void,Boolean> showAd       = new ResultCallback<Void, Boolean>() {
                @Override
                public Void onResult(Boolean result) {
                    // Stored before branching so showInContainer sees the result; true builds the
                    // banner, and false shows house ads.
                    J42Builder_AdGoogle.super.initialized          = result;
                    if (result) {
                        showGoogleAd(ctx, config, reporter);
                    } else loadAndShow(ctx, config, reporter);
                    return null;
                }
            };
            // Only calls made while initialized is false register the observer and call
            // MobileAds.initialize.
            if (!initialized) {
                ctx.getLifecycle().addObserver(this);    // Register for life notifications
                // The init listener is handed this builder, the callback, the reporter, the
                // context and the config.
                MobileAds.initialize( ctx,
                        new GoogleInitListener( this,showAd, reporter, ctx, config ));
            }
        } catch (Exception ex) {
            StringHelper.reportException( "J42DI0495E:", ex );
        }
    }

    /**
     * Loads and initalizes Google ad
     * @param ctx    Context
     * @param config Ad configuration
     */
    public void showGoogleAd(Activity ctx, J42Helper_Publish.AdConfig config, AdEventReporter reporter ) {
        if (AnalyticsHelper.isMainThread()) {
            try {
                // The container is emptied before the new view is added, so any earlier house or
                // network view is removed.
                if (config.container != null) {
                    container          = config.container;
                    container.removeAllViews();
                }
                // Create the ad view
                adView          = new AdView(ctx);
                // Size and unit ID are set before any loadAd, as a Google AdView requires; the
                // unit ID is the inherited adUnitId field.
                adView.setAdSize( config.provider.googleAdSize );
                adView.setAdUnitId( adUnitId );
                // Recorded as currentView so showInContainer can move the banner to another
                // container.
                currentView     = adView;
                if (config.container != null) config.container.addView(adView);

                // Load ad listener
                AdListener listener      = new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        reporter.reportEvent( ctx, "J42AG0198", config, AdEventReporter.AdEvent.ON_AD_LOAD );
                    }

                    // Called when an ad request failed.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The failure is logged with the LoadAdError, which adds the adapter name
                        // when response info exists, then house ads replace the banner.
                        reporter.logError( ctx, "J42AG0186", config, AdEventReporter.AdEvent.ON_AD_LOAD_FAIL, loadAdError );
                        loadAndShow( ctx, config, reporter );
                    }

                    @Override
                    public void onAdClosed() {
                        // Reported as ad closed
                        reporter.reportEvent( ctx, "J42AG0231", config, AdEventReporter.AdEvent.ON_AD_CLOSED );
                    }

                    @Override
                    public void onAdOpened() {
                        // Reported as ad opened
                        reporter.reportEvent( ctx, "J42AG0242", config, AdEventReporter.AdEvent.ON_AD_OPENED );
                    }

                    @Override
                    public void onAdClicked() {
                        // Reported as ad clicked
                        reporter.reportEvent( ctx, "J42AG0209", config, AdEventReporter.AdEvent.ON_AD_CLICK_GOOG );
                    }

                    @Override
                    public void onAdImpression() {
                        // Reported as ad visible
                        reporter.reportEvent( ctx, "J42AG0220", config, AdEventReporter.AdEvent.ON_AD_VISIBLE, adView.getResponseInfo() );
                    }
                };
                // The listener is attached before requestAd can call loadAd, so every callback of
                // the first load reaches it.
                adView.setAdListener( listener );
            }
            catch (Exception ex) {
                StringHelper.reportException( "J42AG0215E:", ex );
            }
        } else {
            AnalyticsHelper.runAfterHiding(ctx, 100L , new Runnable() {
                @Override
                public void run() {
                    showGoogleAd( ctx, config, reporter );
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
            AdRequest.Builder ab            = new AdRequest.Builder();

            Bundle extras                  = new Bundle();
            // Places "allPlacements" with a null array into the extras bundle.
            extras.putStringArray( "allPlacements", null );
            // The key uses the counter's current value, and the counter then advances by one.
            String vungleRequestKey = StringHelper.newBuilder( "" ).append( requestCounter++ ).toString();
            extras.putString( "uniqueVungleRequestKey", vungleRequestKey );
            // Fall back to a random request key if none was set
            if (TextUtils.isEmpty( extras.getString( "uniqueVungleRequestKey", null ) )) {
                String defaultRequestKey = UUID.randomUUID().toString();
                extras.putString( "uniqueVungleRequestKey", defaultRequestKey );
            }
            // The extras are attached for the Vungle interstitial adapter class, so they reach
            // only that mediation adapter.
            ab.addNetworkExtrasBundle( VungleInterstitialAdapter.class, extras );
            AdRequest ad            = ab.build();
            ad.isTestDevice(ctx);
            // House views from an earlier fallback lose their listener before the network load, so
            // they stop reporting visibility.
            if (!loaded) {
                detachViews();
                adView.loadAd(ad);
            }
        } else {
            // Without a container nothing is loaded, and only an error is reported.
            ErrorReporter.report( new AppException( "J42AG0313E: Insertion point is null." ));
        }
    }

}
