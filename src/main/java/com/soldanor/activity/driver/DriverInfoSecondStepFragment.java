/*
 * Collects the identity step of the driver-info flow: a photo, a hometown and an ID number,
 * prefilled from the app's driver record and checked before moving to step Three. Tapping the
 * photo opens a PhotoPickerPopup whose camera and album choices also come back to this onClick,
 * and both start their pickers from the host activity with request codes 3 and 93. setPhoto shows
 * a chosen bitmap and records that one was picked. When the driver has a company or a stored
 * "driverauthpass" preference, the fields are shown read-only.
 */
package com.soldanor.activity.driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.entitys.JDriver;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.PrefUtils;
import com.soldanor.activity.view.PhotoPickerPopup;

public class DriverInfoSecondStepFragment extends Fragment implements View.OnClickListener {


	private DriverInfoActivity activity;
	private Button nextButton;
	private ImageView photoView;
	// personal info
	private EditText hometownEdit;
	private EditText idNumberEdit;
	private LinearLayout parentLayout;
	private PhotoPickerPopup photoPopup;
	/**
	 * Set only by setPhoto; with a stored photo path it decides whether the Next check can pass
	 * without a new picture.
	 */
	private boolean photoSelected = false;
	// 获取信息
	private JDriver driver;

	public DriverInfoSecondStepFragment() {
	}

	public final String getIdNumber() {
		return idNumberEdit.getText().toString().trim();
	}

	/**
	 * A null bitmap is ignored and photoSelected stays as it was, so a failed pick never counts as
	 * a chosen photo.
	 */
	public final void setPhoto(final Bitmap bitmap) {
		Log.d("DriverTool", "-------------------");
		if (bitmap != null) {
			photoView.setImageBitmap(bitmap);
			photoSelected = true;
		}
	}

	public final String getHometown() {
		return hometownEdit.getText().toString().trim();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (DriverInfoActivity) activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case 2131034403:	//下一步
			// Checks run in order photo, hometown, ID number, and only the first failure shows a
			// toast; e.g. with no new photo but a stored photo path, an empty hometown still stops
			// the step.
			if (!photoSelected && CommonUtils.isEmpty(((BaseActivity) getActivity()).app.getDriver().getDriverSfphotos())) {
				CommonUtils.showToast(getActivity(), 2131427532, getActivity().getWindowManager(), 0);
			} else if (CommonUtils.isEmpty(getHometown())) {
				CommonUtils.showToast(getActivity(), 2131427530, getActivity().getWindowManager(), 0);
			} else if (CommonUtils.isEmpty(getIdNumber())) {
				CommonUtils.showToast(getActivity(), 2131427531, getActivity().getWindowManager(), 0);
			} else {
				activity.showStep(DriverInfoActivity.Step.Three);
			}
			break;
		case 2131034411:
			// A new popup is built on each tap and kept in photoPopup so the camera and album
			// branches can dismiss it; the popup gets this fragment as listener, which is why its
			// button ids are handled here.
			photoPopup = new PhotoPickerPopup(getActivity(), this);
			photoPopup.showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case 2131034488:
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is asked to write the full picture to the host's idCardImageUri instead
			// of returning it in the result intent.
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, ((DriverInfoActivity) getActivity()).idCardImageUri);
			getActivity().startActivityForResult(intent1, 3);
			photoPopup.dismiss();
			break;
		case 2131034489:
			Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
			intent2.setType("image/*");
			getActivity().startActivityForResult(intent2, 93);
			photoPopup.dismiss();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The driver record is fetched once here, and onViewCreated prefills from this reference.
		driver = ((DriverInfoActivity) getActivity()).app.getDriver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(2130903112, null);
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		

		nextButton = (Button) view.findViewById(2131034403);
		photoView = (ImageView) view.findViewById(2131034411);
		idNumberEdit = (EditText) view.findViewById(2131034412);
		parentLayout = (LinearLayout) view.findViewById(2131034398);
		hometownEdit = (EditText) view.findViewById(2131034413);

		// Either a companyId above zero or any non-empty "driverauthpass" locks photo, ID and
		// hometown; the Next button stays active so the flow can still move on.
		if (((BaseActivity) getActivity()).app.getDriver().getCompanyId() > 0
				|| !CommonUtils.isEmpty(PrefUtils.getString(getActivity(), "driverauthpass"))) {
			photoView.setEnabled(false);
			idNumberEdit.setEnabled(false);
			hometownEdit.setEnabled(false);
		}

		nextButton.setOnClickListener(this); //下一步
		photoView.setOnClickListener(this);  //选择照片

		
		//回填照片
		if (!CommonUtils.isEmpty(driver.getDriverSfphotos())) {
			// The stored path is appended to a fixed server base; AQuery loads it into photoView
			// with memory cache off, file cache on, no target width and a fallback drawable, then
			// calls SecondStepImageCallback.
			new AQuery(getActivity()).id(photoView).image("http://app.example:8080/" + driver.getDriverSfphotos(), false, true, 0, 2130837777, new SecondStepImageCallback(this));
		}

		//回填身份证号
		if (!CommonUtils.isEmpty(driver.getDriverSfId())) {
			idNumberEdit.setText(driver.getDriverSfId());
		}
		
		//回填籍贯
		if (!CommonUtils.isEmpty(driver.getDriverHometown())) {
			hometownEdit.setText(driver.getDriverHometown());
		}
	
	}

}
