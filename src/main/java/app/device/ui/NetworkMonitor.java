/*
 * Registers a network callback as the system default-network listener when started and unregisters
 * it when stopped, on API 24 and later only. The callback's handlers are empty, so network changes
 * trigger no action here. The two-argument onStart and onStop do this work. The one-argument
 * versions and onPause do nothing, and onDestroy removes the monitor from ListenerRegistry.
 */
package app.device.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import app.textutil.StringHelper;
import app.controller.ActivityController;
import app.device.core.ListenerRegistry;

public class NetworkMonitor implements ActivityController {
	// ConnectivityManager.NetworkCallback
	public ConnectivityManager.NetworkCallback networkCallback =
	new ConnectivityManager.NetworkCallback() {
	  @Override
	  public void onAvailable(Network network) {
	  }

	  @Override
	  public void onLost(Network network) {
	  }
	};

	@Override public void onStart(Context ctx, boolean cachedMode) {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			try {
				ConnectivityManager cm =
						(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(cm!=null){
					cm.registerDefaultNetworkCallback(networkCallback);
				}
			}catch(Exception ex){
				StringHelper.reportException("J42UN0069E:", ex);

			}
		}
	}


	@Override public void onStop(
		Context ctx,boolean shuttingDown) {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			try {
				ConnectivityManager cm =
						(ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(cm!=null){
					// Unregistering a callback that was never registered throws, which lands in
					// the catch and is reported.
					cm.unregisterNetworkCallback(networkCallback);
				}
			}catch(Exception ex){
				StringHelper.reportException("J42UN0085E:", ex);

			}
		}
	}

	@Override public void onPause() {
	}

	@Override public void onDestroy() {
		ListenerRegistry.remove(this);
	}

	@Override public void onStart(Context ctx) {

	}

	@Override public void onStop(Context ctx) {

	}
}
