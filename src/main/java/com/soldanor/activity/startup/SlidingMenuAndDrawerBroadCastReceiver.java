/*
 * Turns two broadcast actions into calls on HomeTabActivity: showslidingmenu_action toggles its
 * sliding menu and dismissaddrawer_action closes its ad drawer. Other actions, or a null action,
 * do nothing.
 */
package com.soldanor.activity.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SlidingMenuAndDrawerBroadCastReceiver extends BroadcastReceiver {

	final HomeTabActivity homeActivity;

	public SlidingMenuAndDrawerBroadCastReceiver(HomeTabActivity homeActivity) {
		super();
		this.homeActivity = homeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.e("DriverTool", "=============================>>");
		// The null check comes first because an intent may carry no action.
		if (action != null && action.equals("showslidingmenu_action")) {
			this.homeActivity.slidingMenu.toggle();
		} else if (action != null && action.equals("dismissaddrawer_action")) {
			this.homeActivity.drawer.close();
		}
	}

}
