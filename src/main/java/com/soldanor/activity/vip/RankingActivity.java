/*
 * Shows three driver rankings as pages of a ViewPager, each with a tab button above it. findViews
 * creates one RankingFragment for each ranking type 1 to 3 at pages 0 to 2, and tab clicks move
 * the pager. Every page change, whether swiped or clicked, comes back through onPageSelected,
 * which restyles the tabs. selectedPage holds the page whose tab is highlighted, so each change
 * touches only the old and new tabs.
 */
package com.soldanor.activity.vip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.adapter.RankingPagerAdapter;

import java.util.ArrayList;

/** 司机排行榜 */
public class RankingActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	private RankingFragment firstFragment;
	private RankingFragment secondFragment;
	private RankingFragment thirdFragment;
	
	private ViewPager viewPager;
	private Button firstTabButton, secondTabButton, thirdTabButton;
	
	/**
	 * Index of the highlighted tab, 0 to 2; onPageSelected reads it to reset the old tab before
	 * overwriting it.
	 */
	private int selectedPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_ranking);
		
		super.onCreate(savedInstanceState);
		// Starting at 0 makes the call below skip the reset branch and only highlight the first
		// tab, which matches the pager's first page.
		selectedPage = 0;
		onPageSelected(0);
	}
	
	@Override
	protected final void findViews()
	{
		super.findViews();
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		firstTabButton = (Button) findViewById(R.id.tabbutton_first);
		secondTabButton = (Button) findViewById(R.id.tabbutton_second);
		thirdTabButton = (Button) findViewById(R.id.tabbutton_third);
		
		// Types 1, 2 and 3 line up with pages 0, 1 and 2 and with the tab buttons in that order.
		firstFragment = RankingFragment.newInstance(1);
		secondFragment = RankingFragment.newInstance(2);
		thirdFragment = RankingFragment.newInstance(3);
		
		ArrayList<Fragment> rankingFragments = new ArrayList<Fragment>();
		rankingFragments.add(firstFragment);
		rankingFragments.add(secondFragment);
		rankingFragments.add(thirdFragment);
		
		RankingPagerAdapter pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager(), rankingFragments);
		
		viewPager.setAdapter(pagerAdapter);
	}
	
	@Override
	protected final void setListeners()
	{
		backButton.setOnClickListener(this);
		firstTabButton.setOnClickListener(this);
		secondTabButton.setOnClickListener(this);
		thirdTabButton.setOnClickListener(this);
		// This listener keeps the tabs in step with swipes as well as clicks.
		viewPager.setOnPageChangeListener(this);
	}
		
	@Override
	protected final void initData()
	{
		titleView.setText(getString(R.string.loginsignup_ranking));
	}
		
	@Override
	protected final void initLayout()
	{
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.back);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{}

	@Override
    public void onPageSelected(int position)
	{
		// Example: moving from page 0 to 2 gives the first tab blue text and the normal
		// background, then the third tab white text and the pressed background, and selectedPage
		// becomes 2. Reselecting the current page skips the reset and only reapplies the
		// highlight.
		if(selectedPage != position)
		{
	    	switch(selectedPage)
	        {
	        	case 0:
	        		firstTabButton.setTextColor(getResources().getColor(R.color.bluecolor));
	        		firstTabButton.setBackgroundResource(R.drawable.ranking_tabbutton);
	        		
	        		break;
	        	case 1:
	        		secondTabButton.setTextColor(getResources().getColor(R.color.bluecolor));
	        		secondTabButton.setBackgroundResource(R.drawable.ranking_tabbutton);
	        		
	        		break;
	        		
	        	case 2:
	        		thirdTabButton.setTextColor(getResources().getColor(R.color.bluecolor));
	        		thirdTabButton.setBackgroundResource(R.drawable.ranking_tabbutton);
	        		
	        		break;
	        	default:
	        		break;
	        }
		}
		
    	switch(position)
        {
        	case 0:
        		firstTabButton.setTextColor(getResources().getColor(R.color.whitecolor));
        		firstTabButton.setBackgroundResource(R.drawable.ranking_tabbutton_pressed);
        		
        		break;
        	case 1:
        		secondTabButton.setTextColor(getResources().getColor(R.color.whitecolor));
        		secondTabButton.setBackgroundResource(R.drawable.ranking_tabbutton_pressed);
        		
        		break;
        		
        	case 2:
        		thirdTabButton.setTextColor(getResources().getColor(R.color.whitecolor));
        		thirdTabButton.setBackgroundResource(R.drawable.ranking_tabbutton_pressed);
        		
        		break;
        	default:
        		break;
        }
    	
    	// This is stored even for a position outside 0 to 2; in that case no tab is highlighted.
    	selectedPage = position;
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
			case R.id.tabbutton_first:
				// setCurrentItem reaches onPageSelected through the listener, so the tab styling
				// happens there and not here.
				viewPager.setCurrentItem(0);
				
				break;
			case R.id.tabbutton_second:
				viewPager.setCurrentItem(1);
				
				break;
			case R.id.tabbutton_third:
				viewPager.setCurrentItem(2);
				
				break;
			default:
				break;
		}
		
	}
}
