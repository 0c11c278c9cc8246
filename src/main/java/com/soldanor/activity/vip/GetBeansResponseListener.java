/*
 * Parses the getBeans reply. Only when status is 1 does it store both rule lists on the
 * application object, copy the bean count and VIP days onto the driver, and then ask the activity
 * and both fragments to redraw.
 */
package com.soldanor.activity.vip;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldanor.activity.driver.TaoDouRuleEntity;
import com.soldanor.activity.entitys.VIPRuleEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** getBeans的回复：缓存两类规则，更新司机的淘豆与VIP天数，刷新两页 */
class GetBeansResponseListener implements Response.Listener<String> {

	private final GetTaoDouActivity activity;

	GetBeansResponseListener(GetTaoDouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Log.d("DriverTool", "getbeans response->" + response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Any other status only shows the server's msg and leaves the cached rules and driver
			// values untouched.
			if (jsonObject.getInt("status") != 1) {
				activity.showToast(jsonObject.getString("msg"), Toast.LENGTH_SHORT);
				return;
			}
			JSONObject datas = jsonObject.getJSONObject("datas");
			Gson gson = new Gson();
			// The lists are stored before showRules runs because the fragments read them from app,
			// not from this reply.
			activity.app.taoDouRuleList = gson.fromJson(datas.getString("beans"),
					new TypeToken<ArrayList<TaoDouRuleEntity>>() {}.getType());
			activity.app.vipRuleList = gson.fromJson(datas.getString("vips"),
					new TypeToken<ArrayList<VIPRuleEntity>>() {}.getType());
			activity.app.getDriver().setSumAmoyMunber(datas.getInt("sumAmoyMunber"));
			activity.app.getDriver().setVipDay(datas.getInt("vipDay"));
			activity.updateBeanCount(datas.getInt("sumAmoyMunber"));
			activity.ruleFragment.showRules();
			activity.buyFragment.showRules();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
