/*
 * Holds the phone and password captured at construction, and hands both to the login page's
 * requestLogin when a handler runs it.
 */
package com.soldanor.activity.startup;

/** 自动登录时延迟发出的登录请求 */
class DelayedLoginTask implements Runnable {

	private final LoginActivity activity;
	private final String phone;
	private final String psw;

	DelayedLoginTask(LoginActivity activity, String phone, String psw) {
		this.activity = activity;
		this.phone = phone;
		this.psw = psw;
	}

	@Override
	public void run() {
		activity.requestLogin(phone, psw);
	}
}
