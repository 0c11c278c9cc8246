/*
 * Lists the four channels a share can go through.
 */
package com.soldanor.activity.more;

/**
 * 分享渠道：短信、微信、新浪微博、腾讯微博
 */
public enum ShareChannel {
	SHORTMSG, WEIXIN, SINA, TENCENT
}
