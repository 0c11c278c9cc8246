/*
 * Shows the VIP-driver application screen. The title bar's back button finishes it, and tapping
 * the scroll image opens BrowseImageViewActivity through the base class's startNewActivty.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.soldanor.view.TitleBar;

/**
 * 申请司机VIP
 */
public class ApplyForVipDriverActivity extends BaseActivityGroup {
	private Button return_back = null;
	private ImageView apply_for_vip_scroll;
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_for_vip_driver_view);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void init() {
		titleBar = (TitleBar) findViewById(R.id.vip_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
		apply_for_vip_scroll = (ImageView) findViewById(R.id.apply_for_vip_scroll);
		apply_for_vip_scroll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Starts the image browser on top of this screen, so closing it returns here.
				startNewActivty(BrowseImageViewActivity.class);
			}
		});
	}
}
