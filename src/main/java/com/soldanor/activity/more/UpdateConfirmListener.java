/*
 * Adds nothing to DialogOptionListener; all click handling comes from the superclass.
 */
package com.soldanor.activity.more;

import com.soldanor.activity.view.ConfirmDialog;

/**
 * “已是最新版本”提示框：按钮只关闭提示框
 */
public class UpdateConfirmListener extends DialogOptionListener {

	public UpdateConfirmListener(MoreActivity activity, ConfirmDialog dialog) {
		super(activity, dialog);
	}
}
