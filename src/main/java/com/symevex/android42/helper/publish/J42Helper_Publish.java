/*
 * Coordinates banner ads per numeric slot through two static maps: the slot's publisher and the
 * callbacks waiting for it. publish builds the network's builder on the UI thread, initializes it
 * and registers itself. insertAd queues a caller's callback, and deliver hands the publisher to
 * every queued callback once the builder reports it is initialized. deliver is called after
 * registration, after queuing and by the init listeners when the SDK finishes, so whichever of
 * these happens last releases the queue. HouseAdProvider sizes banners and supplies a tappable
 * house banner, and EventCounter is the default reporter.
 */
package com.symevex.android42.helper.publish;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdSize;
import com.symevex.android42.activity.J42Data_Application;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon.AdEventReporter;
import com.symevex.android42.helper.publish.impl.J42Builder_AdFacebook;
import com.symevex.android42.helper.publish.impl.J42Builder_AdGoogle;
import com.symevex.android42.helper.publish.impl.J42Builder_AdHouse;
import com.symevex.walking.elephant.R;

import common.async.AppException;
import common.async.ResultCallback;

import app.ui.DataCounter;
import app.webutil.ViewUtil;
import core.ext.base.error.ErrorReporter;
import core.ext.base.event.ads.AdNetwork;
import core.ext.base.event.ads.builder.AdProvider;
import shared.toolkit.common.ui.ads.AdContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//**[AP]*****************************************************************************************************
/**
 * Publishes the ads of one slot: creates the network builder, initializes it and becomes the
 * slot's publisher. insertAd hands the publisher on once its builder is initialized.
 */
public class J42Helper_Publish {
    // Publisher of each slot, and the callbacks waiting for it
    public static final Map<Integer, J42Helper_Publish> publishers = new HashMap<>();
    /**
     * A slot's list is removed as a whole when delivered, so a later insertAd starts a new list.
     */
    public static final Map<Integer, List<ResultCallback>> waiting = new HashMap<>();

    public final AdConfig config;
    /**
     * Never null after construction.
     */
    public final AdEventReporter callback;
    /**
     * Null until publish runs on the UI thread; deliver reaches a builder only through a
     * registered publisher, and registration comes after the assignment.
     */
    public J42Builder_AdCommon adBuilder = null;
    /**
     * Set by publish. insertAd compares it by reference with its caller's activity, and deliver
     * runs the callbacks on it.
     */
    public Activity activity = null;

    //**[CNST]*****************************************************************************************************
    public static class AdConfig {
        /**
         * Key into publishers and waiting.
         */
        public final int index;                     // slot
        public final J42Data_Application appData;
        public final HouseAdProvider provider;
        /**
         * ADMOB, like any network other than FACEBOOK or NONE, makes publish choose the Google
         * builder.
         */
        public AdNetwork.Network network = AdNetwork.Network.ADMOB;
        public ViewGroup container = null;

        public AdConfig(AdContainer.Size size, int index, J42Data_Application appData) {
            this.index = index;
            this.appData = appData;
            this.provider = new HouseAdProvider(size);
        }
    }

    public static class HouseAdProvider implements AdProvider {
        public final AdContainer.Size size;
        public final AdSize googleAdSize;
        public final com.facebook.ads.AdSize facebookAdSize;

        public HouseAdProvider(AdContainer.Size size) {
            // Only BANNER_320_50 counts as small; every other size gets the large Google banner
            // and the 90-high Facebook size.
            final boolean small = AdContainer.Size.BANNER_320_50 == size;
            this.size = size;
            googleAdSize = small ? AdSize.BANNER : AdSize.LARGE_BANNER;
            facebookAdSize = small ? com.facebook.ads.AdSize.BANNER_HEIGHT_50 : com.facebook.ads.AdSize.BANNER_HEIGHT_90;
        }

        /** One house banner; a tap opens the developer page. */
        public View[] createAdViews(final Activity activity, final AdConfig config, final AdEventReporter reporter) {
            final TextView banner = new TextView(activity);
            banner.setText(R.string.app_text_java42_mobile);
            banner.setGravity(Gravity.CENTER);
            banner.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo_java42_050x050, 0, 0, 0);
            banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtil.dpToPx(activity, AdContainer.Size.BANNER_320_50 == size ? 50 : 100)));
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is reported before the page is opened, so it is counted even when
                    // no app can handle the intent.
                    reporter.reportEvent(activity, "J42AP0089", config, AdEventReporter.AdEvent.ON_AD_CLICK_J42H);
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                    } catch (ActivityNotFoundException ex) {
                        ErrorReporter.report(new AppException("J42AP0094E: Developer page not opened.", ex));
                    }
                }
            });
            return new View[] { banner };
        }
    }

    /** Built-in reporter: counts each event through DataCounter. */
    public static class EventCounter extends AdEventReporter {
        public EventCounter(J42Data_Application appData) {
            super(appData);
        }

        @Override
        public void reportEvent(Activity activity, String moduleId, AdConfig adConfig, AdEvent event, Object... extras) {
            // Counts 1 under the event's name; the module id, config and extras are ignored.
            DataCounter.getInstance().logEventCount(activity, appData, event.name(), 1L);
        }
    }

    public J42Helper_Publish(AdConfig config, AdEventReporter callback) {
        this.config = config;
        // A null reporter falls back to counting events in the config's application data.
        this.callback = (null != callback) ? callback : new EventCounter(config.appData);
    }

    /**
     * On the UI thread: creates the builder (Google unless the config names another network),
     * initializes it and registers this publisher for the config's slot.
     */
    public <T extends Activity & LifecycleOwner> void publish(final T activity) {
        // Builder creation, initialization and registration all happen on the UI thread, whichever
        // thread calls publish.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdNetwork.Network.FACEBOOK == config.network) {
                    adBuilder = new J42Builder_AdFacebook(config.provider, config);
                } else if (AdNetwork.Network.NONE == config.network) {
                    adBuilder = new J42Builder_AdHouse(config.provider, config);
                } else {
                    adBuilder = new J42Builder_AdGoogle(config.provider, config);
                }
                // Stored before initialize and registration so that deliver, possibly reached from
                // the init listeners, has an activity to run the callbacks on.
                J42Helper_Publish.this.activity = activity;
                adBuilder.initialize(activity, config, callback);
                // Takes the same class lock that the static synchronized insertAd and deliver
                // hold.
                synchronized (J42Helper_Publish.class) {
                    publishers.put(config.index, J42Helper_Publish.this);
                }
                // This delivers only if initialize has already marked the builder initialized;
                // otherwise the init listener's own deliver call releases the queue.
                deliver(config.index);
            }
        });
    }

    /** Hands the slot's publisher to the callback once its builder is initialized: now, or when it is. */
    public static synchronized void insertAd(Activity activity, int slot, ResultCallback callback) {
        List<ResultCallback> list = waiting.get(slot);
        if (null == list) {
            list = new ArrayList<>();
            waiting.put(slot, list);
        }
        // The same callback added twice is called twice.
        list.add(callback);
        // A publisher left by an earlier screen is not handed on: the caller waits for its own.
        final J42Helper_Publish registered = publishers.get(slot);
        // The activities are compared by reference; the publisher is dropped only from the map,
        // and its builder is left as it is.
        if ((null != registered) && (registered.activity != activity)) {
            publishers.remove(slot);
        }
        deliver(slot);
    }

    /** Calls the slot's waiting callbacks (on the UI thread) when its publisher is initialized. */
    public static synchronized void deliver(int slot) {
        final J42Helper_Publish publish = publishers.get(slot);
        final List<ResultCallback> list = waiting.get(slot);
        // All three are required: a registered publisher, waiting callbacks, and a builder whose
        // initialized flag is set.
        if ((null != publish) && (null != list) && publish.adBuilder.initialized) {
            // The list is removed under the lock before the callbacks are posted, so a later
            // deliver call cannot run them a second time.
            waiting.remove(slot);
            publish.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ResultCallback callback : list) {
                        callback.onResult(publish);
                    }
                }
            });
        }
    }

    /** Shows the slot's ad in the container. */
    public void showAd(Activity activity, ViewGroup container, ResultCallback callback) {
        // Requires publish to have run, since adBuilder is null until then.
        adBuilder.showInContainer(activity, config, container, callback);
    }
}
