/*
 * Image callback for the stored head photo in step one. It ignores the result once the fragment is
 * no longer attached; otherwise AQuery's default handling shows the bitmap or the placeholder.
 */
package com.soldanor.activity.driver;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

/** 第一步已存头像的加载结果：页面还在时显示（取不到时为占位图），不算作更换了头像 */
public class HeadImageLoadListener extends BitmapAjaxCallback {

	private final DriverInfoFirstStepFragment fragment;

	public HeadImageLoadListener(DriverInfoFirstStepFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		// isAdded is false after the fragment is detached, so no image is set on a view that has
		// left the screen.
		if (fragment.isAdded()) {
			super.callback(url, iv, bm, status);
		}
	}
}
