/*
 * Stand-in for jfeinstein's SlidingMenu library (not served), with the members the app calls.
 * It wraps the activity's content; the menu lies behind it and opening slides the content aside,
 * leaving a strip of it in view. toggle() opens or closes it, a drag from the content's edge opens
 * it, and a tap on the strip of content closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu is on the left of the content. */
	public static final int LEFT = 0;
	/** The closed menu opens by a drag from the content's edge. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** The menu wraps the activity's content view, below its title. */
	public static final int SLIDING_CONTENT = 1;

	/** Told each time the menu starts to open. */
	public interface OnOpenListener {
		void onOpen();
	}

	private final FrameLayout above;
	private View menu;
	private OnOpenListener openListener;
	private int sign = 1;
	private int touchMode;
	private int shadowWidth;
	private Drawable shadow;
	private int behindOffset;
	private float fadeDegree;
	private boolean open;
	private float downX;
	private boolean fromEdge;
	private boolean closeOnUp;
	private ValueAnimator slide;

	public SlidingMenu(Context context) {
		super(context);
		above = new FrameLayout(context);
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		above.setBackgroundDrawable(a.getDrawable(0));
		a.recycle();
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	/** The side the menu is on: LEFT, or any other value for right. */
	public void setMode(int mode) {
		// The library's LEFT_RIGHT mode, which adds a second menu on the right, is not told apart
		// here and gives only a right-hand menu.
		sign = mode == LEFT ? 1 : -1;
	}

	/** How the closed menu can be dragged open: TOUCHMODE_MARGIN from the content's edge, else not. */
	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	/** The width of the shadow along the content's edge, from a dimension resource. */
	public void setShadowWidthRes(int resId) {
		shadowWidth = (int) getResources().getDimension(resId);
	}

	/** The drawable of the shadow along the content's edge. */
	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	/** The strip of content left in view while the menu is open, from a dimension resource. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = (int) getResources().getDimension(resId);
	}

	/** How far the menu is dimmed towards closed while it slides (0 none, 1 fully). */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Wraps the activity's content view (SLIDING_CONTENT, the style the app uses) in this menu. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored, so SLIDING_WINDOW, which in the library slides the whole window
		// with its title bar, also wraps only the content view here.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		addView(above);
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu's layout behind the content; it shows only while open. */
	public void setMenu(int layoutRes) {
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The offset and side are read here, once, so setBehindOffsetRes and setMode must come
		// before setMenu; the library applies them whenever they are set.
		if (sign > 0) {
			params.rightMargin = behindOffset;
		} else {
			params.leftMargin = behindOffset;
		}
		menu.setVisibility(View.INVISIBLE);
		addView(menu, 0, params);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	/** Opens the menu when it is closed, closes it when it is open. */
	public void toggle() {
		open = !open;
		if (slide != null) {
			slide.cancel();
		}
		menu.setVisibility(View.VISIBLE);
		float from = Math.abs(above.getTranslationX()) / (getWidth() - behindOffset);
		slide = ValueAnimator.ofFloat(Float.isNaN(from) ? 0 : from, open ? 1 : 0);
		slide.setDuration(250);
		slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				above.setTranslationX(sign * f * (getWidth() - behindOffset));
				menu.setAlpha(1 - fadeDegree * (1 - f));
				if (!open && f == 0) {
					menu.setVisibility(View.INVISIBLE);
				}
				invalidate();
			}
		});
		slide.start();
		if (open && openListener != null) {
			openListener.onOpen();
		}
	}

	private boolean onContent(float x) {
		return sign > 0 ? x >= above.getTranslationX() : x <= getWidth() + above.getTranslationX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			fromEdge = !open && touchMode == TOUCHMODE_MARGIN && (sign > 0 ? x < dp(32) : x > getWidth() - dp(32));
			closeOnUp = open && onContent(x);
			return closeOnUp;
		case MotionEvent.ACTION_MOVE:
			return pulledFromEdge(x);
		}
		return false;
	}

	private boolean pulledFromEdge(float x) {
		// Past the touch slop the menu animates open by itself, whereas in the library the content
		// follows the finger until it is let go.
		if (fromEdge && sign * (x - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			fromEdge = false;
			toggle();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			pulledFromEdge(event.getX());
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && closeOnUp) {
			closeOnUp = false;
			toggle();
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && menu != null && menu.getVisibility() == View.VISIBLE) {
			int edge = (int) above.getTranslationX() + (sign > 0 ? 0 : getWidth());
			shadow.setBounds(sign > 0 ? edge - shadowWidth : edge, 0,
					sign > 0 ? edge : edge + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}
}
