/*
 * Bridge called from the rules web page. submit receives the entered fields as text and parses
 * them, falling back to the current values. It marks the table modified if anything changed,
 * stores the values on the activity, and posts the submission to the main thread.
 */
package com.soldanor.activity.driver;

import android.webkit.JavascriptInterface;

/**
 * 规则网页的JavaScript接口（名为getInputInfo）：网页的getRule()把填写的各项交给submit，
 * 与查询所得不同时记为已修改，然后在主线程汇总价格表并提交。
 * 不是数字的一项保留原值。
 */
class InputInfoJsInterface {

	private final DriverPriceTableActivity activity;

	InputInfoJsInterface(DriverPriceTableActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void submit(String expand, String price, String holds, String charges, String waiting,
			String mondry, String critical) {
		double[] before = { activity.renewalsPrice, activity.renewalsHolds, activity.renewalsCharges,
				activity.renewalsWaiting, activity.renewalsMondry, activity.renewalsCritical };
		// 整数的各项（加价、计费单位、等候时间、等候费）按整数保存
		double[] after = { (int) number(price, before[0]), number(holds, before[1]), (int) number(charges, before[2]),
				(int) number(waiting, before[3]), (int) number(mondry, before[4]), number(critical, before[5]) };
		// Since && binds before ||, a null expand never counts as a change. Integer fields are
		// truncated before the comparison, so an old price of 12 with input "12.9" becomes 12 and
		// counts as unchanged.
		if (!java.util.Arrays.equals(before, after) || expand != null && !expand.equals(activity.renewalsExpand)) {
			DriverPriceTableActivity.markPriceModified(activity);
		}
		if (expand != null) {
			activity.renewalsExpand = expand;
		}
		activity.renewalsPrice = (int) after[0];
		activity.renewalsHolds = after[1];
		activity.renewalsCharges = (int) after[2];
		activity.renewalsWaiting = (int) after[3];
		activity.renewalsMondry = (int) after[4];
		activity.renewalsCritical = after[5];
		// JavaScript interface methods run on a background thread, so the submission is moved to
		// the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DriverPriceTableActivity.submitPriceTable(activity);
			}
		});
	}

	/**
	 * Any parse failure, such as "abc" or null text (trim throws), returns old, so that field
	 * stays as it was.
	 */
	private static double number(String text, double old) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return old;
		}
	}
}
