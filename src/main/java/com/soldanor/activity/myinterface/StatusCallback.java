/*
 * Callback reporting whether a status change succeeded, together with the DriverStatus it
 * concerns.
 */
package com.soldanor.activity.myinterface;

import com.soldanor.activity.driver.ChangeStatusActivity.DriverStatus;

/**
 * Told whether the server took a work-status change that DriverStatusUpdater sent.
 */
public interface StatusCallback {
	public void onStatusResult(boolean succeed, DriverStatus status);
}
