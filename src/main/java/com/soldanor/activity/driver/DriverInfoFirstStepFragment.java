/*
 * Handles the first wizard step: head photo, name and age, prefilled from the stored driver. Some
 * fields are locked depending on company membership and a stored auth preference. Photo capture
 * and album picking are started through the host activity, so their results arrive in
 * DriverInfoActivity.onActivityResult. On submit the inputs are validated before the activity is
 * asked to show step two. DriverInfoActivity later reads getName, getAge and isImageChanged when
 * it builds the update.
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
import com.soldanor.activity.R;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.PrefUtils;
import com.soldanor.activity.entitys.JDriver;
import com.soldanor.activity.view.PhotoPickerPopup;

public class DriverInfoFirstStepFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity set in onAttach; onClick uses it to move to step two.
     */
    private DriverInfoActivity activity;
    private PhotoPickerPopup photoPopup;
    private Button submitButton;
    private ImageView headImageView;
    private ImageView headCheckImage;
    private LinearLayout popupAnchor;
    private EditText nameEdit;
    private EditText ageEdit;
    private JDriver driver;

    /**
     * Set when a cropped head photo arrives from the activity. Submit needs it unless the driver
     * already has a head image on the server.
     */
    private boolean imageChanged = false;
    
    /**
     * Returns the trimmed text, so whitespace-only input becomes empty and fails submit
     * validation.
     */
    public final String getName() {
        return nameEdit.getText().toString().trim();
    }
    
    /**
     * A null bitmap is ignored and leaves the view and flag unchanged; otherwise the photo and its
     * check mark are shown.
     */
    public final void setHeadBitmap(Bitmap bm) {
    	if (bm != null) {
    		imageChanged = true;
        	headImageView.setImageBitmap(bm);
        	headCheckImage.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Raw trimmed text; DriverInfoActivity parses it and treats non-numeric input as no change.
     */
    public final String getAge() {
        return ageEdit.getText().toString().trim();
    }
    
    public final boolean isImageChanged() {
    	return this.imageChanged;
    }
    
    public final void markImageChanged() {
    	this.imageChanged = true;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (DriverInfoActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		driver = ((DriverInfoActivity)getActivity()).app.getDriver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_driver_info_step_one, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		submitButton = (Button) view
                .findViewById(R.id.driver_info_step_one_submit_button);
        headImageView = (ImageView) view.findViewById(R.id.driver_info_head_image);
        headCheckImage = (ImageView) view.findViewById(R.id.driver_info_head_check);
        popupAnchor = (LinearLayout) view.findViewById(R.id.driver_info_head_picker_popup_anchor);
        nameEdit = (EditText) view.findViewById(R.id.driver_info_step_one_name_edittext);
        ageEdit = (EditText) view.findViewById(R.id.driver_info_step_one_age_edittext);
        // A company id above 0 locks name, age and head photo; a stored driverauthpass value alone
        // locks only the name.
        BaseActivity father = (BaseActivity) getActivity();
        if (father.app.getDriver().getCompanyId() > 0 || 
        		!CommonUtils.isEmpty(PrefUtils.getString(getActivity() , "driverauthpass"))) {
    		nameEdit.setEnabled(false);
    		//已经加入公司, 年龄/头像亦不可编辑
    		if (father.app.getDriver().getCompanyId() > 0) {
    			ageEdit.setEnabled(false);
    			headImageView.setEnabled(false);
    		}
    	}
        submitButton.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        
        // Loads the current head image with file caching on and memory caching off, using the same
        // URL form submitModifyInfo later looks up with getCachedFile. The default head drawable
        // is the fallback.
        if (!CommonUtils.isEmpty(driver.getDriverhead())) {
        	AQuery aQuery = new AQuery(getActivity());
			aQuery.id(headImageView).image("http://www.driverapp.example:8080/"+driver.getDriverhead(), false, true, 0, R.drawable.driver_head_default 
					, new HeadImageLoadListener(this));
        }
        if (!CommonUtils.isEmpty(driver.getDriverName())) {
        	nameEdit.setText(driver.getDriverName());
        }
        ageEdit.setText(""+driver.getDriverAge());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.driver_info_head_image:
				// The popup is given this fragment as listener; its take-photo and album button
				// ids are handled further down in this switch.
				photoPopup = new PhotoPickerPopup(getActivity() , this);
                photoPopup.showAtLocation(popupAnchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 , 0);
				break;
			case R.id.driver_info_step_one_submit_button:
				// Validation runs head photo, then age, then name. The first failure shows a toast
				// and stays on this step.
				if (!imageChanged && CommonUtils.isEmpty(((BaseActivity)getActivity()).app.getDriver().getDriverhead())) {
					CommonUtils.showToast(getActivity(),R.string.toast_driver_info_image_null,
	                        getActivity().getWindowManager(), 800);
	                return;
				}
				if (CommonUtils.isEmpty(getAge())) {
	                CommonUtils.showToast(getActivity(),R.string.toast_driver_info_age_null,
	                        getActivity().getWindowManager(), 800);
	                return;
	            }
	            if (CommonUtils.isEmpty(getName())) {
	                CommonUtils.showToast(getActivity(),R.string.toast_driver_info_name_null,
	                        getActivity().getWindowManager(), 800);
	                return;
	            }
	            activity.showStep(DriverInfoActivity.Step.Two);
		        break;
            case R.id.view_photo_picker_take_photo:
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Started on the activity rather than the fragment, so request codes 1 and 2 reach
                // DriverInfoActivity.onActivityResult unchanged, where both lead to the head-photo
                // crop under 13.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, ((DriverInfoActivity) getActivity()).headImageUri);
                getActivity().startActivityForResult(intent , 1);
                photoPopup.dismiss();
                break;
            case R.id.view_photo_picker_get_photo:
                Log.d("DriverTool" , "getFromAlbum");
                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.setType("image/*");
                getActivity().startActivityForResult(intent2 , 2);
                photoPopup.dismiss();
                break;
		}
	}
}
