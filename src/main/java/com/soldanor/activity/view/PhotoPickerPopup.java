/*
 * Inflates view_photo_picker into a full-width, wrap-height, focusable popup. The two photo
 * buttons go to the caller's listener, which must tell them apart by view id; only cancel is
 * handled here.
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
 * 选择照片的底部弹出框：“拍照”与“从相册选择”交给调用方的listener（由它关闭弹出框），“取消”只关闭
 */
public class PhotoPickerPopup extends PopupWindow implements View.OnClickListener {

	public PhotoPickerPopup(Activity activity, View.OnClickListener listener) {
		super(activity.getLayoutInflater().inflate(R.layout.view_photo_picker, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets outside touches and the back key close the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = getContentView();
		view.findViewById(R.id.view_photo_picker_take_photo).setOnClickListener(listener);
		view.findViewById(R.id.view_photo_picker_get_photo).setOnClickListener(listener);
		view.findViewById(R.id.view_photo_picker_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
