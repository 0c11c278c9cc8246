/*
 * Binds order rows. An order with a positive ocmMoneyTime shows its fee and cannot be clicked.
 * Otherwise the row shows the unfinished text, and a click starts AccomplishOrderActivity for a
 * result through the hosting activity.
 */
package com.soldanor.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.soldanor.activity.R;
import com.soldanor.activity.entitys.OrderEntity;
import com.soldanor.activity.order.AccomplishOrderActivity;

import java.util.ArrayList;

/**
 * 订单列表：客户电话、来电时间与收费。未完成的订单（尚无收费时间）点一下打开完成订单页，
 * 结果交给所在的OrderActivity
 */
public class OrderListAdapter extends ItemAdapter<OrderEntity> implements View.OnClickListener {

	/**
	 * Kept as an Activity so that startActivityForResult delivers the result to it.
	 */
	private final Activity activity;

	public OrderListAdapter(Activity activity, ArrayList<OrderEntity> orders) {
		super(activity, orders, R.layout.item_order_list);
		this.activity = activity;
	}

	@Override
	public long getItemId(int position) {
		// Uses the order's ocmid as a stable id instead of its position.
		return getItem(position).getOcmid();
	}

	/**
	 * The call time is formatted as yyyy-MM-dd kk:mm, where kk counts hours from 1 to 24, so
	 * midnight shows as 24.
	 */
	@Override
	protected void bind(View view, OrderEntity order) {
		((TextView) view.findViewById(R.id.tv_order_mobile)).setText(order.getUsermobile());
		((TextView) view.findViewById(R.id.tv_order_time)).setText(DateFormat.format("yyyy-MM-dd kk:mm",
				order.getOcmCall()));
		TextView feeText = (TextView) view.findViewById(R.id.tv_order_fee);
		// An ocmMoneyTime of 0 means the order is not charged yet: the row shows the unfinished
		// text and becomes clickable.
		if (order.getOcmMoneyTime() > 0) {
			feeText.setText(activity.getString(R.string.order_fee, order.getOcmMoney()));
			// Rows are recycled and may still carry the listener of an unfinished order;
			// setOnClickListener(null) leaves the row clickable, so clickable is cleared as well.
			view.setOnClickListener(null);
			view.setClickable(false);
		} else {
			feeText.setText(R.string.order_unfinished);
			view.setTag(order);
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, AccomplishOrderActivity.class);
		intent.putExtra("key_order", (OrderEntity) view.getTag());
		// Request code 1; the result arrives in the hosting activity's onActivityResult.
		activity.startActivityForResult(intent, 1);
	}
}
