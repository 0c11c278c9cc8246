/*
 * Shares plain text through ShareSDK's WeChat friend or moments platform, chosen once by the
 * constructor flag. share() looks up the platform again on every call, so each share is
 * independent.
 */
package com.soldanor.activity.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 经微信分享文字：toSession为true时发给好友（会话），否则发到朋友圈。
 * context是PlatformActionListener时由它接收分享结果。
 */
public class WechatShareSender {

	private final Context context;
	private final boolean toSession;

	public WechatShareSender(Context context, boolean toSession) {
		this.context = context;
		this.toSession = toSession;
	}

	public void share(String text) {
		Platform platform = ShareSDK.getPlatform(context, toSession ? Wechat.NAME : WechatMoments.NAME);
		// When the context does not implement the listener, none is attached here and the share
		// result is not reported back.
		if (context instanceof PlatformActionListener) {
			platform.setPlatformActionListener((PlatformActionListener) context);
		}
		Platform.ShareParams params = new Platform.ShareParams();
		params.text = text;
		platform.share(params);
	}
}
