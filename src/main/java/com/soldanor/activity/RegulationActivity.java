/*
 * Shows the regulation layout and wires the title bar's left button to finish this activity,
 * returning to the screen that started it.
 */
package com.soldanor.activity;

import android.os.Bundle;

import com.soldanor.view.TitleBar;

public class RegulationActivity extends BaseActivityGroup{
	private TitleBar titleBar;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regulation_layout);
		
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	public void init(){
		titleBar=(TitleBar)findViewById(R.id.about_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {
			
			@Override
			public void onClick() {
				finish();
			}
		});
	}
}
