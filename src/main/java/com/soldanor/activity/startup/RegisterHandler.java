/*
 * Binds the handler to the activity's main looper, so posted countdown steps update the button on
 * the UI thread.
 */
package com.soldanor.activity.startup;

import android.os.Handler;

/** 注册页主线程上的Handler，跑验证码倒计时 */
class RegisterHandler extends Handler {

	RegisterHandler(RegisterActivity activity) {
		super(activity.getMainLooper());
	}
}
