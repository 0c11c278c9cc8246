/*
 * Shows a share dialog with three buttons: share to a friend, share to moments, or cancel. The
 * first two call shareToWeixin with the Wechat or WechatMoments platform name. That method builds
 * a title/text map from string resources, attaches OneKeyShareCallback and shares it through
 * ShareCore. Tapping the surrounding layout closes every activity and restarts MainActivity with
 * tag 3.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareCore;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.soldanor.core.ActivityManager;

import java.util.HashMap;

public class ShareToWeixinActivity extends BaseActivityGroup {

	public Button wdd_share_select_friend=null;
	public Button wdd_share_select_friendcircle=null;
	public Button wdd_share_select_cancle=null;
	private RelativeLayout layout=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to_weixin_dialog_view);
		initWidget();
	}
	
	public void initWidget(){
		wdd_share_select_friend = (Button) findViewById(R.id.wdd_share_select_friend);
		wdd_share_select_friendcircle = (Button) findViewById(R.id.wdd_share_select_friendcircle);
		wdd_share_select_cancle = (Button) findViewById(R.id.wdd_share_select_cancle);
		
		wdd_share_select_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToWeixin(Wechat.NAME);
			}
		});
		
		wdd_share_select_friendcircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToWeixin(WechatMoments.NAME);
			}
		});
		
		wdd_share_select_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareToWeixinActivity.this.finish();
			}
		});
		
		layout=(RelativeLayout)findViewById(R.id.share);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All activities close first, then the tag is set before MainActivity starts, so
				// the new instance can read it.
				ActivityManager.getScreenManager().exitAllActivity();
				MainActivity.setActivityTag(3);
				ShareToWeixinActivity.this.startNewActivty(MainActivity.class);
			}
		});
	}
	
	/** 通过ShareSDK分享给微信好友或朋友圈，结果由OneKeyShareCallback提示 */
	private void shareToWeixin(String platform) {
		// ShareCore reads the "title" and "text" keys from this map as the shared content.
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("title", getResources().getString(R.string.app_name));
		reqMap.put("text", getResources().getString(R.string.text_weixin));
		Platform plat = ShareSDK.getPlatform(this, platform);
		plat.setPlatformActionListener(new OneKeyShareCallback(this));
		new ShareCore().share(plat, reqMap);
	}
}
