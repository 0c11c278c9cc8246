/*
 * Screen that shows the ID photo just saved by the camera step and closes when the back button is
 * pressed.
 */
package com.soldanor.activity.driver;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;

/**
 * 拍照之后的一步：显示CameraPreviewActivity刚拍下并存到/mnt/sdcard/CameraApp/id.jpg的证件照片，返回键关闭
 */
public class RegisterStep2MessageActivity extends BaseActivity {

	private ImageView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the views looked up in findViews already
		// exist.
		setContentView(R.layout.activity_register_step2_message);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		super.findViews();
		photoView = (ImageView) findViewById(R.id.register_step2_photo);
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initLayout() {
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		titleView.setText(R.string.title_register_step2_message);
		// decodeFile returns null when the file is missing or cannot be decoded, and the ImageView
		// then shows nothing.
		photoView.setImageBitmap(BitmapFactory.decodeFile("/mnt/sdcard/CameraApp/id.jpg"));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so other clicks do nothing.
		if (v == backButton) {
			finish();
		}
	}
}
