/*
 * Fires when the fade-out after code confirmation ends. It swaps the reset page's sections, hiding
 * the code entry and showing the new-password entry.
 */
package com.soldanor.activity.startup;

import android.view.View;
import android.view.animation.Animation;

import com.soldanor.activity.R;

/** 验证码确认后的淡出结束：收起验证码部分，显示设置新密码部分 */
class ResetAnimationListener implements Animation.AnimationListener {

	private final ResetPswActivity activity;

	ResetAnimationListener(ResetPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Waiting for the end of the animation keeps the code section visible while it fades, and
		// only then removes it from layout.
		activity.codeLayout.setVisibility(View.GONE);
		activity.findViewById(R.id.set_new_pwd_ll).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
