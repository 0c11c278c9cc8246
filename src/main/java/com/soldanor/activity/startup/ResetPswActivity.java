/*
 * Runs the password-reset screen: the user requests a code, confirms it, and then sets a new
 * password. Both the code request and the final submit go through resetPassword to the same
 * endpoint. pendingAction tells onResponse which step the reply belongs to. The phone, code and
 * new password are kept in package-private fields, because ResetPswRequest receives only the
 * activity and its listeners. A successful code request posts a countdown task, and onDestroy
 * removes it.
 */
package com.soldanor.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 重置密码页面
 */
public class ResetPswActivity extends BaseActivity implements Response.ErrorListener,Response.Listener{
	Button getCodeButton;
	private Button submitButton,locateButton, confirmButton;
	/**
	 * Filled in by onClick before resetPassword is called; they are not passed as arguments.
	 */
	String phone, verifyCode, newPsw;
	LinearLayout codeLayout;
	private EditText phoneEdit, verifyCodeEdit, newPswEdit, confirmPswEdit;
	ResetAction pendingAction;
	Handler retryHandler ;
	ResetCountdownTask retryTask ;
	int countdownSeconds = 60;
	boolean isCounting = false;
	/**
	 * Serves both steps: the same request class and URL are used for the code request and the
	 * reset, and only pendingAction differs. Volley sends it once, with a one-minute timeout.
	 */
	private void resetPassword() {
		StringRequest request = new ResetPswRequest(this,
				"http://www.service.example:8080/sjb/api/modPassword.sjb", this, this);
		request.setRetryPolicy(new DefaultRetryPolicy(60000, 0,
             1.0F));
		NetworkManager.addRequest(request);
	
	}

	@Override
	protected final void findViews() {
		super.findViews();
		codeLayout = (LinearLayout) findViewById(R.id.rl_reset_vercode);
		getCodeButton = (Button) findViewById(R.id.button_get_code_reg);
		submitButton = (Button) findViewById(R.id.button_submit);
		locateButton = (Button) findViewById(R.id.button_gps_locate_reg);
		phoneEdit = (EditText) findViewById(R.id.editText_input_phone);
		verifyCodeEdit = (EditText) findViewById(R.id.editText_input_vercode);
		newPswEdit = (EditText) findViewById(R.id.editText_setNewPwd);
		confirmPswEdit = (EditText) findViewById(R.id.editText_confirmPwd);
		confirmButton = (Button) findViewById(R.id.button_resetsvercode);
	}
	
	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(R.string.title_reset_password);
	}

	@Override
	protected final void initLayout() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.return_img);
	}

	/**
	 * Always returns to LoginActivity, and it is also the route taken after a successful reset.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public final void onResponse(Object response) {
         final String res=((String)response);
         Log.d("DriverTool", "restpsw response->"+res);
try {
	final JSONObject jsonObject=new JSONObject(res);
	int status=jsonObject.getInt("status");
	showToast(jsonObject.getString("msg"), Toast.LENGTH_SHORT);
    switch (pendingAction) {
	case GETVERCODE:
		if (status==1) {
			// The handler is created on the first successful code request and reused afterwards.
			if(retryHandler==null)
				retryHandler = new ResetHandler(this);
			retryTask = new ResetCountdownTask(this);
			retryHandler.post(retryTask);
		}
		
		break;
	case RESETPSW:
		switch (status) {
		case 1://修改成功，返回登录页面
			onBackPressed();
			break;
		default:
			break;
		}
		break;
	default:
		break;
	}
       } catch (JSONException e) {
		e.printStackTrace();
	}
	}

	/**
	 * A failed request is only logged; the user sees no toast.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.e("DriverTool", "restpsw error->"+error.getMessage());
	}
	
	@Override
	public void onClick(View v) {
		String confirmPassword;
		switch (v.getId()) {
		case R.id.button_get_code_reg:// 获取验证码按钮
			// The trimmed number is saved in the phone field, where the confirm step checks it
			// later.
			phone = phoneEdit.getText().toString().trim();
			if (CommonUtils.isEmpty(phone)) {
				CommonUtils.showToast(this, R.string.no_phone, getWindowManager(), 600);
				break;
			}
			if (!CommonUtils.isPhoneNumber(phone)) {
				CommonUtils.showToast(this, "输入的号码有误，请核对！", getWindowManager(), 600);
				break;
			}
			pendingAction= ResetAction.GETVERCODE;
		    resetPassword();
			break;
		case R.id.button_submit:// 提交按钮
			String newPassword = newPswEdit.getText().toString().trim();
			confirmPassword = confirmPswEdit.getText().toString().trim();
			// Rejects an empty password or a mismatch, for example "abc" against "abd", with one
			// shared message.
			if (newPassword.equals("") || !newPassword.equals(confirmPassword)) {
				showToastFromResource(R.string.pwd_not_equal, Toast.LENGTH_LONG);
				break;
			}
			newPsw = newPassword;
			// The code is stored untrimmed, unlike the other inputs.
			verifyCode = verifyCodeEdit.getText().toString();
			pendingAction =ResetAction.RESETPSW;
			resetPassword();
			break;
		case R.id.button_gps_locate_reg:
			String address = CommonUtils.getPhoneNumber(this);
			if (address != null) {
				phoneEdit.setText(address);
				phoneEdit.setSelection(address.length());
			}else {
				showToastFromResource(R.string.no_place, Toast.LENGTH_SHORT);
			}
			break;
		case R.id.head_backward_img_btn:
			onBackPressed();
			break;
		case R.id.button_resetsvercode://确定验证号码
			// phone holds the value saved by the last get-code tap, not what the phone field shows
			// now. Here the code must be exactly 6 characters.
			if (CommonUtils.isEmpty(phone)) {// 电话号码为空
				CommonUtils.showToast(this, "请输入手机号码", getWindowManager(), 600);
			}else if (!CommonUtils.isPhoneNumber(phone)) {// 电话号码不符合手机号码规范
				CommonUtils.showToast(this, "输入的号码有误，请核对！", getWindowManager(), 600);
			}else if (CommonUtils.isEmpty(verifyCodeEdit.getText().toString())) {// 验证码为空
				CommonUtils.showToast(this, "请输入验证码", getWindowManager(), 600);
			}else if (verifyCodeEdit.getText().toString().length() != 6) {// 验证码长度不正确
				CommonUtils.showToast(this, "您输入的验证码格式有误", getWindowManager(), 600);
			}else {// 匹配成功
				// Passing all checks fades the code section using anim_alpha;
				// ResetAnimationListener receives the animation's callbacks.
				ResetAnimationListener animationListener=new ResetAnimationListener(this);
				AlphaAnimation animation=(AlphaAnimation) AnimationUtils.loadAnimation(this,
						R.anim.anim_alpha);
				codeLayout.startAnimation(animation);
				animation.setAnimationListener(animationListener);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs.
		setContentView(R.layout.reset_password_activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(retryHandler!=null)
			retryHandler.removeCallbacks(retryTask);
	}
}
