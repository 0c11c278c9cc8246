/*
 * Merges one page of orders into the fragment's shared list and adapter, then ends the list's
 * refresh or load-more state.
 */
package com.soldanor.activity.order;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldanor.activity.adapter.OrderListAdapter;
import com.soldanor.activity.entitys.OrderEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** 一页订单到达：第0页替换列表，其后的页接在后面；空页后不再加载更多 */
class OrderListResponseListener implements Response.Listener<String> {

	private final OrderFragment fragment;

	OrderListResponseListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		Log.d("DriverTool", "orders response->" + response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			// On a false key the server's msg is shown with the retry button; the list and page
			// number are left as they were.
			if (!jsonObject.getBoolean("key")) {
				fragment.statusText.setText(jsonObject.getString("msg"));
				fragment.retryButton.setVisibility(View.VISIBLE);
				fragment.loadingLayout.setVisibility(View.VISIBLE);
			} else {
				ArrayList<OrderEntity> page = new Gson().fromJson(jsonObject.getString("list"),
						new TypeToken<ArrayList<OrderEntity>>() {}.getType());
				// Page 0 means a refresh, so old rows are cleared; 10 rows on page 0 and then 10
				// on page 1 give 20 rows.
				if (fragment.page == 0) {
					fragment.orders.clear();
				}
				fragment.orders.addAll(page);
				// Adapter and binding are made once and reused; the adapter wraps the same orders
				// list, so notifyDataSetChanged is enough.
				if (fragment.adapter == null) {
					fragment.adapter = new OrderListAdapter(fragment.getActivity(), fragment.orders);
				}
				if (fragment.listView.getAdapter() == null) {
					fragment.listView.setAdapter(fragment.adapter);
				}
				fragment.adapter.notifyDataSetChanged();
				fragment.listView.setPullLoadEnable(page.size() > 0);
				fragment.loadingLayout.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after success, a false key or a parse error alike, so the list never stays in its
		// loading state.
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
	}
}
