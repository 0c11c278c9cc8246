/*
 * Quiet NetworkErrorListener for the service: it logs, shows no toast and hides nothing.
 */
package com.soldanor.activity.service;

import com.soldanor.activity.network.NetworkErrorListener;

/**
 * 查城市Id失败：后台服务只记日志，不提示
 */
class CityIdErrorListener extends NetworkErrorListener {

	CityIdErrorListener(DriverToolService service) {
		super(service, false);
	}
}
