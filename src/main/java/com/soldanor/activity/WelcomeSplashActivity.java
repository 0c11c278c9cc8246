/*
 * Splash screen that tries to log in automatically with a stored account and password. If both are
 * stored, a login request is sent and its callback decides where to go. If either is missing, the
 * screen waits two seconds, closes itself and opens LoginActivity. A reply with state 1 fills the
 * base class's user fields, opens MainActivity, closes the managed activities and saves the
 * credentials again. Every failure path, whether network, rejected login, bad JSON or empty reply,
 * closes this screen and opens the login page.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.soldanor.core.ActivityManager;
import com.soldanor.info.UserInfo;
import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeSplashActivity extends BaseActivityGroup{

	private String code;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_splash_view);
		
		phone = UserInfo.getTagString(this, "account");
		code = UserInfo.getTagString(this, "pwd");
		
		// Both values must be non-null; otherwise no request is sent.
		if (phone != null && code != null) {
			OperationRemote.getInstance().getUserLoginResult(code, phone, ajaxCallBack_login);
		} else {
			//延迟2秒后跳转到登录页面
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					//1.退出当前页面。2.跳转到登录页面
					ActivityManager.getScreenManager().exitActivity(WelcomeSplashActivity.this.mActivity);
					startNewActivty(LoginActivity.class);
				}
			},2000);
		}
	}
	
	//登录
	AjaxCallBack<String> ajaxCallBack_login = new AjaxCallBack<String>() {
		
		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
			ActivityManager.getScreenManager().exitActivity(WelcomeSplashActivity.this.mActivity);
			startNewActivty(LoginActivity.class);
		}
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.e("WXS----登录------>", ""+t.toString());
			if (MyUtil.isNotEmpty(t)) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					// Only state 1 counts as success. getString throws if driverid, isvip or
					// isaudit is missing, and the catch then sends the user to the login page.
					if (jsonObject.optInt("state") == 1) {
						userAccount = phone;
						DriverID = jsonObject.getString("driverid");
						isVip = jsonObject.getString("isvip");
						isAudit = jsonObject.getString("isaudit");
						//跳转到主界面
						startNewActivty(MainActivity.class);
						// MainActivity is started before the managed activities are closed.
						ActivityManager.getScreenManager().exitAllActivity();
						alertMessage("登录成功！");
						
						//存储登录账号等信息
						UserInfo.saveTagString(mContext, "account", phone);
						UserInfo.saveTagString(mContext, "pwd", code);
						//存储登陆后有用的信息
						UserInfo.saveTagString(mContext, "userId", DriverID);
					} else {
						//1.退出当前页面。2.跳转到登录页面
						ActivityManager.getScreenManager().exitActivity(WelcomeSplashActivity.this.mActivity);
						startNewActivty(LoginActivity.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					alertMessage("登录失败！");
					ActivityManager.getScreenManager().exitActivity(WelcomeSplashActivity.this.mActivity);
					startNewActivty(LoginActivity.class);
				}
			} else {
				// An empty reply is reported as a server error and handled like a failed login.
				alertMessage("服务器异常！");
				ActivityManager.getScreenManager().exitActivity(WelcomeSplashActivity.this.mActivity);
				startNewActivty(LoginActivity.class);
			}
		}
	};
}
