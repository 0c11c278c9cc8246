/*
 * Stand-in for ShareSDK's Sina Weibo platform (not served): its name for ShareSDK.getPlatform and
 * its share parameters.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}
}
