/*
 * Builds the "more" screen. A list of rows shares one click listener that opens other screens,
 * logs the user out, or asks the server about updates. The screen also has a drop-down poster
 * popup and a button that toggles the sliding side menu. State is shared through the static
 * MainActivity.instance and RecommendWDDActivity.instance, and clicks in RecommendWDDActivity are
 * enabled only while the side menu is showing. The update check runs asynchronously: a click sends
 * the installed version name, and updateCallBack reports the server's answer. Back presses are
 * caught and sent to showDialog instead of closing the screen.
 */
package com.soldanor.activity;

import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.soldanor.core.ActivityManager;
import com.soldanor.info.UserInfo;
import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.view.PosterView;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivityGroup {

	private Button wdd_more_login = null;
	private RelativeLayout r_wdd_more_gfwww = null;
	private RelativeLayout r_wdd_more_gfxinlang = null;
	private RelativeLayout r_wdd_more_gfweixian = null;
	private RelativeLayout r_wdd_more_aboutus = null;
	private RelativeLayout r_wdd_more_vip = null;
	private RelativeLayout r_wdd_more_update = null;
	private RelativeLayout r_wdd_more_feedback = null;
	private RelativeLayout r_wdd_more_contactus = null;
	private RelativeLayout r_wdd_more_userprotocol = null;
	private ImageView recommend_to_sliding=null;
	
	public PopupWindow popup;
	public PosterView posterView;
	public ImageView btn_pull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_view);
		// initWidget and initPopup both look up views, so they must run after setContentView.
		initWidget();
		
		initPopup();
	}
	
	@Override
	protected void onResume() {
		// keep click handling in step with the sliding menu state
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (MainActivity.instance.isShowing()) {
					RecommendWDDActivity.instance.setEnableOnclick(true);
				} else {
					RecommendWDDActivity.instance.setEnableOnclick(false);
				}
			}
		}, 500);

		super.onResume();
	}
	
	public void initPopup() {
		posterView = new PosterView(this);
		popup = new PopupWindow(posterView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The popup shows PosterView at full width and at its own height; the view is given both
		// the popup that holds it and the type "1".
		posterView.setPopupAndType(popup, "1");
		
		
		btn_pull = (ImageView) MoreActivity.this.findViewById(R.id.more_btn_drop);
		btn_pull.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup drops down below relativelayout_10, not below the button that was
				// tapped.
				MoreActivity.this.popup.showAsDropDown(
						findViewById(R.id.relativelayout_10));
			}
		});
	}

	public void initWidget() {
		wdd_more_login = (Button) findViewById(R.id.wdd_more_login);
		r_wdd_more_gfwww = (RelativeLayout) findViewById(R.id.r_wdd_more_gfwww);
		r_wdd_more_gfxinlang = (RelativeLayout) findViewById(R.id.r_wdd_more_gfxinlang);
		r_wdd_more_gfweixian = (RelativeLayout) findViewById(R.id.r_wdd_more_gfweixian);
		r_wdd_more_aboutus = (RelativeLayout) findViewById(R.id.r_wdd_more_aboutus);
		r_wdd_more_vip = (RelativeLayout) findViewById(R.id.r_wdd_more_vip);
		r_wdd_more_update = (RelativeLayout) findViewById(R.id.r_wdd_more_update);
		r_wdd_more_feedback = (RelativeLayout) findViewById(R.id.r_wdd_more_feedback);
		r_wdd_more_contactus = (RelativeLayout) findViewById(R.id.r_wdd_more_contactus);
		r_wdd_more_userprotocol = (RelativeLayout) findViewById(R.id.r_wdd_more_userprotocol);
		// One listener instance serves all ten rows, and MyclickListener tells them apart by view
		// id.
		MyclickListener listener = new MyclickListener();
		wdd_more_login.setOnClickListener(listener);
		r_wdd_more_gfwww.setOnClickListener(listener);
		r_wdd_more_gfxinlang.setOnClickListener(listener);
		r_wdd_more_gfweixian.setOnClickListener(listener);
		r_wdd_more_aboutus.setOnClickListener(listener);
		r_wdd_more_vip.setOnClickListener(listener);
		r_wdd_more_update.setOnClickListener(listener);
		r_wdd_more_feedback.setOnClickListener(listener);
		r_wdd_more_contactus.setOnClickListener(listener);
		r_wdd_more_userprotocol.setOnClickListener(listener);
		
		recommend_to_sliding=(ImageView) findViewById(R.id.recommend_to_sliding);
		recommend_to_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result of showLeft sets both the click state and the icon: true enables
				// clicks and shows sliding_icon2, while false disables them and shows
				// sliding_icon.
				if (MainActivity.instance.showLeft()) {
					RecommendWDDActivity.instance.setEnableOnclick(true);
					recommend_to_sliding.setImageDrawable(getResources().getDrawable(R.drawable.sliding_icon2));
				} else {
					RecommendWDDActivity.instance.setEnableOnclick(false);
					recommend_to_sliding.setImageDrawable(getResources().getDrawable(R.drawable.sliding_icon));
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only the ACTION_DOWN back event opens the dialog, and returning true consumes it so
			// the base class does not handle the back press.
			showDialog(mActivity);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public class MyclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A new Intent is made for each click, and most branches only set its target class
			// before starting it.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.wdd_more_login:
				// Stored user data is cleared and every tracked activity is closed before
				// LoginActivity starts, so the user ends up on the login screen after logging out.
				UserInfo.clear(MoreActivity.this);
				ActivityManager.getScreenManager().exitAllActivity();
				alertMessage("退出登录成功！");
				startNewActivty(LoginActivity.class);
				break;
			case R.id.r_wdd_more_gfwww:
				intent.setClass(mContext, HtmlActivity.class);
				startActivity(intent);
				break;
			case R.id.r_wdd_more_gfxinlang:
				intent = new Intent(mContext, WebViewActivity.class);
				startActivity(intent);
				break;
			case R.id.r_wdd_more_aboutus:
				intent.setClass(mContext, AboutWDDActivity.class);
				startActivity(intent);
				break;
			
			case R.id.r_wdd_more_update:
				try {
					// The installed versionName is what gets sent to the server; if the package
					// lookup fails, no request is made and the click shows nothing.
					String versions = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					OperationRemote.getInstance().getMoreAboutUpdate(versions, updateCallBack);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case R.id.r_wdd_more_feedback:
				intent.setClass(mContext, FeedBackActivity.class);
				startActivity(intent);
				break;
			case R.id.r_wdd_more_contactus:
				intent.setClass(mContext, ContactUsActivity.class);
				startActivity(intent);
				break;
			case R.id.r_wdd_more_userprotocol:
				intent.setClass(mContext, UserProtocolActivity.class);
				startActivity(intent);
				break;
				
			case R.id.r_wdd_more_vip:
				intent.setClass(mContext, ApplyForVipDriverActivity.class);
				startActivity(intent);
				break;
			}
		}

	}

	//检查更新：服务器比较版本号，回复最新版本及是否需要更新
	AjaxCallBack<String> updateCallBack = new AjaxCallBack<String>() {
		// Any network failure shows the connect_server_warn string.
		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			alertMessage(getResources().getString(R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			try {
				JSONObject jsonObject = new JSONObject(t);
				// Only an update field equal to the string "1" announces a new version, using the
				// versions field; any other value, including a missing field, reports that the app
				// is up to date.
				if ("1".equals(jsonObject.optString("update"))) {
					alertMessage("发现新版本：" + jsonObject.optString("versions"));
				} else {
					alertMessage("当前为最新版本!");
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON shows no message, and the error is only printed.
				e.printStackTrace();
			}
		}
	};
}
