/*
 * Image callback for the stored driving licence photo in step three.
 */
package com.soldanor.activity.driver;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

/** 第三步已存驾驶证照片的加载结果：取到时回填到第三步，取不到时显示示例图 */
public class ThirdStepImageCallback extends BitmapAjaxCallback {

	private final DriverInfoThirdStepFragment fragment;

	public ThirdStepImageCallback(DriverInfoThirdStepFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		// Without a bitmap, AQuery's default handling shows the fallback. With one, the fragment
		// receives it through setPhoto instead of the callback setting the ImageView.
		if (bm == null) {
			super.callback(url, iv, bm, status);
		} else {
			fragment.setPhoto(bm);
		}
	}
}
