/*
 * Binds a list of service evaluations to list rows, showing phone number, a coloured grade label,
 * time and content for each. The adapter works directly on the list handed to its constructor.
 * AddMoreData and clearData change that same list and then ask the view to redraw. Rows are
 * recycled through a holder stored as the row's tag. Each bind attaches a fresh click listener to
 * the row's change button, which is shown only for the lowest grade and answers a click with a
 * long toast.
 */
package com.soldanor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldanor.activity.R;
import com.soldanor.entity.CustomerEvaluateEntity;
import com.soldanor.util.Util_G;

import java.util.List;

/**
 * 服务评价
 */
public class CustomerEvaluateAdpater extends BaseAdapter {

	private Context context;
	/**
	 * This is the caller's own list, assigned without copying, so changes made to it elsewhere
	 * show up here once notifyDataSetChanged runs.
	 */
	private List<CustomerEvaluateEntity> customerEvaluateEntityList;

	public CustomerEvaluateAdpater(Context context,
			List<CustomerEvaluateEntity> customerEvaluateEntityList) {
		this.context = context;
		this.customerEvaluateEntityList = customerEvaluateEntityList;
	}

	@Override
	public int getCount() {
		return customerEvaluateEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return customerEvaluateEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are added or the list is
		// cleared.
		return position;
	}

	public void AddMoreData(List<CustomerEvaluateEntity> CustomerEvaluateEntities) {
		// New items are appended after the existing rows, so earlier pages stay in place; the
		// notify call is what makes the list redraw with the longer count.
		customerEvaluateEntityList.addAll(CustomerEvaluateEntities);
		this.notifyDataSetChanged();
	}
	
	
	public void clearData(){
		customerEvaluateEntityList.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		// A holder and its view lookups are built only for a freshly inflated row; a recycled row
		// already carries its holder as the tag, which is read back just below.
		if (null == convertView) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.customer_evaluate_item_view, null);
			viewHodler.customer_evaluate_item_telephonenumber = (TextView) convertView
					.findViewById(R.id.customer_evaluate_item_telephonenumber);
			viewHodler.customer_evaluate_item_grade = (TextView) convertView
					.findViewById(R.id.customer_evaluate_item_grade);
			viewHodler.customer_evaluate_item_time = (TextView) convertView
					.findViewById(R.id.customer_evaluate_item_time);
			viewHodler.customer_evaluate_item_content = (TextView) convertView
					.findViewById(R.id.customer_evaluate_item_content);
			viewHodler.wdd_customerevaluate_iwantchange = (Button) convertView.findViewById(R.id.wdd_customerevaluate_iwantchange);
			convertView.setTag(viewHodler);
		}

		viewHodler = (ViewHodler) convertView.getTag();

		// The grade is compared as a string: "1" gives the red good-review label, "2" the green
		// middle label and "3" the dark bad-review label. Any other value sets none of these, so a
		// recycled row keeps its previous label, colour and button state.
		CustomerEvaluateEntity customerEvaluateEntity = customerEvaluateEntityList.get(position);
		viewHodler.customer_evaluate_item_telephonenumber.setText(customerEvaluateEntity.getTelephonenumber());
		//好评
		if(customerEvaluateEntity.getGrade().equals("1")){
			viewHodler.customer_evaluate_item_grade.setText("好评");
			viewHodler.wdd_customerevaluate_iwantchange.setVisibility(View.GONE);
			viewHodler.customer_evaluate_item_grade.setTextColor(context.getResources().getColor(R.color.color_red));
		}
		//中评
		if(customerEvaluateEntity.getGrade().equals("2")){
			viewHodler.customer_evaluate_item_grade.setText("中评");
			viewHodler.wdd_customerevaluate_iwantchange.setVisibility(View.GONE);
			viewHodler.customer_evaluate_item_grade.setTextColor(context.getResources().getColor(R.color.color_green));
		}
		//差评
		if(customerEvaluateEntity.getGrade().equals("3")){
			viewHodler.customer_evaluate_item_grade.setText("差评");
			// Only a bad review shows the button; the other two grades hide it, so a row recycled
			// from a bad review does not keep it.
			viewHodler.wdd_customerevaluate_iwantchange.setVisibility(View.VISIBLE);
			viewHodler.customer_evaluate_item_grade.setTextColor(context.getResources().getColor(R.color.color_dark));
		}
		viewHodler.customer_evaluate_item_time.setText(customerEvaluateEntity.getTime());
		viewHodler.customer_evaluate_item_content.setText(customerEvaluateEntity.getContent());
		// A new listener is attached on every bind, replacing the one left from the row's earlier
		// position.
		viewHodler.wdd_customerevaluate_iwantchange.setOnClickListener(new ListViewButtonListener(position));
		return convertView;
	}
	
	/**
	 * Click handler for a row's change button. It switches on the clicked view's id and, for that
	 * button, only shows the alert string as a long toast.
	 */
	public class ListViewButtonListener implements View.OnClickListener {

		private int position;
		Intent intent = null;

		public ListViewButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wdd_customerevaluate_iwantchange:
				Util_G.DisplayToast(context.getResources().getString(R.string.alert_01), Toast.LENGTH_LONG);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Holds the looked-up child views of one inflated row, stored as that row's tag.
	 */
	class ViewHodler {
		private TextView customer_evaluate_item_telephonenumber;
		private TextView customer_evaluate_item_grade;
		private TextView customer_evaluate_item_time;
		private TextView customer_evaluate_item_content;
		private Button wdd_customerevaluate_iwantchange;
		
	}

}
