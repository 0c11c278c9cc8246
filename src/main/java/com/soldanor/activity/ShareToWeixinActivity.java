package com.soldanor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.soldanor.core.ActivityManager;

public class ShareToWeixinActivity extends BaseActivityGroup {

	public Button wdd_share_select_friend=null;
	public Button wdd_share_select_friendcircle=null;
	public Button wdd_share_select_cancle=null;
	private RelativeLayout layout=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to_weixin_dialog_view);
		initWidget();
	}
	
	public void initWidget(){
		wdd_share_select_friend = (Button) findViewById(R.id.wdd_share_select_friend);
		wdd_share_select_friendcircle = (Button) findViewById(R.id.wdd_share_select_friendcircle);
		wdd_share_select_cancle = (Button) findViewById(R.id.wdd_share_select_cancle);
		
		wdd_share_select_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		wdd_share_select_friendcircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		wdd_share_select_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareToWeixinActivity.this.finish();
			}
		});
		
		layout=(RelativeLayout)findViewById(R.id.share);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityManager.getScreenManager().exitAllActivity();
				MainActivity.setActivityTag(3);
				ShareToWeixinActivity.this.startNewActivty(MainActivity.class);
			}
		});
	}
	
}
