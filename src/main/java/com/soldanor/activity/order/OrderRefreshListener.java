/*
 * Maps the list's pull gestures to page changes before calling loadOrders.
 */
package com.soldanor.activity.order;

import me.maxwin.view.XListView;

/** 下拉刷新从第0页重取，上拉取下一页 */
class OrderRefreshListener implements XListView.IXListViewListener {

	private final OrderFragment fragment;

	OrderRefreshListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// Set before loadOrders because OrderListRequest copies the page when it is built.
		fragment.page = 0;
		fragment.loadOrders();
	}

	@Override
	public void onLoadMore() {
		fragment.page++;
		fragment.loadOrders();
	}
}
