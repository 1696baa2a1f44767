// Stand-in for the Baidu location SDK: the location client. requestLocation on a started client posts,
// on the main looper, the device's last known position from Android's LocationManager (0.0, 0.0 when
// none is known) to each registered listener. Not started or stopped, it does nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List listeners = new ArrayList();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				deliver();
			}
		});
	}

	private void deliver() {
		Location last = lastKnown();
		// The Android fix is passed on as it is, and option is never read, so the coordinate type
		// set there has no effect. The Baidu SDK instead returns positions converted to the
		// requested coordinate type.
		BDLocation location = last == null ? new BDLocation(0.0, 0.0)
				: new BDLocation(last.getLongitude(), last.getLatitude());
		Object[] copy;
		synchronized (listeners) {
			copy = listeners.toArray();
		}
		for (int i = 0; i < copy.length; i++) {
			((BDLocationListener) copy[i]).onReceiveLocation(location);
		}
	}

	private Location lastKnown() {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager == null) {
				return null;
			}
			List providers = manager.getProviders(true);
			for (int i = 0; providers != null && i < providers.size(); i++) {
				Location location = manager.getLastKnownLocation((String) providers.get(i));
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException e) {
			// No location permission: no known position.
		}
		return null;
	}
}
