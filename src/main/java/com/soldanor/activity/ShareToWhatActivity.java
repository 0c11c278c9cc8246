/*
 * Lets the user edit a prefilled text and post it to Sina Weibo or Tencent Weibo through ShareSDK,
 * with the platform chosen by the intent's "type" extra. Pressing send shares at once if the
 * platform is already authorized. Otherwise it starts authorization with this activity as the
 * listener. The listener callbacks are forwarded through UIHandler as MSG_ACTION_CCALLBACK
 * messages to handleMessage. A successful authorization there then triggers the actual share,
 * which share() runs through ShareCore.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCore;

import com.soldanor.view.TitleBar;

import java.util.HashMap;

public class ShareToWhatActivity extends BaseActivityGroup implements PlatformActionListener, Handler.Callback{

	/**
	 * Static, so the title is shared by every instance and survives between launches. onCreate
	 * overwrites it only for type 1 or 2, so any other type shows whatever an earlier launch left.
	 */
	public static String toWhat = "分享到"+"腾讯微博";//默认
	public TitleBar titleBar;
	public TextView wdd_share_to_what_title_content = null;
	public EditText wdd_share_to_what_content = null;

	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private HashMap<String, Object> reqMap;

	/**
	 * Read from the intent in onCreate and defaulting to 1. It picks both the title and the
	 * platform name used by the send button.
	 */
	private int type = 1;// 1为新浪微博，2为腾讯微博
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to_what_view);
		// A value other than 1 or 2 leaves the send button with no effect, because its switch only
		// acts on these two cases.
		type = getIntent().getIntExtra("type", 1);
		switch (type) {
		case 1:
			toWhat = "新浪微博";
			break;
        case 2:
        	toWhat = "分享到"+"腾讯微博";
			break;
		}
		initWidget();
	}
	
	public void initWidget() {
		titleBar = (TitleBar) findViewById(R.id.share_what_titleBar);
		wdd_share_to_what_content = (EditText) findViewById(R.id.wdd_share_to_what_content);
		wdd_share_to_what_content.setText(getResources().getString(R.string.text_weixin));
		titleBar.setTitle(toWhat);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {
			
			@Override
			public void onClick() {
				finish();
			}
		});
		titleBar.setRightBtnOnClickListener("发送", new TitleBar.OnButtomClickListener() {
			
			@Override
			public void onClick() {
				Platform plat = null;
				switch (type) {
				case 1://新浪微博
					plat = ShareSDK.getPlatform(ShareToWhatActivity.this, "SinaWeibo");
					// An unauthorized platform is authorized instead of shared. The share then
					// happens later, in handleMessage, when onComplete reports ACTION_AUTHORIZING.
					if (!plat.isValid()) {
						plat.setPlatformActionListener(ShareToWhatActivity.this);
						plat.authorize();
					} else {
						String content = wdd_share_to_what_content.getText().toString();
						showShare(true, "SinaWeibo", content);
					}
					break;
				case 2:
					plat = ShareSDK.getPlatform(ShareToWhatActivity.this, "TencentWeibo");
					if (!plat.isValid()) {
						plat.setPlatformActionListener(ShareToWhatActivity.this);
						plat.authorize();
					} else {
						String title = wdd_share_to_what_content.getText().toString();
						showShare(true, "TencentWeibo", title);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Builds the request with a fixed title, the user's text and the platform name, looks the
	 * Platform up again by that name, and passes both to share().
	 */
	private void showShare(boolean silent, String platform, String content) {
		reqMap = new HashMap<String, Object>();
		reqMap.put("title", "司机宝");
		reqMap.put("text", content);
		System.out.println("@@@@@_-------->>"+content);
		reqMap.put("platform", platform);
		Platform plat = ShareSDK.getPlatform(this, platform);
		share(plat, reqMap);
	}
	
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Toast.makeText(ShareToWhatActivity.this, "成功了！", Toast.LENGTH_SHORT).show();
		// arg1 encodes the outcome (1 complete, 2 error, 3 cancel), arg2 carries the platform
		// action, and obj carries the platform or the error.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Toast.makeText(ShareToWhatActivity.this, "错误了！", Toast.LENGTH_SHORT).show();
		t.printStackTrace();
		
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);

        // 分享失败的统计
        ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// handleMessage has no branch for arg1 3, so a cancel only posts a message that is then
		// ignored.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_TOAST: {
			String text = String.valueOf(msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
		break;
		case MSG_ACTION_CCALLBACK: {
			switch (msg.arg1) {
			case 1: {
				// After authorization, the platform name in msg.obj drives the share of the
				// current text. Any other completed action is treated as a finished share and
				// closes the screen.
				if (msg.arg2 == Platform.ACTION_AUTHORIZING) {// 授权成功后才分享
					showShare(true, ((Platform) msg.obj).getName(), wdd_share_to_what_content.getText().toString());
					break;
				}
				Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
				this.finish();
			}
			break;
			case 2: {
				msg.obj.getClass().getSimpleName();
				Toast.makeText(this, "分享失败！", Toast.LENGTH_SHORT).show();
			}
			break;
			}
		}
		break;	
		}
		// Returns false for every message, including the ones it handled.
		return false;
	}
	
	/**
	 * Marks the request as a text share and sets OneKeyShareCallback as the platform's listener,
	 * so share results are reported there rather than to this activity. ShareContentCustomizeDemo
	 * can adjust the content before ShareCore sends it.
	 */
	public void share(Platform plat, HashMap<String, Object> reqMap) {
		// 分享类型：文字
		reqMap.put("shareType", 1);
		
		/** 设置分享的监听器 */
		PlatformActionListener plis = new OneKeyShareCallback(this);
		plat.setPlatformActionListener(plis);
		
		ShareCore shareCore =new ShareCore();
		ShareContentCustomizeCallback customizeCallback = new ShareContentCustomizeDemo();
		shareCore.setShareContentCustomizeCallback(customizeCallback);		
		
		shareCore.share(plat, reqMap);
	}

}
