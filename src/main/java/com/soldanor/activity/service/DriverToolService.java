/*
 * Background service that ties together location, server time, online-time reporting and update
 * checks. On creation it starts a LocationReporter whose callbacks land in onLocationReceived and
 * onCityNameReceived. It registers receivers that trigger a server-time fetch or an update check,
 * and schedules ScheduledTask an hour later on its handler. Each location fix is saved to the
 * application and reverse-geocoded to a city name, whose id is then requested; the fix also
 * triggers a driver info request when a driver is authorised. Update checks compare a server
 * version with the installed version code and show system-alert dialogs. The package-level static
 * helpers take the service explicitly and queue requests whose listeners are built with it.
 */
package com.soldanor.activity.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.soldanor.activity.DriverToolApplication;
import com.soldanor.activity.R;
import com.soldanor.activity.driver.DriverActivity;
import com.soldanor.activity.driver.DriverInfoRequest;
import com.soldanor.activity.myinterface.CityNameCallback;
import com.soldanor.activity.myinterface.LocationCallback;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.util.LocationReporter;
import com.soldanor.activity.util.ServerTimeHelper;
import com.soldanor.activity.view.ConfirmDialog;

public class DriverToolService extends Service implements CityNameCallback,LocationCallback {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	DriverToolApplication app;
	ScheduledTask timerTask;
	private StartCheckUpdateReceiver checkUpdateReceiver;
	private UtilReceiver utilReceiver;
	Handler timerHandler;
	private LocationReporter locationHelper;
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("DriverTool", "Service create");
		app = (DriverToolApplication) getApplication();
		locationHelper = new LocationReporter(this, false);
		locationHelper.setCityNameCallback(this);
		// Both callbacks are set right after construction so that fixes and city names reach this
		// service.
		locationHelper.setLocationCallback(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_getservertime");
		utilReceiver = new UtilReceiver(this);
		registerReceiver(utilReceiver, filter);
		timerHandler = new ServiceHandler(this);
		// onDestroy removes this same task object from the handler, so it must stay in timerTask.
		timerTask = new ScheduledTask(this);
		// 1小时后执行定时任务
		timerHandler.postDelayed(timerTask, 60 * 1000 * 60);
		// 注册检查升级广播
		checkUpdateReceiver = new StartCheckUpdateReceiver(
				this);
		registerReceiver(checkUpdateReceiver, new IntentFilter(
				"ACTION_START_CHECKUPDATE"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timerHandler != null) {
			timerHandler.removeCallbacks(timerTask);
			timerTask = null;
		}
		try {
			unregisterReceiver(utilReceiver);
			unregisterReceiver(checkUpdateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Code for update
	 * */
	private ConfirmDialog showProgressDialog() {
		ConfirmDialog mProgressDialog = null;
		try {
			mProgressDialog = new ConfirmDialog(this, false,
					(WindowManager) getSystemService(WINDOW_SERVICE));
		} catch (Exception ex) {
			mProgressDialog = new ConfirmDialog(this, false,
					(WindowManager) getSystemService(WINDOW_SERVICE));
		}
		// TYPE_SYSTEM_ALERT lets the dialog appear from a service, which has no activity window to
		// attach to.
		mProgressDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mProgressDialog.show();
		mProgressDialog.withTitle(R.string.app_version).withMessage(R.string.downloading)
				.withContent(R.string.new_function_introduce);
		return mProgressDialog;
	}

	static void requestServerTime(DriverToolService service) {
		new ServerTimeHelper(service).fetchServerTime(new ServerTimeListener(service));
	}

	static void postOnlineTime(DriverToolService service, int onlineTime) {
		NetworkManager.addRequest(new PostOnlineTimeRequest(service,
				"http://www.driverservice.example:8080/sjb/api/postOnlinesTime.sjb",
				new OnlineTimeListener(service), onlineTime));
	}

	// 版本号无法解析时按0处理
	static void compareVersion(DriverToolService service, String version,
			String updateUrl, boolean showDialog)
			throws PackageManager.NameNotFoundException {
		float newVersion = 0.0F;
		try {
			newVersion = Float.parseFloat(version);
		} catch (NumberFormatException e) {
		}
		int versionCode = service.getPackageManager().getPackageInfo(
				service.getPackageName(), 0).versionCode;
		Log.i("DriverTool", "version " + newVersion + "   currentversion-->"
				+ versionCode + "   updateurl -->" + updateUrl);
		// A float is compared with the int versionCode. A server version "5" becomes 5.0 and beats
		// versionCode 4, showing the dialog with the URL; "4.5" also beats 4. "4" against 4 is not
		// greater, so showDialog alone decides whether the isLatest dialog appears.
		if (newVersion > versionCode) {
			service.showUpdateDialog(false, updateUrl);
		} else if (showDialog) {
			service.showUpdateDialog(true, null);
		}
	}

	/**
	 * When isLatest is true, it shows the dialog from showProgressDialog with a
	 * ProgressDialogListener. Otherwise it builds a confirm dialog with cancel text, whose
	 * UpdateDialogListener carries downLoadUrl.
	 */
	final void showUpdateDialog(boolean isLatest, String downLoadUrl) {
		final ConfirmDialog dialog;
		if (isLatest) {
			dialog = showProgressDialog();
			dialog.show();
			dialog.withListener(new ProgressDialogListener(this, dialog));
		} else {
			dialog = new ConfirmDialog(this,
					(WindowManager) getSystemService(WINDOW_SERVICE));
			dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
			dialog.withTitleText(getString(R.string.app_is_newest)).withMessage(R.string.new_version)
					.withContent(R.string.check_update).withCancelText(R.string.cancel);
			dialog.withListener(new UpdateDialogListener(this, dialog, downLoadUrl));
		}
	}

	static void requestOnlineTime(DriverToolService service) {
		StringRequest request = new GetOnlineTimeRequest(service,
				"http://www.driverservice.example:8080/sjb/api/getOnlinesTime.sjb",
				new OnlineTimeListener(service));
		// 2500 ms timeout and one retry; the multiplier of 1.0 makes the retry also wait 2500 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0F));
		NetworkManager.addRequest(request);
	}

	@Override
	public final void onLocationReceived(BDLocation srcLocation) {
		// The raw degrees are saved before the integer conversion below.
		app.saveCarLocation(srcLocation.getLatitude(),
				srcLocation.getLongitude());
		// GeoPoint takes microdegrees, so a latitude of 24.5 becomes 24500000; the cast truncates
		// any remaining fraction.
		GeoPoint carLocation = new GeoPoint(
				(int) (srcLocation.getLatitude() * 1E6),
				(int) (srcLocation.getLongitude() * 1E6));
		// The city name arrives later through onCityNameReceived, because this service is passed
		// as the callback.
		locationHelper.reverseGeocode(carLocation, this);
		// Driver info is requested only when a driver is present and the auth status is OK.
		if (app.getDriver() != null
				&& app.getAuthStatus() == DriverActivity.AuthStatus.AUTH_STATUS_OK) {
			NetworkManager.addRequest(new DriverInfoRequest(this,
					"http://www.driverservice.example:8080/sjb/api/getDriverInfo.sjb",
					new DriverInfoListener(this), new DriverInfoErrorListener(this)));
		}
	}

	// 获取所在城市后通过城市找出对应城市Id
	@Override
	public final void onCityNameReceived(String cityName) {
		// Stored before the request, so the name stays current even if the id lookup fails.
		app.setCurCityName(cityName);
		NetworkManager.addRequest(new CityIdRequest(this,
				"http://www.driverservice.example:8080/amoyDriver/mbtGetCityId.do",
				new CityIdListener(this), new CityIdErrorListener(this), cityName));
		Log.d("DriverTool", "cityName->" + cityName);
	}

	// 检查升级
	public final void checkUpdate(final boolean showDialog) {
		// showDialog is passed through to the listener; network errors go to a
		// NetworkErrorListener built with true.
		NetworkManager.addRequest(new UpdateCheckRequest(this,
				"http://www.driverservice.example:8080/amoyDriver/mbtmsg.do",
				new UpdateCheckListener(this, showDialog),
				new NetworkErrorListener(this, true)));
	}

	public static class StartCheckUpdateReceiver extends BroadcastReceiver {

		final DriverToolService service;

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to false.
			service.checkUpdate(intent.getBooleanExtra("key_isshowdialog", false));

		}

		public StartCheckUpdateReceiver(final DriverToolService service) {
			super();
			this.service = service;
		}

	}

	public static class UtilReceiver extends BroadcastReceiver {

		final DriverToolService service;
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the server-time action is handled; other actions are ignored.
			if ("action_getservertime"
					.equals(intent.getAction())) {
				DriverToolService.requestServerTime(service);
			}
		}

		public UtilReceiver(DriverToolService service) {
			super();
			this.service = service;
		}

	}
}
