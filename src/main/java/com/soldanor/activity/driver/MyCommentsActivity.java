/*
 * Shows the profile of the driver held in DriverSession and counts of comments split into all,
 * good, normal and bad, above a four-page ViewPager of comment-list fragments with four clickable
 * tabs. onCreate binds the layout, selects the ALL tab and queues one network request. Its JSON
 * reply arrives in onResponse, which stores the returned star rating in DriverSession and then
 * redraws the profile and the four counts. Tab clicks only move the pager, and onPageSelected
 * turns the page index back into a RankTab for selectTab, so clicks and swipes share one
 * highlighting path.
 */
package com.soldanor.activity.driver;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.adapter.DriverComtsPagerAdapter;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentsActivity extends BaseActivity implements
		OnPageChangeListener, com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener {

	private TextView nameView,hometownView,starView,
	                 experienceView,ageView,licenseView;
	private TextView allTitleView,allCountView,
	                 bestTitleView,bestCountView,
	                 normalTitleView,normalCountView,
	                 badTitleView,badCountView;
	
	private RelativeLayout allTab,bestTab,normalTab,badTab;
	/**
	 * Tab currently drawn as selected; selectTab switches on it, so it must be non-null before the
	 * first call, which is why onCreate sets it to ALL.
	 */
	private RankTab currentTab;
	
	private ViewPager pager;
	private AQuery imageLoader; 
	/**
	 * Chooses how onResponse reads a successful reply; it starts as GETNUM, the branch that reads
	 * the counts and the star.
	 */
	private RequestType requestType = RequestType.GETNUM;
	/**
	 * Fragment i is built with index i and shown as pager page i.
	 */
	private ArrayList<FragmentCmtList> fragments;
	
	/**
	 * Restyles only two tabs: the old currentTab loses its background (resource 0) and gets a gray
	 * title and orange count, then aim gets the selected drawable and white text. Calling it with
	 * the tab that is already current changes no view.
	 */
	private void selectTab(RankTab aim)
	{
		if(aim!=currentTab)
		{
			//奖之前的背景调成透明，将背景文字输成灰色
			switch (currentTab) {
			case ALL:
				allTab.setBackgroundResource(0);
				allTitleView.setTextColor(getResources().getColor(R.color.text_gray));
				allCountView.setTextColor(getResources().getColor(R.color.orange));
				break;
			case BEST:
				bestTab.setBackgroundResource(0);
				bestTitleView.setTextColor(getResources().getColor(R.color.text_gray));
				bestCountView.setTextColor(getResources().getColor(R.color.orange));
				break;
			case NORMAL:
				normalTab.setBackgroundResource(0);
				normalTitleView.setTextColor(getResources().getColor(R.color.text_gray));
				normalCountView.setTextColor(getResources().getColor(R.color.orange));
				break;
			case BAD:
				badTab.setBackgroundResource(0);
				badTitleView.setTextColor(getResources().getColor(R.color.text_gray));
				badCountView.setTextColor(getResources().getColor(R.color.orange));
				break;
			default:
				break;
			}
			
			//设置选中
			switch (aim) {
			case ALL:
				allTab.setBackgroundResource(R.drawable.tab_item_selected);
				allTitleView.setTextColor(getResources().getColor(R.color.white));
				allCountView.setTextColor(getResources().getColor(R.color.white));
				break;
			case BEST:
				bestTab.setBackgroundResource(R.drawable.tab_item_selected);
				bestTitleView.setTextColor(getResources().getColor(R.color.white));
				bestCountView.setTextColor(getResources().getColor(R.color.white));
				break;
			case NORMAL:
				normalTab.setBackgroundResource(R.drawable.tab_item_selected);
				normalTitleView.setTextColor(getResources().getColor(R.color.white));
				normalCountView.setTextColor(getResources().getColor(R.color.white));
				break;
			case BAD:
				badTab.setBackgroundResource(R.drawable.tab_item_selected);
				badTitleView.setTextColor(getResources().getColor(R.color.white));
				badCountView.setTextColor(getResources().getColor(R.color.white));
				break;
			default:
				break;
			};
			
			// Recorded only after both switches, because the first switch must still see the
			// previous tab.
			currentTab = aim;
		}
	}
	
	/**
	 * Fills the header from DriverSession, formatting each value through its own string resource.
	 * It uses imageLoader, which onCreate creates before the request is queued.
	 */
	private void refreshDriverInfo()
	{
	  nameView.setText(DriverSession.getDriverInfo().getDriverName());
	  hometownView.setText(getString(R.string.driver_comts_hometown,DriverSession.getDriverInfo().getDriverHometown()));
	  starView.setText(getString(R.string.driver_comts_star,DriverSession.getDriverInfo().getStar()));
	  
	  experienceView.setText(getString(R.string.driver_comts_experience,
			                           DriverSession.getDriverInfo().getDriverExperience()));
	  ageView.setText(getString(R.string.driver_comts_age,DriverSession.getDriverInfo().getDriverAge()));
	  
	  //*处理成证号
	  licenseView.setText(getString(R.string.driver_comts_license,DriverSession.getDriverInfo().getDriverLicense()));
	  String license = DriverSession.getDriverInfo().getDriverLicense();
	  // Masks the last six characters with '*' and keeps the rest. Example: "AB12345678" (length
	  // 10) walks index 9 down to 0, writes '*' at 9..4 and copies 3..0, giving "AB12******". A
	  // license that CommonUtils.isEmpty rejects, or one with six or fewer characters, is shown
	  // unmasked.
	  if(!CommonUtils.isEmpty(DriverSession.getDriverInfo().getDriverLicense())&&DriverSession.getDriverInfo().getDriverLicense().length()>6)
	  {
		  char[] chars = new char[DriverSession.getDriverInfo().getDriverLicense().length()];
		  int index = chars.length-1;//使用的字符的索引
		  int dotCount = 6;
		  while (index>=0) {
			  if(dotCount>0)
			  {
				  chars[index] = '*';
				  dotCount--;
			  }else {
				  chars[index] = DriverSession.getDriverInfo().getDriverLicense().charAt(index);
			  }
			  index--;
		  }
		  license = new String(chars);
	  }
	  // Replaces the text set above, so the masked form is the one left on screen.
	  licenseView.setText(getString(R.string.driver_comts_license, license));
	  
	  AQuery headPhoto = imageLoader.id(R.id.driver_new_photo);
	  // AQuery's image(url, memCache, fileCache) here skips the memory cache and uses the file
	  // cache.
	  headPhoto.image("http://www.chauffeur.example:8080/"+DriverSession.getDriverInfo().getDriverhead(),false,true);
	}

	@Override
	protected final void findViews() {
		super.findViews();
		
		this.nameView = (TextView)this.findViewById(R.id.driver_name);
		this.hometownView = (TextView)this.findViewById(R.id.hometown);
		this.starView = (TextView)this.findViewById(R.id.star);
		this.experienceView = (TextView)this.findViewById(R.id.experience);
		this.ageView = (TextView)this.findViewById(R.id.age);
		this.licenseView = (TextView)this.findViewById(R.id.driver_number);
		
		this.allTitleView = (TextView)this.findViewById(R.id.tab_all_title);
		this.allCountView = (TextView)this.findViewById(R.id.tab_all_count);
		
		this.bestTitleView = (TextView)this.findViewById(R.id.tab_best_title);
		this.bestCountView = (TextView)this.findViewById(R.id.tab_best_count);
		
		this.normalTitleView = (TextView)this.findViewById(R.id.tab_normal_title);
		this.normalCountView = (TextView)this.findViewById(R.id.tab_normal_count);
		
		this.badTitleView = (TextView)this.findViewById(R.id.tab_bad_title);
		this.badCountView = (TextView)this.findViewById(R.id.tab_bad_count);
		
		
		
		this.allTab = (RelativeLayout)this.findViewById(R.id.tab_all);
		this.bestTab = (RelativeLayout)this.findViewById(R.id.tab_best);
		this.normalTab = (RelativeLayout)this.findViewById(R.id.tab_normal);
		this.badTab = (RelativeLayout)this.findViewById(R.id.tab_bad);
		
		this.pager = (ViewPager)this.findViewById(R.id.comts_pager);
		
		this.fragments = new ArrayList<FragmentCmtList>();
		// One page per RankTab, in the order ALL, BEST, NORMAL, BAD that onClick and
		// onPageSelected also use.
		for (int i = 0; i < 4; i++) {
			fragments.add(FragmentCmtList.newInstance(i, DriverSession.getDriverInfo().getDriverId()));
		}
		DriverComtsPagerAdapter pagerAdapter = new DriverComtsPagerAdapter(getSupportFragmentManager(),
				fragments);
		this.pager.setAdapter(pagerAdapter);
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.d("DriverTool", "comts error->"+error.getMessage());
	}

	@Override
	public final void onResponse(Object response) {
		String resultString = (String)response;
		Log.d("DriverTool", "comts response->"+resultString);
		try {
			JSONObject jsonObject = new JSONObject(resultString);
			if (jsonObject.getInt("status") != 1) {
				this.showToast(jsonObject.getString("msg"),0);
			} else {
				switch (requestType) {
				case GETNUM:
					JSONObject obj = jsonObject.getJSONObject("datas");
					int all = obj.getInt("total"),
					  normal = obj.getInt("normal"),
					  good = obj.getInt("good"),
					  bad = obj.getInt("bad");
					//会重新刷新司机信息
					DriverSession.getDriverInfo().setStar(obj.getInt("star"));
					this.refreshDriverInfo();
					this.allCountView.setText(all+"");
					this.badCountView.setText(bad+"");
					this.bestCountView.setText(good+"");
					this.normalCountView.setText(normal+"");
					
					break;
				case GETLIST:
					switch (currentTab) {
					case ALL:
						break;
					case BEST:
						break;
					case NORMAL:
						break;
					case BAD:
						break;
					}
					
					break;

				default:
					break;
				}
				
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void setListeners() {

		this.backButton.setOnClickListener(this);
		this.allTab.setOnClickListener(this);
		this.bestTab.setOnClickListener(this);
		this.normalTab.setOnClickListener(this);
		this.badTab.setOnClickListener(this);
		
		this.pager.setOnPageChangeListener(this);
	}

	@Override
	protected final void initData() {

		this.titleView.setText(getString(R.string.driver_my_comments_title));
	}

	@Override
	protected final void initLayout() {

		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setBackgroundResource(R.drawable.back_selector);

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backButton:
			onBackPressed();
		
			break;

		case R.id.tab_all:
			pager.setCurrentItem(0);
			break;
		case R.id.tab_best:
			pager.setCurrentItem(1);
			break;
		case R.id.tab_normal:
			pager.setCurrentItem(2);
			break;
		case R.id.tab_bad:
			pager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activtiy_my_comments);
		currentTab = RankTab.ALL;
		super.onCreate(savedInstanceState);

		allTab.performClick();
		imageLoader = new AQuery(this);
		NetworkManager.addRequest(new DriverCommentsRequest(this, "http://www.chauffeur.example:8080/sjb/api/getDriversumOcmRank.sjb", this, this));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			selectTab(RankTab.ALL);	
			break;
		case 1:
			selectTab(RankTab.BEST);	
			break;
		case 2:
			selectTab(RankTab.NORMAL);	
			break;
		case 3:
			selectTab(RankTab.BAD);	
			break;
		}
	}

}
