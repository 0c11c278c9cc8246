/*
 * Hourly runnable posted on the service's timerHandler.
 */
package com.soldanor.activity.service;

/**
 * 每小时一次：已登录时上报司机又在线了60分钟，然后排下一次
 */
class ScheduledTask implements Runnable {

	private final DriverToolService service;

	ScheduledTask(DriverToolService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.app.getDriver() != null) {
			DriverToolService.postOnlineTime(service, 60);
		}
		// 60 * 1000 * 60 ms is one hour; reposted even with no driver, so reports resume after
		// login.
		service.timerHandler.postDelayed(this, 60 * 1000 * 60);
	}
}
