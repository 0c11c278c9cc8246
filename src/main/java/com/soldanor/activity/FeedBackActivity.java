/*
 * Sends user feedback to the server. init wires the back button, a right-hand "提交" (submit) button
 * and the edit box. On submit, it reads the stored account and the typed text, rejects empty text
 * with an alert, and otherwise calls getMoreAboutFeedback. ajaxCallBack clears the box once the
 * reply carries a state. It closes the screen when state is "1" and shows a failure alert
 * otherwise.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.soldanor.info.UserInfo;
import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;
import com.soldanor.view.TitleBar;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivityGroup{
	
	private TitleBar titleBar;//标题
	private EditText mFeedBackEdit;// 反馈的意见
	private String feedBackContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_view);
		
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void init(){
		
		titleBar = (TitleBar)findViewById(R.id.feedback_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
		titleBar.setRightBtnOnClickListener("提交", new TitleBar.OnButtomClickListener() {

			@Override
			public void onClick() {
				
				String account = UserInfo.getTagString(FeedBackActivity.this, "account");
				feedBackContent = mFeedBackEdit.getText().toString();
				// Only zero length is rejected. Whitespace-only text such as "  " passes and is
				// sent.
				if (feedBackContent.length() == 0) {
					alertMessage("反馈的意见不能为空！");
				} else {
					OperationRemote.instance.getMoreAboutFeedback(account, feedBackContent, ajaxCallBack);
				}
				
			}
		});
		
		// Binding the edit box after the listener is registered works because the box is only read
		// inside onClick, which runs after init has returned.
		mFeedBackEdit=(EditText)findViewById(R.id.wdd_feed_back);
	}

	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			Log.e("WXS---------->", "" + t.toString());
			if (MyUtil.isNotEmpty(t)) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					// getString throws if "state" is missing. The edit box is then not cleared and
					// the connection failure message appears.
					String state=jsonObject.getString("state");
					// The box is cleared before the state is checked, so a rejected submission
					// also loses the typed text.
					mFeedBackEdit.setText("");
					if(state.equals("1")){
					alertMessage("意见反馈成功！");
					finish();
					}else{
						alertMessage("意见反馈失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
				}
			}
		}
	};

}
