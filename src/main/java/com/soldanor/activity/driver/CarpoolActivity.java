/*
 * Shows the driver on a Baidu map and hands carpool actions to the shared app state. findViews
 * sets up the map, an overlay for the driver, and a location client that requests fixes. Each fix
 * in onReceiveLocation moves the map, updates the shared LocationData and reports the point. The
 * pool button sends a nearby-drivers query through NetworkManager, and onResponse turns the
 * returned "datas" array into map markers. Leaving the screen first asks DriverStatusUpdater to
 * set REST and finishes only when that is confirmed. onCreate must assign app and the content view
 * before super.onCreate, which leads to findViews.
 */
package com.soldanor.activity.driver;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.DriverToolApplication;
import com.soldanor.activity.R;
import com.soldanor.activity.driver.ChangeStatusActivity.DriverStatus;
import com.soldanor.activity.entitys.NearbyDriver;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.promotion.LocationOverlay;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.DriverStatusUpdater;
import com.soldanor.activity.util.LocationReporter;
import com.soldanor.activity.view.ConfirmDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carpool map screen. It follows and reports the driver's location and, while the driver is IDEL,
 * queries nearby drivers when the pool button is tapped.
 */
public class CarpoolActivity extends BaseActivity implements com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener, BDLocationListener, MKMapViewListener {
	private MapView mapView;
	private LocationClient locationClient;
	private MapController mapController;
	
	
	/**
	 * Shown and hidden only through animateBottomPanel; the visibility flips once each animation
	 * ends.
	 */
	LinearLayout bottomPanel;
	private RelativeLayout statusButtonLayout;
	private RelativeLayout changeStatusLayout;
	
	TextView carpoolStatusView;
	
	/**
	 * Written field by field in onReceiveLocation, and also held by locationOverlay.
	 */
	LocationData locationData;
	private LocationOverlay locationOverlay;
	/**
	 * Replaced by a new overlay on each response that has drivers.
	 */
	private NearbyDriverOverlay nearbyOverlay;
	private ImageView locateButton;
	
	
	
	@Override
	protected final void findViews() {
		super.findViews();
		mapView = (MapView) findViewById(R.id.bmap_view);
		locateButton = (ImageView) findViewById(R.id.locate_b);
		bottomPanel = (LinearLayout) findViewById(R.id.carpool_bottom_panel);
		statusButtonLayout = (RelativeLayout) findViewById(R.id.pooling_status_b);
		changeStatusLayout = (RelativeLayout) findViewById(R.id.change_status_b);
		
		carpoolStatusView = (TextView) findViewById(R.id.middle_header);
		// The on-status text is used from the start, and nothing in this class sets this header
		// again.
		carpoolStatusView.setText(getString(R.string.title_carpool, getString(R.string.car_status_on)));
		
		
		// Uses the map manager from app, so app must be set before this runs.
		mapView.regMapViewListener(app.getMapManager(), this);
		mapView.setBuiltInZoomControls(false); //不显示放大缩小控件
		mapController = mapView.getController();
		// Zoom level 14 is the starting scale of the map.
		mapController.setZoom(14); 
		
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 默认gcj02，设置返回的定位结果坐标系
		option.setScanSpan(100); // 设置发起定位请求的间隔时间为ms
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		locationClient = new LocationClient(this.getApplicationContext());
		locationClient.setLocOption(option);
		locationClient.start();
		locationClient.registerLocationListener(this);
		
		// The same LocationData is updated in onReceiveLocation and handed to the overlay again
		// there.
		locationData = new LocationData();
		locationOverlay = new LocationOverlay(this, mapView);
		locationOverlay.setData(locationData);
		// The driver overlay is added once here; later fixes only change its data and refresh the
		// map.
		mapView.getOverlays().add(locationOverlay);
		mapView.refresh();
	}
	
	final void requestNearbyDrivers() {

		// The activity implements the Volley listener interfaces; onResponse below parses the
		// result of this query.
		NetworkManager.addRequest(new NearbyDriversRequest(
				this, 
				"http://www.driverapp.example:8080/sjb/api/queryNearby.sjb", 
				CarpoolActivity.this, 
				new NetworkErrorListener(this, true)));
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Only logged here; nothing is shown to the driver from this method.
		Log.e("DriverTool", "querynearby error->" + error.getMessage());
	}

	/**
	 * response is the raw JSON string. The carpool flag is set before parsing, so it stays set
	 * even when the JSON is bad. Each driver in "datas" gets a marker.
	 */
	@Override
	public final void onResponse(Object response) {
		String result = (String) response;
		Log.d("DriverTool", "querynearby response->" + result);
		app.setCarPool(true);
		try {
			// If "datas" is missing, getJSONArray throws and the catch below ends the call with no
			// markers and no toast.
			JSONObject jsonObject = new JSONObject (result);
			Gson gson = new Gson();
			ArrayList<NearbyDriver> drivers = gson.fromJson(
					jsonObject.getJSONArray("datas").toString(), 
					new TypeToken<ArrayList<NearbyDriver>>() {}.getType());
		
			// An empty "datas" array gives an empty list, so the toast branch runs.
			if (drivers != null && drivers.size() > 0) {
				// 显示附近代驾车的图标
				Drawable marker = getResources().getDrawable(R.drawable.fujindaijia);
				// Each response adds another overlay to the map, and earlier nearby overlays are
				// not removed in this class.
				nearbyOverlay = new NearbyDriverOverlay(marker, mapView);
				nearbyOverlay.setDrivers(CarpoolActivity.this, drivers); 
				for (int i = 0; i < drivers.size(); ++ i) {
					NearbyDriver driver = drivers.get(i);
					// Degrees become integer microdegrees, e.g. 39.915 gives 39915000. The cast
					// truncates toward zero.
					GeoPoint point = new GeoPoint(
							(int) (driver.getLatitude() * 1e6), 
							(int) (driver.getLongitude() * 1e6));
					OverlayItem item = new OverlayItem(point, "item1", "item1");
					nearbyOverlay.addItem(item);
				}
				mapView.getOverlays().add(nearbyOverlay);
				
				mapView.refresh();
			} else {
				
				// 没有附近的代驾司机
				CommonUtils.showToast(
						CarpoolActivity.this, 
						R.string.no_nearby_drivers, 
						getWindowManager(),
						0);
			}
		
		} catch (JSONException je) {
			je.printStackTrace();
		} 
	}
	

	@Override
	public void onClickMapPoi(MapPoi poi) {
	}
	@Override
	public void onGetCurrentMap(Bitmap bitmap) { }

	@Override
	public void onMapAnimationFinish() {
	}

	/**
	 * 此处为地图加载完毕后的动作
	 */
	@Override
	public void onMapLoadFinish() {
		// A location is requested once the map has loaded.
		if (locationClient != null) {
			// With the client running, this asks for a fix right away, which arrives in
			// onReceiveLocation.
			locationClient.requestLocation();
		} else {
			Log.d("DriverTool", "mLocationClient is not started");
		}
	}

	@Override
	public void onMapMoveFinish() {
	}
	
	/**
	 * All four views go to onClick, which switches on the view id.
	 */
	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		statusButtonLayout.setOnClickListener(this);
		changeStatusLayout.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(R.string.title_text);
	}

	@Override
	protected final void initLayout() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.back_button_selector);
	}
	
	@Override
	public void onBackPressed() {
		// 退出拼车只需要改变用户的状态
		if (app.getWorkingStatus() != DriverStatus.REST) {
			showProgress("\u6b63\u5728\u9000\u51fa\u62fc\u8f66....");
			new DriverStatusUpdater(this).updateStatus(DriverStatus.REST, new StatePicker.OnStateSelected() {

				@Override
				public void onStateSelected(DriverStatus driverStatus) {
					progressDialog.dismiss();
					// Any other returned status closes the dialog but keeps the activity open.
					if (driverStatus == DriverStatus.REST) {
						finish();
					}
				}
			});
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮被点击
		case R.id.back_header:
			// The header button takes the same status-change path as the system back key.
			onBackPressed();
			break;
		// 关闭/开启拼车状态
		case R.id.pooling_status_b:
			
			// Only IDEL starts the query; any other status shows the busy tip. The panel animates
			// in both cases.
			if (app.getWorkingStatus() == DriverStatus.IDEL) {
				requestNearbyDrivers();
			} else {
				ConfirmDialog busyDialog = showTipDialogRes(R.string.tip_text_title, 
						R.string.show_busy_status_tip, 
						R.string.button_text_confirm,
						R.string.button_text_cancel);
				busyDialog.setClickListener(new ConfirmDialog.ClickListenerInterface() {
					
					@Override
					public void doConfirm() {
					}
					
					@Override
					public void doCancel() {
					}
				});
			}
			
			animateBottomPanel();
			break;
			// 改变状态
		case R.id.change_status_b:
			
			// The labels are passed in the opposite order to the busy dialog, so cancel text comes
			// first here.
			ConfirmDialog closeDialog = showTipDialogRes(R.string.tip_text_title, 
					R.string.close_carpool_when_status_not_available, 
					R.string.button_text_cancel,
					R.string.button_text_confirm); 
			closeDialog.setClickListener(new ConfirmDialog.ClickListenerInterface() {
				@Override
				public void doConfirm() {
				}
				@Override
				public void doCancel() {
				}
			});
			animateBottomPanel();
			// The carpool flag is cleared as soon as the dialog opens, before any choice is made.
			app.setCarPool(false);
			break;
			// 定位
		case R.id.locate_b:
			// Only the panel toggles; no location request is made from this button.
			animateBottomPanel();
			break;
		}
	}
	
	private void animateBottomPanel() {
		Animation panelAnimation = null;
		// The visibility flips only when the animation ends. A tap during the animation therefore
		// sees the old state and plays the same animation again.
		if (bottomPanel.getVisibility() == View.VISIBLE) {
			panelAnimation = AnimationUtils.loadAnimation(this, R.anim.pooling_panel_disappear_animation);
		} else {
			panelAnimation = AnimationUtils.loadAnimation(this, R.anim.pooling_panel_appear_animation);
		}
		panelAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The new state comes from the visibility at the end, so every finished animation
				// inverts whatever state the panel then has.
				bottomPanel.setVisibility(bottomPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		bottomPanel.startAnimation(panelAnimation);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// app must be assigned before super.onCreate, because findViews reads it for the map
		// manager.
		app = (DriverToolApplication) getApplication(); 
		setContentView(R.layout.car_pool_activity);
		// setContentView要在父类的onCreate之前调用
		super.onCreate(savedInstanceState);
	}
		
	@Override
	protected void onDestroy() {
		// Stops the location client so no more fixes reach this activity after it is destroyed.
		locationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.d("DriverTool", "location");
		if (location != null) {
			// A null location is skipped, leaving the last shown position in place.
			locationData.latitude = location.getLatitude();
			locationData.longitude = location.getLongitude();
			locationData.accuracy = location.getRadius();
			locationData.direction = location.getDerect();
			locationOverlay.setData(locationData);
			
			// The same microdegree conversion as the nearby drivers.
			GeoPoint point = new GeoPoint((int) (locationData.latitude * 1e6),
					(int) (locationData.longitude * 1e6));
			// The map animates to the fix before FOLLOWING mode is set.
			mapController.animateTo(point);
			// FOLLOWING keeps the map centred on the driver as new locations arrive.
			locationOverlay.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
			mapView.refresh();
			
			// 上报司机的位置 
			new LocationReporter(this, true).report(point, new Runnable() {
				
				// The callback is empty, so the result of the report does not change anything on
				// this screen.
				@Override
				public void run() {
				}
			}); 
		}
	}

	/**
	 * POI results from the location client are not used.
	 */
	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
