/*
 * Collects feedback text and an optional contact and sends them as a FeedbackRequest queued
 * through NetworkManager. Submitting shows a LoadingDialog. The activity itself is both the
 * success and the error listener, so one of onResponse or onErrorResponse closes that dialog. A
 * reply whose "msg" equals the feedback_success string closes the page; any other non-empty
 * message appears as a toast and the page stays open.
 */
package com.soldanor.activity.more;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class FeedBackActivity extends BaseActivity implements Response.ErrorListener, Response.Listener {
	
	private Button submitButton;
	private EditText contentEdit,contactEdit;
	String feedbackContent;
	String contact;
	private LoadingDialog loadingDialog;
	
	@Override
	protected final void findViews()	{
		super.findViews();
		
		contentEdit = (EditText) findViewById(R.id.feedback_content_edit);
		contactEdit = (EditText) findViewById(R.id.contact_edit);
		submitButton = (Button) findViewById(R.id.submit_btn);
	}

	@Override
	public final void onErrorResponse(VolleyError volleyError)	{
		Log.e("DriverTool", "feedback error->"+ volleyError.toString());
		// loadingDialog is only created on submit, and that is the only place a request is queued,
		// so the dialog exists whenever this callback runs.
		loadingDialog.dismiss();
		Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onResponse(Object response)	{
		String resp = (String)response;
		Log.d("DriverTool", "feedback response->"+ resp);
		try	{
			JSONObject jobj = new JSONObject(resp);
			// getString throws JSONException when "msg" is missing; the catch then shows the
			// generic network error.
			String msg = jobj.getString("msg");
			
			if(!CommonUtils.isEmpty(msg))	{
				if(getString(R.string.feedback_success).equals(msg))
					finish();
				else
					Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
			// This runs for success, for any other message and for an empty message alike, so the
			// dialog never outlives the reply.
			loadingDialog.dismiss();
		}catch(JSONException e)	{
			e.printStackTrace();
			loadingDialog.dismiss();
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void setListeners()	{
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected final void initData()	{
		titleView.setText(getString(R.string.title_feedback));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		setContentView(R.layout.feedback_lay);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initLayout()	{
		backButton.setBackgroundResource(R.drawable.more_blank_arrow_selector);
		
		rightButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed()	{
		finish();
	}

	@Override
	public void onClick(View v)	{
		switch(v.getId())
		{
			case R.id.back_btn:
				finish();
				break;
			case R.id.submit_btn:
				feedbackContent = contentEdit.getText().toString();
				contact = contactEdit.getText().toString();
				// Only the content is required; an empty contact still submits. When the content
				// is empty, nothing is sent and no dialog is shown.
				if(CommonUtils.isEmpty(feedbackContent))	{
					Toast.makeText(this, getString(R.string.feedback_toast), Toast.LENGTH_LONG).show();
				}else	{
					loadingDialog = new LoadingDialog(this);
					loadingDialog.show();
					loadingDialog.setMessage(getString(R.string.loading_text));
					FeedbackRequest req = new FeedbackRequest(this, "http://www.company.example:8080/sjb/api/driverFeedback.sjb", this, this);
					NetworkManager.addRequest(req);
				}
				break;
		}
	}
}
