/*
 * Stand-in for ShareSDK's WeChat (friends) platform (not served): its name for
 * ShareSDK.getPlatform, for sharing to a WeChat session rather than to Moments.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
