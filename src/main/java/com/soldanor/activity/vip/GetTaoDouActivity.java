/*
 * Screen with a pager of two TaoDou pages, rules first and buy second, plus a line showing the
 * driver's bean total. onCreate builds both fragments, can open on the buy page, and requests the
 * rule lists only if the application has not cached them yet. updateBeanCount lets other code
 * refresh the total afterwards.
 */
package com.soldanor.activity.vip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.adapter.GetTaodouAdapter;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;

import java.util.ArrayList;

public class GetTaoDouActivity extends BaseActivity
{
	TaoDouRuleFragment ruleFragment;
	TaoDouBuyFragment buyFragment;
	
	private ViewPager viewPager;
	private TextView ruleAmountText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_get_taodou);
		
		super.onCreate(savedInstanceState);
		Log.d("DriverTool", "GetTaoDouActivity onCreate");
		ArrayList<Fragment> gtdFragments = new ArrayList<Fragment>();
		
		ruleFragment = TaoDouRuleFragment.newInstance();
		buyFragment = TaoDouBuyFragment.newInstance();
		
		gtdFragments.add(ruleFragment);
		gtdFragments.add(buyFragment);
		
		viewPager.setAdapter(new GetTaodouAdapter(getSupportFragmentManager(), gtdFragments));
		
		// Any non-null value of this extra, even an empty string, opens the pager on the buy
		// fragment at index 1.
		if(getIntent().getStringExtra("intent_key_isfrom2bevip") != null)
		{
			viewPager.setCurrentItem(1);
		}
		// Both lists must be cached on the application; if either one is missing, the request is
		// sent.
		if(app.taoDouRuleList == null || app.vipRuleList == null)
		{
			NetworkManager.addRequest(new GetBeansRequest(this, 
					"http://www.api.example:8080/sjb/api/getBeans.sjb", new GetBeansResponseListener(this),
					new NetworkErrorListener(this, true)));
		}
	}
	
	@Override
	protected final void findViews()
	{
		super.findViews();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		ruleAmountText = (TextView) findViewById(R.id.tv_rule_amount);
		
		Display display = getWindowManager().getDefaultDisplay();
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
		// 让ViewPager的宽是屏幕宽度的90%
		params.width = display.getWidth() * 9 / 10;
		
		viewPager.setLayoutParams(params);
		
		// The starting total comes from the driver held by the application.
		ruleAmountText.setText(getString(R.string.gttaodouactivity_tips, app.getDriver().getSumAmoyMunber()));
	}

	@Override
	protected final void setListeners()
	{
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initData()
	{
		titleView.setText(getString(R.string.loginorregister_menuitem_gettaodou));
	}
	
	@Override
	protected final void initLayout()
	{
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.back);
	}

	public final void updateBeanCount(int newBeans)
	{
		// The null check makes an update that arrives before findViews has run do nothing.
		if(ruleAmountText != null)
		{
			ruleAmountText.setText(getString(R.string.gttaodouactivity_tips, newBeans));
		}
	}
	
	@Override
	public void onBackPressed()
	{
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
			default:
				break;
		}
		
	}
}
