/*
 * Reacts to connectivity broadcasts for SplashActivity by reading the activity's current network
 * state and using its shared dialog and location fields. With no connection it shows the network
 * dialog, which it creates only once. With a connection it hides that dialog and starts a location
 * lookup, and the lookup's callback drives the rest of the splash flow.
 */
package cn.quanoren.bz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import cn.quanoren.bz.R;

final class NetworkReceiver extends BroadcastReceiver {

	final SplashActivity activity;

	NetworkReceiver(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		NetworkInfo network = this.activity.connectivityManager.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			// The dialog is kept on the activity and built only once, so repeated broadcasts reuse
			// one instance instead of stacking dialogs.
			if (this.activity.networkDialog == null) {
				this.activity.networkDialog = this.activity.createDialog(this.activity.getString(R.string.dialog_title),
						this.activity.getString(R.string.error_net_content),this.activity.getString(R.string.error_goto_wireless_settings),
						this.activity.getString(R.string.exit));
				
			}
			this.activity.networkDialog.show();
		} else {
			if((this.activity.networkDialog!=null)&&this.activity.networkDialog.isShowing()) this.activity.networkDialog.dismiss();
			// startLocation must come first, because it creates locationClient when it is null;
			// requestLocation would otherwise run on a null client.
			this.activity.startLocation();
			this.activity.locationClient.requestLocation();
		}
	}
}
