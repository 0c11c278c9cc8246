/*
 * Shows the driver held by the application and rereads it in onResume, so pages that change that
 * driver in place, such as its bean count or VIP days, show their result on return. The signature
 * goes through startActivityForResult instead: the edit page's reply is written onto the driver
 * before the page redraws.
 */
package com.soldanor.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldanor.activity.LevelOneRootActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.JDriver;
import com.soldanor.activity.util.CommonUtils;

/**
 * VIP司机标签页：司机的VIP剩余天数、淘豆数与个人签名。由此进入淘豆页（点“成为VIP”时先开兑换页）、
 * 排行榜和签名编辑，回到本页时显示它们改过的值
 */
public class VIPDriverActivity extends LevelOneRootActivity {

	private TextView vipDaysText;
	private TextView beansText;
	private TextView signText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_vip_driver);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void findViews() {
		super.findViews();
		// findViews must run before setListeners, which registers a listener on signText.
		vipDaysText = (TextView) findViewById(R.id.tv_vip_days);
		beansText = (TextView) findViewById(R.id.tv_taodou_amount);
		signText = (TextView) findViewById(R.id.tv_sign);
	}

	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
		findViewById(R.id.btn_become_vip).setOnClickListener(this);
		findViewById(R.id.tv_get_taodou).setOnClickListener(this);
		findViewById(R.id.tv_ranking).setOnClickListener(this);
		signText.setOnClickListener(this);
	}

	@Override
	protected final void initLayout() {
	}

	@Override
	protected final void initData() {
		titleView.setText(R.string.vip_driver_tab);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showDriver();
	}

	private void showDriver() {
		JDriver driver = app.getDriver();
		vipDaysText.setText(getString(R.string.vip_days_left, driver.getVipDay()));
		beansText.setText(getString(R.string.gttaodouactivity_tips, driver.getSumAmoyMunber()));
		// A memo that CommonUtils.isEmpty treats as empty shows the vip_sign_empty placeholder
		// instead.
		signText.setText(CommonUtils.isEmpty(driver.getDriverMemo()) ? getString(R.string.vip_sign_empty)
				: driver.getDriverMemo());
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.button_imageleftscan_userback:
			// The back button broadcasts showslidingmenu_action instead of finishing this
			// activity.
			sendBroadcast(new Intent("showslidingmenu_action"));
			break;
		case R.id.btn_become_vip:
			intent = new Intent(this, GetTaoDouActivity.class);
			// Only the become-VIP path adds this extra; the plain bean link below opens
			// GetTaoDouActivity without it.
			intent.putExtra("intent_key_isfrom2bevip", "1");
			startActivity(intent);
			break;
		case R.id.tv_get_taodou:
			startActivity(new Intent(this, GetTaoDouActivity.class));
			break;
		case R.id.tv_ranking:
			startActivity(new Intent(this, RankingActivity.class));
			break;
		case R.id.tv_sign:
			intent = new Intent(this, EditSignActvity.class);
			// The current memo goes along so the edit page starts from it; request code 1 is not
			// checked on return.
			intent.putExtra("intentkey_sign", app.getDriver().getDriverMemo());
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 签名页只在服务器保存成功时返回1和新签名
		if (resultCode == 1 && data != null) {
			// Written onto the shared driver first, so showDriver and any later onResume read the
			// new signature.
			app.getDriver().setDriverMemo(data.getStringExtra("intentkey_sign"));
			showDriver();
		}
	}
}
