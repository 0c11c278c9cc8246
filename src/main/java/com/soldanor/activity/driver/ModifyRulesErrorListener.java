/*
 * Error handler for the price-table submission. It hands the activity's loadingDialog to
 * NetworkErrorListener, so that dialog must exist before this listener is built.
 */
package com.soldanor.activity.driver;

import com.soldanor.activity.network.NetworkErrorListener;

/** 提交价格表失败：关闭提交中的对话框并提示网络错误，页面留在规则网页上可再次提交 */
class ModifyRulesErrorListener extends NetworkErrorListener {

	ModifyRulesErrorListener(DriverPriceTableActivity activity, DriverPriceTableActivity context) {
		super(context, activity.loadingDialog);
	}
}
