/*
 * MultiDirectionSlidingDrawer.open() calls hideAdBanner after showing the drawer's content.
 */
package com.soldanor.activity.view;

/**
 * 抽屉打开后回调
 */
public interface SlidingDrawerListener {

	void hideAdBanner();
}
