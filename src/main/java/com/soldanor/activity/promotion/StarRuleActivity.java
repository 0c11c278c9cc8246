/*
 * Static rules page: it sets its layout and a fixed title, shows the back button and closes when
 * that button is tapped.
 */
package com.soldanor.activity.promotion;

import android.os.Bundle;
import android.view.View;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;

public class StarRuleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_star_rule);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(getString(R.string.star_rule));
	}

	@Override
	protected final void initLayout() {
		backButton.setBackgroundResource(R.drawable.navgation_back_btn);
		// The back button is made visible here; its tap reaches onClick, which finishes the
		// activity.
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		}
	}

}
