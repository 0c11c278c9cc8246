/*
 * One tab of the order list, loading orders for the category given at creation. newInstance stores
 * the category in the arguments, onCreate reads it back, and onViewCreated wires pull-to-refresh
 * and retry before the first loadOrders call. Requests and listeners receive the fragment itself
 * and work on its package-private fields, and refresh restarts from page 0 with an emptied list.
 */
package com.soldanor.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldanor.activity.R;
import com.soldanor.activity.adapter.OrderListAdapter;
import com.soldanor.activity.entitys.OrderEntity;
import com.soldanor.activity.network.NetworkManager;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class OrderFragment extends Fragment implements OnItemClickListener {

	/**
	 * Paging position for requests; it is zero by default and reset to zero by refresh.
	 */
	int page;

	/**
	 * Order category from the "key_ordercat" argument; OrderActivity creates tabs with 1 and 2.
	 */
	int category;

	XListView listView;

	OrderListAdapter adapter;

	ArrayList<OrderEntity> orders = new ArrayList<OrderEntity>();

	RelativeLayout loadingLayout;
	TextView statusText;
	TextView retryButton;

	private View rootView;

	/**
	 * The category travels in the arguments Bundle, which the system keeps when it recreates the
	 * fragment, unlike a plain field.
	 */
	public static OrderFragment newInstance(int orderType) {
		OrderFragment fragment = new OrderFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("key_ordercat", orderType);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		category = getArguments().getInt("key_ordercat");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_tabs, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (XListView) view
				.findViewById(R.id.list_orders_fragmentusertabs);
		statusText = (TextView) view
				.findViewById(R.id.text_status_commonloading);
		retryButton = (TextView) view
				.findViewById(R.id.button_retry_fragmentusertabs);
		loadingLayout = (RelativeLayout) view
				.findViewById(R.id.wrapper_loading_commonloading);
		listView.setXListViewListener(new OrderRefreshListener(this));
		retryButton.setOnClickListener(new RetryClickListener(this));
		loadOrders();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Builds a new request on each call. The error listener also gets getActivity(), which is null
	 * if the fragment is detached at that moment.
	 */
	final void loadOrders() {
		OrderListRequest request = new OrderListRequest(this,
				"http://www.service.example:8080/driverBao/mbsgetOrder.do", new OrderListResponseListener(this),
				new OrderListErrorListener(this, getActivity()));
		NetworkManager.addRequest(request);
	}

	/**
	 * Resets to the first page, shows the loading overlay and clears the list before reloading.
	 */
	public final void refresh() {
		// Needs onViewCreated to have run first, because loadingLayout and statusText are only
		// assigned there; orders is emptied before the new request goes out, so the reload starts
		// from an empty list.
		page = 0;
		loadingLayout.setVisibility(View.VISIBLE);
		statusText.setText("正在拼命刷新...");
		orders.clear();
		loadOrders();
	}

}
