/*
 * Implemented by users of MultiDirectionSlidingDrawer; close() calls showAdBanner after hiding the
 * content.
 */
package com.soldanor.activity.view;

/**
 * 抽屉收起后回调
 */
public interface DrawerStateListener {

	void showAdBanner();
}
