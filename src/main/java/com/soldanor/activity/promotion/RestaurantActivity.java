/*
 * Shows a page titled with the name passed under "resName", reusing the ad detail layout, with
 * only a back button wired up.
 */
package com.soldanor.activity.promotion;

import android.os.Bundle;
import android.view.View;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;

public class RestaurantActivity extends BaseActivity {
	private String resName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ad_detial_third);
		// Read before super.onCreate so initData can use it; when the extra is absent, the title
		// is left as the layout has it.
		resName = getIntent().getStringExtra("resName");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void findViews() {
		super.findViews();
	}

	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		if (resName != null) {
			titleView.setText(resName);
		}
	}

	@Override
	protected final void initLayout() {
		backButton.setBackgroundResource(R.drawable.back_btn_selector);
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
