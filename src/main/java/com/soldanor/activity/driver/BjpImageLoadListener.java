/*
 * Image callback for the stored driving-service licence photo. It drops the result while the
 * activity is finishing; otherwise AQuery's default handling shows the bitmap or the fallback.
 */
package com.soldanor.activity.driver;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

/** 已存代驾证照片的加载结果：页面未关闭时显示（取不到时为示例图），不算作更换了照片 */
public class BjpImageLoadListener extends BitmapAjaxCallback {

	private final DriverInfoDaijiaActivity activity;

	public BjpImageLoadListener(DriverInfoDaijiaActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		// Skipping super leaves the ImageView untouched, so no bitmap is set on a closing screen.
		if (!activity.isFinishing()) {
			super.callback(url, iv, bm, status);
		}
	}
}
