/*
 * Shows the legal statement page. The back button is the only view wired to onClick, and both that
 * click and the system back key call jumpToAboutUs. That method starts a fresh AboutUsActivity and
 * finishes this one, because AboutUsActivity finished itself when it opened this page.
 */
package com.soldanor.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;

/**
 * 关于我们－>法律声明
 */
public class ResponsibilityActivity extends BaseActivity	{

	@Override
	protected final void findViews()	{
		super.findViews();
	}

	@Override
	protected final void setListeners()	{
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initData()	{
		titleView.setText(R.string.title_respon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		setContentView(R.layout.responsibility_lay);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initLayout()	{
		backButton.setBackgroundResource(R.drawable.more_blank_arrow_selector);
		
		rightButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed()	{
		jumpToAboutUs();
	}

	/**
	 * 跳转到关于我们
	 */
	private void jumpToAboutUs()	{
		Intent aboutUsIntent = new Intent(this, AboutUsActivity.class);
		startActivity(aboutUsIntent);
		// Finishing after the start leaves only the new about page on the stack.
		finish();
	}

	@Override
	public void onClick(View v)	{
		jumpToAboutUs();
	}
}
