/*
 * Runs the share menu screen. Two rows open ShareToWhatActivity with a type extra of 1 or 2. One
 * row sends plain text to the installed share target whose label matches a fixed string, and one
 * opens the SMS composer. A poster popup drops below a header view, and the sliding-menu button
 * toggles MainActivity's left panel while switching RecommendWDDActivity's click handling and its
 * own icon. ShareSDK callbacks are packed into Messages (arg1 1 success, 2 error, 3 cancel) and
 * shown as a Toast by handleMessage on handler's thread.
 */
package com.soldanor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.soldanor.view.PosterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareActivity extends BaseActivityGroup implements Handler.Callback,PlatformActionListener{
	
	/** 新浪微博分享 */
	public RelativeLayout wdd_share_to_weibo_xinlang=null;
	/** 腾讯微博 */
	public RelativeLayout wdd_share_to_weibo_tx=null;
	/** 微信分享 */
	public RelativeLayout wdd_share_to_weixin=null;
	/** 信息分享 */
	public RelativeLayout wdd_share_to_xinxi=null;
	public ImageView btn_pull;
	
	/**主页面跳转  */
	public static ImageView main_to_sliding=null;
	
	private PackageManager pManager;
	private List<ResolveInfo> resolveList;
	/**
	 * Created in initWidget with this activity as its Callback. Every ShareSDK result therefore
	 * ends up in handleMessage on the main thread.
	 */
	private Handler handler;
	
	//宣传弹窗
	public PosterView posterView;
	public PopupWindow popup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_wdd_view);
		initWidget();
		initPopup();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	public void initPopup(){
		posterView = new PosterView(this);
		// Spans the full width with content height. setPopupAndType hands the poster view its own
		// popup so it can manage it.
		popup = new PopupWindow(posterView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		posterView.setPopupAndType(popup, "1");
		btn_pull = (ImageView)findViewById(R.id.share_btn_drop);
		btn_pull.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Anchors the popup directly below the relativelayout_8 view.
				popup.showAsDropDown(findViewById(R.id.relativelayout_8));
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// After 500 ms, syncs RecommendWDDActivity's clickability with whether MainActivity
		// reports it is showing. This needs both static instance fields to be set.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(MainActivity.instance.isShowing())
					RecommendWDDActivity.instance.setEnableOnclick(true);
				else
					RecommendWDDActivity.instance.setEnableOnclick(false);
			}
		}, 500);
		super.onResume();
		super.onResume();
	}
	
	public void initWidget(){
		// Created before any listener is attached, so PlatformActionListener callbacks always find
		// a handler.
		handler = new Handler(this);
		wdd_share_to_weibo_xinlang=(RelativeLayout)findViewById(R.id.wdd_share_to_weibo_xinlang);
		wdd_share_to_weibo_tx=(RelativeLayout)findViewById(R.id.wdd_share_to_weibo_tx);
		wdd_share_to_weixin=(RelativeLayout)findViewById(R.id.wdd_share_to_weixin);
		wdd_share_to_xinxi=(RelativeLayout)findViewById(R.id.wdd_share_to_xinxi);
		main_to_sliding=(ImageView)findViewById(R.id.recommend_to_sliding);
		
		MyclickListener listener=new MyclickListener();
		wdd_share_to_weibo_xinlang.setOnClickListener(listener);
		wdd_share_to_weibo_tx.setOnClickListener(listener);
		wdd_share_to_weixin.setOnClickListener(listener);
		wdd_share_to_xinxi.setOnClickListener(listener);
		main_to_sliding.setOnClickListener(listener);
		
	}

	/**
	 * 点击事件
	 * 
	 */
	public class MyclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.wdd_share_to_weibo_xinlang: // 新浪
				// The type extra is the only difference between the two microblog rows when
				// opening ShareToWhatActivity.
				intent.putExtra("type", 1);
				intent.setClass(ShareActivity.this, ShareToWhatActivity.class);
				startActivity(intent);
				break;
			case R.id.wdd_share_to_weibo_tx: // 腾讯
				intent.putExtra("type", 2);
				intent.setClass(ShareActivity.this, ShareToWhatActivity.class);
				startActivity(intent);
				break;
			case R.id.wdd_share_to_weixin: // 微信
				shareWeixin();
				break;
			case R.id.wdd_share_to_xinxi: // 信息
				sendSMS(getResources().getString(R.string.text_weixin));
				break;
			case R.id.recommend_to_sliding:
				// showLeft's result drives both the click enabling and the icon choice: true
				// selects sliding_icon2, false selects sliding_icon.
				if(MainActivity.instance.showLeft()){
					RecommendWDDActivity.instance.setEnableOnclick(true);
					main_to_sliding.setImageDrawable(getResources().getDrawable(R.drawable.sliding_icon2));
				}else{
					RecommendWDDActivity.instance.setEnableOnclick(false);
					main_to_sliding.setImageDrawable(getResources().getDrawable(R.drawable.sliding_icon));
				}
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returns;
		// Only the key-down of Back is consumed to show the dialog. Every other key and action
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showDialog(mActivity);
			returns = true;
		} else{
			returns = super.onKeyDown(keyCode, event);
		}
		return returns;
	}
	
	/**
	 * 发送短信
	 * @param smsBody		发送信息内容
	 */
	public void sendSMS(String smsBody){
		//创建一个uri,uri,uniform Resource Identifier 同一资源标识符号
		Uri smsToUri=Uri.parse("smsto:");
		//创建一个发送消息的intent，该intent Action为发送
		Intent sendIntent=new Intent(Intent.ACTION_SENDTO, smsToUri);
		//设置短信内容
		sendIntent.putExtra("sms_body", smsBody);
		//启动短信发送
	    startActivity(sendIntent);
	}
	
	/**
	 * Asks PackageManager for every activity that accepts ACTION_SEND with text/plain in the
	 * default category. Its list replaces the empty ArrayList created above.
	 */
	public static List<ResolveInfo> getShareApps(Context context) {
		List<ResolveInfo> mApps;
		mApps=new ArrayList<ResolveInfo>();
		Intent intent=new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		PackageManager pManager=context.getPackageManager();
		mApps=pManager.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES);
		return mApps;
	}
	
	
	/*********************微信引用***********************************************************************************************/
	protected void shareWeixin() {
		// Kept because loadLabel needs it to read each target's user-visible name.
		pManager = getPackageManager();
		resolveList = ShareActivity.getShareApps(this);
		if (null == resolveList)
			return;
		int count = resolveList.size();
		for (int i = 0; i < count; i++) {
			ResolveInfo resolveInfo = resolveList.get(i);
			String activityName = resolveInfo.loadLabel(pManager).toString();
			// Takes the first target whose label contains the fixed text and then stops. If none
			// matches, nothing is sent and no message appears.
			if (activityName.contains("发送给朋友")) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// setPackage limits the send to that app's package, while ACTION_SEND still lets
				// it choose its own matching activity.
				shareIntent.setPackage(resolveInfo.activityInfo.packageName);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享到");
				String shareText = getResources().getString(R.string.text_weixin);
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				startActivity(shareIntent);
				break;
			}
		}
	}
	
	/*******************ShareSDK分享********************************************************************************************************/
	
	@Override
	public void onCancel(Platform plat, int action) {
		// The codes are arg1 3 for cancel, 1 for complete and 2 for error, with arg2 holding the
		// action and obj the platform. handleMessage decodes them in that form.
		Message msg = new Message();
       	msg.arg1 = 3;
       	msg.arg2 = action;
       	msg.obj = plat;
       	handler.sendMessage(msg);
	}
	
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}
	
	public void onError(Platform plat, int action, Throwable t) {
       t.printStackTrace();
       Message msg = new Message();
       msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
       handler.sendMessage(msg);
    }

	/**
	 * Maps an action code to its name. A mix of Platform constants and literal numbers is matched,
	 * and any unmatched code yields "UNKNOWN".
	 */
	public String actionToString(int action) {
    	String s = "UNKNOWN";
    	switch(action) {
    		case Platform.ACTION_AUTHORIZING: {
    			s = "ACTION_AUTHORIZING";
    			break;
    		}
    		case 2: {
    			s = "ACTION_GETTING_FRIEND_LIST";
    			break;
    		}
    		case 6: {
    			s = "ACTION_FOLLOWING_USER";
    			break;
    		}
    		case 5: {
    			s = "ACTION_SENDING_DIRECT_MESSAGE";
    			break;
    		}
    		case 7: {
    			s = "ACTION_TIMELINE";
    			break;
    		}
    		case 8: {
    			s = "ACTION_USER_INFOR";
    			break;
    		}
    		case Platform.ACTION_SHARE: {
    			s = "ACTION_SHARE";
    			break;
    		}
    	}
    	return s;
    }
	
	public boolean handleMessage(Message msg) {
		// The action name is the fallback text. It is replaced only for arg1 values 1 to 3, so any
		// other code toasts just the name.
		String text = MainActivity.actionToString(msg.arg2);
		switch (msg.arg1) {
			case 1: {// 成功
				Platform plat = (Platform) msg.obj;
				text = plat.getName() + " get token: " + plat.getDb().getToken();
				break;
			}
			case 2: {// 失败
				Platform plat = (Platform) msg.obj;
				text = plat.getName() + " caught error";
				break;
			}
			case 3: {// 取消
				Platform plat = (Platform) msg.obj;
				text = plat.getName() + " authorization canceled";
				break;
			}
		}
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		// Returning false lets the Handler run its own handleMessage after this.
		return false;
	}
}
