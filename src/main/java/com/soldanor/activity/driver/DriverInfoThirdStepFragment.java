/*
 * Collects the licence step of the driver-info flow: a licence photo, licence number and driving
 * experience, prefilled from the app's driver record and checked before moving to step Four. As in
 * the identity step, tapping the photo opens a PhotoPickerPopup whose choices return to this
 * onClick, here with request codes 4 for the camera and 94 for the album. Locking differs from
 * that step: a "driverauthpass" preference locks only the photo and number, while a companyId
 * above zero also locks the experience field.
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

public class DriverInfoThirdStepFragment extends Fragment implements View.OnClickListener {
	private DriverInfoActivity activity;
	private Button nextButton;
	private ImageView licensePhoto;
	// driver info
	private EditText licenseEdit;
	private EditText experienceEdit;
	private LinearLayout parentLayout;
	private PhotoPickerPopup photoPopup;
	/**
	 * Becomes true only through setPhoto with a non-null bitmap; without it, Next passes only if
	 * getDriverlicensep already holds a stored path.
	 */
	private boolean photoSelected = false;
	private JDriver driver;

	
	
	public DriverInfoThirdStepFragment() {
		
	}
	/**
	 * 获取驾驶证号
	 * */
	public final String getLicenseNumber() {
		return licenseEdit.getText().toString().trim();
	}
	
	/**
	 * 回填驾驶证图片
	 * */
	public final void setPhoto(final Bitmap bitmap) {
		// A null bitmap leaves the picture and photoSelected unchanged.
		if (bitmap != null) {
			licensePhoto.setImageBitmap(bitmap);
			photoSelected = true;
		}
	}

	/**
	 * 获取驾龄
	 * */
	public final String getExperience() {
		return experienceEdit.getText().toString().trim();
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
			
			// Checks run in order photo, licence number, experience; the first failure shows its
			// toast and the step does not advance.
			if (!photoSelected && CommonUtils.isEmpty(((BaseActivity) getActivity()).app.getDriver().getDriverlicensep())) { 
				CommonUtils.showToast(getActivity(), 2131427515, getActivity().getWindowManager(), 0);
			} else if (CommonUtils.isEmpty(getLicenseNumber())) { 
				CommonUtils.showToast(getActivity(), 2131427517, getActivity().getWindowManager(), 0);
			} else if (CommonUtils.isEmpty(getExperience())) {
				CommonUtils.showToast(getActivity(), 2131427519, getActivity().getWindowManager(), 0);
			} else {
				activity.showStep(DriverInfoActivity.Step.Four); //显示第四个界面
			}
			break;
		case 2131034411: //选择驾驶证图片
			// A fresh popup each tap, kept in photoPopup so the camera and album branches below
			// can dismiss it after starting their picker.
			photoPopup = new PhotoPickerPopup(getActivity(), this);
			photoPopup.showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case 2131034488:
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to the host's licenseImageUri; request code 4 keeps this result
			// apart from the identity step's code 3.
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, ((DriverInfoActivity) getActivity()).licenseImageUri);
			getActivity().startActivityForResult(intent1, 4);
			photoPopup.dismiss();
			break;
		case 2131034489:
			Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
			Log.d("DriverTool", "getFromAlbum");
			intent2.setType("image/*");
			// Album picks use 94, distinct from the identity step's 93, so both steps can share
			// one host activity.
			getActivity().startActivityForResult(intent2, 94);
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

		View v = inflater.inflate(2130903113, null);
		
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		nextButton = (Button) view.findViewById(2131034403);
		licenseEdit = (EditText) view.findViewById(2131034414);
		experienceEdit = (EditText) view.findViewById(2131034415);
		licensePhoto = (ImageView) view.findViewById(2131034411);
		parentLayout = (LinearLayout) view.findViewById(2131034398);

		// With companyId 0 and "driverauthpass" set, photo and number are locked but experience
		// stays editable; companyId above zero locks all three.
		if (((BaseActivity) getActivity()).app.getDriver().getCompanyId() > 0
				|| !CommonUtils.isEmpty(PrefUtils.getString(getActivity(), "driverauthpass"))) {
			licensePhoto.setEnabled(false);
			licenseEdit.setEnabled(false);

			if (((BaseActivity) getActivity()).app.getDriver().getCompanyId() > 0) {
				experienceEdit.setEnabled(false);
			}
		}

		nextButton.setOnClickListener(this);
		licensePhoto.setOnClickListener(this);

		if (!CommonUtils.isEmpty(driver.getDriverlicensep())) {
			// Same loading as the identity step, with a different fallback drawable and
			// ThirdStepImageCallback.
			new AQuery(getActivity()).id(licensePhoto).image("http://app.example:8080/" + driver.getDriverlicensep(), false, true, 0, 2130837683, new ThirdStepImageCallback(this));
		}

		if (!CommonUtils.isEmpty(driver.getDriverLicense())) {
			licenseEdit.setText(driver.getDriverLicense());
		}

		// Unlike the other fields, experience is always written; appending "" turns the returned
		// value into its text form, e.g. 5 becomes "5".
		experienceEdit.setText(driver.getDriverExperience() + "");
	
	}

}
