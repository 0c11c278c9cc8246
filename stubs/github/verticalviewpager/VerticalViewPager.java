/*
 * Stand-in for the VerticalViewPager library (not served), with the members the app calls: a
 * pager whose pages, from a support PagerAdapter, lie one below the other. A vertical
 * drag moves them; on release the pager settles on the nearest page, or on the next one in the
 * drag's direction when the drag went a quarter of a page or was quick.
 */
package github.verticalviewpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class VerticalViewPager extends ViewGroup {

	/** Told the position of each page that becomes the current one. */
	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	private ValueAnimator settling;
	private final int touchSlop;
	private final List<Object> pages = new ArrayList<Object>();
	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private int current;
	private float downY;
	private float lastY;
	private boolean dragging;
	private VelocityTracker velocity;

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Shows the adapter's pages, all made at once, from the first. */
	public void setAdapter(PagerAdapter adapter) {
		removeAllViews();
		pages.clear();
		this.adapter = adapter;
		adapter.startUpdate(this);
		for (int p = 0; p < adapter.getCount(); p++) {
			pages.add(adapter.instantiateItem(this, p));
		}
		adapter.finishUpdate(this);
		current = 0;
		scrollTo(0, 0);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int pageOf(View child) {
		for (int p = 0; p < pages.size(); p++) {
			if (adapter.isViewFromObject(child, pages.get(p))) {
				return p;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int c = 0; c < getChildCount(); c++) {
			getChildAt(c).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int h = b - t;
		for (int c = 0; c < getChildCount(); c++) {
			int top = pageOf(getChildAt(c)) * h;
			getChildAt(c).layout(0, top, r - l, top + h);
		}
		if (changed && settling == null) {
			scrollTo(0, current * h);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = Math.abs(event.getY() - downY) > touchSlop;
			lastY = event.getY();
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = y;
			if (settling != null) {
				settling.cancel();
				settling = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int max = Math.max(0, (pages.size() - 1) * getHeight());
			scrollTo(0, Math.max(0, Math.min(max, getScrollY() + (int) (lastY - y))));
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocity.computeCurrentVelocity(1000);
			float speed = velocity.getYVelocity();
			velocity.recycle();
			velocity = null;
			int target = current;
			int moved = getScrollY() - current * getHeight();
			if (moved > getHeight() / 4 || speed < -1000) {
				target++;
			} else if (moved < -getHeight() / 4 || speed > 1000) {
				target--;
			}
			settle(Math.max(0, Math.min(pages.size() - 1, target)));
			break;
		}
		return true;
	}

	private void settle(int page) {
		settling = ValueAnimator.ofInt(getScrollY(), page * getHeight());
		settling.setDuration(300);
		settling.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
				if (animation.getAnimatedFraction() == 1) {
					settling = null;
				}
			}
		});
		settling.start();
		if (page != current) {
			current = page;
			if (listener != null) {
				listener.onPageSelected(page);
			}
		}
	}
}
