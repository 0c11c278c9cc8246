/*
 * Shows promotion ads as markers on a Baidu map, with a popup giving the chosen ad's name and
 * summary. onCreate reads the ads and a title. findViews sets up the map and, when an ad name
 * extra is present, adds a user-location overlay that onLocationReceived updates. onMapLoadFinish
 * adds markers in list order, so one index picks both a marker and its ad, and showPopup uses
 * selectedIndex for both.
 */
package com.soldanor.activity.promotion;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.PromotionNormAdEntity;
import com.soldanor.activity.myinterface.LocationCallback;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.LocationReporter;

import java.util.ArrayList;

public class PromoteAdMapActivity extends BaseActivity implements
		MKMapViewListener, PopupClickListener,
		LocationCallback {

	ArrayList<PromotionNormAdEntity> ads;

	private LocationReporter locator;
	private MapView mapView;
	private LocationOverlay locationOverlay;
	private LocationData locationData;

	private String adName;

	MapController mapController;

	PopupOverlay popupOverlay;

	PoiOverlay poiOverlay;

	private PopupClickHandler popupClickListener;
	/**
	 * Index shared by ads and the poiOverlay items; -1 means nothing is chosen, and showPopup
	 * needs a value in range.
	 */
	int selectedIndex = -1;
	/**
	 * false from a marker tap until onMapAnimationFinish has shown that marker's popup.
	 */
	boolean popupShown = true;

	final void showPopup() {
		OverlayItem overlayItem = poiOverlay.getItem(selectedIndex);
		View popupView = this.getLayoutInflater().inflate(
				R.layout.activity_searchpoi_popup, null);
		// If the network was unavailable in onCreate, popupClickListener is null and tapping the
		// popup does nothing; the tag set below lets the listener reach the ad through the clicked
		// view.
		popupView.setOnClickListener(popupClickListener);
		TextView popupText = (TextView) popupView.findViewById(R.id.view_id);
		TextView descText = (TextView) popupView
				.findViewById(R.id.text_descpopup_promotionadmap);
		PromotionNormAdEntity ad = ads.get(selectedIndex);
		popupView.setTag(ad);
		popupText.setText(ad.getAdname());
		// Summaries use "</br>" as a line break, which is turned into a newline for the TextView.
		descText.setText(ad.getAdSummary().replace("</br>", "\n"));
		// The offset of 35 dp converted to pixels and rounded: at density 2.0, 35 × 2 + 0.5 =
		// 70.5, cast to 70.
		popupOverlay.showPopup(popupView, overlayItem.getPoint(),
				(int) (35
						* getResources().getDisplayMetrics().density + 0.5f));
	}

	@Override
	protected final void findViews() {
		super.findViews();
		mapView = (MapView) findViewById(R.id.map_widget);
		mapView.regMapViewListener(app.getMapManager(), this);
		popupOverlay = new PopupOverlay(mapView, this);
		mapView.setBuiltInZoomControls(false);
		mapController = mapView.getController();
		mapController.setZoom(13.0f);
		// With an ad name extra, as PromotionSecActivity sends, the map follows the user's
		// location; without one, onMapLoadFinish centres on the first ad. locationData and
		// locationOverlay are created only in this branch, and onLocationReceived writes to both.
		if (getIntent().getStringExtra("intent_key_adname") != null) {
			locator.setLocationCallback(this);
			locationData = new LocationData();
			locationOverlay = new LocationOverlay(this, mapView);
			locationOverlay.setData(locationData);
			mapView.getOverlays().add(locationOverlay);
		}
		mapView.refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViews calls locator.setLocationCallback, so the reporter has to exist before any
		// view setup runs.
		locator = new LocationReporter(this, true);
		if (CommonUtils.isNetworkAvailable(this)) {
			popupClickListener = new PopupClickHandler(this);
		} else
			showToastFromResource(R.string.netunavaliable, Toast.LENGTH_SHORT);
		ads = getIntent().getParcelableArrayListExtra(
				"intent_key_adslist");
		// With exactly one ad, the title is that ad's name; otherwise, including a null or empty
		// list, it is the ad name extra, which may be null.
		if (ads != null && ads.size() == 1) {
			adName = ads.get(0).getAdname();
		} else {
			adName = getIntent().getStringExtra("intent_key_adname");
		}
		setContentView(R.layout.nearby_search);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onLocationReceived(BDLocation location) {
		if (location != null) {
			locationData.latitude = location.getLatitude();
			locationData.longitude = location.getLongitude();
			locationData.accuracy = location.getRadius();
			locationData.direction = location.getDerect();
			locationOverlay.setData(locationData);
			// GeoPoint takes integer microdegrees: a latitude of 39.915 becomes 39915000.
			GeoPoint p = new GeoPoint((int) (locationData.latitude * 1e6),
					(int) (locationData.longitude * 1e6));
			mapController.animateTo(p);
			locationOverlay
					.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
			mapView.refresh();
			app.setLocation(location.getLatitude(), location.getLongitude());
		}
	}

	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(adName);
	}

	@Override
	protected final void initLayout() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.selector_transbutton);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void onClickedPopup(int index) {
	}

	@Override
	public void onGetCurrentMap(Bitmap b) {
	}

	@Override
	public void onClickMapPoi(MapPoi mapPoi) {
	}

	@Override
	public void onMapAnimationFinish() {
		// The flag is reset before showing, so later animations of the map do not reopen the
		// popup.
		if (!popupShown) {
			popupShown = true;
			showPopup();
		}
	}

	@Override
	public void onMapLoadFinish() {
		poiOverlay = new PoiOverlay(this, getResources().getDrawable(
				R.drawable.icon_poimarker), mapView);
		// Requires ads to be non-null; items are added in list order, so overlay item i matches
		// ads.get(i).
		for (int i = 0; i < ads.size(); ++i) {
			PromotionNormAdEntity ad = ads.get(i);
			Log.d("DriverTool", "lat:" + ad.getLat() + " lng:" + ad.getLng());
			GeoPoint point = new GeoPoint((int) (ad.getLat() * 1e6),
					(int) (ad.getLng() * 1e6));
			OverlayItem overlayItem = new OverlayItem(point, null, null);
			overlayItem.setMarker(getResources().getDrawable(
					R.drawable.icon_poimarker));
			poiOverlay.addItem(overlayItem);
		}
		mapView.getOverlays().add(poiOverlay);
		// Without the name extra, the map animates to the first ad and centres on it at zoom 17,
		// so that case needs at least one ad.
		if (getIntent().getStringExtra("intent_key_adname") == null) {
			GeoPoint p = new GeoPoint((int) (ads.get(0).getLat() * 1e6),
					(int) (ads.get(0).getLng() * 1e6));
			mapController.animateTo(p);
			mapController.setCenter(p);
			mapController.setZoom(17.0f);
		}
		mapView.refresh();
	}

	@Override
	public void onMapMoveFinish() {
	}

}
