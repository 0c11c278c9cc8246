/*
 * Shows a driver information page whose only action is returning to the main screen. The hardware
 * back key and the return_back button run the same three steps. They close every activity tracked
 * by ActivityManager, set MainActivity's tag to 20, and start MainActivity.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.soldanor.core.ActivityManager;

/**
 * 司机管理信息
 */
public class DriverManageInfoActivity extends BaseActivityGroup {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_manage_info_view);
		initReturnBack();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of back is consumed here, and it returns true so the default back
		// handling does not also run. All other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			ActivityManager.getScreenManager().exitAllActivity();
			MainActivity.setActivityTag(20);
			startNewActivty(MainActivity.class);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public void initReturnBack(){
		Button return_back = (Button)findViewById(R.id.return_back);
		return_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManager.getScreenManager().exitAllActivity();
				MainActivity.setActivityTag(20);
				startNewActivty(MainActivity.class);
			}
		});
	}

}
