/*
 * Collects the driven distance and fee for an order and sends them to the server as an order
 * update. onCreate takes the order from the "key_order" extra, and findViews binds the two inputs
 * and the submit button. onClick checks both fields before queuing an OrderUpdateRequest through
 * NetworkManager, and leaving with Back reports RESULT_OK to the caller.
 */
package com.soldanor.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.OrderEntity;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.util.CommonUtils;

public class AccomplishOrderActivity extends BaseActivity {

	/**
	 * Order handed over by the caller in the "key_order" extra; it is package-private, and onClick
	 * passes the activity itself to the request and its listeners.
	 */
	OrderEntity orderEntity;

	private EditText distanceEdit;
	private EditText feeEdit;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_complish_order);
		super.onCreate(savedInstanceState);
		orderEntity = (OrderEntity) getIntent().getSerializableExtra(
				"key_order");
	}

	@Override
	protected final void findViews() {
		super.findViews();
		submitButton = (Button) findViewById(R.id.button_submit_complishorder);
		feeEdit = (EditText) findViewById(R.id.edit_fee_complishorder);
		distanceEdit = (EditText) findViewById(R.id.edit_distance_complishorder);
	}

	@Override
	protected final void setListeners() {
		submitButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void initLayout() {
	}

	@Override
	public void onBackPressed() {
		// OrderActivity.onActivityResult shows its cancellation toast for RESULT_OK, so Back here
		// counts as abandoning the completion, not finishing it.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Distance is checked before fee, so with both empty only the distance prompt appears;
		// both values are trimmed, so input of only spaces counts as empty.
		String fee = null;
		String distance = distanceEdit.getText().toString().trim();
		if (CommonUtils.isEmpty(distance)) {
			CommonUtils.showToast(this, "请填写代驾距离",
					getWindowManager(), 500);
			return;
		}
		fee = feeEdit.getText().toString().trim();
		if (CommonUtils.isEmpty(fee)) {
			CommonUtils.showToast(this, "请填写收费金额",
					getWindowManager(), 500);
			return;
		}
		OrderUpdateRequest request=new OrderUpdateRequest(this, "http://www.service.example:8080/driverBao/mbsupdateOrder.do", new OrderUpdateResponseListener(this), new OrderUpdateErrorListener(this, this), fee, distance);
		// Volley policy: 10,000 ms initial timeout, one retry and a backoff multiplier of 1, so
		// the retry also waits 10 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
		NetworkManager.addRequest(request);
	}

}
