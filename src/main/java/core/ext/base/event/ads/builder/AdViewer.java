/*
 * The builder contract: initialize binds a builder to a lifecycle-owning activity, its config and
 * reporter, and requestAd then loads an ad for a config.
 */
package core.ext.base.event.ads.builder;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon.AdEventReporter;

/** An ad builder: initializes its network, then loads ads on request. */
public interface AdViewer {
    <T extends Activity & LifecycleOwner> void initialize(T ctx, J42Helper_Publish.AdConfig config, AdEventReporter reporter);

    void requestAd(Activity ctx, J42Helper_Publish.AdConfig adConfig, AdEventReporter reporter);
}
