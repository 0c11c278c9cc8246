/*
 * Lets the user pick one sharing channel (SMS, WeChat, Sina Weibo or Tencent Weibo) and send one
 * of two fixed texts through it. Each icon click records the channel and highlights its icon, and
 * the previous channel's icon is reset. The send and invite buttons dispatch on the chosen
 * channel: SMS opens the messaging app, WeChat goes through WechatShareSender or authorization
 * first, and the two Weibo channels use ShareSDK. The Weibo share results come back to this
 * activity's PlatformActionListener methods and are posted to ShareResultHandler as message codes
 * 1 to 3.
 */
package com.soldanor.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.WechatShareSender;
import com.soldanor.activity.view.SharePopupWindow;

import java.util.HashMap;

public class ShareWithFriendsActivity extends BaseActivity implements PlatformActionListener {

	/**
	 * Set by the WeChat popup's two buttons and passed to WechatShareSender; it is false until one
	 * is pressed.
	 */
	boolean shareToSession;
	private ShareChannel channel;
	private ImageView smsIcon;
	private ImageView weixinIcon;
	private ImageView sinaIcon;
	private ImageView tencentIcon;
	private Button inviteButton;
	private ShareResultHandler handler;
	/**
	 * Channel whose icon is currently highlighted. onClick switches on it, so it must never be
	 * null; onCreate seeds it.
	 */
	private ShareChannel lastChannel;
	private Button sendSmsButton;
	private SharePopupWindow sharePopWindow;
	private LinearLayout shareContentView;
	
	/**
	 * Callers reach this only when channel is SINA or TENCENT; the resource is the string id of
	 * the text to share.
	 */
	private void shareViaSinaOrTencent(int resource) {
		Platform platform = null;
		SinaWeibo.ShareParams shareParams = null;
		
		// Only SINA and TENCENT pick a platform. Both use Sina ShareParams with just the text set,
		// and results come back to this activity.
		switch (this.channel) {
		case SINA:
			platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			shareParams = new SinaWeibo.ShareParams();
			break;
		case TENCENT:
			platform = ShareSDK.getPlatform(this, TencentWeibo.NAME);
			shareParams = new SinaWeibo.ShareParams();
		}
		// Results of this share arrive at onComplete, onCancel or onError on this activity.
		platform.setPlatformActionListener(this);
		shareParams.text = getString(resource);
		platform.share(shareParams);
	}

	/**
	 * If the Moments platform reports valid, the text is sent at once with the current
	 * shareToSession choice. Otherwise authorization starts, and a PlatformShareListener that
	 * holds the resource id is attached to the platform.
	 */
	private void shareViaWeixin(int resource) {
		Platform platform = ShareSDK.getPlatform(this, WechatMoments.NAME);
		if (platform.isValid()) {
			new WechatShareSender(this, shareToSession).share(getString(resource));
		} else {
			platform.authorize();
			platform.setPlatformActionListener(new PlatformShareListener(this,
					resource));
		}
	}

	@Override
	protected final void findViews() {
		super.findViews();
		this.smsIcon = ((ImageView) findViewById(R.id.sharing_with_friends_iconImage_01));
		this.weixinIcon = ((ImageView) findViewById(R.id.sharing_with_friends_iconImage_02));
		this.sinaIcon = ((ImageView) findViewById(R.id.sharing_with_friends_iconImage_03));
		this.tencentIcon = ((ImageView) findViewById(R.id.sharing_with_friends_iconImage_04));
		this.sendSmsButton = ((Button) findViewById(R.id.sharing_with_friends_sendSmsButton));
		this.inviteButton = ((Button) findViewById(R.id.invite_all_friends_button));
		this.shareContentView = ((LinearLayout) findViewById(R.id.ShareContentView));
	}

	@Override
	protected final void setListeners() {
		this.smsIcon.setOnClickListener(this);
		this.weixinIcon.setOnClickListener(this);
		this.sinaIcon.setOnClickListener(this);
		this.tencentIcon.setOnClickListener(this);
		this.sendSmsButton.setOnClickListener(this);
		this.inviteButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		this.titleView.setText(getString(R.string.more_item_share));
	}

	@Override
	protected final void initLayout() {
		this.backButton.setBackgroundResource(R.drawable.top_back_btn_background);
		this.rightButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		this.handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sharing_with_friends_iconImage_01:
			this.smsIcon.setImageResource(R.drawable.share_content_round_select);
			this.channel = ShareChannel.SHORTMSG;
			break;
		case R.id.sharing_with_friends_iconImage_02:
			// The popup is built with this activity as its click handler, so its friends_share and
			// session_share buttons arrive in this same onClick.
			this.sharePopWindow = new SharePopupWindow(this, this);
			this.sharePopWindow.showAtLocation(this.shareContentView,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			this.weixinIcon.setImageResource(R.drawable.share_weixin_select);
			this.channel = ShareChannel.WEIXIN;

			break;
		case R.id.sharing_with_friends_iconImage_03:
			this.sinaIcon.setImageResource(R.drawable.share_sina_select);
			this.channel = ShareChannel.SINA;
			break;
		case R.id.sharing_with_friends_iconImage_04:
			this.tencentIcon.setImageResource(R.drawable.share_tencent_select);
			this.channel = ShareChannel.TENCENT;
			break;
		case R.id.sharing_with_friends_sendSmsButton:
			// Both buttons use the same dispatch and differ only in the string sent: sending_sms
			// here, invite_friends below.
			switch (this.channel) {
			case WEIXIN:
				shareViaWeixin(R.string.sending_sms);
				break;
			case SHORTMSG:
				// Without a SIM card, a no-SIM toast is shown and no intent is started.
				if (CommonUtils.hasSimCard()) {
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
					smsIntent.setType("vnd.android-dir/mms-sms");
					smsIntent.putExtra("sms_body",
							getString(R.string.sending_sms));
					startActivity(smsIntent);
				} else {
					CommonUtils.showToast(this , getString(R.string.no_sim_card), getWindowManager(), 800);
				}
				break;
			case SINA:
			case TENCENT:
				shareViaSinaOrTencent(R.string.sending_sms);
				break;
			}
			break;
		case R.id.invite_all_friends_button:
			switch (this.channel) {
			case WEIXIN:
				shareViaWeixin(R.string.invite_friends);
				break;
			case SHORTMSG:
				if (CommonUtils.hasSimCard()) {
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
					smsIntent.setType("vnd.android-dir/mms-sms");
					smsIntent.putExtra("sms_body",
							getString(R.string.invite_friends));
					startActivity(smsIntent);
				} else {
					CommonUtils.showToast(this , getString(R.string.no_sim_card), getWindowManager(), 800);
				}
				break;
			case SINA:
			case TENCENT:
				shareViaSinaOrTencent(R.string.invite_friends);
				break;
			}

			break;
		case R.id.back_button:
			finish();
			break;
		// These two ids exist only after the WeChat icon has created sharePopWindow. They record
		// the WeChat target and close the popup.
		case R.id.friends_share:
			this.shareToSession = false;
			this.sharePopWindow.dismiss();
			break;
		case R.id.session_share:
			this.shareToSession = true;
			this.sharePopWindow.dismiss();
			break;
		}
		// Runs after every click. For example, going from SHORTMSG to SINA, the case above
		// highlights the Sina icon, this block restores the SMS icon, and lastChannel becomes
		// SINA.
		if (this.channel != lastChannel) {
			switch (lastChannel) {
			case WEIXIN:
				this.weixinIcon.setImageResource(R.drawable.share_weixin_0b0b0b);
				break;
			case SHORTMSG:
				this.smsIcon.setImageResource(R.drawable.share_content_round);
				break;
			case SINA:
				this.sinaIcon.setImageResource(R.drawable.share_sina_0b0b0b);
				break;
			case TENCENT:
				this.tencentIcon.setImageResource(R.drawable.share_tencent_0b0b0b);
				break;
			}
			this.lastChannel = this.channel;
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		this.handler.sendEmptyMessage(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sharing_with_friends_layout);
		super.onCreate(savedInstanceState);
		// Seeding SINA makes the next click see a change. Clicking the SMS icon selects SHORTMSG,
		// resets the Sina icon and sets lastChannel to SHORTMSG.
		this.lastChannel = ShareChannel.SINA;
		this.smsIcon.performClick();
		// The handler is created after performClick because that click path never uses it. It must
		// exist before any ShareSDK callback posts to it.
		this.handler = new ShareResultHandler(this);
		ShareSDK.initSDK(this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Code 3 carries the Throwable in obj; cancel posts 1 and completion posts 2, both with no
		// payload.
		Message message = this.handler.obtainMessage();
		message.what = 3;
		message.obj = t;
		this.handler.sendMessage(message);
	}
}
