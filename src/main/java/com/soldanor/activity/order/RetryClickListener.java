/*
 * Hides retry, shows the loading text and requests orders again with the fragment's current page.
 */
package com.soldanor.activity.order;

import android.view.View;

import com.soldanor.activity.R;

/** 出错后点重试，重取当前页 */
class RetryClickListener implements View.OnClickListener {

	private final OrderFragment fragment;

	RetryClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.retryButton.setVisibility(View.GONE);
		fragment.statusText.setText(R.string.loading_default);
		// Uses fragment.page as the error listener left it.
		fragment.loadOrders();
	}
}
