/*
 * Listener for the reply to the driver-info upload on the info screen.
 */
package com.soldanor.activity.driver;

import android.util.Log;

import com.android.volley.Response;
import com.soldanor.activity.R;
import com.soldanor.activity.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机资料上传的结果：status为1时提示后以结果1关闭资料页（司机页据此重新取资料），
 * 否则提示服务器的msg（上传失败时提示网络错误），留在本页可再提交
 */
public class UploadResultListener implements Response.Listener<String> {

	private final DriverInfoActivity activity;

	public UploadResultListener(DriverInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Progress is closed first so it ends on every path.
		activity.dismissProgress();
		Log.d("DriverTool", "upload response->" + response);
		if (response == null) {
			// A null reply is treated as a network error.
			activity.showToastFromResource(R.string.network_error, 0);
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			// The server message is shown whether or not status is 1.
			CommonUtils.showToast(activity, json.optString("msg"), activity.getWindowManager(), 500);
			if (json.getInt("status") == 1) {
				// Result code 1 tells the opener the upload succeeded, while any other status
				// keeps the screen open for another try.
				activity.setResult(1);
				activity.finish();
			}
		} catch (JSONException e) {
			// A reply that is not JSON or lacks status is only logged.
			e.printStackTrace();
		}
	}
}
