/*
 * Shows one driver's detail screen. It starts from a DriverEntity passed in the intent and fills
 * it in through two chained server calls. onCreate reads the entity and an HTML style prefix, then
 * initWidget binds the views and, when the entity has an id, requests the driver detail. The
 * detail callback writes fields into that same entity object and then requests prices. The price
 * callback adds the price fields and only then calls initWidgetData, so server data reaches the
 * views only after both responses succeed.
 */
package com.soldanor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanor.entity.DriverEntity;
import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;
import com.soldanor.util.Util_File;
import com.soldanor.view.TitleBar;

import java.io.IOException;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MapToDriverDetailActivity extends BaseActivityGroup {

	private TitleBar titleBar;
	private ImageView driver_head_portrait = null;
	private TextView driver_name = null;
	private ImageView driver_is_good = null;
	private TextView driver_information = null;
	private Button driver_service_state = null;
	private Button driver_evaluate_state = null;
	private LinearLayout driver_service_state_bg = null;
	private LinearLayout return_back = null;
	private LinearLayout layout_star;
	private WebView webView;
	/**
	 * HTML prefix read from the style.txt asset as gb2312 text and placed before the renewal HTML
	 * in the web view; stays null if the asset cannot be read.
	 */
	private String style;
	private TextView goon_wdd_driver_charge = null;
	private TextView wdd_driver_charge_startgo1 = null;
	private TextView wdd_driver_charge_startgo2 = null;
	private TextView wdd_driver_charge_startgo3 = null;
	private TextView wdd_driver_charge_startgo4 = null;

	/**
	 * The one driver record for this screen, changed in place by both callbacks and read by
	 * initWidgetData and the evaluate button.
	 */
	private DriverEntity deiverEntity;
	/**
	 * Copy of the intent's id; the detail callback writes it back into the entity before the price
	 * request reads getId().
	 */
	private String driverid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_detail_view);

		// Callers must put a DriverEntity under the "DriverEntity" key, because initWidget calls
		// getId() on it directly.
		deiverEntity = (DriverEntity) getIntent().getSerializableExtra(
				"DriverEntity");
		// The style is loaded before initWidget starts the requests, so it is already set when the
		// price callback renders.
		try {
			style = Util_File.InputStreamTOString(getResources().getAssets()
					.open("style.txt"), "gb2312");
		} catch (IOException e) {
			e.printStackTrace();
		}
		initWidget();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	public void initWidget() {
		titleBar = (TitleBar) findViewById(R.id.driver_details_titleBar);
		titleBar.setLeftBtnOnClickListener("",
				new TitleBar.OnButtomClickListener() {
					public void onClick() {
						finish();
					}
				});

		layout_star = (LinearLayout) findViewById(R.id.driver_layout_star);
		webView = (WebView) findViewById(R.id.driver_details_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);

		goon_wdd_driver_charge = (TextView) findViewById(R.id.goon_wdd_driver_charge);
		wdd_driver_charge_startgo1 = (TextView) findViewById(R.id.wdd_driver_charge_startgo1);
		wdd_driver_charge_startgo2 = (TextView) findViewById(R.id.wdd_driver_charge_startgo2);
		wdd_driver_charge_startgo3 = (TextView) findViewById(R.id.wdd_driver_charge_startgo3);
		wdd_driver_charge_startgo4 = (TextView) findViewById(R.id.wdd_driver_charge_startgo4);

		driver_service_state_bg = (LinearLayout) findViewById(R.id.driver_service_state_bg);
		driver_head_portrait = (ImageView) findViewById(R.id.driver_head_portrait);
		driver_name = (TextView) findViewById(R.id.driver_name);
		driver_is_good = (ImageView) findViewById(R.id.driver_is_good);
		driver_information = (TextView) findViewById(R.id.driver_information);
		driver_service_state = (Button) findViewById(R.id.driver_service_state);
		driver_evaluate_state = (Button) findViewById(R.id.driver_evaluate_state);

		// With no id, no request is sent and initWidgetData never runs, so the screen keeps its
		// layout defaults.
		if (deiverEntity.getId() != null) {
			driverid = deiverEntity.getId();
			OperationRemote.getInstance()
					.getDriverDetail(deiverEntity.getId(), ajaxCallBack);
		}

		// Passes the same entity object, so by the time of the click it may carry fields filled in
		// by the callbacks.
		driver_evaluate_state.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(MapToDriverDetailActivity.this,
						MapToEvaluateActivity.class);
				intent.putExtra("DriverEntity", deiverEntity);
				startActivity(intent);
			}
		});
	}

	public void initWidgetData() {

		if (deiverEntity.getHeade() != null
				&& !deiverEntity.getHeade().equals("")) {
			finalBitmap.display(driver_head_portrait, deiverEntity.getHeade());
		}
		// Cleared first so that rendering again replaces the stars instead of adding more.
		layout_star.removeAllViews();
		// The rating picks a band of star icons. For 1–5 it draws that many style01 stars, for
		// 6–10 it draws rating minus 5 style02 stars, and for 11–15 rating minus 10 style03 stars.
		// For example, 7 gives 2 style02 icons, while 0 or anything above 15 draws none.
		float star = deiverEntity.getRating();
		if (star > 0 && star <= 5) {
			for (int i = 0; i < star; i++) {
				ImageView img = new ImageView(this);
				img.setImageResource(R.drawable.ic_starbar_style01);
				layout_star.addView(img);
			}
		} else if (star > 5 && star <= 10) {
			for (int i = 0; i < star - 5; i++) {
				ImageView img = new ImageView(this);
				img.setImageResource(R.drawable.ic_starbar_style02);
				layout_star.addView(img);
			}
		} else if (star > 10 && star <= 15) {
			for (int i = 0; i < star - 10; i++) {
				ImageView img = new ImageView(this);
				img.setImageResource(R.drawable.ic_starbar_style03);
				layout_star.addView(img);
			}
		}

		driver_name.setText(deiverEntity.getName());
		// Licence, driving years, starting price, distance and native place come from optString,
		// so a key missing from the JSON shows as empty text.
		driver_information.setText("驾照："
				+ deiverEntity.getDriverlic()
				+ "  驾龄: "
				+ deiverEntity.getDriving_years()
				+ "年\n起价："
				+ deiverEntity.getStarting_price()
				+ "元　距离： "
				+ deiverEntity.getDistance()
				+ "公里　 "
				+"籍贯："+deiverEntity.getNative_place());
		// Only service state 2 gets the background bg_1 and a tap that places a phone call to the
		// driver's number. Any other state gets bg_2 and no listener is attached here.
		if (deiverEntity.getServiceState() == 2) {
			driver_service_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// ACTION_CALL dials directly and needs the CALL_PHONE permission.
					Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + deiverEntity.getTelephonenumber()));
					startActivity(phoneIntent);
				}
			});
			driver_service_state_bg.setBackgroundResource(R.drawable.driver_service_bg_1);
		} else {
			driver_service_state_bg.setBackgroundResource(R.drawable.driver_service_bg_2);
		}
		// The badge shows only when the server's ishp value is exactly 1.
		if (deiverEntity.getIsGood() == 1) {
			driver_is_good.setVisibility(View.VISIBLE);
		} else {
			driver_is_good.setVisibility(View.GONE);
		}

		wdd_driver_charge_startgo1.setText(deiverEntity.getTimeone() + "元");
		wdd_driver_charge_startgo2.setText(deiverEntity.getTimetwo() + "元");
		wdd_driver_charge_startgo3.setText(deiverEntity.getTimethree() + "元");
		wdd_driver_charge_startgo4.setText(deiverEntity.getTimefour() + "元");

		// Renders the style prefix followed by the renewal HTML, with no base URL.
		webView.loadDataWithBaseURL(null, style + deiverEntity.getRenewal(),
				"text/html", "utf-8", null);
	}

	/** 查询代驾师详情 */
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			// Any network failure only shows the connection warning, and the screen is not
			// rendered.
			MyUtil.alertMessage(mContext, getResources().getString(
					R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.e("WXS-----地图到详细----->", "" + t.toString());
			// An empty response is ignored: there is no alert, no price request and no rendering.
			if (MyUtil.isNotEmpty(t)) {
				try {
					JSONObject tempJson = new JSONObject(t);
					// The id is written back so that getDriverPriceDetails below sends the right
					// driver.
					deiverEntity.setId(driverid);
					deiverEntity.setHeade(tempJson.optString("heade"));
					deiverEntity.setName(tempJson.optString("drivername"));
					deiverEntity.setIsGood(tempJson.optInt("ishp"));
					// optInt yields 0 when evaluation is absent, and a rating of 0 draws no stars.
					deiverEntity.setRating(tempJson.optInt("evaluation"));
					deiverEntity.setDriverlic(tempJson.optString("driverlic"));
					deiverEntity.setServiceState(tempJson.optInt("drivestate"));
					deiverEntity.setStarting_price(tempJson.optString("start"));
					deiverEntity.setTelephonenumber(tempJson.optString("tel"));
					deiverEntity.setNative_place(tempJson.optString("native"));
					deiverEntity.setDistance(tempJson.optString("distance"));
					// 获取价格
					OperationRemote.getInstance().getDriverPriceDetails(
							deiverEntity.getId(), ajaxCallBack_price);
				} catch (JSONException e1) {
					// On a parse error no price request is sent, so initWidgetData never runs for
					// this response.
					e1.printStackTrace();
					MyUtil.alertMessage(mContext, getResources().getString(
							R.string.connect_server_warn));
				}
			}

		}
	};

	/** 添加到代驾司机 */
	AjaxCallBack<String> ajaxCallBack_addMyDriver = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			MyUtil.alertMessage(mContext, getResources().getString(
					R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.e("WXS-----添加到代驾司机----->", "" + t.toString());
			// Only checks that the response parses as JSON; nothing is read from it and no view
			// changes.
			if (MyUtil.isNotEmpty(t)) {
				try {
					new JSONObject(t);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		}
	};

	/** 查询代驾师价格 */
	AjaxCallBack<String> ajaxCallBack_price = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			MyUtil.alertMessage(mContext, getResources().getString(
					R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.e("WXS-----地图到详细----->", "" + t.toString());

			// An empty price response leaves the screen unrendered without an alert.
			if (MyUtil.isNotEmpty(t)) {
				try {
					JSONObject tempJson = new JSONObject(t);
					deiverEntity.setTimeone(tempJson.optString("timeone"));
					deiverEntity.setTimetwo(tempJson.optString("timetwo"));
					deiverEntity.setTimethree(tempJson.optString("timethree"));
					deiverEntity.setTimefour(tempJson.optString("timefour"));
					deiverEntity.setRenewal(tempJson.optString("renewal"));
					// Driving years come from the price response, so the info text includes them
					// only after this call.
					deiverEntity.setDriving_years(tempJson.optString("driveyear"));
					// The only place rendering happens, after the detail and price fields are both
					// in the entity.
					initWidgetData();
				} catch (JSONException e1) {
					e1.printStackTrace();
					// A parse error alerts the user, and nothing from either response is shown.
					MyUtil.alertMessage(mContext, getResources().getString(
							R.string.connect_server_warn));
				}
			}

		}
	};

}
