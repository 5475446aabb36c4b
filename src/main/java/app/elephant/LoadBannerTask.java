package app.elephant;

import com.symevex.android42.activity.J42Data_Application;
import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.walking.elephant.ActivityMain;
import com.symevex.walking.elephant.ActivityMain$BannerHandler;

import app.textutil.StringHelper;
import app.kit.base.ui.ads.AdFormat;

import java.util.Objects;

/**
 * Publishes one 320x50 banner into the main activity when run.
 */
public class LoadBannerTask implements Runnable {
    public final ActivityMain$BannerHandler owner;

    public LoadBannerTask(ActivityMain$BannerHandler parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        // Any failure, including a null activity caught by requireNonNull, is reported under its
        // code and swallowed, so the runnable never throws.
        try {
            final AdFormat.BannerSize size = AdFormat.BannerSize.BANNER_320_50;
            final ActivityMain$BannerHandler host = this.owner;
            J42Data_Application model = host.main.helper.applicationData;
            final J42Helper_Publish.AdConfig config = new J42Helper_Publish.AdConfig(size, 1, model);
            final int bannerIndex = ActivityMain.bannerIndex;
            final AdPublisher publish = new AdPublisher(config, null);
            ActivityMain activity = host.main;
            Objects.requireNonNull(activity);
            publish.publish(activity);
        } catch (Exception e) {
            StringHelper.reportException("J42AM0174E:", e);
        }
    }
}
