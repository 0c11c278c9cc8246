/*
 * Stand-in for the OnekeyShare module's ShareCore (not served): turns the share data ("title",
 * "text") into the platform's parameters, lets the callback adjust them, and shares them.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class ShareCore {

	private ShareContentCustomizeCallback customizeCallback;

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void share(Platform platform, HashMap<String, Object> data) {
		Platform.ShareParams params = new Platform.ShareParams();
		// Only title and text are copied; OnekeyShare's ShareCore copies every key.
		params.title = (String) data.get("title");
		params.text = (String) data.get("text");
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		platform.share(params);
	}
}
