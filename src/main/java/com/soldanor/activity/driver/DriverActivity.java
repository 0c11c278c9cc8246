/*
 * Shows the driver's working status as a colored button, three authentication steps and a
 * join-carpool section whose look follows the audit result. onCreate maps the driver info's status
 * text onto a DriverStatus in DriverSession, requests fresh driver info, loads an ad and
 * broadcasts an update-check action. onResume then redraws the button and calls refreshAuthStatus.
 * refreshAuthStatus stores an AuthStatus in DriverSession, and onClick reads it to decide whether
 * each step opens its screen or shows a toast. The preferences "ismodpricetable" and
 * "driverauthpass", together with the priceTableSubmitted field, carry price-table and approval
 * state between these calls.
 */
package com.soldanor.activity.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldanor.activity.LevelOneRootActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.driver.ChangeStatusActivity.DriverStatus;
import com.soldanor.activity.myinterface.StatusCallback;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.DriverStatusUpdater;
import com.soldanor.activity.util.PrefUtils;
import com.soldanor.activity.view.ConfirmDialog;
import com.soldanor.activity.view.LoadingDialog;

public class DriverActivity extends LevelOneRootActivity implements StatusCallback{

	/**
	 * Set by refreshAuthStatus from the audit result and kept in DriverSession; onClick gates the
	 * steps, the status button and the carpool section on it.
	 */
	public enum AuthStatus {
		AUTH_STATUS_OK, AUTH_STATUS_NULL, AUTH_STATUS_AUTHING, AUTH_STATUS_REJECT;
	}

	private ImageView firstStatusIcon, secondStatusIcon, thirdStatusIcon, infoIcon, sectionIcon;
	private Button statusButton;
	private RelativeLayout sectionLayout;
	private TextView thirdStatusText, firstStatusText, secondStatusText, sectionTitleText;
	/**
	 * priceTableSubmitted, together with the stored "ismodpricetable", decides whether the second
	 * step is greyed and whether tapping it while AUTH_STATUS_AUTHING opens the price table.
	 */
	private boolean priceTableSubmitted = false, driverInfoLoaded = false;
	
	private void updateStatusButton() {
		// Green for IDEL, red for BUSY, and orange with black text for REST, all read from the
		// session status.
		switch (DriverSession.getCurrentStatus()) {
		case IDEL : 
			statusButton.setBackgroundResource(R.drawable.green_round_selector);
			statusButton.setText(getString(R.string.driver_status_idel));
			statusButton.setTextColor(getResources().getColor(R.color.white));
			break;
		case BUSY :
			statusButton.setBackgroundResource(R.drawable.red_round_selector);
			statusButton.setText(getString(R.string.driver_status_busy));
			statusButton.setTextColor(getResources().getColor(R.color.white));
			break;
		case REST :
			statusButton.setBackgroundResource(R.drawable.orange_round_selector);
			statusButton.setText(getString(R.string.driver_status_rest));
			statusButton.setTextColor(getResources().getColor(R.color.black));
			break;
		default : break;
		}
	}
	
	private void setSectionActive() {
		sectionLayout.setBackgroundResource(R.drawable.orange_bar_selector);
		sectionTitleText.setTextColor(getResources().getColor(R.color.black));
		sectionIcon.setImageResource(R.drawable.arrow_right_grey_selector);
	}
	
	// updates the auth steps and the session's auth status from the driver's audit result
	final void refreshAuthStatus() {
		// Entry 0 maps to AUTH_STATUS_NULL, entry 1 to AUTH_STATUS_AUTHING and entry 2 to
		// AUTH_STATUS_REJECT. Any other audit value, null included since String.equals returns
		// false for null, falls to the last branch and counts as AUTH_STATUS_OK.
		String driverAuditResultArray[] = getResources().getStringArray(R.array.driver_auth_status_array);
		if (driverAuditResultArray[0].equals(DriverSession.getDriverInfo().getDriverAudit())) {
			DriverSession.setAuthStatus(AuthStatus.AUTH_STATUS_NULL);
			// Because this is set, a later waiting-for-audit refresh in the same activity does not
			// grey the second step.
			priceTableSubmitted = true;
			firstStatusIcon.setImageResource(R.drawable.a_blue);
			secondStatusIcon.setImageResource(R.drawable.b_blue);
			thirdStatusIcon.setImageResource(R.drawable.b_blue);
			firstStatusText.setTextColor(getResources().getColor(R.color.blue));
			thirdStatusText.setTextColor(getResources().getColor(R.color.blue));
			secondStatusText.setTextColor(getResources().getColor(R.color.blue));
			setSectionActive();
		} else if (driverAuditResultArray[1].equals(DriverSession.getDriverInfo().getDriverAudit())) {//wait for audit
			setSectionActive();
			setFirstItemInactive();
			// The second step is greyed only when no price table was marked submitted in this
			// activity and the stored "ismodpricetable" is not -1; a stored -1 shows a toast
			// instead.
			if (!priceTableSubmitted && (PrefUtils.getInt(this, "ismodpricetable") != -1)) {
				setSecondItemInactive();
			} else if ((PrefUtils.getInt(this, "ismodpricetable") == -1)) {
				CommonUtils.showToast(this, "您还没有提交价格表，请提价价格表", getWindowManager(), 500);
			}
			// A non-empty "driverauthpass" is what the approved branch below writes, and it greys
			// the comments step here.
			if (!CommonUtils.isEmpty(PrefUtils.getString(this, "driverauthpass"))) {
				setThirdItemInactive();
			}
			DriverSession.setAuthStatus(AuthStatus.AUTH_STATUS_AUTHING);
		} else if (driverAuditResultArray[2].equals(DriverSession.getDriverInfo().getDriverAudit())) {//reject
			setFirstItemInactive();
			setSecondItemInactive();
			// Without a stored approval, priceTableSubmitted is set so the price table can still
			// be opened during a later wait for audit.
			if (! CommonUtils.isEmpty(PrefUtils.getString(this, "driverauthpass"))) {
				setThirdItemInactive();
			} else {
				priceTableSubmitted = true;
			}
			ConfirmDialog confirmDialog = showTipDialog(getString(R.string.dialog_title_tip), 
					getString(R.string.reject_reason), getString(R.string.reject_reason_desc));
			// The listener holds both this activity and the dialog it belongs to.
			confirmDialog.setListener(new RejectDialogListener(this, confirmDialog));
			setSectionActive();
			DriverSession.setAuthStatus(AuthStatus.AUTH_STATUS_REJECT);
		} else {
			setThirdItemInactive();
			firstStatusIcon.setImageResource(R.drawable.a);
			firstStatusText.setTextColor(getResources().getColor(R.color.gray));
			secondStatusIcon.setImageResource(R.drawable.b_gray);
			secondStatusText.setTextColor(getResources().getColor(R.color.gray));
			sectionLayout.setBackgroundResource(R.drawable.grey_bar_selector);
			sectionTitleText.setTextColor(getResources().getColor(R.color.white));
			sectionIcon.setImageResource(R.drawable.arrow_right_white_selector);
			DriverSession.setAuthStatus(AuthStatus.AUTH_STATUS_OK);
			// Records the approval, which later refreshes read to grey the third step, and clears
			// the "driverberejected" entry.
			PrefUtils.putString(this, "driverauthpass", "whatever");
			PrefUtils.remove(this, "driverberejected");
		}
	}
	
	private void setThirdItemInactive() {
		thirdStatusIcon.setImageResource(R.drawable.b_gray);
		thirdStatusText.setTextColor(getResources().getColor(R.color.gray));
	}
	
	private void setSecondItemInactive() {
		secondStatusIcon.setImageResource(R.drawable.b_blue_inactive);
		secondStatusText.setTextColor(getResources().getColor(R.color.gray));
	}
	
	private void setFirstItemInactive() {
		firstStatusIcon.setImageResource(R.drawable.a_blue_inactive);
		firstStatusText.setTextColor(getResources().getColor(R.color.gray));
	}
	
	private void openPriceTable() {
		Intent intent = new Intent(this, DriverPriceTableActivity.class);
		// The driver's rule status travels as an extra; request code 2 sends the result to the
		// price-table case of onActivityResult.
		intent.putExtra("intentkey_drivertab", DriverSession.getDriverInfo().getDriverRuleStatus());
		startActivityForResult(intent, 2);
	}
	
	private void loadDriverInfo() {
		// A new dialog per call, handed to both the response and the error listener; each tap of
		// the right button creates and shows another one.
		LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(R.string.loading);
		loadingDialog.show();
		NetworkManager.addRequest(new DriverInfoRequest(this, "http://www.driverapp.example:8080/sjb/api/getDriverInfo.sjb", 
				new DriverInfoResponseListener(this, loadingDialog), 
				new DriverInfoErrorListener(this, this, loadingDialog)));
	}
	
	@Override
	protected final void findViews() {
		super.findViews();
		firstStatusIcon = (ImageView) findViewById(R.id.driver_tab_first_item_icon);
		secondStatusIcon = (ImageView) findViewById(R.id.driver_tab_second_item_icon);
		thirdStatusIcon = (ImageView) findViewById(R.id.driver_tab_third_item_icon);
		statusButton = (Button) findViewById(R.id.driver_tab_busy_change_btn);
		infoIcon = (ImageView) findViewById(R.id.driver_tab_info_icon);
		sectionLayout = (RelativeLayout) findViewById(R.id.driver_tab_join_carpool_section);
		thirdStatusText = (TextView) findViewById(R.id.driver_tab_third_item_status);
		firstStatusText = (TextView) findViewById(R.id.driver_tab_first_item_status);
		secondStatusText = (TextView) findViewById(R.id.driver_tab_second_item_status);
		sectionTitleText = (TextView) findViewById(R.id.driver_tab_join_carpool_title);
		sectionIcon = (ImageView) findViewById(R.id.driver_tab_join_carpool_arrow_icon);
	}
	
	@Override
	public final void onStatusResult(boolean succeed, DriverStatus status) {
		// The session changes only on success, but the button is redrawn either way, so after a
		// failure it shows the status the session still holds.
		if (succeed) {
			DriverSession.setCurrentStatus(status);
		}
		updateStatusButton();
	}
	
	@Override
	protected final void setListeners() {
		super.setListeners();
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		infoIcon.setOnClickListener(this);
		firstStatusIcon.setOnClickListener(this);
		secondStatusIcon.setOnClickListener(this);
		statusButton.setOnClickListener(this);
		thirdStatusIcon.setOnClickListener(this);
		sectionLayout.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(getString(R.string.title_driver));
	}

	@Override
	protected final void initLayout() {
		backButton.setBackgroundResource(R.drawable.driver_show_sliding_selector);
		backButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from DriverInfoActivity and 2 from the price table; a result of 1
		// reloads driver info in both cases.
		switch (requestCode) {
		case 1 : 
			if (resultCode == 1) {
				driverInfoLoaded = true;
				loadDriverInfo();
			}
			break;
		case 2 :
			switch (resultCode) {
			case 1 : 
				loadDriverInfo();
				// A fresh DriverStatusUpdater sets REST, and this activity's onStatusResult then
				// redraws the button. "ismodpricetable" becomes 1 and priceTableSubmitted false,
				// so the next waiting-for-audit refresh greys the second step.
				new DriverStatusUpdater(this).requestStatusChange(DriverStatus.REST, this);
				priceTableSubmitted = false;
				PrefUtils.putInt(this, "ismodpricetable", 1);
				break;
			case 3 : 
				CommonUtils.showToast(this, "提交资料失败，请重试", getWindowManager(), 800);
				break;
			default: break;
			}
			break;
		default : break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Set on every click and cleared again only for the status button and the title-bar back
		// button.
		DriverSession.driverTabClicked = true;
		switch (v.getId()) {
		case R.id.driver_tab_first_item_icon :
			if (DriverSession.getAuthStatus() == AuthStatus.AUTH_STATUS_AUTHING) {
				CommonUtils.showToast(this, R.string.driver_autho_reject_reason_authing, getWindowManager(), 0);
			} else {
				startActivityForResult(new Intent(this, DriverInfoActivity.class), 1);
			}
			break;
		case R.id.driver_tab_second_item_icon :
			switch (DriverSession.getAuthStatus()) {
			case AUTH_STATUS_NULL : 
				CommonUtils.showToast(this, "请先填写个人信息", getWindowManager(), 0); 
				break;
			case AUTH_STATUS_AUTHING : 
				// While waiting for audit, the price table opens only if priceTableSubmitted is
				// true or the stored "ismodpricetable" is -1, the inverse of the test
				// refreshAuthStatus uses to grey this step.
				if (!priceTableSubmitted && (PrefUtils.getInt(this, "ismodpricetable") != -1)) {
					CommonUtils.showToast(this, R.string.driver_autho_reject_reason_table, getWindowManager(), 0);
				} else {
					openPriceTable();
				}
				break;
			// Approved and rejected drivers can always open the price table.
			default : openPriceTable(); break;
			}
			break;
		case R.id.driver_tab_third_item_icon : 
			switch (DriverSession.getAuthStatus()) {
			case AUTH_STATUS_NULL : CommonUtils.showToast(this, R.string.driver_autho_reject_reason_unauthorize, getWindowManager(), 0); break;
			case AUTH_STATUS_AUTHING : CommonUtils.showToast(this, R.string.driver_autho_reject_reason_comment_authing, getWindowManager(), 0); break;
			case AUTH_STATUS_OK : startActivity(new Intent(this, MyCommentsActivity.class)); break;
			// A rejected driver gets no response from the third step.
			default : break;
			}
			break;
		case R.id.driver_tab_busy_change_btn : 
			// Any status except waiting for audit may open the status screen.
			if (DriverSession.getAuthStatus() != AuthStatus.AUTH_STATUS_AUTHING) {
				startActivity(new Intent(this, ChangeStatusActivity.class));
			} else {
				CommonUtils.showToast(this, R.string.driver_autho_reject_reason_btn_authing, getWindowManager(), 1000);
			}
			DriverSession.driverTabClicked = false;
			break;
		case R.id.driver_tab_join_carpool_section : 
			// The carpool screen opens only for approved or rejected drivers; the other two states
			// get a toast.
			if (DriverSession.getAuthStatus() == AuthStatus.AUTH_STATUS_OK || DriverSession.getAuthStatus() == AuthStatus.AUTH_STATUS_REJECT) {
				startActivity(new Intent(this, CarpoolActivity.class));
			} else {
				CommonUtils.showToast(this, R.string.driver_autho_reject_reason_common, getWindowManager(), 1000);
			}
			break;
		case R.id.driver_tab_info_icon : 
			Intent intent = new Intent(this, DriverInfoGuideActivity.class);
			startActivity(intent);
			break;
		case R.id.title_bar_back_button :
			// Asks, by broadcast, for the sliding menu to be shown instead of going back.
			sendBroadcast(new Intent("showslidingmenu_action"));
			DriverSession.driverTabClicked = false;
			break;
		// The right title-bar button reloads driver info from the server.
		case R.id.title_bar_right_button : loadDriverInfo(); break;
		default : break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_driver);
		super.onCreate(savedInstanceState);
		// Without driver info or a status string, the session status is left as it was. The text
		// is compared with the localized status labels, and any text other than the idle or busy
		// label becomes REST.
		if (DriverSession.getDriverInfo() != null && DriverSession.getDriverInfo().getDriverStatus() != null) {
			if (getString(R.string.driver_status_idel).equals(DriverSession.getDriverInfo().getDriverStatus())) {
				DriverSession.setCurrentStatus(DriverStatus.IDEL);
			} else if (getString(R.string.driver_status_busy).equals(DriverSession.getDriverInfo().getDriverStatus())){
				DriverSession.setCurrentStatus(DriverStatus.BUSY);
			} else {
				DriverSession.setCurrentStatus(DriverStatus.REST);
			}
		}
		loadDriverInfo();
		loadAd();
		sendBroadcast(new Intent("ACTION_START_CHECKUPDATE"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the tab, so a status chosen in ChangeStatusActivity shows here
		// once DriverSession holds it.
		updateStatusButton();
		refreshAuthStatus();
	}
	
}
