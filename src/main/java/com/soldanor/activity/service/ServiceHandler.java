/*
 * Adds nothing to Handler; it binds to the looper of the thread that creates it.
 */
package com.soldanor.activity.service;

import android.os.Handler;

/**
 * 服务的定时任务所用的Handler（主线程）
 */
class ServiceHandler extends Handler {

	ServiceHandler(DriverToolService service) {
	}
}
