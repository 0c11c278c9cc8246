/*
 * Sends a driver status change to the server and records it in DriverSession only when the reply's
 * status is 1. The two public methods differ in what they report. requestStatusChange gives the
 * callback success and the requested status before the session changes, while updateStatus gives
 * the listener whatever status the session holds afterwards.
 */
package com.soldanor.activity.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.R;
import com.soldanor.activity.driver.ChangeStatusActivity.DriverStatus;
import com.soldanor.activity.driver.DriverSession;
import com.soldanor.activity.driver.StatePicker;
import com.soldanor.activity.myinterface.StatusCallback;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改司机的工作状态（空闲、忙碌、休息）：提交服务器，成功后记入会话。
 * 服务器保存的是状态的显示文字，与司机资料中的driverStatus相同。
 */
public class DriverStatusUpdater {

	/**
	 * Indexed by DriverStatus ordinal, so this order must stay idle, busy, rest to match the enum.
	 */
	private static final int[] STATUS_TEXT = { R.string.driver_status_idel, R.string.driver_status_busy,
			R.string.driver_status_rest };

	private final Context context;

	public DriverStatusUpdater(Context context) {
		this.context = context;
	}

	/** 结果交给callback；callback执行时会话中仍是原来的状态 */
	public void requestStatusChange(final DriverStatus status, final StatusCallback callback) {
		send(status, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				boolean succeed = succeeded(response);
				// The callback runs before setCurrentStatus, so during it the session still holds
				// the previous status.
				callback.onStatusResult(succeed, status);
				if (succeed) {
					DriverSession.setCurrentStatus(status);
				}
			}
		}, new NetworkErrorListener(context, true) {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The base listener handles the error first, then the caller hears of the failure.
				super.onErrorResponse(error);
				callback.onStatusResult(false, status);
			}
		});
	}

	/** 完成后把会话中的状态（成功为新状态，失败为原状态）交给listener */
	public void updateStatus(final DriverStatus status, final StatePicker.OnStateSelected listener) {
		send(status, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (succeeded(response)) {
					DriverSession.setCurrentStatus(status);
				}
				// The session's status is reported even on failure, so the listener always gets
				// the status actually in effect.
				listener.onStateSelected(DriverSession.getCurrentStatus());
			}
		}, new NetworkErrorListener(context, true) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				listener.onStateSelected(DriverSession.getCurrentStatus());
			}
		});
	}

	private void send(DriverStatus status, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("driverId", String.valueOf(DriverSession.getDriverInfo().getDriverId()));
		// The status's display text is sent, not its number, so it follows the current locale's
		// string.
		params.put("driverStatus", context.getString(STATUS_TEXT[status.ordinal()]));
		NetworkManager.addRequest(new StringRequest(Request.Method.POST,
				"http://www.driverapp.example:8080/sjb/api/modDriverStatus.sjb", listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		});
	}

	/** status为1表示成功，否则提示服务器的msg */
	final boolean succeeded(String response) {
		Log.d("DriverTool", "status response->" + response);
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("status") == 1) {
				return true;
			}
			Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
