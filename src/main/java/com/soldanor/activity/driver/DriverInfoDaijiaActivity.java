/*
 * Collects a daijia number and a cropped photo and returns them to DriverInfoActivity. Tapping the
 * image starts the camera into a fixed file URI (request 1). onActivityResult then crops that file
 * onto itself (request 2), shows the result and sets imageChanged. Submit needs a photo, either
 * new or already stored for the driver, plus a non-empty number. It then finishes with result 1
 * carrying the URI, the trimmed number and the imageChanged flag; back finishes with RESULT_OK and
 * no data.
 */
package com.soldanor.activity.driver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.util.CommonUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class DriverInfoDaijiaActivity extends BaseActivity {
	private EditText numberEdit;
	private ImageView bjpImageView;
	private Button submitButton;
	
	/**
	 * One fixed file serves as camera output, crop input and crop output. It is returned on submit
	 * even when no new photo was taken.
	 */
	private Uri daijiaImageUri;
	/**
	 * True only after a crop result was read successfully on this screen. DriverInfoActivity uses
	 * it to decide whether to upload the photo.
	 */
	private boolean imageChanged = false;

	@Override
	protected final void findViews() {
		super.findViews();
		numberEdit = (EditText) findViewById(R.id.dialog_daijia_edittext);
		bjpImageView = (ImageView) findViewById(R.id.driver_info_daijia_imageview);
		submitButton = (Button) findViewById(R.id.driver_info_daijia_submit_button);
		
		if (this.app.getDriver().getDriverBeh() != null) {
			numberEdit.setText(this.app.getDriver().getDriverBeh());
		}
		// Loads the existing server photo with memory caching off and file caching on, showing the
		// example drawable if it cannot be loaded.
		if (!CommonUtils.isEmpty(this.app.getDriver().getDriverBjp())) {
			AQuery aQuery = new AQuery(this);
			aQuery.id(bjpImageView).image("http://www.driverapp.example:8080/"+this.app.getDriver().getDriverBjp() , false , true, 0, R.drawable.daijiaid_example 
					, new BjpImageLoadListener(this));
		}
	}

    @Override
    protected final void setListeners() {
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bjpImageView.setOnClickListener(this);
    }

    @Override
    protected final void initData() {
		titleView.setText(R.string.title_driver_info_daijia_activity);
    }

    @Override
    protected final void initLayout() {
    	backButton.setVisibility(View.VISIBLE);
    	backButton.setBackgroundResource(R.drawable.title_back_selector);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_driver_info_daijia);
		daijiaImageUri = Uri.parse("file:///sdcard/ExampleVendor/DriverApp/DaijiaIDImg.png");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera wrote into daijiaImageUri, so the crop reads and writes that same file. It
		// uses 321x203, the same 321:203 aspect DriverInfoActivity uses for document crops.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (daijiaImageUri != null) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(daijiaImageUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("outputX", 321);
				intent.putExtra("outputY", 203);
				intent.putExtra("aspectX", 321);
				intent.putExtra("aspectY", 203);
				intent.putExtra("scale", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, daijiaImageUri);
				intent.putExtra("return-data", false);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.PNG.toString());
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, 2);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK){
			// A failed read leaves imageChanged false, so submit still treats the photo as missing
			// unless the driver already has one stored.
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						this.getContentResolver(), daijiaImageUri);
				bjpImageView.setImageBitmap(bitmap);
				imageChanged = true;
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			onBackPressed();
			break;
		case R.id.driver_info_daijia_submit_button:
			// Checks run in order (photo, then number), and the first failure shows its toast and
			// keeps the screen open.
			if (!imageChanged && this.app.getDriver().getDriverBjp() == null) {
				showToastFromResource(R.string.toast_driver_info_daijia_image_null, 0);
				return;
			}
			if (CommonUtils.isEmpty(numberEdit.getText().toString().trim())) {
				showToastFromResource(R.string.toast_driver_info_daijia_number_null, 0);
				return;
			}
			Intent data = new Intent();
			data.putExtra("intentkey_daijiauri", daijiaImageUri);
			data.putExtra("intentkey_dajianum", numberEdit.getText().toString().trim());
			data.putExtra("intentkey_ischangeimg", imageChanged);
			setResult(1, data);
			finish();
			break;
		case R.id.driver_info_daijia_imageview:
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, daijiaImageUri);
			startActivityForResult(intent, 1);
			break;
		}
	}
}
