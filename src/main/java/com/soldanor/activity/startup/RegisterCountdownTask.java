/*
 * Runs the verification-code countdown on the register page. Each run calls tick with the page's
 * button, handler and counter, stores the returned count, and works out whether counting is still
 * going on.
 */
package com.soldanor.activity.startup;

import android.os.Handler;
import android.widget.Button;

import com.soldanor.activity.R;

/** 验证码发出后每秒倒数一次，显示在获取按钮上；数完后可重新获取 */
class RegisterCountdownTask implements Runnable {

	private final RegisterActivity activity;

	RegisterCountdownTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdownSeconds = tick(activity.getCodeButton, activity.retryHandler, this, activity.countdownSeconds);
		// tick returns 60 only when it has finished and reset, so isCounting stays true until the
		// count runs out.
		activity.isCounting = activity.countdownSeconds != 60;
	}

	/** 倒数一秒：按钮显示剩余秒数，一秒后再跑task；数完时恢复按钮文字。返回下次的秒数，数完为60 */
	static int tick(Button button, Handler handler, Runnable task, int seconds) {
		// Example starting from 3: it shows 3, reposts and returns 2, then the same for 2 and 1.
		// At 0 it restores the label, posts nothing more and returns 60.
		if (seconds > 0) {
			button.setText(button.getContext().getString(R.string.code_countdown, seconds));
			handler.postDelayed(task, 1000);
			return seconds - 1;
		}
		button.setText(R.string.get_code);
		return 60;
	}
}
