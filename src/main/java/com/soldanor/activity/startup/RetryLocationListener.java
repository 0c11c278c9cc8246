package com.soldanor.activity.startup;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.soldanor.activity.R;
import com.soldanor.activity.myinterface.CityNameCallback;
import com.soldanor.activity.myinterface.LocationCallback;
import com.soldanor.activity.myinterface.MyDialogOnClickListener;
import com.soldanor.activity.myinterface.MyDialogOnClickListener$WHICH;
import com.soldanor.activity.util.LocationReporter;
import com.soldanor.activity.view.ConfirmDialog;

/** 注册时没有城市：“退出”离开注册页，“重新定位”定位并反查城市，得到城市后再注册 */
class RetryLocationListener implements MyDialogOnClickListener, LocationCallback, CityNameCallback {

	private final RegisterActivity activity;
	private final ConfirmDialog dialog;
	private final String phone, code, password;
	private LocationReporter reporter;

	RetryLocationListener(RegisterActivity activity, ConfirmDialog dialog, String phone, String code,
			String password) {
		this.activity = activity;
		this.dialog = dialog;
		this.phone = phone;
		this.code = code;
		this.password = password;
	}

	@Override
	public void onDialogClick(MyDialogOnClickListener$WHICH which) {
		dialog.dismiss();
		if (which == MyDialogOnClickListener$WHICH.LEFT) {
			activity.onBackPressed();
			return;
		}
		activity.showProgress(activity.getString(R.string.relocating));
		activity.progressDialog.setCancelable(true);
		reporter = new LocationReporter(activity, true);
		reporter.setCityNameCallback(this);
		reporter.setLocationCallback(this);
	}

	@Override
	public void onLocationReceived(BDLocation location) {
		reporter.reverseGeocode(new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6)), activity);
	}

	@Override
	public void onCityNameReceived(String cityName) {
		activity.app.setCurCityName(cityName);
		activity.requestRegister(phone, code, password);
	}
}
