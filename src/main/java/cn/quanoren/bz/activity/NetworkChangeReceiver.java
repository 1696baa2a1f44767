/*
 * On each connectivity broadcast, shows the activity's actionView bar when there is no active
 * network or it is not connected. Otherwise it hides the bar with GONE, so the bar takes no room.
 */
package cn.quanoren.bz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

final class NetworkChangeReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	NetworkChangeReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			this.activity.actionView.setVisibility(View.VISIBLE);
		} else {
			this.activity.actionView.setVisibility(View.GONE);
		}
	}
}
