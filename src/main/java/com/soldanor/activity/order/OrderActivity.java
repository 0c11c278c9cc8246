/*
 * Shows the signed-in driver's profile above two tabs of orders. onCreate fills the profile text
 * views from app.getDriver(), masks the licence number and loads the avatar with AQuery. findViews
 * creates two OrderFragment instances for categories 1 and 2 and binds them to the ViewPager and
 * TabPageIndicator. onActivityResult relies on that list order when it refreshes both tabs after a
 * child screen returns result code 1.
 */
package com.soldanor.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.soldanor.activity.LevelOneRootActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.adapter.OrderPagerAdapter;
import com.soldanor.activity.util.CommonUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 我的订单界面，子界面由ViewPager和ViewPagerIndicator提供
 */
public class OrderActivity extends LevelOneRootActivity {

	private TextView driverNameView;
	private TextView hometownView;
	private TextView starView;
	private TextView experienceView;
	private TextView ageView;
	private TextView licenseView;

	private ViewPager pager;
	private TabPageIndicator tabIndicator;

	private ArrayList<OrderFragment> fragments;

	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the view fields used below are the ones
		// findViews assigns.
		setContentView(R.layout.activity_userorder);
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
		driverNameView.setText(app.getDriver().getDriverName());
		hometownView.setText(getString(R.string.hometown_cover,
				app.getDriver().getDriverHometown()));
		starView.setText(getString(R.string.star_cover, app.getDriver().getStar()));
		experienceView.setText(getString(R.string.experience_cover, app.getDriver()
				.getDriverExperience()));
		ageView.setText(getString(R.string.age_cover, app.getDriver().getDriverAge()));
		licenseView.setText(getString(R.string.license_cover, app.getDriver()
				.getDriverLicense()));
		// Starts as the raw number, which stays on screen when it is null, empty or at most six
		// characters long, because masking is skipped then.
		String license = app.getDriver().getDriverLicense();
		// mask the last six characters of the licence number
		if (!CommonUtils.isEmpty(app.getDriver().getDriverLicense())
				&& app.getDriver().getDriverLicense().length() > 6) {
			char[] licenseChars = new char[app.getDriver().getDriverLicense().length()];
			// Counts the stars still to place while walking from the end: for "AB12345678" (length
			// 10), indices 9 to 4 become '*' and 3 to 0 are copied, giving "AB12******".
			int cover = 6;
			for (int i = licenseChars.length - 1; i >= 0; --i) {
				if (cover > 0) {
					licenseChars[i] = '*';
					--cover;
				} else {
					licenseChars[i] = app.getDriver().getDriverLicense()
							.charAt(i);
				}
			}
			license = new String(licenseChars);
		}
		licenseView.setText(getString(R.string.license_cover, license));
		// AQuery loads the avatar from the server path in getDriverhead, with memory caching off
		// and file caching on.
		aq.id(R.id.head_icon_myorder).image(
				"http://www.service.example:8080/"
						+ app.getDriver().getDriverhead(), false, true);
	}

	/**
	 * Lets callers replace the star count shown in the profile after onCreate, using the same
	 * star_cover format.
	 */
	public final void showStar(int star) {
		starView.setText(getString(R.string.star_cover, star));
	}

	@Override
	protected final void findViews() {
		super.findViews();
		driverNameView = (TextView) findViewById(R.id.name_user_order);
		hometownView = (TextView) findViewById(R.id.hobby_user_order);
		starView = (TextView) findViewById(R.id.star_user_order);
		experienceView = (TextView) findViewById(R.id.experience_user_order);
		ageView = (TextView) findViewById(R.id.age_user_order);
		licenseView = (TextView) findViewById(R.id.license_user_order);

		pager = (ViewPager) findViewById(R.id.pager_user_order);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator_user_order);
		// Order matters: index 0 is category 1 and index 1 is category 2, matching the tab titles
		// in array_ordertabs, and onActivityResult refreshes by these indices.
		fragments = new ArrayList<OrderFragment>();
		fragments.add(OrderFragment.newInstance(1));
		fragments.add(OrderFragment.newInstance(2));
		OrderPagerAdapter orderPagerAdapter = new OrderPagerAdapter(
				getSupportFragmentManager(), getResources().getStringArray(
						R.array.array_ordertabs), fragments);
		pager.setAdapter(orderPagerAdapter);
		tabIndicator.setViewPager(pager);
	}

	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(R.string.title_activity_userorder);
	}

	@Override
	protected final void initLayout() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_imageleftscan_userback:
			// Clicking this button does not finish the activity; it only sends the
			// showslidingmenu_action broadcast for a receiver elsewhere to handle.
			Intent intent = new Intent("showslidingmenu_action");
			sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode alone, so a result from any child activity lands here. RESULT_OK
		// (-1), which AccomplishOrderActivity returns on Back, shows a cancellation toast; 1
		// reloads both tabs from page 0; 0 shows a failure toast.
		switch (resultCode) {
		case RESULT_OK:
			CommonUtils.showToast(this, "您取消了完成订单",
					getWindowManager(), 500);
			break;
		case 1:
			fragments.get(0).refresh();
			fragments.get(1).refresh();
			break;
		case 0:
			CommonUtils.showToast(this, "完成订单请求失败",
					getWindowManager(), 500);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
