/*
 * Implements the share customization callback with an empty onShare, so the share parameters are
 * passed on unchanged for every platform.
 */
package com.soldanor.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 分享内容定制：两个微博都只发编辑框里的文字，不按平台改动
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}
}
