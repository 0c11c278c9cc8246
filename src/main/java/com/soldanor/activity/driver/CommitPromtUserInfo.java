/*
 * Collects a phone number from the driver and posts it to the server. A submit click checks the
 * number in order, then shows a loading dialog and queues a CommitInfoRequest through
 * NetworkManager. The reply comes back through onResponse, which dismisses the dialog and leaves
 * the screen on a status of 1. Leaving writes a preference flag and opens HomeTabActivity, whether
 * it comes from skip, system back or a successful submit.
 */
package com.soldanor.activity.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.startup.HomeTabActivity;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.PrefUtils;
import com.soldanor.activity.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitPromtUserInfo extends BaseActivity implements Response.Listener{

	private Button skipButton, submitButton;
	private EditText phoneEdit;
	/**
	 * A new dialog is created on each valid submit and dismissed in onResponse; on a network error
	 * the same dialog goes to NetworkErrorListener.
	 */
	private LoadingDialog loadingDialog;
	
	@Override
	protected final void findViews() {
		super.findViews();
		skipButton = (Button) findViewById(R.id.commit_promot_user_back_bt);
		submitButton = (Button) findViewById(R.id.commit_promot_user_submit_bt);
		phoneEdit = (EditText) findViewById(R.id.commit_promot_user_phone_edit);
	}
	
	@Override
	public final void onResponse(Object response) {
		// The listener is raw-typed, so the body arrives as Object and is cast back to the String
		// that a StringRequest delivers.
		String response_result = (String) response;
		// Dismissed before parsing, so a malformed body, which only prints a stack trace, does not
		// leave the dialog showing.
		loadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(response_result);
			// A status of 1 counts as success: the server's msg is shown and onBackPressed moves
			// on to the home tab. Any other status keeps the screen open and shows msg only when
			// the reply has it, because getString throws on a missing key.
			if (jsonObject.getInt("status") == 1) {
				CommonUtils.showToast(this, jsonObject.getString("msg"), getWindowManager(), 500);
				onBackPressed();
			} else {
				if (jsonObject.has("msg")) {
					CommonUtils.showToast(this, jsonObject.getString("msg"), getWindowManager(), 500);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected final void setListeners() {
		skipButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(R.string.title_commit_promt_user_info);
	}

	@Override
	protected final void initLayout() {
		// The title-bar back button is hidden; skipButton takes its place.
		backButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Written before leaving, so skip, system back and a successful submit all record the flag
		// the same way.
		PrefUtils.putString(this, CommonUtils.toPrefKey("iscommitanyinfo"), CommonUtils.toPrefKey("whatever"));
		Intent intent = new Intent(this, HomeTabActivity.class);
		startActivity(intent);
		// finish() removes this screen, so back from the home tab does not return here.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_promot_user_back_bt: onBackPressed(); break;
		case R.id.commit_promot_user_submit_bt : 
			String promot_phone_num = phoneEdit.getText().toString();
			// The checks run in order and stop at the first failure, each with its own toast:
			// empty, not a phone number, then equal to the driver's own phone.
			if (CommonUtils.isEmpty(promot_phone_num)) {
				CommonUtils.showToast(this, R.string.promot_phone_null, getWindowManager(), 800);
			} else if (!CommonUtils.isPhoneNumber(promot_phone_num)) {
				CommonUtils.showToast(this, R.string.promot_phone_pattern_error, getWindowManager(), 800);
			} else if (promot_phone_num.equals(DriverSession.getDriverInfo().getDriverPhone())) {
				CommonUtils.showToast(this, R.string.promot_phone_equal_rec, getWindowManager(), 800);
			} else {
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setMessage(R.string.connecting);
				loadingDialog.show();
				String commitUrl = "http://www.driverapp.example:8080/sjb/api/postRecomend.sjb";
				StringRequest commitRequest = new CommitInfoRequest(this, commitUrl, this, new NetworkErrorListener(this, loadingDialog), promot_phone_num);
				// Volley timeout of 2500 ms with one retry; a backoff multiplier of 1.0 raises the
				// retry's timeout to 2500 + 2500 × 1.0 = 5000 ms.
				commitRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
				NetworkManager.addRequest(commitRequest);
			}
			break;
		default : break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_commit_promot_user_info);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
