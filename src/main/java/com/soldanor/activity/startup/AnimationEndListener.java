/*
 * Runs when the splash fade-in ends and picks the next step from the location setting. If location
 * is on, services start and the next page opens at once. Otherwise the system location settings
 * open, and the flow resumes when that screen returns its result.
 */
package com.soldanor.activity.startup;

import android.content.Intent;
import android.provider.Settings;
import android.view.animation.Animation;

/** 闪屏渐显结束：定位已开启则启动服务并进入下一页，否则先去系统定位设置（返回时由onActivityResult继续） */
class AnimationEndListener implements Animation.AnimationListener {

	private final FlashActivity activity;

	AnimationEndListener(FlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The user may leave the splash before the fade ends, so a finishing activity must not
		// start services or open another page.
		if (activity.isFinishing()) {
			return;
		}
		if (activity.isLocationEnabled()) {
			activity.startServices();
			activity.navigateToNextPage();
		} else {
			// Request code 0 routes the settings screen's return to FlashActivity's
			// onActivityResult, which continues the startup.
			activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
