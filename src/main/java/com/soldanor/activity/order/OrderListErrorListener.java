/*
 * Restores an order list fragment after a failed page request, reaching directly into its fields.
 */
package com.soldanor.activity.order;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soldanor.activity.R;

/** 取订单失败：退回未取到的页，显示失败与重试 */
class OrderListErrorListener implements Response.ErrorListener {

	private final OrderFragment fragment;
	private final Activity activity;

	OrderListErrorListener(OrderFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("DriverTool", "orders error->" + error);
		// Undoes the increment made by load more, so the next load more asks for the same page
		// again: page 3 fails, page goes back to 2, the next pull makes it 3. The guard keeps a
		// failed page 0 at 0.
		if (fragment.page > 0) {
			fragment.page--;
		}
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		fragment.statusText.setText(R.string.order_load_failed);
		fragment.retryButton.setVisibility(View.VISIBLE);
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
	}
}
