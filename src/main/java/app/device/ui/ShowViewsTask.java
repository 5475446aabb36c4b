/*
 * Makes a set of views visible and then runs a callback on the activity's UI thread. Nothing
 * happens if the activity is already destroyed when run is called.
 */
package app.device.ui;

import android.app.Activity;
import android.view.View;

import app.textutil.StringHelper;

public final class ShowViewsTask implements Runnable {
	public final Activity activity;
	public final View[] views;
	public final Runnable callback;

	public ShowViewsTask(Activity activity, View[] views, Runnable callback) {
		this.activity = activity;
		this.views = views;
		this.callback = callback;
	}

	@Override
	public void run() {
		if(!activity.isDestroyed()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if(views != null) {
							// A null element throws and is reported, which skips the remaining
							// views and the callback.
							for(View v : views)
								v.setVisibility(View.VISIBLE);
						}
						if(callback != null)
							callback.run();
					} catch(Exception ex) {
						StringHelper.reportException("J42UT0115E:", ex);
					}
				}
			});
		}
	}
}
