/*
 * Publishes the Application and its application context through static fields for code without a
 * Context, then runs the file-location check at process start.
 */
package com.soldanor.logic;

import android.app.Application;
import android.content.Context;

import com.soldanor.util.Util_File;

/**
 * 程序 A 的应用对象（清单中的 DriverToolApplication 继承它）
 */
public class MyApplication extends Application {

	public static Context context;

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Both static fields stay null until onCreate runs, so code reading them earlier sees
		// null.
		context = getApplicationContext();
		// 确定文件存放位置（SD 卡或程序私有目录）
		Util_File.checkFileOperationInSDCard();
	}
}
