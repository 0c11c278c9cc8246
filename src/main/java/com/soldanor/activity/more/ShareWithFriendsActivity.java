package com.soldanor.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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

/**
 * Sends a fixed text over one of four channels: SMS, WeChat, Sina or Tencent. SDK callbacks reach
 * the handler as 1 cancel, 2 complete, 3 error.
 */
public class ShareWithFriendsActivity extends BaseActivity implements PlatformActionListener {

	boolean shareToSession;
	private ShareChannel channel;
	private ImageView iconImage_01;
	private ImageView iconImage_02;
	private ImageView iconImage_03;
	private ImageView iconImage_04;
	private Button inviteButton;
	private ShareResultHandler handler;
	private ShareChannel lastChannel;
	private Button sendSmsButton;
	private SharePopupWindow sharePopWindow;
	private LinearLayout shareContentView;
	/**
	 * Built lazily from ShareChannel ordinal to switch code: 1 SMS, 2 WeChat, 3 Sina, 4 Tencent.
	 * Any other constant maps to 0 and matches no case.
	 */
	private static int[] channelSwitchTable;
	
	private void shareViaSinaOrTencent(int resource) {
		Platform platform = null;
		cn.sharesdk.sina.weibo.SinaWeibo.ShareParams shareParams = null;
		
		// Only codes 3 and 4 pick a platform. Both use Sina ShareParams with just the text set,
		// and results come back to this activity.
		switch (getTSwitchTable()[this.channel.ordinal()]) {
		case 3:
			platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			shareParams = new cn.sharesdk.sina.weibo.SinaWeibo.ShareParams();
			break;
		case 4:
			platform = ShareSDK.getPlatform(this, TencentWeibo.NAME);
			shareParams = new cn.sharesdk.sina.weibo.SinaWeibo.ShareParams();
		}
		platform.setPlatformActionListener(this);
		shareParams.text = getString(resource);
		platform.share(shareParams);
	}

	private void shareViaWeixin(int resource) {
		Platform platform = ShareSDK.getPlatform(this, WechatMoments.NAME);
		// A valid WeChat Moments platform sends at once, using shareToSession. Otherwise it starts
		// authorization and registers a PlatformShareListener carrying the text resource.
		if (platform.isValid()) {
			new WechatShareSender(this, shareToSession).share(getString(resource));
		} else {
			platform.authorize();
			platform.setPlatformActionListener(new PlatformShareListener(this,
					resource));
		}
	}

	private static int[] getTSwitchTable() {
		if (channelSwitchTable != null) {
			return channelSwitchTable;
		}
		int[] arrayOfInt = new int[ShareChannel.values().length];
		// NoSuchFieldError is caught per constant, so a constant missing at runtime leaves its
		// slot 0 and the table still builds.
		try {
			arrayOfInt[ShareChannel.SHORTMSG.ordinal()] = 1;
		} catch (NoSuchFieldError localNoSuchFieldError4) {

		}
		try {
			arrayOfInt[ShareChannel.SINA.ordinal()] = 3;
		} catch (NoSuchFieldError localNoSuchFieldError3) {

		}
		try {
			arrayOfInt[ShareChannel.TENCENT.ordinal()] = 4;
		} catch (NoSuchFieldError localNoSuchFieldError2) {

		}
		try {
			arrayOfInt[ShareChannel.WEIXIN.ordinal()] = 2;
		} catch (NoSuchFieldError localNoSuchFieldError1) {

		}
		channelSwitchTable = arrayOfInt;
		return arrayOfInt;
	}

	@Override
	protected final void findViews() {
		super.findViews();
		this.iconImage_01 = ((ImageView) findViewById(R.id.sharing_with_friends_iconImage_01));
		this.iconImage_02 = ((ImageView) findViewById(R.id.sharing_with_friends_iconImage_02));
		this.iconImage_03 = ((ImageView) findViewById(R.id.sharing_with_friends_iconImage_03));
		this.iconImage_04 = ((ImageView) findViewById(R.id.sharing_with_friends_iconImage_04));
		this.sendSmsButton = ((Button) findViewById(R.id.sharing_with_friends_sendSmsButton));
		this.inviteButton = ((Button) findViewById(R.id.invite_all_friends_button));
		this.shareContentView = ((LinearLayout) findViewById(R.id.ShareContentView));
	}

	@Override
	protected final void setListeners() {
		this.iconImage_01.setOnClickListener(this);
		this.iconImage_02.setOnClickListener(this);
		this.iconImage_03.setOnClickListener(this);
		this.iconImage_04.setOnClickListener(this);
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
	public void onCancel(Platform paramPlatform, int paramInt) {
		this.handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sharing_with_friends_iconImage_01:
			this.iconImage_01.setImageResource(R.drawable.share_content_round_select);
			this.channel = ShareChannel.SHORTMSG;
			break;
		case R.id.sharing_with_friends_iconImage_02:
			// The popup reports clicks to this activity, so its friends_share and session_share
			// buttons arrive in this onClick.
			this.sharePopWindow = new SharePopupWindow(this, this);
			// 81 is Gravity.BOTTOM (80) | CENTER_HORIZONTAL (1).
			this.sharePopWindow.showAtLocation(this.shareContentView, 81, 0,
					0);
			this.iconImage_02.setImageResource(R.drawable.share_weixin_select);
			this.channel = ShareChannel.WEIXIN;

			break;
		case R.id.sharing_with_friends_iconImage_03:
			this.iconImage_03.setImageResource(R.drawable.share_sina_select);
			this.channel = ShareChannel.SINA;
			break;
		case R.id.sharing_with_friends_iconImage_04:
			this.iconImage_04.setImageResource(R.drawable.share_tencent_select);
			this.channel = ShareChannel.TENCENT;
			break;
		case R.id.sharing_with_friends_sendSmsButton:
			// The send and invite buttons differ only in the text resource they send.
			switch (getTSwitchTable()[this.channel.ordinal()]) {
			case 2:
				shareViaWeixin(R.string.sending_sms);
				break;
			case 1:
				// SMS opens the system composer with the body filled in. Without a SIM card, a
				// message is shown instead.
				if (CommonUtils.hasSimCard()) {
					Intent localIntent2 = new Intent("android.intent.action.VIEW");
					localIntent2.setType("vnd.android-dir/mms-sms");
					localIntent2.putExtra("sms_body",
							getString(R.string.sending_sms));
					startActivity(localIntent2);
				} else {
					CommonUtils.showMessage(this , getString(R.string.no_sim_card), getWindowManager(), 800);
				}
				break;
			case 3:
			case 4:
				shareViaSinaOrTencent(R.string.sending_sms);
				break;
			}
			break;
		case R.id.invite_all_friends_button:
			switch (getTSwitchTable()[this.channel.ordinal()]) {
			case 2:
				shareViaWeixin(R.string.invite_friends);
				break;
			case 1:
				if (CommonUtils.hasSimCard()) {
					Intent localIntent1 = new Intent("android.intent.action.VIEW");
					localIntent1.setType("vnd.android-dir/mms-sms");
					localIntent1.putExtra("sms_body",
							getString(R.string.invite_friends));
					startActivity(localIntent1);
				} else {
					CommonUtils.showMessage(this , getString(R.string.no_sim_card), getWindowManager(), 800);
				}
				break;
			case 3:
			case 4:
				shareViaSinaOrTencent(R.string.invite_friends);
				break;
			}

			break;
		case R.id.back_button:
			finish();
			break;
		// These only set the WeChat target and close the popup. The channel stays WEIXIN.
		case R.id.friends_share:
			this.shareToSession = false;
			this.sharePopWindow.dismiss();
			break;
		case R.id.session_share:
			this.shareToSession = true;
			this.sharePopWindow.dismiss();
			break;
		}
		// After any click, a changed channel resets the previous channel's icon to unselected. The
		// case above has already highlighted the new one.
		if (this.channel != lastChannel) {
			switch (getTSwitchTable()[lastChannel.ordinal()]) {
			case 2:
				this.iconImage_02.setImageResource(R.drawable.share_weixin_0b0b0b);
				break;
			case 1:
				this.iconImage_01.setImageResource(R.drawable.share_content_round);
				break;
			case 3:
				this.iconImage_03.setImageResource(R.drawable.share_sina_0b0b0b);
				break;
			case 4:
				this.iconImage_04.setImageResource(R.drawable.share_tencent_0b0b0b);
				break;
			}
			this.lastChannel = this.channel;
		}
	}

	@Override
	public void onComplete(Platform platform, int paramInt,
			HashMap<String, Object> paramHashMap) {
		this.handler.sendEmptyMessage(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sharing_with_friends_layout);
		super.onCreate(savedInstanceState);
		// lastChannel starts as SINA and the click selects SHORTMSG, so SMS is the default and the
		// Sina icon is reset. performClick runs onClick synchronously.
		this.lastChannel = ShareChannel.SINA;
		this.iconImage_01.performClick();
		// The handler is created after performClick, and nothing on that path uses it.
		this.handler = new ShareResultHandler(this);
		ShareSDK.initSDK(this);
	}

	@Override
	public void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable) {
		// The throwable travels in obj with what 3.
		Message localMessage = this.handler.obtainMessage();
		localMessage.what = 3;
		localMessage.obj = paramThrowable;
		this.handler.sendMessage(localMessage);
	}
}
