/*
 * Receives the result of a ShareSDK platform action: on success it sends the given string resource
 * through WechatShareSender, otherwise it passes the result back to the activity.
 */
package com.soldanor.activity.more;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.soldanor.activity.util.WechatShareSender;

import java.util.HashMap;

/**
 * 微信授权的结果：授权成功后接着分享文字resource，失败或取消交给页面提示
 */
public class PlatformShareListener implements PlatformActionListener {

	private final ShareWithFriendsActivity activity;
	private final int resource;

	public PlatformShareListener(ShareWithFriendsActivity activity, int resource) {
		this.activity = activity;
		this.resource = resource;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The resource id is turned into text only now, and shareToSession is read at this moment,
		// so the flag's value at completion time is what counts.
		new WechatShareSender(activity, activity.shareToSession).share(activity.getString(resource));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		activity.onError(platform, action, t);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		activity.onCancel(platform, action);
	}
}
