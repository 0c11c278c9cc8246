/*
 * Shares RegisterCountdownTask.tick, but with the reset page's button, handler and counter.
 * Because tick posts this task again each second, the loop keeps running until tick returns 60,
 * which clears isCounting.
 */
package com.soldanor.activity.startup;

/** 验证码发出后每秒倒数一次，显示在获取按钮上；数完后恢复按钮文字 */
class ResetCountdownTask implements Runnable {

	private final ResetPswActivity activity;

	ResetCountdownTask(ResetPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdownSeconds = RegisterCountdownTask.tick(activity.getCodeButton, activity.retryHandler, this,
				activity.countdownSeconds);
		activity.isCounting = activity.countdownSeconds != 60;
	}
}
