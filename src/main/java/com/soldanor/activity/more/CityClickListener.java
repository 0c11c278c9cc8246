/*
 * Handles a tap on a city name. It highlights the tapped view and asks the server for that city's
 * id. On a positive reply it stores the id and name as the selected city.
 */
package com.soldanor.activity.more;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.service.CityIdRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点选城市：标出所点的城市，列表只有城市名，由服务器查出城市Id后记为选中的城市
 */
public class CityClickListener implements View.OnClickListener, Response.Listener<String> {

	private final SelectCityActivity activity;
	private View selectedView;
	private String cityName;

	public CityClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Only one city stays highlighted, because the previously selected view is cleared first.
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
		view.setSelected(true);
		selectedView = view;
		// The view must be a TextView, since its text is the name sent to the server.
		cityName = ((TextView) view).getText().toString();
		NetworkManager.addRequest(new CityIdRequest(activity,
				"http://www.driverservice.example:8080/amoyDriver/mbtGetCityId.do",
				this, new NetworkErrorListener(activity, true), cityName));
	}

	@Override
	public void onResponse(String response) {
		// cityName is read when the reply arrives, so after two quick taps it holds the later
		// name.
		Log.d("DriverTool", "city id->" + response);
		try {
			JSONObject json = new JSONObject(response);
			// The selection changes only when key is true; otherwise it keeps its old id and name.
			// A reply missing key or cityId lands in the catch and is only logged.
			if (json.getBoolean("key")) {
				activity.app.setSelectedCityId(json.getInt("cityId"));
				activity.app.setSelectedCityName(cityName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
