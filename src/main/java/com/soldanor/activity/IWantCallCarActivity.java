/*
 * Shows the driver's own position and nearby drivers on a Baidu map. Location starts once the map
 * has finished loading. Each fix updates the label and the position overlay, then reports the
 * position with updateDriverLocation; on success, getMapToDriver fetches the nearby drivers and
 * showDrivers draws them. The carpool button sends the last fix to carPooling, and that reply is
 * drawn the same way. latitude and longitude are kept as strings, which is the form the requests
 * take.
 */
package com.soldanor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.soldanor.entity.DriverEntity;
import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;
import com.soldanor.view.MyPointMapView;
import com.soldanor.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要拼车：地图上显示本机位置和附近的司机（气泡为起步价，空闲与否颜色不同），点司机看详情；
 * 标题栏右键“拼车”登记本司机要拼车，地图上只留附近同样要拼车的司机
 */
public class IWantCallCarActivity extends BaseActivityGroup implements BDLocationListener, MKMapViewListener {

	private MapView mapView;
	private LocationClient locationClient;
	private MyLocationOverlay locationOverlay;
	private DriverOverlay driverOverlay;
	private TextView i_want_tv_address;
	/**
	 * 最近一次定位的经纬度，定位前为null
	 */
	private String latitude, longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_want_to_call_car_view);
		TitleBar titleBar = (TitleBar) findViewById(R.id.i_want_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
		titleBar.setRightBtnOnClickListener("拼车", new TitleBar.OnButtomClickListener() {

			@Override
			public void onClick() {
				// latitude is null only before the first fix, so no carpool request goes out
				// without a position.
				if (latitude == null) {
					alertMessage("正在定位，请稍候");
				} else {
					OperationRemote.getInstance().carPooling(longitude, latitude, isVip, DriverID, ajaxCallBack_carPooling);
				}
			}
		});
		i_want_tv_address = (TextView) findViewById(R.id.i_want_tv_address);
		mapView = (MapView) findViewById(R.id.bmapsView);
		// Without this registration, onMapLoadFinish would not be called, and that is where the
		// location client starts.
		mapView.regMapViewListener(((DriverToolApplication) getApplication()).getMapManager(), this);
		mapView.getController().setZoom(14);
		// The own-position overlay is added once; driver overlays are added after it and replaced
		// on every refresh.
		locationOverlay = new MyLocationOverlay(mapView);
		mapView.getOverlays().add(locationOverlay);
		locationClient = new LocationClient(mContext);
		locationClient.registerLocationListener(this);
		findViewById(R.id.i_want_btn_location).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for a fresh fix, which arrives in onReceiveLocation.
				locationClient.requestLocation();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped before teardown, so no fix reaches a destroyed page.
		locationClient.stop();
		super.onDestroy();
	}

	/**
	 * 地图加载完毕后开始定位
	 */
	@Override
	public void onMapLoadFinish() {
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The strings feed the label and the requests, while the overlay takes the doubles
		// directly.
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
		i_want_tv_address.setText("当前位置：" + latitude + ", " + longitude);
		LocationData data = new LocationData();
		data.latitude = location.getLatitude();
		data.longitude = location.getLongitude();
		locationOverlay.setData(data);
		mapView.getController().animateTo(toPoint(data.latitude, data.longitude));
		// 先上报本机位置，再查附近的司机
		OperationRemote.getInstance().updateDriverLocation(DriverID, latitude, longitude, ajaxCallBack_location);
	}

	/**
	 * 把司机列表画到地图上，换掉原来的司机
	 * 
	 * @return 司机数
	 */
	private int showDrivers(String t) {
		// Removing the old overlay first keeps a single set of drivers on the map; on the first
		// call there is nothing to remove.
		mapView.getOverlays().remove(driverOverlay);
		driverOverlay = new DriverOverlay();
		try {
			JSONArray array = new JSONArray(t);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				MyPointMapView point = new MyPointMapView(this, "￥" + json.optString("start"));
				// A drivestate of 2 draws the idle style; any other value draws the busy one.
				point.setPointIdle(json.optInt("drivestate") == 2);
				point.setPointID(json.optInt("driverid"));
				// The item title holds the driver id, but onTap reads the id from points, so
				// points must stay in the same order as the items.
				OverlayItem item = new OverlayItem(toPoint(json.optDouble("latitude"), json.optDouble("longitude")),
						json.optString("driverid"), "");
				item.setMarker(new BitmapDrawable(getResources(), toBitmap(point.getMapPointView())));
				driverOverlay.addItem(item);
				driverOverlay.points.add(point);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mapView.getOverlays().add(driverOverlay);
		mapView.refresh();
		// The count lets the carpool callback tell the user when nobody was found.
		return driverOverlay.points.size();
	}

	private GeoPoint toPoint(double latitude, double longitude) {
		// Degrees are scaled to microdegrees; for example, latitude 30.5 becomes 30500000.
		return new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
	}

	private Bitmap toBitmap(View view) {
		// The view is never attached to a window, so UNSPECIFIED lets it choose its own size;
		// layout then fixes its bounds, so draw fills a bitmap of exactly that size.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 司机气泡，点一下看司机详情
	 */
	class DriverOverlay extends ItemizedOverlay<OverlayItem> {
		/**
		 * Runs parallel to the overlay's items: points.get(i) belongs to item i.
		 */
		List<MyPointMapView> points = new ArrayList<MyPointMapView>();

		DriverOverlay() {
			// There is no default marker; showDrivers sets a marker on every item.
			super(null, mapView);
		}

		@Override
		public boolean onTap(int index) {
			DriverEntity driverEntity = new DriverEntity();
			// Only the id is set on the entity that is passed on.
			driverEntity.setId(String.valueOf(points.get(index).getPointID()));
			Intent intent = new Intent(IWantCallCarActivity.this, MapToDriverDetailActivity.class);
			intent.putExtra("DriverEntity", driverEntity);
			startActivity(intent);
			// Returning true marks the tap as handled.
			return true;
		}
	}

	/**
	 * 本页请求的回调，失败时提示连不上服务器
	 */
	abstract class MapCallBack extends AjaxCallBack<String> {

		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
		}
	}

	/**
	 * Runs after the position report succeeds; the driver query uses the same latitude and
	 * longitude strings.
	 */
	AjaxCallBack<String> ajaxCallBack_location = new MapCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			OperationRemote.getInstance().getMapToDriver(longitude, latitude, ajaxCallBack_drivers);
		}
	};

	AjaxCallBack<String> ajaxCallBack_drivers = new MapCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			showDrivers(t);
		}
	};

	AjaxCallBack<String> ajaxCallBack_carPooling = new MapCallBack() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// An empty carpool reply clears the drivers from the map and shows a notice.
			if (showDrivers(t) == 0) {
				alertMessage("附近暂时没有要拼车的司机");
			}
		}
	};

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	public void onClickMapPoi(MapPoi mapPoi) {
	}

	@Override
	public void onGetCurrentMap(Bitmap bitmap) {
	}

	@Override
	public void onMapAnimationFinish() {
	}

	@Override
	public void onMapMoveFinish() {
	}
}
