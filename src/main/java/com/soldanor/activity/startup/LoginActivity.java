/*
 * Login form that can log in on its own: when encrypted credentials are stored, onCreate decrypts
 * them into the fields, sets autoLogin and clicks the login button. The click validates the phone
 * and password, shows a loading dialog and sends the request, 500 ms later when automatic.
 * onResponse treats status 1 or 2 as success, broadcasts action_getservertime, stores the driver
 * and city on the application, saves the encrypted credentials and opens HomeTabActivity; other
 * statuses show the server's msg. newUserFlag decides whether back returns to the guide.
 */
package com.soldanor.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.JDriver;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.util.CipherUtil;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.PrefUtils;
import com.soldanor.activity.view.LoadingDialog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements Response.Listener {

	private EditText phoneEditText;
	private EditText passwordEditText;
	private TextView forgotPasswordText;
	private TextView registerText;
	private Button pasteButton;
	private Button loginButton;

	private int newUserFlag;

	private LoadingDialog loadingDialog;

	private boolean autoLogin = false;
	
	/**
	 * Holds the password of the latest request so onResponse can store it after a successful
	 * login.
	 */
	String password;
	void requestLogin(String phone, String psw) {
		password = psw;
		NetworkManager.addRequest(new LoginRequest(this,
				"http://www.driverservice.example:8080/sjb/api/login.sjb", this,
				new NetworkErrorListener(this, loadingDialog), phone, psw));
	}

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_layout);
		// Read before super.onCreate so the flag is set before the base class's setup runs.
		newUserFlag = CommonUtils.getPreferences(this).getInt(
				CommonUtils.toPrefKey("newUser"), 1);
		super.onCreate(savedInstanceState);

		try {
			String account = PrefUtils.getString(this, "useraccount");
			String psw = PrefUtils.getString(this, CommonUtils.toPrefKey("userpsw"));
			// Both stored values must be non-empty for an automatic login; otherwise the form
			// stays empty for manual entry.
			if (!CommonUtils.isEmpty(account) && !CommonUtils.isEmpty(psw)) {
				// 判断为自动登录
				account = CipherUtil.decrypt("CIPHER_KEY_PLACEHOLDER", account);
				psw = CipherUtil.decrypt("CIPHER_KEY_PLACEHOLDER", psw);
				phoneEditText.setText(account);
				passwordEditText.setText(psw);
				autoLogin = true;
				// performClick runs the login branch of onClick, validation included, so stored
				// values that fail validation only show a toast.
				loginButton.performClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		phoneEditText = (EditText) findViewById(R.id.login_acc_edit_txt);
		this.passwordEditText = (EditText) findViewById(R.id.login_pass_edit_txt);
		forgotPasswordText = (TextView) findViewById(R.id.forget_psw_txt);
		this.registerText = (TextView) findViewById(R.id.register_txt);
		pasteButton = (Button) findViewById(R.id.paste_btn);
		loginButton = (Button) findViewById(R.id.guide_view_login_button);
		this.loadingDialog = new LoadingDialog(this);
	}
	
	@Override
	public final void onResponse(Object arg0) {
		String response = (String)arg0;
		// The dialog is dismissed before parsing, so it closes even when the reply is malformed.
		if(this.loadingDialog != null)
			loadingDialog.dismiss();
		try {
			Log.d("DriverTool", "login response->" + response);
			JSONObject jsonObj = new JSONObject(response);
			int statusCode = jsonObj.getInt("status");
			switch (statusCode) {
			// Statuses 1 and 2 are both handled as a successful login.
			case 1:
			case 2:
				this.sendBroadcast(new Intent("action_getservertime"));
				// 解析用户数据并保存至本地文件
				Gson gson = new Gson();
				JSONObject dataObj = jsonObj.getJSONObject("datas");
				JDriver driver = gson.fromJson(dataObj.toString(),
						JDriver.class);
				app.setDriver(driver);
				// The chosen city is cleared first; without a city key in datas it stays cleared,
				// and with one both current and selected city take its id and name.
				app.clearChosenCity();
				if (dataObj.has("city")) {
					app.saveCurCityId(dataObj.getJSONObject("city")
							.getInt("cityId"));
					app.setSelectedCityId(app.getCurCityId());
					app.setCurCityName(dataObj.getJSONObject("city").getString(
							"cityName"));
					app.setSelectedCityName(app.getCurCityName());
				}
				// A failure while saving credentials is only printed and does not stop navigation
				// to the home screen.
				try {
					PrefUtils.putString(
							this,
							"useraccount",
							CipherUtil.encrypt("CIPHER_KEY_PLACEHOLDER", app.getDriver()
									.getDriverPhone()));
					PrefUtils.putString(this, CommonUtils.toPrefKey("userpsw"),
							CipherUtil.encrypt("CIPHER_KEY_PLACEHOLDER", password));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent toIntent = new Intent(this, HomeTabActivity.class);
				startActivity(toIntent);
				finish();
				break;
			default:
				// A reply without msg throws here and is caught below, so no toast appears.
				String msg = jsonObj.getString("msg");
				showToast(msg, Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
		registerText.setOnClickListener(this);
		pasteButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleView.setText(R.string.title_login);
	}

	@Override
	protected void initLayout() {
		// The back button shows only while newUserFlag is 1, that is before the guide has run.
		if (newUserFlag == 1) {
			backButton.setVisibility(View.VISIBLE);
			backButton.setBackgroundResource(R.drawable.back_125);
		}
	}

	public void onBackPressed() {
		// Before the guide has run, back reopens it; afterwards it shows the exit dialog with
		// resource 0.
		if (newUserFlag == 1) {
			startActivity(new Intent(this, AppGuideActivity.class));
			finish();
		} else
			showExitDialog(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back_btn:
			onBackPressed();
			break;
		case R.id.paste_btn:// 点击粘贴按钮
			// A null clipboard result shows a toast instead of changing the phone field.
			String result = CommonUtils.getClipboardText(this);
			if (result != null) {
				phoneEditText.setText(result);
				phoneEditText.setSelection(result.length());
			} else
				CommonUtils.showToast(this, R.string.have_no_copy_item,
						getWindowManager(), 600);
			break;
		case R.id.guide_view_login_button://点击登录按钮
			// Checks run in order (empty phone, phone format, empty password), and the first
			// failure returns before any dialog or request.
			String phoneNum = phoneEditText.getText().toString().trim();
			if (CommonUtils.isEmpty(phoneNum)) {
				CommonUtils.showToast(this, R.string.phone_null_error,
						getWindowManager(), 600);
				return;
			}
			if (!CommonUtils.isPhoneNumber(phoneNum)) {
				CommonUtils.showToast(this, "输入的号码有误，请核对！",
						getWindowManager(), 600);
				return;
			}
			String psw = passwordEditText.getText().toString().trim();
			if (CommonUtils.isEmpty(psw)) {
				CommonUtils.showToast(this, R.string.password_null_error,
						getWindowManager(), 600);
				return;
			}
			if (this.loadingDialog != null) {
				this.loadingDialog.setMessage(R.string.logining_dialog);
				this.loadingDialog.show();
			}
			//发送登陆请求
			if(autoLogin) {
				Handler handler = new Handler();
				handler.postDelayed(new DelayedLoginTask(this, phoneNum, psw), 500);
			} else
				requestLogin(phoneNum, psw);
			break;
		default:// 点击忘记密码或注册按钮
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.register_txt:
				intent.setClass(this, RegisterActivity.class);
				// Registration gets intent_key 1 from here, while the guide sends 2.
				intent.putExtra("intent_key", 1);
				break;
			case R.id.forget_psw_txt:
				intent.setClass(this, ResetPswActivity.class);
				break;
			}
			startActivity(intent);
			finish();
			break;
		}
	}
}
