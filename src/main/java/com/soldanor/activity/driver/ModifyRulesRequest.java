/*
 * POST request carrying the edited price table and rule values, with every field copied from the
 * activity when the request is built.
 */
package com.soldanor.activity.driver;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交修改后的价格表与规则：POST driverId、cityId、prices（按行顺序以逗号分隔的价格），
 * 以及规则网页填写的各项（参数名同查询回复中的字段名）
 */
class ModifyRulesRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	ModifyRulesRequest(DriverPriceTableActivity activity, String url, DriverPriceTableActivity listener,
			ModifyRulesErrorListener errorListener, StringBuffer prices) {
		// The activity is both the success listener and the source of the values, so the reply
		// goes back to the screen that built the request.
		super(Method.POST, url, listener, errorListener);
		params.put("driverId", String.valueOf(activity.app.getDriver().getDriverId()));
		params.put("cityId", String.valueOf(activity.app.getCityId()));
		// The caller builds prices, and it is sent exactly as joined, for example "30,40,50" for
		// three rows.
		params.put("prices", prices.toString());
		params.put("renewalsExpand", activity.renewalsExpand);
		// Numbers go through String.valueOf, so the double fields renewalsHolds and
		// renewalsCritical are sent like "2.0" or "1.5", while the int values carry no decimal
		// point.
		params.put("renewalsPrice", String.valueOf(activity.renewalsPrice));
		params.put("renewalsHolds", String.valueOf(activity.renewalsHolds));
		params.put("renewalsCharges", String.valueOf(activity.renewalsCharges));
		params.put("renewalsWaiting", String.valueOf(activity.renewalsWaiting));
		params.put("renewalsMondry", String.valueOf(activity.renewalsMondry));
		params.put("renewalsCritical", String.valueOf(activity.renewalsCritical));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
