/*
 * Root "more" screen. On creation it fetches a list of promoted apps and shows them in a grid.
 * Clicks on its rows go to city selection, feedback, info, share and web pages, logout or an
 * update check. Both network replies share onResponse and onErrorResponse, and the checkingVersion
 * flag decides whether a reply is read as the app list or as version info. An update check starts
 * with a broadcast, and VersionUpdateReceiver ends it by dismissing the progress dialog when the
 * completion broadcast arrives.
 */
package com.soldanor.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soldanor.activity.LevelOneRootActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.ad.CorpRelateActivity;
import com.soldanor.activity.adapter.PromotAppAdapter;
import com.soldanor.activity.entitys.PromotAppEntity;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.startup.LoginActivity;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.PrefUtils;
import com.soldanor.activity.view.ConfirmDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多页面
 */
public class MoreActivity extends LevelOneRootActivity implements AdapterView.OnItemClickListener,Response.ErrorListener,Response.Listener<String>		{
	private ScrollView scrollView;
	
	private RelativeLayout cityLayout;
	private RelativeLayout messageLayout;
	private RelativeLayout checkUpdateLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout aboutUsLayout;
	private RelativeLayout contactUsLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout weiboLayout;
	
	/** 其他应用 */
	private GridView appGrid;
	
	/** 退出登录按钮 **/
	private Button logoutButton; 
	
	/** 推广应用数据 */
    private ArrayList<PromotAppEntity> promotApps;
	/** 是否正在检查更新 */
	private boolean checkingVersion = false;

    /** 接收版本更新完成事件 **/
    private VersionUpdateReceiver versionUpdateReceiver;
	
	/**
	 * When latestVersion is true, shows the default already-latest dialog with
	 * UpdateConfirmListener. When it is false, shows a later/update/cancel prompt whose
	 * DownloadPromptListener receives infoUrl, which is why callers pass null only in the true
	 * case.
	 */
	private void showUpdateDialog(boolean latestVersion, final String infoUrl) {
		if (latestVersion) {
			ConfirmDialog tipDialog = showDefaultDialog();
			tipDialog.show();
			tipDialog.setListener(new UpdateConfirmListener(this, tipDialog));
		}else {
			ConfirmDialog tipDialog = new ConfirmDialog(this, getWindowManager());
			tipDialog.show();
			tipDialog.setMessage(getString(R.string.has_new_version))
			.setLeftText(R.string.update_later).setRightText(R.string.start_update)
			.setCancelText(R.string.cancel).setListener(new DownloadPromptListener(this, infoUrl, tipDialog));
		}
	}
	
	@Override
	protected final void findViews()	{
		super.findViews();
	
		cityLayout = (RelativeLayout)findViewById(R.id.city_layout);
		messageLayout = (RelativeLayout)findViewById(R.id.account_layout);
		checkUpdateLayout = (RelativeLayout)findViewById(R.id.check_update_layout);
		feedbackLayout = (RelativeLayout)findViewById(R.id.feedback_layout);
		helpLayout = (RelativeLayout)findViewById(R.id.help_layout);
		aboutUsLayout = (RelativeLayout)findViewById(R.id.aboutus_layout);
		contactUsLayout = (RelativeLayout)findViewById(R.id.contactus_layout);
		shareLayout = (RelativeLayout)findViewById(R.id.share_layout);
		weiboLayout = (RelativeLayout)findViewById(R.id.weibo_layout);
		appGrid = (GridView)findViewById(R.id.app_grid);
		logoutButton = (Button)findViewById(R.id.logout_btn);
		scrollView = (ScrollView)findViewById(R.id.scrollview);
	}

	@Override
	public final void onAdShown(View view)	{
		if(view != null)	{
			// The cast assumes the scroll view sits in a RelativeLayout. Its bottom margin becomes
			// the ad view's measured height; for example, a 50 px banner lifts the scroll view's
			// bottom edge by 50 px so the banner does not cover it. A null view leaves the layout
			// unchanged.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
			lp.bottomMargin = view.getMeasuredHeight();
			scrollView.setLayoutParams(lp);
		}	
	}
	
	@Override
	public final void onErrorResponse(VolleyError error)	{
		// Errors are only logged; no dialog is dismissed and no message is shown.
		if(!checkingVersion)
			Log.e("DriverTool", "getpromotapp error->"+ error.toString());
		else
			Log.d("DriverTool", "check version  error->"+ error.toString());
	}

	@Override
	protected final void setListeners()	{
		super.setListeners();
		backButton.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		contactUsLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	@Override
    public final void onResponse(String resp) {
		
		if(!checkingVersion)
			Log.d("DriverTool", "getpromotapp  response->"+ resp);
		else Log.d("DriverTool", "check version  response->"+ resp);
		
		try {
			JSONObject jobj = new JSONObject(resp);
		    // The reply must carry a boolean "key"; when it is false, both kinds of reply are
		    // ignored.
		    boolean success = jobj.getBoolean("key");
		    if(success) {
				if(checkingVersion == false) {
		    		Gson gson = new Gson();
					String listStr = jobj.getString("list");
					// The "list" value is a JSON string that Gson turns into an
					// ArrayList<PromotAppEntity>, using the generic type captured by
					// PromotAppTypeToken.
					promotApps = gson.fromJson(listStr, new PromotAppTypeToken(this).getType());
					
					// promotApps stays the list behind the adapter, so onItemClick can index it by
					// grid position.
					if(promotApps != null) {
						Log.i("DriverTool", "promotapp mdata size  "+ promotApps.size());
						PromotAppAdapter appAdapter = new PromotAppAdapter(this, promotApps);
						appGrid.setAdapter(appAdapter);
						appGrid.setOnItemClickListener(this);
					}
		    	} else {
		    		JSONObject updateJson = new JSONObject(jobj.getString("list"));
					 // An empty object "{}" means there is no newer version, so the latest-version
					 // dialog is shown.
					 if(!CommonUtils.isEmpty(updateJson.toString()) && updateJson.toString().equals("{}")) {
					    showUpdateDialog(true, null);
					  }else{
					    String updateVersion = updateJson.getString("infobanb");
					    String infoUrl = updateJson.getString("infourl");
						int banb = 0;
						try	{
						    // A non-numeric "infobanb" cannot be compared, so it is treated as up
						    // to date, and the flag is reset before the early return.
						    banb = Integer.parseInt(updateVersion);
						}catch(NumberFormatException e)	{
							showUpdateDialog(true, null);
							checkingVersion = false;
							return;
						}
						int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
						// Example: infobanb "12" against an installed versionCode of 10 shows the
						// update prompt with infourl; "10" or lower shows the latest-version
						// dialog.
						if(banb > versionCode) {
							showUpdateDialog(false,infoUrl);
						}else showUpdateDialog(true, null);//已为最新版本的提示
					}
					checkingVersion = false;
		    	}
			}
		} catch(JSONException e)	{
			e.printStackTrace();
		} catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected final void initData()	{
		titleView.setText(getString(R.string.title_more));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		// Queued at the very start of creation, with this activity as both success and error
		// listener. The reply is handled in onResponse as the app list while checkingVersion is
		// false.
		PromotAppRequest promotApp = new PromotAppRequest(this, "http://www.company.example:8080/amoyDriver/mbtgetClent.do",
				this, this, "SIJIBAO_DRIVER", "MS_ANDROID");
		System.out.println("promotapp request" + promotApp);
		NetworkManager.addRequest(promotApp);

        // 注册接收更新完成的接收器
        versionUpdateReceiver = new VersionUpdateReceiver(this);
        // The receiver is registered here and removed in onDestroy, so completion broadcasts are
        // only received while this screen exists.
        registerReceiver(versionUpdateReceiver, new IntentFilter("ACTION_VERSIONCHECKCOMPLETE"));

		setContentView(R.layout.more_lay);
		super.onCreate(savedInstanceState);
		
		loadAd();
	}

	@Override
	public void onDestroy()	{
		super.onDestroy();
		
		// 反注册版本更新完成广播接收器
		try	{
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so any failure is caught and printed instead of breaking teardown.
			unregisterReceiver(versionUpdateReceiver);
		}catch(Exception e)	{
			e.printStackTrace();
		}
	}
	
	@Override
	protected final void initLayout()	{
		backButton.setBackgroundResource(R.drawable.title_menu_selector);
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed()	{
		super.onBackPressed();
	}

	@Override
	public final void onAdClosed()	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		lp.bottomMargin = 0;
		scrollView.setLayoutParams(lp);
	}
	
	@Override
	public void onClick(View view)	{
		// The parent root activity's click handling runs first, then the row-specific action
		// below.
		super.onClick(view);
		switch(view.getId())	{
			case R.id.back_btn:
				// Back does not leave this root page; it broadcasts a request to open the sliding
				// menu.
				sendBroadcast(new Intent("showslidingmenu_action"));
				break;
			case R.id.city_layout:
				startActivity(new Intent(this, SelectCityActivity.class));
				break;
			case R.id.account_layout:
				ConfirmDialog confirmDialog = showTipDialogRes(R.string.btn_msg, R.string.toast_msg,
					2131427420, 2131427574);
				confirmDialog.setListener(new DialogOptionListener(this, confirmDialog));
				break;
			case R.id.check_update_layout:
				showProgress("正在检查更新...");
				// The progress dialog is made cancelable because only VersionUpdateReceiver closes
				// it, once the completion broadcast arrives.
				progressDialog.setCancelable(true);
				Intent intent = new Intent("ACTION_START_CHECKUPDATE");
				intent.putExtra("key_isshowdialog", true);
				sendBroadcast(intent);
				break;
			case R.id.feedback_layout:
				startActivity(new Intent(this, FeedBackActivity.class));
				break;
			case R.id.aboutus_layout:
				startActivity(new Intent(this, AboutUsActivity.class));
				break;
			case R.id.contactus_layout:
				startActivity(new Intent(this, ContactUsActivity.class));
				break;
			case R.id.share_layout:
				startActivity(new Intent(this, ShareWithFriendsActivity.class));
				break;
			case R.id.weibo_layout:
				Intent weiboIntent = new Intent(this, CorpRelateActivity.class);
				weiboIntent.putExtra("url", "http://m.weibo.cn/1234567890");
				weiboIntent.putExtra("title", getString(R.string.title_weibo));
				startActivity(weiboIntent);
				break;
			case R.id.logout_btn:
				// Logout clears the session's driver, token, account and password. It also removes
				// the stored auth, rejection, account and password entries, with the password key
				// built by CommonUtils.toPrefKey, before opening LoginActivity and finishing this
				// page.
				session.setDriver(null);
				session.token = null;
				session.account = null;
				session.password = null;
				PrefUtils.remove(this, "driverauthpass");
				PrefUtils.remove(this, "driverberejected");
				PrefUtils.remove(this, "useraccount");
				PrefUtils.remove(this, CommonUtils.toPrefKey("userpsw"));
				startActivity(new Intent(this, LoginActivity.class));
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos indexes promotApps, the same list given to the grid adapter. A download broadcast
		// carrying the entity goes out only when its mobile system value is non-empty; otherwise
		// the click does nothing.
		PromotAppEntity appEntity = promotApps.get(pos);
		if(!CommonUtils.isEmpty(appEntity.getMobilesystem())){
        	Intent intent = new Intent("ACTION_DOMNLOAD");
        	intent.putExtra("app_entity", appEntity);
        	sendBroadcast(intent);
        	Log.i("DriverTool","download sendbroadcast--- ");
        }
		
	}

	/**
	 * 接收检查更新完成广播的接收器
	 */
	public static class VersionUpdateReceiver extends BroadcastReceiver {
		
	    /**
	     * Holds a direct reference to the activity that registered it, which also unregisters it
	     * in onDestroy.
	     */
	    final MoreActivity activity;

	    public VersionUpdateReceiver(MoreActivity parentActivity) {
			activity = parentActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any completion broadcast closes the progress dialog, whatever the result of the
			// check.
			activity.dismissProgress();
		}
	}
}
