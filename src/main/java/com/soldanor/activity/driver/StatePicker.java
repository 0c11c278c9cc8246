/*
 * Holds the callback through which a chosen working status is reported once it has been applied.
 */
package com.soldanor.activity.driver;

import com.soldanor.activity.driver.ChangeStatusActivity.DriverStatus;

/**
 * 工作状态的选择结果：DriverStatusUpdater.updateStatus完成后告知所得状态
 */
public class StatePicker {

	public interface OnStateSelected {
		public void onStateSelected(DriverStatus driverStatus);
	}
}
