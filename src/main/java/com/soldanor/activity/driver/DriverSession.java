/*
 * Static access point for the signed-in driver. The driver, auth status and working status are
 * read from and written to the application object, so every screen shares one copy.
 */
package com.soldanor.activity.driver;

import com.soldanor.activity.DriverToolApplication;
import com.soldanor.activity.driver.ChangeStatusActivity.DriverStatus;
import com.soldanor.activity.driver.DriverActivity.AuthStatus;
import com.soldanor.activity.entitys.JDriver;
import com.soldanor.logic.MyApplication;

/**
 * 当前登录司机的会话。司机资料、认证状态与工作状态存在DriverToolApplication中，与app.getDriver()等是同一份。
 */
public class DriverSession {

	/** 司机页上有过点击，状态按钮与返回键会清除 */
	public static boolean driverTabClicked;

	/**
	 * These are plain static fields kept for the life of the process and are not stored in the
	 * application object.
	 */
	public static String token, account, password;

	private static DriverToolApplication app() {
		// The cast only works while MyApplication.getInstance() returns a DriverToolApplication;
		// any other object throws ClassCastException.
		return (DriverToolApplication) MyApplication.getInstance();
	}

	public static JDriver getDriverInfo() {
		return app().getDriver();
	}

	public static void setDriver(JDriver driver) {
		app().setDriver(driver);
	}

	public static AuthStatus getAuthStatus() {
		return app().getAuthStatus();
	}

	public static void setAuthStatus(AuthStatus authStatus) {
		app().setAuthStatus(authStatus);
	}

	public static DriverStatus getCurrentStatus() {
		return app().getWorkingStatus();
	}

	public static void setCurrentStatus(DriverStatus status) {
		app().setWorkingStatus(status);
	}
}
