/*
 * Dismisses an overlay popup activity from any thread. run() moves to the popup's UI thread and
 * passes popup.close a runnable that finishes the activity, clears the shared current-popup field
 * and sets the fade-in and fly-out animations.
 */
package app.popup.overlay;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.symevex.android42.activity.J42Activity_OverlayPopup;
import com.symevex.walking.elephant.R;

public class PopupDismissTask implements Runnable {

	public final J42Activity_OverlayPopup popup;
	public final Activity activity;

	public PopupDismissTask(J42Activity_OverlayPopup popup, Activity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	public void run() {
        popup.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                View rootView = popup.getWindow().getDecorView();
                Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// finishAfterTransition needs API 21 (Lollipop), so older devices fall
						// back to a plain finish.
						if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
							popup.finishAfterTransition();
						} else {
							popup.finish();
						}

						J42Activity_OverlayPopup.current = null;
						popup.overridePendingTransition(R.anim.j42anim_fade_in, R.anim.j42anim_fly_out);
					}
				};
				popup.close(runnable);
			}
		});
	}
}
