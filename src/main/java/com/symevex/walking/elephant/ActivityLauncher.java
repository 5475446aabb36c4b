/*
 * A splash subclass that supplies its logo drawable and names ActivityMain as the next screen.
 * beforeExit and runExitAnimation run their continuation at once, so no extra step or exit
 * animation plays.
 */
package com.symevex.walking.elephant;

import android.graphics.drawable.Drawable;

import app.activity.SplashActivity;

/**
 * Start screen: shows the animated logo, then opens the main screen.
 */
public class ActivityLauncher extends SplashActivity {

    @Override
    public Drawable getLogoDrawable() {
        return logoView.getDrawable();
    }

    @Override
    public Class<?> getNextActivityClass() {
        return ActivityMain.class;
    }

    @Override
    public void beforeExit(final Runnable r) {
        r.run();
    }

    @Override
    public void runExitAnimation(final Runnable r) {
        r.run();
    }
}
