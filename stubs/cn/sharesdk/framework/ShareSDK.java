/*
 * Stand-in for ShareSDK (a share service, not served): it hands out platforms that answer through
 * their listener without any network. How the next authorize or share ends is set only by a
 * test's own call, through nextOutcome; it is used once and then goes back to COMPLETE.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static final int COMPLETE = 0;
	public static final int ERROR = 1;
	public static final int CANCEL = 2;

	public static int nextOutcome = COMPLETE;

	/** The stand-in has nothing to set up. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}

	/** The service's statistics are not kept. */
	public static void logDemoEvent(int event, Platform platform) {
	}
}
