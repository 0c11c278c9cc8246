/*
 * Stand-in for the OnekeyShare module's content callback (not served): ShareCore lets it change
 * the parameters just before a platform shares them.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
