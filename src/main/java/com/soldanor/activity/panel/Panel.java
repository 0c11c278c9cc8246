/*
 * Vertical container that puts its handle above its content and slides the whole panel when the
 * handle is tapped. Opening shows the content, then animates it up from its height; closing
 * animates down and hides the content only when the animation ends. Taps are ignored until then,
 * and the listener hears the outcome afterwards.
 */
package com.soldanor.activity.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.soldanor.activity.R;

/**
 * 抽屉面板：点击把手(handle)时内容(content)从底部滑出或收回，动画结束后通知 OnPanelListener。
 * 布局属性见 attrs 中的 Panel：animationDuration、handle、content(两个直接子控件的 id)、
 * openedHandle/closedHandle(展开/收起时把手的图片)。开始时收起。
 */
public class Panel extends LinearLayout {

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	private int duration;
	private int handleId;
	private int contentId;
	private Drawable openedHandle;
	private Drawable closedHandle;

	private View handle;
	private View content;
	private Interpolator interpolator;
	private OnPanelListener panelListener;
	/**
	 * True from animation start until onAnimationEnd; toggle ignores taps while it is set.
	 */
	private boolean animating;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		duration = a.getInteger(R.styleable.Panel_animationDuration, 750);
		handleId = a.getResourceId(R.styleable.Panel_handle, 0);
		contentId = a.getResourceId(R.styleable.Panel_content, 0);
		openedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		closedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
		setOrientation(VERTICAL);
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	/**
	 * Open state is read from the content's visibility, which toggle and onFinishInflate set.
	 */
	private boolean isOpen() {
		return content.getVisibility() == VISIBLE;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		// 把手在内容上方
		removeView(handle);
		// Re-adding both in this order puts the handle first in the vertical layout, wherever they
		// were declared.
		removeView(content);
		addView(handle);
		addView(content);
		content.setVisibility(GONE);
		updateHandle();
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	private void updateHandle() {
		Drawable d = isOpen() ? openedHandle : closedHandle;
		if (d != null) {
			handle.setBackgroundDrawable(d);
		}
	}

	/**
	 * 展开或收起；动画进行中的点击不处理
	 */
	private void toggle() {
		if (animating) {
			return;
		}
		final boolean opening = !isOpen();
		// 内容的高度：收起时尚未布局，按面板的宽量一次
		content.measure(MeasureSpec.makeMeasureSpec(getWidth(), getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Height was measured unconstrained just above, so size is the content's full natural
		// height; the width was exact whenever the panel already had one.
		int size = content.getMeasuredHeight();
		// 收起时整个面板向下移出 size
		float from = opening ? size : 0;
		float to = opening ? 0 : size;
		TranslateAnimation animation = new TranslateAnimation(0, 0, from, to);
		animation.setDuration(duration);
		if (interpolator != null) {
			animation.setInterpolator(interpolator);
		}
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
				// No fillAfter is set, so the offset is dropped at the end; hiding the content
				// here is what leaves a closed panel shrunk.
				if (!opening) {
					content.setVisibility(GONE);
				}
				updateHandle();
				if (panelListener != null) {
					if (opening) {
						panelListener.onPanelOpened(Panel.this);
					} else {
						panelListener.onPanelClosed(Panel.this);
					}
				}
			}
		});
		animating = true;
		// Shown before the animation starts so the content slides in instead of appearing at the
		// end.
		if (opening) {
			content.setVisibility(VISIBLE);
		}
		startAnimation(animation);
	}
}
