/*
 * A promotion screen with an empty layout: it sets the promotion title, styles the back button and
 * finishes when the button_imageleftscan_userback view is clicked.
 */
package com.soldanor.activity.promotion;

import android.os.Bundle;
import android.view.View;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;

/**
 * APP推广界面
 */
public class PromotionAppActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_null_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(getString(R.string.title_activity_promotion));
	}

	@Override
	protected final void initLayout() {
		backButton.setBackgroundResource(R.drawable.btn_backxml);
	}

	@Override
	public void onClick(View v) {
		// Only that id finishes the screen; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.button_imageleftscan_userback:
			finish();
			break;
		default:
			break;
		}
	}

}
