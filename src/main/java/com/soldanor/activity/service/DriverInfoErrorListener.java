/*
 * Service-side NetworkErrorListener that only logs: no toast, no dialog, no layout.
 */
package com.soldanor.activity.service;

import com.soldanor.activity.network.NetworkErrorListener;

/**
 * 后台取司机资料失败：只记日志，不提示
 */
class DriverInfoErrorListener extends NetworkErrorListener {

	DriverInfoErrorListener(DriverToolService service) {
		super(service, false);
	}
}
