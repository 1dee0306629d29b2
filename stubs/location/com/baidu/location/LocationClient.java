/*
 * Stands in for the Baidu location SDK (com.baidu.location), which no registry serves.
 * Only what HomeFragment calls: start() hands every registered listener the device's last
 * known location from Android's LocationManager (GPS, else network), when there is one.
 * That one hand-over is all it does, so its options change nothing and stop() has nothing
 * left running to end.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void stop() {
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last == null)
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (last == null)
			return;
		for (BDLocationListener listener : listeners)
			listener.onReceiveLocation(new BDLocation(last.getLatitude(), last.getLongitude()));
	}
}
