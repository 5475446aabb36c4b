/*
 * A Toolbar that keeps the activity it was built for and sets the message icon, loaded from that
 * activity's resources, as its navigation icon.
 */
package app.popup.overlay;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import com.symevex.android42.activity.J42Activity_OverlayPopup;
import com.symevex.walking.elephant.R;

public class NavigationToolbar extends Toolbar {

	public final Activity activity;

	public NavigationToolbar(J42Activity_OverlayPopup.ToolbarBuilder controller, Context context, Activity activity) {
		super(context, null);
		this.activity = activity;
		setNavigationIcon(activity.getResources().getDrawable(R.drawable.ic_message_black_24dp));
	}
}
