/*
 * Handles the driver-info reply on the driver screen. It closes the loading dialog and shows the
 * server message on failure. On success it stores the driver in DriverSession, refreshes the auth
 * steps, and maps the status text to a DriverStatus for the status buttons.
 */
package com.soldanor.activity.driver;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.soldanor.activity.R;
import com.soldanor.activity.driver.ChangeStatusActivity.DriverStatus;
import com.soldanor.activity.entitys.JDriver;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机资料的回复：status为1时datas即司机资料，存入会话后按其刷新司机页的认证步骤与工作状态按钮；
 * 否则提示服务器的msg
 */
public class DriverInfoResponseListener implements Response.Listener<String> {

	private final DriverActivity activity;
	private final LoadingDialog loadingDialog;

	public DriverInfoResponseListener(DriverActivity activity, LoadingDialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onResponse(String response) {
		// The dialog is dismissed first so it closes on every path, including the failure and
		// parse-error exits.
		loadingDialog.dismiss();
		Log.d("DriverTool", "driver info response->" + response);
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("status") != 1) {
				CommonUtils.showToast(activity, json.optString("msg"), activity.getWindowManager(), 500);
				return;
			}
			JDriver driver = new Gson().fromJson(json.getJSONObject("datas").toString(), JDriver.class);
			// The session is updated before the screen refreshes, so anything that reads
			// DriverSession during the refresh sees this driver.
			DriverSession.setDriver(driver);
			activity.refreshAuthStatus();
			// 工作状态文字与司机页onCreate的对应相同：空闲、忙碌，其余为休息
			if (driver.getDriverStatus() != null) {
				DriverStatus status = DriverStatus.REST;
				// The text is compared with localized resource strings: text equal to
				// driver_status_busy gives BUSY, and any unmatched text stays REST.
				if (activity.getString(R.string.driver_status_idel).equals(driver.getDriverStatus())) {
					status = DriverStatus.IDEL;
				} else if (activity.getString(R.string.driver_status_busy).equals(driver.getDriverStatus())) {
					status = DriverStatus.BUSY;
				}
				activity.onStatusResult(true, status);
			}
		} catch (JSONException e) {
			// A malformed reply, or one missing status or datas, is only logged.
			e.printStackTrace();
		}
	}
}
