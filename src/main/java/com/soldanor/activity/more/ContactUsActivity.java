/*
 * Static contact-us page. The layout holds the content, the title comes from resources and the
 * right title button is hidden. Both the back button and the system back key only finish the
 * activity.
 */
package com.soldanor.activity.more;

import android.os.Bundle;
import android.view.View;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;

/**
 * 更多－>联系我们 
 */
public class ContactUsActivity extends BaseActivity{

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
		titleView.setText(R.string.title_contactus);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		// As in the other pages, the layout is set before the base onCreate runs.
		setContentView(R.layout.contactus_lay);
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
		switch(v.getId())	{
			case R.id.back_btn:
				finish();
				break;
			default:
				break;
		}
	}
}
