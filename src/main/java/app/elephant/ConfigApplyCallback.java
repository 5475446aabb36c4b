/*
 * Acts as the finish step of an earlier animation: it starts the animal animation with the speed
 * and start and finish Y percentages given at construction. The animation is shown only when the
 * configuration's isGlassImage flag is set. The activity is then asked to play the glass sound.
 */
package app.elephant;

import app.kit.base.device.AnimationHelper;

import com.symevex.walking.elephant.ActivityMain;
import com.symevex.walking.elephant.ActivityMain_DATA;

/**
 * Starts the animal animation once the earlier animation has finished, using the stored speed and
 * heights.
 */
public class ConfigApplyCallback implements AnimationHelper.FinishListener {
    public final ActivityMain activity;
    public final float startYPct;
    public final float finishYPct;
    public final float speed;
    public final ActivityMain_DATA.Configuration configuration;

    public ConfigApplyCallback(final ActivityMain main, final float startYPct, final float finishYPct, final float speed, final ActivityMain_DATA.Configuration config) {
        activity = main;
        this.startYPct = startYPct;
        this.finishYPct = finishYPct;
        this.speed = speed;
        configuration = config;
    }

    /**
     * Its finish handler is empty, so nothing follows the end of the animal animation.
     */
    private class ImageFinishedCallback implements AnimationHelper.FinishListener {

        @Override
        public void onFinished() {
        }
    }

    @Override
    public void onFinished() {
        // Only speed and the two Y percentages come from the constructor; the other arguments are
        // fixed here.
        activity.animalAnimation.startAnimation(speed, false, 0.5F, 1.0F, startYPct, finishYPct, 0, new ImageFinishedCallback());
        if (configuration.isGlassImage) {
            activity.animalAnimation.setShown(true);
        }
        // This call is made whether or not isGlassImage was set, and receives the whole
        // configuration.
        activity.playGlassSound(configuration);
    }
}
