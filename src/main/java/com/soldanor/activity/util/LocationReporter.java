/*
 * Wraps the location client and geocoding for the driver. setLocationCallback creates and starts
 * one client that delivers a fix every 60 seconds until stop. reverseGeocode looks up a point's
 * city on a worker thread and answers through the city or no-city callback on the main thread.
 * report posts the driver's coordinates to the server.
 */
package com.soldanor.activity.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.soldanor.activity.driver.DriverSession;
import com.soldanor.activity.myinterface.CityNameCallback;
import com.soldanor.activity.myinterface.LocationCallback;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机定位：设置位置回调后开始定位并交出每个定位结果（每60秒一次，直到stop），反查坐标所在城市
 * 交给城市回调，查不到城市时执行无城市回调，以及把司机位置上报服务器。showError决定上报失败时是否提示。
 */
public class LocationReporter implements BDLocationListener {

	private final Context context;
	private final boolean showError;
	private LocationClient locationClient;
	private LocationCallback locationCallback;
	private CityNameCallback cityNameCallback;
	private Runnable noCityCallback;

	public LocationReporter(Context context, boolean showError) {
		this.context = context;
		this.showError = showError;
	}

	public void setCityNameCallback(CityNameCallback callback) {
		cityNameCallback = callback;
	}

	public void setNoCityCallback(Runnable callback) {
		noCityCallback = callback;
	}

	public void stop() {
		// Only valid after setLocationCallback has created the client.
		locationClient.stop();
	}

	public void setLocationCallback(LocationCallback callback) {
		locationCallback = callback;
		// Only the first call creates and starts the client. Later calls just swap the callback
		// that fixes go to.
		if (locationClient == null) {
			LocationClientOption option = new LocationClientOption();
			option.setCoorType("bd09ll");
			// The span is in milliseconds, so 60 * 1000 asks for a fix every minute.
			option.setScanSpan(60 * 1000);
			// The application context lets the client outlive the activity that made the reporter.
			locationClient = new LocationClient(context.getApplicationContext());
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(this);
			locationClient.start();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix, or one that arrives before a callback is set, is dropped.
		if (location != null && locationCallback != null) {
			locationCallback.onLocationReceived(location);
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	/** 在后台反查point所在城市，在主线程把查到的城市交给城市回调，查不到时执行无城市回调 */
	public void reverseGeocode(final GeoPoint point, final Context geoContext) {
		// Bound to the main looper, so results reach the main thread whichever thread calls this
		// method.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					// Converts back from millionths, for example 24479833 / 1E6 = 24.479833, and
					// asks for at most one address.
					List<Address> addresses = new Geocoder(geoContext).getFromLocation(
							point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6, 1);
					// No result and a result without a locality both count as no city.
					if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
						noCity(handler);
						return;
					}
					final String cityName = addresses.get(0).getLocality();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// cityNameCallback must be set before the lookup ends.
							cityNameCallback.onCityNameReceived(cityName);
						}
					});
				} catch (IOException e) {
					Log.e("DriverTool", "reverse geocode error->" + e);
					noCity(handler);
				}
			}
		}.start();
	}

	private void noCity(Handler handler) {
		// Without a no-city callback, a failed lookup does nothing at all.
		if (noCityCallback != null) {
			handler.post(noCityCallback);
		}
	}

	/** 上报司机位置，服务器收到后执行done */
	public void report(GeoPoint point, final Runnable done) {
		final Map<String, String> params = new HashMap<String, String>();
		// DriverSession must already hold driver info when this is called.
		params.put("driverId", String.valueOf(DriverSession.getDriverInfo().getDriverId()));
		params.put("latitude", String.valueOf(point.getLatitudeE6() / 1E6));
		params.put("longitude", String.valueOf(point.getLongitudeE6() / 1E6));
		NetworkManager.addRequest(new StringRequest(Request.Method.POST,
				"http://www.driverapp.example:8080/sjb/api/postLocation.sjb", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// done runs only on a successful reply. Errors go to the error listener,
						// which shows them only when showError is true.
						done.run();
					}
				}, new NetworkErrorListener(context, showError)) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		});
	}
}
