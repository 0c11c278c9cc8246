/*
 * Runs the driver sign-up screen in two steps: requesting an SMS code, then submitting the phone,
 * code and password. Both button handlers in onClick send a Volley request whose reply arrives at
 * this activity's onResponse or onErrorResponse. pendingAction records which request was sent
 * last, and that decides how the reply is read. isCounting blocks new code requests from the
 * moment one is sent. After a successful code request, a countdown task is posted on retryHandler,
 * and onDestroy removes it.
 */
package com.soldanor.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.driver.CommitPromtUserInfo;
import com.soldanor.activity.entitys.JDriver;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.PrefUtils;
import com.soldanor.activity.view.ConfirmDialog;
import com.soldanor.activity.view.LoadingDialog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/** 注册页面 */
public class RegisterActivity extends BaseActivity implements Response.ErrorListener, Response.Listener{

	/**
	 * Read from the launching intent's "intent_key" extra; it is -1 when the extra is absent, and
	 * it selects where onBackPressed goes.
	 */
	private int returnTarget;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText verifyCodeEdit;
	private Button registerButton,locateButton;
	Button getCodeButton;

	private LoadingDialog loadingDialog;
	/**
	 * Set just before each request, so a reply is always read as the kind of request sent most
	 * recently.
	 */
	private RegisterAction pendingAction;

	/**
	 * The 60000 ms timeout with 0 retries means a registration is sent only once and fails after a
	 * minute, rather than being submitted twice.
	 */
	final void requestRegister( String phone, String verCode, String password) {
		StringRequest request = new   RegisterRequest (this,
				"http://www.service.example:8080/sjb/api/register.sjb", this, new ApiErrorListener(this, this),phone,verCode,password);
		NetworkManager.addRequest(request);
		request.setRetryPolicy(new DefaultRetryPolicy(60000, 0,
             1.0F));

	}

	/**
	 * Expects a JSON body with "status" (1 means success) and "msg", plus "datas" on a successful
	 * registration.
	 */
	@Override
	public final void onResponse(Object response) {
		final String str = (String) response;
		dismissProgress();
		if(loadingDialog!=null)
			loadingDialog.dismiss();
		// The loading dialog is already closed before parsing starts, so a malformed body is only
		// logged and never leaves the dialog on screen.
		try
        {
			Log.d("DriverTool", "register-->"+str);
            JSONObject object=new JSONObject(str);
            switch (pendingAction) {
			case VerCode:
				// A successful code request starts the countdown; the handler is created once and
				// reused for later code requests.
				if (object.getInt("status")==1) {
					if(retryHandler==null)
						retryHandler 	= new RegisterHandler(this);
					retryTask = new RegisterCountdownTask(this);
					retryHandler.post(retryTask);
				}else {
					// A rejected code request clears isCounting so the user can tap the get-code
					// button again at once.
					isCounting = false;
					 showToast(object.getString("msg"), Toast.LENGTH_SHORT);
				}
				break;
			case Register:
				// On success the returned "datas" object becomes the app's JDriver. Two stored
				// auth-state preferences are cleared, and the screen hands over to
				// CommitPromtUserInfo and finishes.
				if (object.getInt("status")==1) {//注册成功
					sendBroadcast(new Intent("action_getservertime"));
                    Gson gson=new Gson();
                    app.setDriver(gson.fromJson(object.getJSONObject("datas").toString(), JDriver.class));
                    PrefUtils.remove(this, "driverauthpass");
                    PrefUtils.remove(this, "driverberejected");
					startActivity(new Intent(this, CommitPromtUserInfo.class));
					finish();
				}else {
					 showToast(object.getString("msg"), Toast.LENGTH_SHORT);
				}
				break;
			default:
				break;
			}
            
            
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * Only a failed code request resets isCounting; a failed registration just closes the loading
	 * dialog.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.d("DriverTool", "register error->"+error.getMessage());
		if (pendingAction == RegisterAction.VerCode)
			isCounting = false;
		if(loadingDialog!=null)
			loadingDialog.dismiss();
	}

	@Override
	protected final void findViews() {
		super.findViews();
		registerButton = (Button) findViewById(R.id.button_register);
		getCodeButton = (Button) findViewById(R.id.button_get_code_reg);
		locateButton = (Button) findViewById(R.id.button_gps_locate_reg);
		phoneEdit = (EditText) findViewById(R.id.editText_input_phone);//手机号码
		passwordEdit = (EditText) findViewById(R.id.editText_setPassword);//密码
		verifyCodeEdit = (EditText) findViewById(R.id.editText_verifyCode_reg);//验证码
		// The code field and register button stay disabled until the get-code button is tapped and
		// passes phone validation.
		verifyCodeEdit.setEnabled(false);
		registerButton.setEnabled(false);
		
		loadingDialog = new LoadingDialog(this);
		
	}
	
	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(R.string.title_register);
	}

	@Override
	protected final void initLayout() {//设置返回键显示
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.return_img);
	}

	/**
	 * Does not call super, so for any returnTarget other than 1 or 2 (for example -1 when the
	 * extra was missing), pressing back does nothing.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		switch (returnTarget) {
		case 2:
			intent.setClass(this, AppGuideActivity.class);
			break;
		case 1:
			intent.setClass(this, LoginActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		final String phone ;
		String password;
		String verifyCode;
		// Cleared when the location dialog takes over, so that registration is then sent from that
		// dialog's listener instead of from here.
		boolean shouldRequest= true;
		switch (v.getId()) {
		//返回键
		case R.id.head_backward_img_btn:
			onBackPressed();
			break;
		//点击注册按钮
		case R.id.button_register:
			// Each check shows a toast and leaves the switch on its first failure, in this order:
			// phone empty, phone format, password empty, code empty, code shorter than 6
			// characters.
			phone = phoneEdit.getText().toString().trim();
			if (CommonUtils.isEmpty(phone)) {
				CommonUtils.showToast(this, R.string.no_phone, getWindowManager(), 600);
				break;
			}
			if (!CommonUtils.isPhoneNumber(phone)) {
				CommonUtils.showToast(this, "输入的号码有误，请核对！", getWindowManager(), 600);
				break;
			}
			password = passwordEdit.getText().toString().trim();
			if (CommonUtils.isEmpty(password)) {
				CommonUtils.showToast(this, R.string.no_password, getWindowManager(), 600);
				break;
			}
			verifyCode = verifyCodeEdit.getText().toString().trim();
			if (CommonUtils.isEmpty(verifyCode)) {
				CommonUtils.showToast(this, R.string.no_verCode, getWindowManager(), 600);
				break;
			}
			if(verifyCode.length()<6){
				CommonUtils.showToast(this, R.string.code_char_count, getWindowManager(), 600);
				break;
			}
			pendingAction = RegisterAction.Register;
			// 没有城市信息时先让用户重新定位，再注册
			if(CommonUtils.isEmpty(app.getCity())){
				ConfirmDialog builder = showTipDialogWithButton("提示", "十分抱歉我们没能获取你所在的城市，需要重新获取",
						"退出","重新定位");
				builder.setListener(new RetryLocationListener(this, builder, phone, verifyCode, password));
				shouldRequest = false;
			}
			if (shouldRequest) {
				requestRegister(phone, verifyCode, password);
			}
			break;
		
		//获取验证码按钮
		case R.id.button_get_code_reg:
			// Repeated taps are ignored while a code request or its countdown is under way.
			if(!isCounting){
			phone = phoneEdit.getText().toString().trim();
			if (CommonUtils.isEmpty(phone)) {
				CommonUtils.showToast(this, R.string.no_phone, getWindowManager(), 600);
				break;
			}
			if (!CommonUtils.isPhoneNumber(phone)) {
				CommonUtils.showToast(this, "输入的号码有误，请核对！", getWindowManager(), 600);
				break;
			}
			pendingAction = RegisterAction.VerCode;
			// isCounting is set before the request goes out, so a second tap during the network
			// call is already blocked.
			isCounting = true;
			verifyCodeEdit.setEnabled(true);
			registerButton.setEnabled(true);
			loadingDialog.setMessage(R.string.sending_vercode);
			loadingDialog.show();
			StringRequest request = new SendCodeRequest(this,
					"http://www.service.example:8080/sjb/api/sendCode.sjb", this, new ApiErrorListener(this, this), phone);
			request.setRetryPolicy(new DefaultRetryPolicy(60000, 0,
                 1.0F));
			NetworkManager.addRequest(request);
			}
			break;
		case R.id.button_gps_locate_reg:
			// Fills the phone field with the device's own number and puts the cursor at its end; a
			// null result only shows a toast.
			String address = CommonUtils.getPhoneNumber(this);
			if (address != null) {
				phoneEdit.setText(address);
				phoneEdit.setSelection(address.length());
			}else {
				showToastFromResource(R.string.no_place, Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and returnTarget read before super.onCreate runs.
		setContentView(R.layout.register_activity);
		Intent intent = getIntent();
		if (intent != null) {
			returnTarget = intent.getIntExtra("intent_key", -1);
		}
		super.onCreate(savedInstanceState);
	}
	/**
	 * Package-private, like the next three fields, so classes in this package can read and change
	 * them.
	 */
	int countdownSeconds = 60;
	Handler retryHandler ;
	RegisterCountdownTask retryTask ;
	boolean isCounting = false;
	/**
	 * Removes any pending countdown run so it never touches this activity after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(retryHandler!=null)
			retryHandler.removeCallbacks(retryTask);
	}
}
