/*
 * The header's top margin is the single position state: it rests at -headerHeight, and since the
 * layout is vertical, changing it moves the list and footer too. A margin at or above 0 shows the
 * whole header; a margin of -(headerHeight + footerHeight) shows exactly the footer.
 * onInterceptTouchEvent claims a gesture only when the list is at an edge, onTouchEvent moves the
 * margin, and release either snaps back or parks the view in a refreshing position until the
 * matching complete method is called.
 */
package com.soldanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldanor.activity.R;

/**
 * 下拉刷新、上拉加载更多：包住一个列表(AdapterView)，在它上方加刷新头、下方加加载尾。
 * 列表在顶部时下拉、在底部时上拉，拉够后松手即通知对应的监听器；处理完调用 onHeaderRefreshComplete /
 * onFooterRefreshComplete 收回。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * Directions for pullState; its default 0 means PULL_UP_STATE until a gesture sets it.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private View headerView;
	private View footerView;
	private ImageView headerImage;
	private ImageView footerImage;
	private ProgressBar headerProgress;
	private ProgressBar footerProgress;
	private TextView headerText;
	private TextView footerText;
	private TextView headerUpdated;
	private int headerHeight;
	private int footerHeight;
	private int headerState = PULL_TO_REFRESH;
	private int footerState = PULL_TO_REFRESH;
	/**
	 * Written only by isRefreshViewScroll; later read to pick the clamp and which indicator to
	 * update.
	 */
	private int pullState;
	/**
	 * Raw screen Y of the previous event; raw coordinates stay correct while this view itself is
	 * moving.
	 */
	private int lastY;
	private AdapterView<?> adapterView;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterRefreshListener footerRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerUpdated = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
		footerView = inflater.inflate(R.layout.refresh_footer, this, false);
		footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		// Measured here because onFinishInflate needs both heights for layout params before any
		// layout pass.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 刷新头用负的上边距藏在上方，加载尾排在内容之后、被挤出下方
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, 0, params);
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		// Only direct children are checked, and among several AdapterViews the last wins; without
		// one, no pull is ever accepted.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) child;
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerRefreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the list; lastY stays at the press
			// point, so the first move onTouchEvent sees carries the full distance.
			return isRefreshViewScroll(y - lastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// 未拉动时先判断方向(没有被 onInterceptTouchEvent 截下的滑动也走到这里)
			if (((LayoutParams) headerView.getLayoutParams()).topMargin == -headerHeight
					&& !isRefreshViewScroll(y - lastY)) {
				break;
			}
			// Once the header is off its rest position the direction is already known, so the
			// check is skipped and movement follows the finger even if it reverses.
			int topMargin = changeHeaderTopMargin(y - lastY);
			lastY = y;
			if (pullState == PULL_DOWN_STATE) {
				// For example, with a 60 px header, starting from -60, about 200 px of drag brings
				// the margin to 0 and switches to release.
				setHeaderState(topMargin >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			} else {
				// For example, with a 60 px header and a 50 px footer, release is reached at -110,
				// after about 167 px of upward drag.
				setFooterState(-topMargin >= headerHeight + footerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// While either side is refreshing, releasing leaves the margin alone, so each listener
			// fires once per refresh.
			if (headerState == REFRESHING || footerState == REFRESHING) {
				break;
			}
			if (pullState == PULL_DOWN_STATE && headerState == RELEASE_TO_REFRESH) {
				setHeaderTopMargin(0);
				setHeaderState(REFRESHING);
				if (headerRefreshListener != null) {
					headerRefreshListener.onHeaderRefresh(this);
				}
			} else if (pullState == PULL_UP_STATE && footerState == RELEASE_TO_REFRESH) {
				// Keeps the content pushed up by exactly footerHeight until
				// onFooterRefreshComplete.
				setHeaderTopMargin(-(headerHeight + footerHeight));
				setFooterState(REFRESHING);
				if (footerRefreshListener != null) {
					footerRefreshListener.onFooterRefresh(this);
				}
			} else {
				// Released short of the threshold: snap back to rest with no callback.
				setHeaderTopMargin(-headerHeight);
			}
			break;
		}
		return true;
	}

	/**
	 * 是否由本控件处理这次滑动：内容在顶部时下拉、在底部时上拉，刷新中不处理
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		if (deltaY == 0 || headerState == REFRESHING || footerState == REFRESHING) {
			return false;
		}
		boolean atTop = false;
		boolean atBottom = false;
		if (adapterView != null) {
			View first = adapterView.getChildAt(0);
			View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
			// An empty list counts as being at the top, so it can be pulled down but never up.
			atTop = first == null
					|| (adapterView.getFirstVisiblePosition() == 0 && first.getTop() >= adapterView.getPaddingTop());
			// The last item must be visible and its bottom must lie inside the list; a 500 px list
			// whose last row ends at 510 is not yet at the bottom.
			atBottom = last != null && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
					&& last.getBottom() <= adapterView.getHeight();
		}
		// Sets pullState as a side effect; changeHeaderTopMargin relies on it being current.
		if (deltaY > 0 && atTop) {
			pullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && atBottom) {
			pullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	/**
	 * 按手指移动距离的三成移动刷新头的上边距，下拉不超过刷新头以上、上拉不越过原位
	 */
	private int changeHeaderTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		// Each move's share is truncated toward zero, for example 10 px adds 3 and 3 px adds 0.
		int top = params.topMargin + (int) (deltaY * 0.3f);
		// The clamp stops a drag from crossing the rest position into the other direction; there
		// is no limit away from rest.
		if (pullState == PULL_UP_STATE) {
			top = Math.min(top, -headerHeight);
		} else {
			top = Math.max(top, -headerHeight);
		}
		setHeaderTopMargin(top);
		return top;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
	}

	private void setHeaderState(int state) {
		if (headerState != state) {
			headerState = state;
			showState(state, headerImage, headerProgress, headerText, R.drawable.ic_pulltorefresh_arrow,
					R.drawable.ic_pulltorefresh_arrow_up, R.string.pull_to_refresh_pull_label,
					R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
		}
	}

	private void setFooterState(int state) {
		if (footerState != state) {
			footerState = state;
			showState(state, footerImage, footerProgress, footerText, R.drawable.ic_pulltorefresh_arrow_up,
					R.drawable.ic_pulltorefresh_arrow, R.string.pull_to_refresh_footer_pull_label,
					R.string.pull_to_refresh_footer_release_label, R.string.pull_to_refresh_footer_refreshing_label);
		}
	}

	/**
	 * 刷新头(加载尾)的箭头、进度圈和文字：拉动中、可松手、刷新中各不同
	 */
	private void showState(int state, ImageView image, ProgressBar progress, TextView text, int pullArrow,
			int releaseArrow, int pullLabel, int releaseLabel, int refreshingLabel) {
		image.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		// The footer passes the arrows swapped, so in each state its arrow points the opposite way
		// to the header's.
		image.setImageResource(state == RELEASE_TO_REFRESH ? releaseArrow : pullArrow);
		text.setText(state == REFRESHING ? refreshingLabel : state == RELEASE_TO_REFRESH ? releaseLabel : pullLabel);
	}

	/**
	 * 刷新完成，收起刷新头
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-headerHeight);
		setHeaderState(PULL_TO_REFRESH);
	}

	/**
	 * 刷新完成，在刷新头上显示更新时间后收起
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		headerUpdated.setText(lastUpdated);
		headerUpdated.setVisibility(lastUpdated != null ? VISIBLE : GONE);
		onHeaderRefreshComplete();
	}

	/**
	 * 加载完成，收起加载尾
	 */
	public void onFooterRefreshComplete() {
		// Returns the margin to rest, which also hides the footer below the content again.
		setHeaderTopMargin(-headerHeight);
		setFooterState(PULL_TO_REFRESH);
	}
}
