/*
 * POST request for the current driver's profile, keyed by driverId.
 */
package com.soldanor.activity.driver;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.DriverToolApplication;

import java.util.HashMap;
import java.util.Map;

/** 取当前司机的资料（含认证状态driverAudit与工作状态driverStatus）：POST driverId */
public class DriverInfoRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	public DriverInfoRequest(Context context, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		// The cast requires the application object to be a DriverToolApplication, and its stored
		// driver must be set before this constructor runs.
		DriverToolApplication app = (DriverToolApplication) context.getApplicationContext();
		// The id is copied once, so the request keeps the id of the driver who was signed in when
		// it was built.
		params.put("driverId", String.valueOf(app.getDriver().getDriverId()));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
