/*
 * Holds an activity, a delay, a callback and views fixed at construction, and each time it runs it
 * hands all four unchanged to AnalyticsHelper.runAfterHiding, doing nothing else itself.
 */
package app.device.ui;

import android.app.Activity;
import android.view.View;

import app.analytics.AnalyticsHelper;

public final class DelayedShowViews implements Runnable {
	public final Activity activity;
	public final long delayMillis;
	public final Runnable callback;
	public final View[] views;

	public DelayedShowViews(Activity activity, long delayMillis, Runnable callback, View[] views) {
		this.activity = activity;
		this.delayMillis = delayMillis;
		this.callback = callback;
		this.views = views;
	}

	@Override
	public void run() {
		AnalyticsHelper.runAfterHiding(activity,delayMillis, callback, views);
	}
}
