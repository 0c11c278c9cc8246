/*
 * Click handler for the drawer handle. On every click it reads whether the home page's drawer is
 * open, then closes it if so or opens it if not.
 */
package com.soldanor.activity.startup;

import android.view.View;

/**
 * 点抽屉把手：开着就收起，收着就打开
 */
public class DrawerToggleListener implements View.OnClickListener {

	private final HomeTabActivity home;

	public DrawerToggleListener(HomeTabActivity home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		if (home.drawer.isOpened()) {
			home.drawer.close();
		} else {
			home.drawer.open();
		}
	}
}
