/*
 * Implements phone-number login in two steps using one button whose label acts as the state. With
 * the "获取验证码" label, a click requests an SMS code, and the ajaxCallBack response switches the
 * label to "开始使用". The next click sends the code and phone to the login service, handled by
 * ajaxCallBack_login. On success it fills the shared account fields, opens MainActivity and stores
 * the account, code and id. initWidget later reuses these stored values to log in automatically.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soldanor.core.ActivityManager;
import com.soldanor.info.UserInfo;
import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivityGroup{
	public EditText et_phone = null;
	public EditText et_code = null;
	public Button get_authcode = null;
    /**
     * Handles the verification-code request. optInt yields 0 when "state" is absent, so a reply
     * without it counts as a failure and the button keeps or returns to the request label.
     */
    AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, String strMsg) {
            super.onFailure(t, strMsg);
            // Runs first in every path so the dialog shown before the request always closes.
            dismisssLoadingDialog();
            // *** 联网失败的提示　***/ 
            MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));

        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            Log.e("DEV----获取验证码------>", "" + t.toString());
            dismisssLoadingDialog();

            if (MyUtil.isNotEmpty(t)) {
                try {
					JSONObject jsonObject = new JSONObject(t);
					int state = jsonObject.optInt("state");
					if(state == 1) {
						alertMessage("获取验证码成功，请耐心等待短信验证！");
						get_authcode.setText("开始使用");
					} else {
						alertMessage("获取验证码失败！");
						get_authcode.setText("获取验证码");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					alertMessage("获取验证码失败！");
				}

            } else {
                alertMessage("服务器异常！");
            }
        }
    };
    
    /**
     * Handles the login reply. Every path, including network failure, first dismisses the loading
     * dialog.
     */
    AjaxCallBack<String> ajaxCallBack_login = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, String strMsg) {
            super.onFailure(t, strMsg);
            dismisssLoadingDialog();
            // *** 联网失败的提示　***/ 
            MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));

        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            dismisssLoadingDialog();
            Log.e("DEV----登录------>", "" + t.toString());
            if (MyUtil.isNotEmpty(t)) {
                try {
					JSONObject jsonObject = new JSONObject(t);
					int state = jsonObject.optInt("state");
					if(state == 1) {
						userAccount = et_phone.getText().toString();
						// getString throws JSONException when a key is missing, so a success reply
						// without driverid, isvip or isaudit ends in the catch's failure message.
						// userAccount may already be assigned by then.
						DriverID = jsonObject.getString("driverid");
						isVip = jsonObject.getString("isvip");
						isAudit = jsonObject.getString("isaudit");
						// The new activity starts before exitAllActivity closes the tracked
						// activities, so the app still has a screen to show.
						startNewActivty(MainActivity.class);
						ActivityManager.getScreenManager().exitAllActivity();
						alertMessage("登录成功！");
				    	// These three stored values are what initWidget reads back to auto-login
				    	// on the next launch.
				    	UserInfo.saveTagString(mContext,"account",et_phone.getText().toString());
				    	UserInfo.saveTagString(mContext,"pwd",et_code.getText().toString());
				    	UserInfo.saveTagString(mContext,"userId",DriverID);
					} else {
						get_authcode.setText("获取验证码");
						alertMessage("登录失败！");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					alertMessage("登录失败！");
				}

            } else {
                alertMessage("服务器异常！");
            }
            
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_view);

        initWidget();
    }

    public void initWidget() {
    	et_phone = (EditText) findViewById(R.id.login_phonenumber);
    	et_code = (EditText) findViewById(R.id.login_authcode);
    	get_authcode = (Button) findViewById(R.id.get_authcode);
    	// Both fields accept digits only.
    	et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
    	et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        MyclickListener mlistener = new MyclickListener();
        et_phone.setOnClickListener(mlistener);
        et_code.setOnClickListener(mlistener);
        get_authcode.setOnClickListener(mlistener);
        String phone = UserInfo.getTagString(this, "account");
        String code = UserInfo.getTagString(this, "pwd");
        // Auto-login with the saved account and code
        if(phone!=null &&  code!=null)
        {
        	et_phone.setText(phone);
        	et_code.setText(code);
    		showLoadingDialog("正在登录，请稍等");
        	OperationRemote.getInstance().getUserLoginResult(et_code.getText().toString(), et_phone.getText().toString(), ajaxCallBack_login);
        }
    }

    public class MyclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.login_phonenumber:
                    // Tapping a field clears it only while it still shows its prompt text, so
                    // typed input is kept.
                    if (et_phone.getText().toString().equals(mContext.getResources().getString(R.string.please_input_telephone))) {
                        et_phone.setText("");
                    }
                    break;
                case R.id.login_authcode:
                    if (et_code.getText().toString().equals(mContext.getResources().getString(R.string.please_input_authcode))) {
                        et_code.setText("");
                    }
                    break;
                case R.id.get_authcode:
                	
                	// The button label picks the action. Any other label does nothing.
                	if(get_authcode.getText().toString().equals("获取验证码"))
                	{
                		// A phone entry shorter than 7 digits is rejected before any request, for
                		// example "123456".
                		if(et_phone.getText().toString().length()<7)
                		{
                			alertMessage("请先输入手机号码!");
                			break;
                		}
                		showLoadingDialog("正在获取验证码，请稍等");
                		OperationRemote.getInstance().getUserVerificationCode(et_phone.getText().toString(), ajaxCallBack);
                	}
                	else if(get_authcode.getText().toString().equals("开始使用"))
                	{
                		// Login needs at least 7 phone digits and 3 code digits. A code of "12"
                		// shows the prompt and sends nothing.
                		if(et_phone.getText().toString().length()<7 || et_code.getText().toString().length()<3)
                		{
                			alertMessage("请先输入手机号码和验证码!");
                			break;
                		}
                		showLoadingDialog("正在登录，请稍等");
                		OperationRemote.getInstance().getUserLoginResult(et_code.getText().toString(), et_phone.getText().toString(), ajaxCallBack_login);
                		
                	}
                    break;
            }
        }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press is consumed and shows the base dialog instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showDialog(mActivity);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
    
    
}
