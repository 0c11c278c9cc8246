/*
 * A lazily created single registry of activities. addActivity pushes an entry, exitActivity
 * removes one entry and finishes it, and exitAllActivity pops and finishes entries from newest to
 * oldest until the stack is empty.
 */
package com.soldanor.core;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈：每个 BaseActivityGroup 创建时登记，退出时由这里关闭
 */
public class ActivityManager {

	private static ActivityManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 关闭并移出一个界面
	 */
	public void exitActivity(Activity activity) {
		if (activity != null) {
			// Stack.remove drops only the first matching entry, and a null argument is ignored
			// entirely.
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 关闭登记过的全部界面
	 */
	public void exitAllActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
