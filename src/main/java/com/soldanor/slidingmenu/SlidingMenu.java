/*
 * Sliding is done only by translating the center view horizontally; the left view never moves.
 * openLeft holds the intended state and flips on every showLeftView call, even when no center view
 * has been set yet.
 */
package com.soldanor.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 左侧滑出菜单：左边视图铺在下层，中间视图盖在上面；showLeftView 把中间视图向右滑开露出左边视图，
 * 再调用则滑回。
 */
public class SlidingMenu extends RelativeLayout {

	/** 左边视图打开时中间视图仍露在右边的宽度(像素)，与 RecommendWDDActivity 把左页设为屏宽减 80 相合 */
	private static final int CENTER_SHOWN = 80;
	private static final int DURATION = 300;

	private View centerView;
	private boolean openLeft;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftView(View view) {
		// Index 0 places the left view beneath every child added later.
		addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 放上新的中间视图，左边视图随之关闭
	 */
	public void setCenterView(View view) {
		// Stops a slide still running on a reused view, so its reset to 0 is not overwritten.
		view.animate().cancel();
		view.setTranslationX(0);
		addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		centerView = view;
		openLeft = false;
	}

	/**
	 * 打开或关闭左边视图
	 */
	public void showLeftView() {
		openLeft = !openLeft;
		if (centerView != null) {
			// For example, a width of 1080 moves the center view to x = 1000, leaving 80 pixels of
			// it visible.
			centerView.animate().translationX(openLeft ? getWidth() - CENTER_SHOWN : 0).setDuration(DURATION);
		}
	}

	public boolean isOpenLeftView() {
		return openLeft;
	}
}
