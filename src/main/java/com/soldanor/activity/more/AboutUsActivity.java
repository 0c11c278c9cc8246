/*
 * Shows the about-us page. The base activity's hooks find the two row layouts, wire them and the
 * back button to onClick, set the title and hide the right title button. Clicking the corporate
 * row opens a web page in CorpRelateActivity with title and url extras. The responsibility row
 * replaces this screen with ResponsibilityActivity, which in turn comes back by starting a fresh
 * AboutUsActivity.
 */
package com.soldanor.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.ad.CorpRelateActivity;

/**
 * 关于我们页面 
 */
public class AboutUsActivity	extends BaseActivity		{

	private RelativeLayout corpRelateLayout;
	private RelativeLayout responsibilityLayout;
	
	@Override
	protected final void findViews()	{
		super.findViews();
		
		corpRelateLayout = (RelativeLayout)findViewById(R.id.relate_layout);
		responsibilityLayout = (RelativeLayout)findViewById(R.id.responsibility_layout);
	}

	@Override
	protected final void setListeners()	{
		corpRelateLayout.setOnClickListener(this);
		responsibilityLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initData()	{
		titleView.setText(R.string.title_aboutus);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)	{
		// The layout is set before super.onCreate so that any view lookups made during base
		// creation find this page's views.
		setContentView(R.layout.aboutus_lay);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initLayout()	{
		backButton.setBackgroundResource(R.drawable.more_blank_arrow_selector);
		
		rightButton.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())	{
			case R.id.back_btn:
				finish();
				break;
			case R.id.relate_layout:
				Intent intent = new Intent(this, CorpRelateActivity.class);
				intent.putExtra("title", getString(R.string.title_aboutus));
				intent.putExtra("url", "http://www.company.example/");
				startActivity(intent);
				break;
			case R.id.responsibility_layout:
				// Finishing here keeps only one of the two pages on the back stack, since
				// ResponsibilityActivity restarts this one when the user goes back.
				startActivity(new Intent(this, ResponsibilityActivity.class));
				finish();
				break;
			default:
				break;
		}
	}
}
