/*
 * Runnable that builds a 320x50 banner ad configuration from the owner's application data and asks
 * a new publish helper to publish it on the main activity. Any Exception along the way is reported
 * with a code rather than propagated.
 */
package app.elephant;

import com.symevex.android42.activity.J42Data_Application;
import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.walking.elephant.ActivityMain;

import app.textutil.StringHelper;
import shared.toolkit.common.ui.ads.AdContainer;

import java.util.Objects;

public class LoadBannerTask implements Runnable {
    public final ActivityMain.BannerHandler owner;

    public LoadBannerTask(ActivityMain.BannerHandler parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        try {
            final AdContainer.Size size = AdContainer.Size.BANNER_320_50;
            final ActivityMain.BannerHandler host = this.owner;
            // The application data is reached through the handler's main activity and its helper.
            J42Data_Application model = host.main.helper.appData;
            final J42Helper_Publish.AdConfig config = new J42Helper_Publish.AdConfig(size, 1, model);
            final J42Helper_Publish publish = new J42Helper_Publish(config, null);
            ActivityMain activity = host.main;
            // A missing activity throws NullPointerException, which the surrounding catch reports
            // like any other failure.
            Objects.requireNonNull(activity);
            publish.publish(activity);
        } catch (Exception e) {
            // Exceptions are reported, not rethrown, so a failed ad load does not escape run.
            StringHelper.reportException("J42AM0174E:", e);
        }
    }
}
