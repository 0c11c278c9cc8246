/*
 * Loads the list of open cities from the server, shows them under heading tables inside a scroll
 * view, and lets the user confirm the selected city. onCreate sends the first request with this
 * activity as the response listener, and onResponse builds the rows from the JSON. reloadCityList
 * sends a second request type with its own listener. City rows share one click listener. The
 * confirm button either closes the screen or calls confirmCity, which clears the app's city caches
 * before storing the new id.
 */
package com.soldanor.activity.more;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.view.LoadingDialog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity implements Response.Listener {

	private TextView cityText;
	private Button confirmButton;
	private ScrollView cityListView;

	/**
	 * Created lazily on the first response and shared by every city row, so rows added by later
	 * responses reuse the same instance.
	 */
	CityClickListener cityClickListener;

	/**
	 * Created lazily by onCreate or reloadCityList and shown while a request is pending. It is
	 * also handed to NetworkErrorListener, and onResponse dismisses it.
	 */
	LoadingDialog loadingDialog;

	// Requests the city list again; the given view is handed to the request and its listener.
	void reloadCityList(View view) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setLoadingText(R.string.network_reloading_open_city);
		loadingDialog.show();
		NetworkManager
				.addRequest(new CityListReloadRequest(
						this,
						"http://www.driverservice.example:8080/amoyDriver/mbtgetCitylist.do",
						new CityListReloadListener(this, view),
						new NetworkErrorListener(this, loadingDialog), view));
	}

	/**
	 * The three app caches are nulled before the id changes. A success toast is then shown, and
	 * the screen closes through onBackPressed, which here only calls finish.
	 */
	final void confirmCity(int cityCode) {
		app.cityDataCache = null;
		app.cityConfigCache = null;
		app.cityInfoCache = null;
		app.setCityId(cityCode);
		showToastFromResource(R.string.city_select_success, Toast.LENGTH_SHORT);
		onBackPressed();
	}

	@Override
	protected final void findViews() {
		super.findViews();
		cityText = (TextView) findViewById(R.id.currentOpenCityText);
		confirmButton = (Button) findViewById(R.id.selectCityConfirmButton);
		cityListView = (ScrollView) findViewById(R.id.cityListView);
		// An empty stored city name shows the error string instead of a blank label.
		if (CommonUtils.isEmpty(app.getCityName())) {
			cityText.setText(R.string.current_city_error);
		} else {
			cityText.setText(app.getCityName());
		}
	}

	@Override
	public final void onResponse(Object response) {
		String responseMsg = (String) response;
		Log.d("DriverTool", "city list->" + responseMsg);
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}

		// The scroll view's first child must be a LinearLayout; each parsed initial group is
		// appended to it.
		LinearLayout cityListViewParent = (LinearLayout) this.cityListView
				.getChildAt(0);
		try {
			// Expected shape: a "list" entry that reads as a JSON object keyed by initial, each
			// key holding an array of city names, e.g. {"list":{"B":["Beijing","Baoding"]}}.
			JSONObject json = new JSONObject(responseMsg);
			JSONObject citiesJson = new JSONObject(
					json.getString("list"));
			Iterator<String> it = citiesJson.keys();
			TableRow tableRow;
			TextView cityTextView;
			TableRow.LayoutParams titleParams;
			TableRow.LayoutParams rowParams;
			JSONArray subArray;
			TextView cityItem;
			if (cityClickListener == null) {
				cityClickListener = new CityClickListener(this);
			}
			while (it.hasNext()) {
				String cityInitial = it.next();
				TableLayout tableLayout = (TableLayout) getLayoutInflater()
						.inflate(R.layout.city_list_item_title, null);
				View cityNameTitle = tableLayout.getChildAt(0);
				cityTextView = (TextView) cityNameTitle
						.findViewById(R.id.cityNameTitle);
				cityTextView.setText(cityInitial);
				subArray = citiesJson.getJSONArray(cityInitial);
				for (int i = 0; i < subArray.length(); i++) {
					cityItem = new TextView(
							this);
					// The last name in a group gets its own background. With three names, indices
					// 0 and 1 use the child drawable and index 2 uses the last-child one.
					if (i == subArray.length() - 1) {
						cityItem
								.setBackgroundResource(R.drawable.city_item_last_child_background);
					} else {
						cityItem
								.setBackgroundResource(R.drawable.city_item_child_background);
					}
					cityItem.setTextColor(getResources().getColor(
							R.color.blue_color));
					cityItem.setGravity(Gravity.CENTER_VERTICAL);
					cityItem.setTextSize(16.0F);
					cityItem.setPadding(25, 0, 0, 3);
					cityItem.setText(subArray.getString(i));
					cityItem.setOnClickListener(cityClickListener);
					tableRow = new TableRow(this);
					// Each row copies the width and height of the group's title text view so rows
					// line up with the header. The -2 top margin pulls each row up by two pixels.
					titleParams = ((TableRow.LayoutParams) cityTextView
							.getLayoutParams());
					rowParams = new TableRow.LayoutParams(
							titleParams.width, titleParams.height);
					rowParams.setMargins(0, -2, 0, 0);
					tableRow.addView(cityItem, rowParams);

					tableLayout.addView(tableRow,
							new TableLayout.LayoutParams());
				}
				cityListViewParent.addView(tableLayout);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToastFromResource(R.string.network_error, Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected final void setListeners() {
		this.backButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(getString(R.string.open_city_title));
	}

	@Override
	protected final void initLayout() {
		this.rightButton.setVisibility(View.GONE);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton
				.setBackgroundResource(R.drawable.top_back_btn_background);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;
		case R.id.back_button:
			finish();
			return;
		case R.id.selectCityConfirmButton:
			// When the selected id already equals the current id, nothing is stored and the screen
			// just closes.
			if (app.getSelectedCityId() == app.getCityId()) {
				onBackPressed();
			} else {
				confirmCity(app.getSelectedCityId());
			}
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, because findViews looks up ids in this layout
		// and must find them.
		setContentView(R.layout.activity_select_city);

		super.onCreate(savedInstanceState);
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setLoadingText(R.string.network_loading_open_city);
		loadingDialog.show();
		NetworkManager
				.addRequest(new CityListLoader(
						this,
						"http://www.driverservice.example:8080/amoyDriver/mbtgetCitylist.do",
						this, new NetworkErrorListener(this, loadingDialog)));
	}

}
