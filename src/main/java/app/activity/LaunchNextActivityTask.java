/*
 * Runnable that moves the splash screen on to the next activity through a chain of nested
 * callbacks. After a 10 ms delayed start it cancels the splash animations and runs the subclass
 * exit animation. It then waits through runAfterHiding and lets the subclass do its own work in
 * beforeExit. Only after that does it start the next activity and finish the splash. Each stage
 * proceeds only when the previous one calls its Runnable, so a subclass that never invokes the
 * callback stops the chain.
 */
package app.activity;

import android.content.Intent;

import app.config.KeyGroup;

import app.analytics.AnalyticsHelper;

public class LaunchNextActivityTask implements Runnable {
    public final SplashActivity splash;

    public LaunchNextActivityTask(final SplashActivity splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        AnalyticsHelper.startDelayedThread
                (10L, new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling also sets the splash's finished flag, so any later
                        // scheduleLaunch call from an animation callback does nothing.
                        splash.cancelAnimations();
                        splash.runExitAnimation(
                                new Runnable() {
                                    public void run() {
                                        try {
                                            AnalyticsHelper.runAfterHiding(splash, 10L, new Runnable() {
                                                @Override
                                                public void run() {
                                                    splash.beforeExit(
                                                            new Runnable() {
                                                                public void run() {
                                                                    // When the subclass names no class, StubActivity is
                                                                    // launched instead, and its onCreate throws
                                                                    // IllegalStateException.
                                                                    Class cls = splash.getNextActivityClass();
                                                                    if (cls == null) {
                                                                        cls = StubActivity.class;
                                                                    }
                                                                    Intent prevIntent = splash.getIntent();
                                                                    Intent intent = new Intent(splash, cls);
                                                                    KeyGroup g = KeyGroup.NOTIFICATION;
                                                                    // pass the notification extra on to the next activity
                                                                    if (prevIntent != null) {
                                                                        // copy key
                                                                        String keyFrom = g.name();
                                                                        // Copied as is: when the extra is absent the value
                                                                        // is null, and that null is put on the new intent.
                                                                        String notification = prevIntent.getStringExtra(keyFrom);
                                                                        intent.putExtra(keyFrom, notification);
                                                                    }
                                                                    // Uses request code 0 and finishes the splash right
                                                                    // after starting, so the splash is removed from the
                                                                    // back stack.
                                                                    splash.startActivityForResult(intent, SplashActivity.DEFAULT_FLAGS);
                                                                    splash.finish();
                                                                }
                                                            }
                                                    );
                                                }
                                            }
                                            );
                                        } catch (Exception e) {
                                            // An exception thrown while scheduling the hide step
                                            // is printed, and the chain stops there.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                        );
                    }
                }
        );
    }
}
