/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK is not served; it is a device).
 * It reports the device position that the host gives Android's LocationManager: the last known
 * GPS location, else the last known network location. start() and each requestLocation() while
 * started post one report to the main thread, which reaches every registered listener; with no
 * known location there is nothing to report. With a scan span of 1000 ms or more in the options,
 * a started client goes on reporting once per span until stop(); a shorter span reports once.
 */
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
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private int scanSpan;
	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && scanSpan >= 1000) {
				handler.postDelayed(this, scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		scanSpan = option.scanSpan;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		handler.removeCallbacks(scan);
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public void requestLocation() {
		if (started) {
			report();
		}
	}

	private void report() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		});
	}

	private void deliver() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null) {
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// With no fix, the listeners hear nothing, whereas the Baidu SDK still calls
		// onReceiveLocation with a failure code in getLocType.
		if (!started || fix == null) {
			return;
		}
		BDLocation location = new BDLocation(fix);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
