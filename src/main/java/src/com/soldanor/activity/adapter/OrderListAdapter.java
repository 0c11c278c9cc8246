package com.soldanor.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldanor.activity.R;
import com.soldanor.activity.entitys.OrderEntity;
import com.soldanor.activity.order.AccomplishOrderActivity;

import java.util.ArrayList;

/**
 * 订单列表：客户电话、来电时间与收费。未完成的订单（尚无收费时间）点一下打开完成订单页，
 * 结果交给所在的OrderActivity
 */
public class OrderListAdapter extends BaseAdapter implements View.OnClickListener {

	private final Activity activity;
	private final ArrayList<OrderEntity> orders;

	public OrderListAdapter(Activity activity, ArrayList<OrderEntity> orders) {
		this.activity = activity;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return orders.get(position).getOcmid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_order_list, parent, false);
		}
		OrderEntity order = orders.get(position);
		((TextView) convertView.findViewById(R.id.tv_order_mobile)).setText(order.getUsermobile());
		((TextView) convertView.findViewById(R.id.tv_order_time)).setText(DateFormat.format("yyyy-MM-dd kk:mm",
				order.getOcmCall()));
		TextView feeText = (TextView) convertView.findViewById(R.id.tv_order_fee);
		if (order.getOcmMoneyTime() > 0) {
			feeText.setText(activity.getString(R.string.order_fee, order.getOcmMoney()));
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		} else {
			feeText.setText(R.string.order_unfinished);
			convertView.setTag(order);
			convertView.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, AccomplishOrderActivity.class);
		intent.putExtra("key_order", (OrderEntity) view.getTag());
		activity.startActivityForResult(intent, 1);
	}
}
