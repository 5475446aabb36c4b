/*
 * Holds the state and house-ad fallback that the network-specific banner builders share, and
 * reports ad events and errors through a pluggable reporter. The Facebook and Google subclasses
 * create a network view, and when the network fails to initialize or load they call loadAndShow.
 * loadAndShow asks the provider, cast to the house-ad provider, for candidate views, registers one
 * attach listener on all of them and adds one picked at random to the configured container.
 * attachedViews, currentView and container are shared mutable state: showInContainer picks from
 * attachedViews again, detachViews empties it before a network request, and the ON_DESTROY hook
 * drops the view and container references. Off the main thread, view work is rescheduled instead
 * of run.
 */
package com.symevex.android42.helper.publish.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.symevex.android42.activity.J42Data_Application;
import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.unity3d.services.banners.BannerErrorInfo;
import com.vungle.warren.error.VungleException;

import common.async.AppException;
import common.async.ResultCallback;

import app.analytics.AnalyticsHelper;
import core.ext.base.error.ErrorReporter;
import app.ui.DataCounter;
import core.ext.base.event.ads.AdNetwork;
import core.ext.base.event.ads.builder.AdProvider;
import core.ext.base.event.ads.builder.AdViewer;
import app.textutil.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

//**[AG]*****************************************************************************************************
/**
 * Ad common builder. Load/show house ads.
 *
 */
public abstract class J42Builder_AdCommon implements LifecycleObserver, AdViewer {
    //--ATTR
    public boolean initialized          = false;
    /**
     * requestAd in the subclasses issues a network load only while this is false.
     */
    public boolean loaded               = false;
    // Used to randomly select attached view
    public final Random random          = new Random( System.currentTimeMillis() );
    // Prefix of placement ID
    public String placementPrefix       = null;
    /**
     * Starts null and is not set here; the Google builder uses it as the unit ID unchanged, and
     * the Facebook builder prepends placementPrefix to it.
     */
    public String adUnitId              = null;
    // Ad providers
    public AdProvider provider          = null;
    // Attached views
    public List<View> attachedViews     = new ArrayList<>();
    // Current views
    public View currentView             = null;
    // Container of views
    public ViewGroup container                  = null;
    /**
     * Created lazily by loadAndShow and shared by every house-ad view; detachViews needs this same
     * reference to remove it from each view.
     */
    public View.OnAttachStateChangeListener attachListener   = null;

    //**[CNST]*****************************************************************************************************
    abstract public static class AdEventReporter {
        /**
         * Passed to the event counter in logError.
         */
        final public J42Data_Application appData;
        /**
         * logError uses the constant's name as the counter key, so renaming a constant changes the
         * counted event name.
         */
        public enum AdEvent {
            ON_AD_SDK_ERROR,
            ON_AD_REQUEST,
            ON_AD_VISIBLE,
            ON_AD_LOAD,
            ON_AD_LOAD_FAIL,
            ON_AD_CLICK_J42H,
            ON_AD_CLICK_FBAN,
            ON_AD_CLICK_VUNG,
            ON_AD_CLICK_UNTY,
            ON_AD_LEFT_APP_UNTY,
            ON_AD_CLICK_GOOG,
            ON_AD_CLOSED, ON_AD_OPENED, ON_AD_START, ON_AD_END, ON_AD_REWARD, ON_APP_EXIT,
            ON_AD_ERROR, ON_AD_HOUSE, ON_AD_HOUSE_LOAD, ON_AD_HOUSE_VISIBLE, ON_AD_HOUSE_END,
            ON_AD_UNKNOWN;
        }
        // Constructor
        public AdEventReporter( J42Data_Application appData )  { this.appData = appData; }
        // Detects the ad network from the adapter class name
        public final AdNetwork.Network detectNetwork(ResponseInfo responseInfo) {
            // Stays NONE when the adapter class name is null or contains none of the four network
            // names.
            AdNetwork.Network network   = AdNetwork.Network.NONE;
            String adapterClass         = responseInfo.getMediationAdapterClassName();
            // Upper-cases the adapter name and tests the enum names in a fixed order, and the
            // first match wins: a name containing both ADMOB and VUNGLE resolves to ADMOB.
            if (adapterClass != null) {
                if (adapterClass.toUpperCase().contains( AdNetwork.Network.ADMOB.name() )) {
                    network             = AdNetwork.Network.ADMOB;
                } else if (adapterClass.toUpperCase().contains( AdNetwork.Network.VUNGLE.name() )) {
                    network             = AdNetwork.Network.VUNGLE;
                } else if (adapterClass.toUpperCase().contains( AdNetwork.Network.UNITY.name() )) {
                    network             = AdNetwork.Network.UNITY;
                } else if (adapterClass.toUpperCase().contains(AdNetwork.Network.FACEBOOK.name())) {
                    network             = AdNetwork.Network.FACEBOOK;
                }
            }
            return network;
        }
        // Reporter
        abstract public void reportEvent( Activity activity, String moduleId, J42Helper_Publish.AdConfig adConfig,
                                          AdEvent event, Object... extras );
        // Report error
        public void logError( Activity activity, String moduleId, J42Helper_Publish.AdConfig adConfig,
                              AdEvent event, Object... extras ) {
            // Counts the event once, then builds a report whose text depends on the runtime type
            // of the first extra; the second extra is read only in the Facebook branch. A failure
            // while formatting is caught below and reported, so it does not reach the ad listener
            // that called this.
            try {
                // Missing extras become null, and a null first extra falls through to the
                // unknown-extra branch.
                Object extra        = extras.length > 0 ? extras[0] : null;
                Object extra2       = extras.length > 1 ? extras[1] : null;
                DataCounter.getInstance().logEventCount( activity, appData, event.name(), 1L );
                if (extra instanceof AdError) {
                    AdError ae              = (AdError) extra;
                    // The placement ID comes from the Facebook Ad passed as the second extra, or
                    // is empty when that extra is absent or of another type.
                    String adUnitId         = (extra2 instanceof Ad) ? ((Ad) extra2).getPlacementId() : "";
                    ErrorReporter.report( new AppException(
                            "J42AC0234E: " + moduleId + " errorCode:" + ae.getErrorCode()
                                    + " msg:" + ae.getErrorMessage() + " adUnit:" + adUnitId ));
                } else if (extra instanceof VungleException) {
                    // This branch must stay before the general Exception branch, which would also
                    // match it; here the localized message is logged.
                    ErrorReporter.report( new AppException(
                            "J42AC0237E: " + moduleId + " " + ((Exception) extra).getLocalizedMessage(),
                            (Exception) extra ));
                } else if (extra instanceof Exception) {
                    ErrorReporter.report( new AppException(
                            "J42AC0240E: " + moduleId + " " + ((Exception) extra).getMessage(),
                            (Exception) extra ));
                } else if (extra instanceof LoadAdError) {
                    // LoadAdError is not an Exception, so it reaches this branch even though it
                    // comes after the Exception check.
                    LoadAdError lae         = (LoadAdError) extra;
                    String message              = "code:" + lae.getCode() + " msg:" + lae.getMessage() + " cause:" + lae.getCause()
                            + " domain:" + lae.getDomain();
                    // The adapter name is appended only when response info is present, giving text
                    // ending in " adapter:[name]".
                    ResponseInfo responseInfo         = lae.getResponseInfo();
                    if (responseInfo != null) {
                        message                 = message + " adapter:[" + responseInfo.getMediationAdapterClassName() + "]";
                    }
                    ErrorReporter.report( new AppException( "J42AC0253E: " + moduleId + " " + message ));
                } else if (extra instanceof BannerErrorInfo) {
                    BannerErrorInfo bei         = (BannerErrorInfo) extra;
                    ErrorReporter.report( new AppException(
                            "J42AC0308E: " + moduleId + " Unity error:" + bei.errorMessage
                                    + " code:" + bei.errorCode ));

                } else {
                    // For unrecognized types only the class name is logged, and for a null extra
                    // the text "null".
                    ErrorReporter.report( new AppException(
                            "J42AC0255E: " + moduleId + " Unknown extra:"
                                    + ( (extra == null) ? "null" : extra.getClass().getName() )));
                }
            }
            catch (Exception ex)    {
                ErrorReporter.report( new AppException( StringHelper.concatStrings( "J42AC0263E: ", moduleId,
                        " Unexpected exception:" ), ex ));
            }
        }

    }

    // Constructor
    public J42Builder_AdCommon( AdProvider provider, J42Helper_Publish.AdConfig config ) {
        // The config argument is not kept; each method receives its own config.
        this.provider           = provider;
    }


    /**
     * The main load and show process
     * @param ctx    - context for the creation of AdView
     */
    public void loadAndShow(Activity ctx, J42Helper_Publish.AdConfig config, AdEventReporter reporter  )
    {
        // The same event is reported whether or not house views were found, and the module IDs
        // J42AC0411 and J42AC0394 tell the two outcomes apart.
        AdEventReporter.AdEvent event = AdEventReporter.AdEvent.ON_AD_HOUSE_LOAD;
        // Views are touched only on the main thread; otherwise the same call is retried through
        // runAfterHiding with the value 100L.
        if (AnalyticsHelper.isMainThread()) {
            try {
                // Create attach/detach listener
                if (attachListener == null) {
                    // Built once per builder and reused, so the reporter, context and config
                    // captured by the first call keep being used in visibility reports on later
                    // calls.
                    attachListener        = new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            reporter.reportEvent( ctx, "J42AC0426", config, AdEventReporter.AdEvent.ON_AD_HOUSE_VISIBLE );
                        }
                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            reporter.reportEvent( ctx, "J42AC0431", config, AdEventReporter.AdEvent.ON_AD_HOUSE_END );
                        }
                    };
                }
                // Try to load house ad
                View[] adViews              = ((J42Helper_Publish.HouseAdProvider) provider).createAdViews(ctx, config, reporter);
                // Report whether house ads were found
                if ( (adViews == null) || (adViews.length == 0)) {
                     reporter.reportEvent( ctx, "J42AC0411", config, event );
                } else {
                    // Now initialize attach/detach listeners
                    reporter.reportEvent( ctx, "J42AC0394", config, event );
                    // Every candidate gets the listener and is kept in attachedViews, though only
                    // one is added to the container; with three views, nextInt(3) yields 0, 1 or
                    // 2, so each is equally likely.
                    for (View view : adViews) {
                        view.addOnAttachStateChangeListener(attachListener);
                        attachedViews.add(view);
                    }
                    // Randomly get view
                    currentView         = adViews[random.nextInt( adViews.length )];
                    // Without a container the chosen view is only kept in currentView, and
                    // showInContainer can place it later.
                    if (config.container != null) {
                        config.container.addView(currentView);
                        container        = config.container;
                    }
                }
            } catch (Exception ex) {
                // Failures are reported and swallowed, including a ClassCastException when the
                // provider is not a HouseAdProvider.
                StringHelper.reportException( "J42AC0485E: Unexpected exception.", ex );
            }
        } else {
                // Reschedules the whole call, listener creation included, instead of running it
                // off the main thread.
                AnalyticsHelper.runAfterHiding(ctx, 100L , new Runnable() {
                    @Override
                    public void run() {
                        loadAndShow( ctx, config, reporter );
                    }
                });
            }
    }

    /**
     * Detaches attached listener
     */
    public void detachViews() {
        // Removes the shared listener from each kept view and empties the list, so those views
        // stop reporting visibility and showInContainer can no longer pick them; requestAd calls
        // this right before a network load.
        for (View view : attachedViews) {
            view.removeOnAttachStateChangeListener( attachListener );
        }
        attachedViews.clear();
    }

    /**
     * Shows ad in ID container
     */
    public void showInContainer( Activity ctx, J42Helper_Publish.AdConfig adConfig, ViewGroup adViewContainer,
                                 ResultCallback<Void,Exception> resultCallback ){
        // Stays null on success; the callback also gets null when the builder is not initialized,
        // so null alone does not mean a view was shown.
        AppException error          = null;
        if (initialized) {
            try {
                if (adViewContainer != null) {
                    // Clear container before add new view
                    adConfig.container         = adViewContainer;
                    // Both the new and the previous container are emptied, because Android rejects
                    // adding a view that still has a parent, and currentView may sit in the old
                    // container.
                    adViewContainer.removeAllViews();
                    if (container != null) {
                        container.removeAllViews();
                    }
                    container        = adConfig.container;
                    // Now attach
                    if (currentView != null) {
                        // When house views are kept, a new one is picked at random and replaces
                        // currentView, even if currentView held a network view; with an empty list
                        // the current view is moved as it is.
                        if (attachedViews.size() > 0) {
                            currentView          = attachedViews.get( random.nextInt( attachedViews.size() ) );
                        }
                        adConfig.container.addView(currentView);
                        container        = adConfig.container;
                        container.setVisibility( View.VISIBLE );
                    }
                } else {
                    // A null container leaves the state unchanged and is passed to the callback as
                    // an error.
                    error           = new AppException( "J42AC0577E: Insertion point is null. Try again later.");
                }
                if (resultCallback != null) resultCallback.onResult(error);
            } catch (Exception ex) {
                // Any failure during the move is wrapped and passed to the callback instead of
                // being thrown.
                AppException failure        = new AppException( "J42AC0577E: ", ex );
                if (resultCallback != null) resultCallback.onResult(failure);
            }
        } else if (resultCallback != null) {
            // An uninitialized builder reports a null error without touching any view.
            resultCallback.onResult(null);
        }
    }

    /**
     * On destroy
     *
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        // Clears only the view and container references; attachedViews and attachListener are left
        // as they are.
        currentView                 = null;
        container                   = null;
    }
}
