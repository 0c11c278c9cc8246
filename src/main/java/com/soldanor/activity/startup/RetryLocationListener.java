/*
 * Handles the no-city dialog shown at registration. The left button leaves the page. The other
 * button shows a cancellable progress dialog and starts one location fix. That fix is
 * reverse-geocoded to a city name, the name is sent to the server for a city id, and on success
 * the id is saved and registration is sent again with the kept phone, code and password. When no
 * city or id is found, run closes the progress dialog so the user can retry.
 */
package com.soldanor.activity.startup;

import android.util.Log;

import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.soldanor.activity.R;
import com.soldanor.activity.myinterface.CityNameCallback;
import com.soldanor.activity.myinterface.LocationCallback;
import com.soldanor.activity.myinterface.MyDialogOnClickListener;
import com.soldanor.activity.myinterface.MyDialogOnClickListener.WHICH;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.service.CityIdRequest;
import com.soldanor.activity.util.LocationReporter;
import com.soldanor.activity.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册时没有城市：“退出”离开注册页，“重新定位”定位一次并反查城市，由服务器查出城市Id后再注册；
 * 查不到城市或城市Id时关掉进度框，可以再点注册
 */
class RetryLocationListener implements MyDialogOnClickListener, LocationCallback, CityNameCallback,
		Response.Listener<String>, Runnable {

	private final RegisterActivity activity;
	private final ConfirmDialog dialog;
	private final String phone, code, password;
	private LocationReporter reporter;
	private String cityName;

	RetryLocationListener(RegisterActivity activity, ConfirmDialog dialog, String phone, String code,
			String password) {
		this.activity = activity;
		this.dialog = dialog;
		this.phone = phone;
		this.code = code;
		this.password = password;
	}

	@Override
	public void onDialogClick(WHICH which) {
		// Dismissed before either branch, so the dialog never stays open behind the next screen or
		// the progress dialog.
		dialog.dismiss();
		if (which == WHICH.LEFT) {
			activity.onBackPressed();
			return;
		}
		activity.showProgress(activity.getString(R.string.relocating));
		// Cancellable, so the user can back out of a relocation that never returns.
		activity.progressDialog.setCancelable(true);
		// Each click makes a new reporter. The callbacks are set before setLocationCallback
		// because that call starts the location client.
		reporter = new LocationReporter(activity, true);
		reporter.setCityNameCallback(this);
		// This object is also the no-city callback, so run closes the progress dialog when
		// geocoding finds nothing.
		reporter.setNoCityCallback(this);
		reporter.setLocationCallback(this);
	}

	@Override
	public void onLocationReceived(BDLocation location) {
		// The client repeats every 60 seconds. Stopping it here makes sure one fix leads to only
		// one lookup.
		reporter.stop();
		// Degrees become integer millionths for GeoPoint, for example 24.479833 becomes 24479833.
		// The cast drops digits past the sixth.
		reporter.reverseGeocode(new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6)), activity);
	}

	@Override
	public void onCityNameReceived(String cityName) {
		// Kept so it can be saved once the id reply arrives.
		this.cityName = cityName;
		// A failed request goes to NetworkErrorListener with the progress dialog, not to
		// onResponse.
		NetworkManager.addRequest(new CityIdRequest(activity,
				"http://www.driverservice.example:8080/amoyDriver/mbtGetCityId.do",
				this, new NetworkErrorListener(activity, activity.progressDialog), cityName));
	}

	@Override
	public void onResponse(String response) {
		Log.d("DriverTool", "city id->" + response);
		try {
			JSONObject json = new JSONObject(response);
			// key true means the server found the city. The name and id are stored before
			// requestRegister, so the register request picks them up.
			if (json.getBoolean("key")) {
				activity.app.setCurCityName(cityName);
				activity.app.saveCurCityId(json.getInt("cityId"));
				activity.requestRegister(phone, code, password);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when key is false or the reply cannot be parsed. Either way the progress dialog
		// closes.
		run();
	}

	/** 没有城市 */
	@Override
	public void run() {
		activity.dismissProgress();
	}
}
