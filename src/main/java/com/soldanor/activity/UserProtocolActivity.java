/*
 * Shows the user agreement. It wires the back button, then asynchronously fetches the agreement
 * from the server. The callback renders the JSON reply's "txt" field as HTML in the text view, or
 * shows a connection warning on failure or malformed JSON.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;
import com.soldanor.view.TitleBar;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProtocolActivity extends BaseActivityGroup{

	private TitleBar titleBar;
	private TextView mUserProtocolEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_protocol_view);
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void init() {
		titleBar = (TitleBar) findViewById(R.id.user_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {
			
			@Override
			public void onClick() {
				finish();
			}
		});
		// The view must be looked up before the request is sent, because the callback writes into
		// it.
		mUserProtocolEdit = (TextView) findViewById(R.id.wdd_user_protocol);

		OperationRemote.getInstance().getMoreAboutAgreement(ajaxCallBack);
	}
	
	//用户协议
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
		
		// A network failure only shows a warning; the text view stays as the layout left it.
		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
		}
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.e("WXS----用户协议------>1", ""+t.toString());
			// A non-empty reply is parsed as JSON. A missing "txt" key yields an empty string
			// through optString rather than an error.
			if (MyUtil.isNotEmpty(t)) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					String str = jsonObject.optString("txt");
					Log.e("WXS----用户协议------>2", ""+str);
					mUserProtocolEdit.setText(Html.fromHtml(str));
				} catch (JSONException e) {
					e.printStackTrace();
					MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
				}
			} else {
				mUserProtocolEdit.setText(Html.fromHtml(t.toString()));
			}
		}
	};
	
}
