/*
 * Calls back into the home page on every tab switch, so the tab label colours follow the selected
 * tab.
 */
package com.soldanor.activity.startup;

import android.widget.TabHost;

/**
 * 切换标签时更新标签文字颜色
 */
public class TabChangeListener implements TabHost.OnTabChangeListener {

	private final HomeTabActivity home;

	public TabChangeListener(HomeTabActivity home) {
		this.home = home;
	}

	@Override
	public void onTabChanged(String tabId) {
		home.updateTabColors(home.tabHost);
	}
}
