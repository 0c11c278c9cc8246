/*
 * Shows a vertically paged introduction with a row of five indicator images and two buttons that
 * open the login or registration screen. Only findViews assigns the view fields, and onCreate uses
 * guideViewPager after super.onCreate returns, so they must be set by then. Each opening writes 0
 * under the newUser preference, which FlashActivity and LoginActivity read to decide whether the
 * guide is shown. A page change repaints the indicators so only the selected page's image uses the
 * highlighted drawable.
 */
package com.soldanor.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.adapter.VerticalPageAdapter;
import com.soldanor.activity.util.CommonUtils;

import github.verticalviewpager.VerticalViewPager;

public class AppGuideActivity extends BaseActivity implements
		VerticalViewPager.OnPageChangeListener {

	private Button loginButton;
	private Button registerButton;
	private VerticalViewPager guideViewPager;
	private LinearLayout indicatorLayout;

	@Override
	protected void findViews() {
		loginButton = (Button) findViewById(R.id.guide_view_login_button);
		registerButton = (Button) findViewById(R.id.guide_view_registe_button);
		guideViewPager = (VerticalViewPager) findViewById(R.id.guide_view_pager);

		indicatorLayout = (LinearLayout) findViewById(R.id.guide_view_indicator_layout);
		// create indicator
		for (int i = 0; i < 5; i++) {
			ImageView image = new ImageView(this);
			image.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// 10 pixels of top padding separate consecutive indicator images.
			image.setPadding(0, 10, 0, 0);
			// The first indicator starts highlighted to match page 0, which the pager shows before
			// any onPageSelected call.
			if (i == 0)
				image.setImageResource(R.drawable.guide_over_125);
			else
				image.setImageResource(R.drawable.guide_not_125);

			indicatorLayout.addView(image);
		}
	}

	@Override
	protected void setListeners() {
		// 设置按钮事件监听
		loginButton.setOnClickListener(this);
		// Both buttons use this activity as their listener, so their taps arrive in onClick below.
		registerButton.setOnClickListener(this);
		guideViewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initLayout() {

	}

	public void onBackPressed() {
		// Back does not leave the guide directly but shows the exit dialog with this message
		// resource.
		showExitDialog(R.string.exit_dialog);
	}

	@Override
	public void onClick(View v) {
		// Only the two guide buttons lead anywhere; any other id returns before startActivity, so
		// the guide stays open.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.guide_view_login_button:
			intent.setClass(this, LoginActivity.class);
			break;
		case R.id.guide_view_registe_button:
			intent.setClass(this, RegisterActivity.class);
			// Registration gets intent_key 2 from here, while LoginActivity sends 1, so it can
			// tell which screen opened it.
			intent.putExtra("intent_key", 2);
			break;
		default:
			return;
		}
		startActivity(intent);
		// The guide is finished; LoginActivity starts it again on back while its newUser flag is
		// 1.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.app_guide_layout);
		super.onCreate(savedInstanceState);
		guideViewPager.setAdapter(new VerticalPageAdapter(this));
		// Setting newUser to 0 makes FlashActivity send every later launch to LoginActivity;
		// commit writes synchronously.
		CommonUtils.getPreferences(this).edit()
				.putInt(CommonUtils.toPrefKey("newUser"), 0).commit();
	}

	// 页面切换回调：更新指示点
	@Override
	public void onPageSelected(int pos) {
		// Walks every indicator and highlights only the one at pos; for example pos 2 highlights
		// child 2 and resets children 0, 1, 3 and 4.
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			ImageView image = (ImageView) indicatorLayout.getChildAt(i);
			if (i == pos)
				image.setImageResource(R.drawable.guide_over_125);
			else
				image.setImageResource(R.drawable.guide_not_125);

		}
	}

}
