/*
 * Lets the driver pick idle, busy or rest as their working status. When the screen opens, the
 * three option rows slide in through translate animations, and the icon pair of the session's
 * current status is shown. Each option button asks a DriverStatusUpdater for the change and passes
 * this activity as the StatusCallback. A successful result swaps the visible icon pair to the new
 * status and closes the screen; a failed one leaves the screen open and unchanged.
 */
package com.soldanor.activity.driver;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.myinterface.StatusCallback;
import com.soldanor.activity.util.DriverStatusUpdater;

public class ChangeStatusActivity extends BaseActivity implements StatusCallback{

	/**
	 * Working status shared with DriverActivity and DriverSession; the constant names are matched
	 * as they stand in every switch here.
	 */
	public enum DriverStatus {
		IDEL, BUSY, REST;
	}

	private ImageView idleIconFirst, idleIconSecond, busyIconFirst, busyIconSecond, restIconFirst, restIconSecond;
	private Button idleButton, busyButton, restButton;
	private RelativeLayout idleLayout, busyLayout, restLayout;
	private TranslateAnimation idleAnimation, busyAnimation, restAnimation;
	/**
	 * Created in onCreate after the base onCreate returns, and used only by onClick to send the
	 * change request.
	 */
	private DriverStatusUpdater statusRequester;
	
	// hides the icons of the current status and shows those of the new one
	private void updateStatusIcons(DriverStatus newStatus) {
		// The old status comes from DriverSession at call time, not from a field. When onCreate
		// passes that same status, its pair is hidden and then shown again, so it ends visible.
		switch (DriverSession.getCurrentStatus()) {
		case IDEL : 
			idleIconFirst.setVisibility(View.INVISIBLE);
			idleIconSecond.setVisibility(View.INVISIBLE);
			break;
		case BUSY :
			busyIconFirst.setVisibility(View.INVISIBLE);
			busyIconSecond.setVisibility(View.INVISIBLE);
			break;
		case REST :
			restIconFirst.setVisibility(View.INVISIBLE);
			restIconSecond.setVisibility(View.INVISIBLE);
			break;
		default : break;
		}
		
		switch (newStatus) {
		case IDEL : 
			idleIconFirst.setVisibility(View.VISIBLE);
			idleIconSecond.setVisibility(View.VISIBLE);
			break;
		case BUSY :
			busyIconFirst.setVisibility(View.VISIBLE);
			busyIconSecond.setVisibility(View.VISIBLE);
			break;
		case REST :
			restIconFirst.setVisibility(View.VISIBLE);
			restIconSecond.setVisibility(View.VISIBLE);
			break;
		default : break;
		}
	}
	
	@Override
	protected final void findViews() {
		super.findViews();
		idleIconFirst = (ImageView) findViewById(R.id.change_status_idle_icon1);
		idleIconSecond = (ImageView) findViewById(R.id.change_status_idle_icon2);
		busyIconFirst = (ImageView) findViewById(R.id.change_status_busy_icon1);
		busyIconSecond = (ImageView) findViewById(R.id.change_status_busy_icon2);
		restIconFirst = (ImageView) findViewById(R.id.change_status_rest_icon1);
		restIconSecond = (ImageView) findViewById(R.id.change_status_rest_icon2);
		idleButton = (Button) findViewById(R.id.change_status_button_idle);
		busyButton = (Button) findViewById(R.id.change_status_button_busy);
		restButton = (Button) findViewById(R.id.change_status_button_rest);
		idleLayout = (RelativeLayout) findViewById(R.id.change_status_idle_layout);
		busyLayout = (RelativeLayout) findViewById(R.id.change_status_busy_layout);
		restLayout = (RelativeLayout) findViewById(R.id.change_status_rest_layout);
		idleAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_change_status_idle);
		// setFillAfter keeps each row at its end position once the slide finishes; without it the
		// rows would jump back to their layout positions.
		idleAnimation.setFillAfter(true);
		busyAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_change_status_busy);
		busyAnimation.setFillAfter(true);
		restAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_change_status_rest);
		restAnimation.setFillAfter(true);
		// All three slides start as soon as the views are found, so the rows animate in as the
		// screen opens.
		idleLayout.startAnimation(idleAnimation);
		busyLayout.startAnimation(busyAnimation);
		restLayout.startAnimation(restAnimation);
	}

	@Override
	public final void onStatusResult(boolean succeed, DriverStatus status) {
		// On failure nothing changes and the screen stays open so the driver can pick again; on
		// success the icons are swapped before finish() closes the screen.
		if (succeed) {
			updateStatusIcons(status);
			finish();
		}
	}
	
	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
		idleButton.setOnClickListener(this);
		busyButton.setOnClickListener(this);
		restButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(getString(R.string.title_changestatus));
	}

	@Override
	protected final void initLayout() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.query_result_back_selector);
	}

	@Override
	public void onBackPressed() {
		// Closes without requesting any change, so the session status stays as it was.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each option passes this activity as the callback, so the result comes back through
		// onStatusResult.
		case R.id.change_status_button_idle: statusRequester.requestStatusChange(DriverStatus.IDEL, this); break;
		case R.id.change_status_button_busy: statusRequester.requestStatusChange(DriverStatus.BUSY, this); break;
		case R.id.change_status_button_rest: statusRequester.requestStatusChange(DriverStatus.REST, this); break;
		case R.id.title_bar_back_button: onBackPressed(); break;
		default : break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView stays ahead of super.onCreate so the layout is in place before the base
		// class's setup runs.
		setContentView(R.layout.activity_change_status);
		super.onCreate(savedInstanceState);
		statusRequester = new DriverStatusUpdater(this);
		// Shows the icon pair for the status the session already holds.
		updateStatusIcons(DriverSession.getCurrentStatus());
	}
	
}
