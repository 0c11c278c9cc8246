/*
 * Splash screen that fades its layout in on every resume and points the AQuery cache at a
 * directory on external storage. When a result comes back from another activity and GPS or network
 * location is on, it starts the two background services and moves on. navigateToNextPage reads the
 * newUser preference, written as 0 by AppGuideActivity, and opens LoginActivity for returning
 * users or the guide otherwise, then finishes itself so back does not return to the splash.
 */
package com.soldanor.activity.startup;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.androidquery.util.AQUtility;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.service.DriverToolAppDownlaodService;
import com.soldanor.activity.service.DriverToolService;
import com.soldanor.activity.util.CommonUtils;

import java.io.File;

public class FlashActivity extends BaseActivity {

	private RelativeLayout splashLayout;

	private boolean navigated = false;

	@Override
	protected void findViews() {
		splashLayout = (RelativeLayout) findViewById(R.id.splash_layout);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initLayout() {

	}

	/**
	 * Starts both services on each call; if a service is already running, Android delivers another
	 * start command to it.
	 */
	final void startServices() {
		Intent intent = new Intent(this, DriverToolService.class);
		startService(intent);
		Intent downloadIntent = new Intent(this, DriverToolAppDownlaodService.class);
		startService(downloadIntent);
	}

	final void navigateToNextPage() {
		Intent intent;
		int newUserFlag;
		// The default of 1 applies when the key was never written, so a first launch goes to
		// AppGuideActivity.
		newUserFlag = CommonUtils.getPreferences(this).getInt(
				CommonUtils.toPrefKey("newUser"), 1);
		// newUserFlag为0的时候跳转登录界面，否则跳转应用指导界面
		if (newUserFlag == 0)
			intent = new Intent(this, LoginActivity.class);
		else
			intent = new Intent(this, AppGuideActivity.class);
		startActivity(intent);
		finish();
	}

	public boolean isLocationEnabled() {
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// True when either provider is on; only with both off does the flow stop.
		return gpsEnabled || networkEnabled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With location still off nothing happens and the splash stays on screen.
		if (isLocationEnabled()) {
			startServices();
			navigateToNextPage();
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.flash_screen);

		super.onCreate(savedInstanceState);
		
		File storageDir = Environment.getExternalStorageDirectory();
		File cacheDir = new File(storageDir, "ExampleCo/Sijibao/cache");
		// AQuery image downloads are cached under this subdirectory of external storage.
		AQUtility.setCacheDir(cacheDir);
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnimationSet set = new AnimationSet(true);

		AlphaAnimation alpha = new AlphaAnimation(0.2f, 1.0f);
		// Fades from 20% to full opacity over 1000 ms.
		alpha.setDuration(1000);
		set.addAnimation(alpha);
		splashLayout.startAnimation(set);

		// The listener is attached right after startAnimation in the same call, before the
		// animation can end; because this runs in onResume, the fade replays on every resume.
		set.setAnimationListener(new AnimationEndListener(this));
	}

}
