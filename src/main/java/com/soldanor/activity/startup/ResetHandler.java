/*
 * Binds the handler to the activity's main looper, so countdown steps touch the button on the UI
 * thread.
 */
package com.soldanor.activity.startup;

import android.os.Handler;

/** 重置密码页主线程上的Handler，跑验证码倒计时 */
class ResetHandler extends Handler {

	ResetHandler(ResetPswActivity activity) {
		super(activity.getMainLooper());
	}
}
