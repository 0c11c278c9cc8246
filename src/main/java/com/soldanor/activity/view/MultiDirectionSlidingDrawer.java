/*
 * A vertical LinearLayout whose open() and close() only toggle the first child's visibility and
 * the opened flag, with no animation. The matching listener is told after each change, on every
 * call, even when the state was already the same.
 */
package com.soldanor.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 从上方拉出的抽屉：第一个子view是内容，第二个是把手，收起时只露出把手。
 * 打开后通知SlidingDrawerListener.hideAdBanner()，收起后通知DrawerStateListener.showAdBanner()。
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

	private boolean opened;
	private SlidingDrawerListener slidingDrawerListener;
	private DrawerStateListener drawerStateListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must supply at least one child. The content starts hidden, so the drawer
		// begins closed, matching opened being false.
		getChildAt(0).setVisibility(View.GONE);
	}

	public void setOnSlidingDrawerListener(SlidingDrawerListener listener) {
		slidingDrawerListener = listener;
	}

	public void setOnDrawerStateListener(DrawerStateListener listener) {
		drawerStateListener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void open() {
		opened = true;
		getChildAt(0).setVisibility(View.VISIBLE);
		if (slidingDrawerListener != null) {
			slidingDrawerListener.hideAdBanner();
		}
	}

	public void close() {
		opened = false;
		getChildAt(0).setVisibility(View.GONE);
		if (drawerStateListener != null) {
			drawerStateListener.showAdBanner();
		}
	}
}
