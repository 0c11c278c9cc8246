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
 * 抽屉面板：点击把手(handle)时内容(content)从 position 一侧滑出或收回，动画结束后通知 OnPanelListener。
 * 布局属性见 attrs 中的 Panel：position(top/bottom/left/right)、animationDuration、handle、content
 * (两个直接子控件的 id)、openedHandle/closedHandle(展开/收起时把手的图片)。开始时收起。
 */
public class Panel extends LinearLayout {

	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	private int position;
	private int duration;
	private int handleId;
	private int contentId;
	private Drawable openedHandle;
	private Drawable closedHandle;

	private View handle;
	private View content;
	private Interpolator interpolator;
	private OnPanelListener panelListener;
	private boolean animating;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		duration = a.getInteger(R.styleable.Panel_animationDuration, 750);
		position = a.getInteger(R.styleable.Panel_position, BOTTOM);
		handleId = a.getResourceId(R.styleable.Panel_handle, 0);
		contentId = a.getResourceId(R.styleable.Panel_content, 0);
		openedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		closedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
		setOrientation(isVertical() ? VERTICAL : HORIZONTAL);
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	private boolean isOpen() {
		return content.getVisibility() == VISIBLE;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		if (handle == null || content == null) {
			throw new IllegalArgumentException("Panel needs the handle and content views its attributes name");
		}
		// 把手在内容的外侧：内容从底部(右侧)滑出时把手在上(左)，从顶部(左侧)滑出时把手在下(右)
		removeView(handle);
		removeView(content);
		if (position == TOP || position == LEFT) {
			addView(content);
			addView(handle);
		} else {
			addView(handle);
			addView(content);
		}
		content.setVisibility(GONE);
		updateHandle();
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	private boolean isVertical() {
		return position == TOP || position == BOTTOM;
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
		// 内容的尺寸：收起时尚未布局，按面板的宽(高)量一次
		if (isVertical()) {
			content.measure(MeasureSpec.makeMeasureSpec(getWidth(), getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		} else {
			content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(getHeight(), getHeight() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED));
		}
		int size = isVertical() ? content.getMeasuredHeight() : content.getMeasuredWidth();
		// 收起时整个面板向内容一侧移出 size
		float away = (position == TOP || position == LEFT) ? -size : size;
		float from = opening ? away : 0;
		float to = opening ? 0 : away;
		TranslateAnimation animation = isVertical() ? new TranslateAnimation(0, 0, from, to)
				: new TranslateAnimation(from, to, 0, 0);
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
		if (opening) {
			content.setVisibility(VISIBLE);
		}
		startAnimation(animation);
	}
}
