/*
 * Lets the user change their personal signature and send it to the server. The submit button
 * checks the input, shows a loading dialog and queues a request whose answer arrives in
 * onResponse, which sets the activity result and closes the screen. A successful change returns
 * result 1 with the new sign under "intentkey_sign", and a rejected change or unparseable answer
 * returns result 2.
 */
package com.soldanor.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/** 编辑个人签名 */
public class EditSignActvity extends BaseActivity implements Response.Listener
{	
	private Button submitButton;
	private String originalSign;
	private EditText signInput;
	LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout and the original sign are set before super.onCreate, so they are in place for
		// anything the base class does while creating.
		setContentView(R.layout.act_edit_sign);
		
		originalSign = getIntent().getStringExtra("intentkey_sign");
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void findViews()
	{
		super.findViews();
		signInput = (EditText) findViewById(R.id.et_input);
		submitButton = (Button) findViewById(R.id.btn_submit);
		
		if(!CommonUtils.isEmpty(originalSign))
		{
			// The old sign is only a hint, so the field starts empty and the user must type a
			// value.
			signInput.setHint(originalSign);
		}
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setLoadingText(R.string.loadingtext_etc);
	}
	
	@Override
	protected final void setListeners() 
	{
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initLayout() 
	{
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.back);
	}

	@Override
	protected final void initData() 
	{
		titleView.setText(R.string.picsacefragment_menuitem_mysignature);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		
		this.setResult(RESULT_CANCELED);
		
		finish();
	}
	
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.backbutton:
				onBackPressed();
				
				break;
			case R.id.btn_submit:
				String signString = signInput.getText().toString();
				
				if(CommonUtils.isEmpty(signString))
				{
					showToastFromResource(R.string.edit_sign_activity_tips, Toast.LENGTH_SHORT);
				}
				else if(signString.equals(originalSign) == false)
				{
					loadingDialog.show();
					
					// Success responses come back to this activity's onResponse, and failures go
					// to the error listener.
					NetworkManager.addRequest(new ModifyMemoRequest(this, "http://www.api.example:8080/sjb/api/modDriverMemo.sjb", this,
							new RequestErrorListener(this, this), signString));
				}
				else
				{
					this.setResult(2);
				}
				
				break;
			default:
				break;
		}	
	}

	@Override
	public void onResponse(Object response) 
	{
		String responseString = (String)response;
		
		Log.d("DriverTool", "commit sign->"+responseString);
		
		try 
		{
			JSONObject jsonObject = new JSONObject(responseString);
			
			// On status 1 the text currently in the field is returned, not anything from the
			// response.
			if(jsonObject.getInt("status") == 1)
			{
				Intent intent = new Intent();
				
				intent.putExtra("intentkey_sign", signInput.getText().toString());
				
				this.setResult(1, intent);
			}
			else
			{
				this.setResult(2);
			}
			
			finish();
		} 
		catch (JSONException jsonException) 
		{
			// After a parse error the screen stays open with result 2 and a network error toast.
			jsonException.printStackTrace();
			
			this.setResult(2);
			showToastFromResource(R.string.network_error, Toast.LENGTH_SHORT);
		}
		
		// The dialog is dismissed after either branch, including the parse error.
		if(loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
	}
}
