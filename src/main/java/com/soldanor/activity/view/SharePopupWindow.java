/*
 * Inflates share_popup_window into a full-width, focusable popup and routes both share buttons to
 * the caller's listener. The popup never dismisses itself on those clicks, so the listener must
 * call dismiss() and tell the buttons apart by view id.
 */
package com.soldanor.activity.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.soldanor.activity.R;

/**
 * 选择微信分享方式的弹出框：发到朋友圈（friends_share）或发给好友（session_share），
 * 按钮的点击交给listener
 */
public class SharePopupWindow extends PopupWindow {

	public SharePopupWindow(Activity activity, View.OnClickListener listener) {
		super(activity.getLayoutInflater().inflate(R.layout.share_popup_window, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		getContentView().findViewById(R.id.friends_share).setOnClickListener(listener);
		getContentView().findViewById(R.id.session_share).setOnClickListener(listener);
		// 有背景时点弹出框外面可关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
