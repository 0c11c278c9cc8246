/*
 * Runs a four-step driver profile wizard whose step fragments share one container, keeps picked
 * images and sub-screen results in activity fields, and finally sends the profile changes as a
 * multipart upload. The step fragments call showStep to move forward, and back navigation walks
 * the steps in reverse. Photo picks started by the fragments come back to onActivityResult here.
 * They pass through cropImage into a fixed file URI and are then loaded as bitmaps into the
 * matching fragment. submitModifyInfo compares the fragments' inputs with the stored driver,
 * builds text and file maps, and either finishes with result 2 or starts the upload.
 */
package com.soldanor.activity.driver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.MultipartUploadTask;
import com.soldanor.activity.util.PrefUtils;
import com.soldanor.activity.view.LoadingDialog;

import java.io.File;
import java.util.HashMap;

public class DriverInfoActivity extends BaseActivity {
    /**
     * Step fragments. The first is created in onCreate and the others by showStep on their first
     * visit. After that they are kept and only hidden, so values typed into an earlier step
     * survive moving back and forth.
     */
    private DriverInfoFirstStepFragment firstStepFragment;
    private DriverInfoSecondStepFragment secondStepFragment;
    private DriverInfoThirdStepFragment thirdStepFragment;
    private DriverInfoForthStepFragment forthStepFragment;

    private FragmentManager fragmentManager;
    private ImageView stepImageView;

    /**
     * The visible step; onBackPressed uses it to pick the previous step or to close the screen.
     */
    private Step currentStep = Step.One;

    /**
     * Fixed file URIs that serve as both camera output and crop output. The first-step fragment
     * hands headImageUri to the camera, and submitModifyInfo turns these URIs back into files to
     * upload.
     */
    public Uri headImageUri;
    public Uri idCardImageUri;
    public Uri licenseImageUri;
    public Uri daijiaImageUri;

    /**
     * Filled from the company and daijia sub-screens in onActivityResult under requests 16 and 17;
     * null means that sub-screen never returned a submitted value.
     */
    private String companyName = null;
    private String daijiaNumber = null;
    private boolean daijiaImageChanged = false;

    private AQuery aQuery;
    private LoadingDialog loadingDialog;

    /**
     * Starts the system crop screen on uri and has it write a PNG into outUri instead of returning
     * the bitmap. Request 13 (head photo) asks for a square 250x250 image. Requests 14 and 15 ask
     * for 482x305 at aspect 321:203 (482/305 and 321/203 are both about 1.58). The result returns
     * under the same requestCode; a null uri starts nothing.
     */
    private void cropImage(Uri uri, int requestCode, Uri outUri) {
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            if (requestCode == 13) {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 250);
                intent.putExtra("outputY", 250);
            } else {
                intent.putExtra("outputX", 482);
                intent.putExtra("outputY", 305);
                intent.putExtra("aspectX", 321);
                intent.putExtra("aspectY", 203);
            }
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected final void findViews() {
        super.findViews();
        stepImageView = (ImageView) findViewById(R.id.driver_info_state_imageview);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Switches the container to the given step in one fragment transaction. It adds the step's
     * fragment on the first visit and otherwise just shows it.
     */
    public final void showStep(Step step) {
        // Hides the soft keyboard first. When nothing has focus, getCurrentFocus() returns null;
        // the resulting exception is swallowed, so the step still switches.
        try {
            ((InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }

        currentStep = step;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (currentStep) {
            case One:
                stepImageView.setImageResource(R.drawable.first);
                // 对第一步的资料填写，不做重载，仅隐藏第二步并显示第一步
                if (secondStepFragment != null) {
                    transaction.hide(secondStepFragment);
                }
                transaction.show(firstStepFragment);
                break;
            // Only the step before and the step after are hidden, which covers arriving here by
            // one step in either direction.
            case Two:
                stepImageView.setImageResource(R.drawable.second);
                if (secondStepFragment == null) {
                    secondStepFragment = new DriverInfoSecondStepFragment();
                    transaction
                            .add(R.id.driver_info_fragment_container, secondStepFragment);
                } else {
                    transaction.show(secondStepFragment);
                }
                transaction.hide(firstStepFragment);
                if (thirdStepFragment != null) {
                    transaction.hide(thirdStepFragment);
                }
                break;
            case Three:
                stepImageView.setImageResource(R.drawable.third);
                if (thirdStepFragment == null) {
                    thirdStepFragment = new DriverInfoThirdStepFragment();
                    transaction.add(R.id.driver_info_fragment_container, thirdStepFragment);
                } else {
                    transaction.show(thirdStepFragment);
                }
                transaction.hide(secondStepFragment);
                if (forthStepFragment != null) {
                    transaction.hide(forthStepFragment);
                }
                break;
            case Four:
                stepImageView.setImageResource(R.drawable.fourth);
                if (forthStepFragment == null) {
                    forthStepFragment = new DriverInfoForthStepFragment();
                    transaction.add(R.id.driver_info_fragment_container, forthStepFragment);
                } else {
                    transaction.show(forthStepFragment);
                }
                transaction.hide(thirdStepFragment);
                break;
        }
        transaction.commit();
    }

    @Override
    protected final void setListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected final void initData() {
        titleView.setText(getString(R.string.title_driver_info_activity));
    }

    @Override
    protected final void initLayout() {
        this.backButton.setBackgroundResource(R.drawable.title_back_selector);
        this.backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Collects the profile update: param holds text fields under the server's keys and map holds
     * image files. Only values that differ from app.getDriver() count as changes. The exception is
     * auth status AUTH_STATUS_NULL, where all fields and document images are sent.
     */
    public final void submitModifyInfo() {
        aQuery = new AQuery(this);
        final HashMap<String , String> param = new HashMap<String, String>();

        // driverId is always sent, so the request identifies the driver even when nothing else is
        // added.
        param.put("driverId",String.valueOf(app.getDriver().getDriverId()));

        boolean modify = false;
        try {
            // Compares numerically, so input "030" against a stored age of 30 is not a change.
            if (Integer.parseInt(firstStepFragment.getAge()) != app.getDriver().getDriverAge()) {
                modify = true;
                param.put("age",firstStepFragment.getAge());
            }
        } catch (NumberFormatException e) {
            // 非数字输入不视为修改
        }
        try {
            if (Integer.parseInt(thirdStepFragment.getExperience()) != app.getDriver().getDriverExperience()) {
                modify = true;
                param.put("exp",thirdStepFragment.getExperience());
            }
        } catch (NumberFormatException e) {
            // 非数字输入不视为修改
        }

        //当前认证未通过，修改了司机姓名
        if (CommonUtils.isEmpty(PrefUtils.getString(this, "driverauthpass")) &&
        		app.getAuthStatus() == DriverActivity.AuthStatus.AUTH_STATUS_REJECT &&
        		!firstStepFragment.getName().equals(app.getDriver().getDriverName())) {
            // The name is only treated as changed when no driverauthpass preference is stored and
            // the last authentication was rejected; otherwise a different name is not sent in this
            // branch.
            modify = true;
            param.put("name",firstStepFragment.getName());
        }
        
        // "had" and "companyName" both carry the same value. companyName stays null unless the
        // company screen returned a submitted name, so cancelling that screen changes nothing.
        if (companyName != null && !companyName.equals(app.getDriver().getDriverCompany())) {
            modify = true;
            param.put("had",companyName);
            param.put("companyName",companyName);
        }
       
        // A driver without any authentication resends every text field from the steps whether
        // changed or not. modify is not needed here because the final check always uploads for
        // this status.
        if (app.getAuthStatus() == DriverActivity.AuthStatus.AUTH_STATUS_NULL) {	//未认证,重新认证
            param.put("name",firstStepFragment.getName());
            param.put("hometown",secondStepFragment.getHometown());
            param.put("sfid",secondStepFragment.getIdNumber());
            param.put("licence", thirdStepFragment.getLicenseNumber());
            param.put("exp", thirdStepFragment.getExperience());
            if (companyName != null) {
                param.put("had",companyName);
                param.put("companyName",companyName);
            }
        }
        
        //图片上传
        HashMap<String , File> map = new HashMap<String,File>();

        // Unauthenticated drivers send all three document images. Each falls back from the local
        // crop file to AQuery's cached copy of the server path, and is left out of map when that
        // lookup gives null.
        if (app.getAuthStatus() == DriverActivity.AuthStatus.AUTH_STATUS_NULL) {	//未认证,需上传所有图片
	        //头像
	        File image = new File(headImageUri.toString().substring(7));
	        if (!image.exists()) {
	            image = aQuery.getCachedFile("http://www.driverapp.example:8080/" + app.getDriver().getDriverhead());
	        }
	        if (image != null) 
	        	map.put("headImage",image);
	
	        //身份证
	        File idCardImage = new File(idCardImageUri.toString().substring(7));
	        if (!idCardImage.exists()) {
	            idCardImage = aQuery.getCachedFile("http://www.driverapp.example:8080/" + app.getDriver()
	                    .getDriverSfphotos());
	        }
	       if (idCardImage != null) 
	        	map.put("sfphoto",idCardImage);
	
	        //驾驶证
	        File licenseImage = new File(licenseImageUri.toString().substring(7));
	        if (!licenseImage.exists()) {
	            licenseImage = aQuery.getCachedFile("http://www.driverapp.example:8080/" + app.getDriver().getDriverlicensep());
	        }
	        if (licenseImage != null) 
	        	map.put("licensep",licenseImage);
	
	        //陪驾相关
	        if (daijiaNumber != null && daijiaImageUri != null) {
	        	 param.put("beh",daijiaNumber);
		         map.put("bjp", new File(daijiaImageUri.toString().substring(7)));
	        }
        } else {		//其它情况,只需上传更改过的图片
        	//头像
        	if (firstStepFragment.isImageChanged()) {
	        	 // For other statuses this branch only adds a changed head photo and changed
	        	 // daijia data; the ID card and licence images are not added.
	        	 File image = new File(headImageUri.toString().substring(7));
	 	        if (!image.exists()) {
	 	            image = aQuery.getCachedFile("http://www.driverapp.example:8080/" + app.getDriver().getDriverhead());
	 	        }
	 	        if (image != null) 
	 	        map.put("headImage",image);
	 	        // Counts as a change even when neither the local file nor a cached copy was found
	 	        // and map got no head image.
	 	        modify = true;
        	}
	        
	        //陪驾相关
	        if (daijiaImageChanged) {
	        	// daijiaImageChanged comes from request 17 and is true only when a new photo was
	        	// cropped there. In this branch the number is sent only together with that photo.
	        	param.put("beh",daijiaNumber);
		    	map.put("bjp",new File(daijiaImageUri.toString().substring(7)));
	    		modify = true;
	    	}
        }

        // Result 2 is the same code onBackPressed uses when leaving step one without saving.
        if (!modify && app.getAuthStatus() != DriverActivity.AuthStatus.AUTH_STATUS_NULL) {
            CommonUtils.showToast(this,"您没有修改个信息", getWindowManager(), 500);
            setResult(2);
            finish();
        } else {
            MultipartUploadTask task_auth = new MultipartUploadTask("http://www.driverapp.example:8080/sjb/api/modUserInfo.sjb", this, map, param);
            task_auth.setListener(new UploadResultListener(this));
            showProgress("正在上传。。。。。");
            task_auth.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the three fixed image URIs are set before super.onCreate; the fragment
        // manager is only fetched after it.
        setContentView(R.layout.activity_driver_info);
        headImageUri = Uri.parse("file:///sdcard/ExampleVendor/DriverApp/driverImg.png");
        idCardImageUri = Uri.parse("file:///sdcard/ExampleVendor/DriverApp/IDCardImg.png");
        licenseImageUri = Uri.parse("file:///sdcard/ExampleVendor/DriverApp/IDDriverImg.png");
        // 各步不保存状态：重建时不恢复旧的各步页面，向导从第一步重新开始
        super.onCreate(null);

        fragmentManager = getSupportFragmentManager();
        // Only step one is added here, so firstStepFragment is the one step fragment always
        // present after onCreate; later steps come from showStep.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        firstStepFragment = new DriverInfoFirstStepFragment();
        ft.add(R.id.driver_info_fragment_container, firstStepFragment);
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes follow a pick, then crop, then load chain: head photo camera 1 and album 2
        // crop under 13, ID card 3 and 93 crop under 14, licence 4 and 94 crop under 15. Codes 16
        // and 17 carry the company and daijia sub-screen results.
        switch (requestCode) {
            case 1:
                // The camera wrote into the URI given as EXTRA_OUTPUT, so that same URI is cropped
                // in place.
                if (resultCode == RESULT_OK) {
                    // 拍照返回
                    cropImage(headImageUri, 13, headImageUri);
                }
                break;
            case 2:
                // Album picks are checked for data only, not resultCode. The picked image's URI is
                // cropped into the step's fixed file; with no data the no-image toast is shown.
                if (data != null) {
                    cropImage(data.getData(), 13, headImageUri);
                } else {
                    showToastFromResource(R.string.toast_no_image, 0);
                }
                break;
            case 3:
                Log.d("DriverTool", "resultCode-->" + resultCode);
                if (resultCode == RESULT_OK) {
                    cropImage(idCardImageUri, 14, idCardImageUri);
                }
                break;
            case 93:
                if (data != null) {
                    cropImage(data.getData(), 14, idCardImageUri);
                } else {
                    showToastFromResource(R.string.toast_no_image, 0);
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    cropImage(licenseImageUri, 15, licenseImageUri);
                }
                break;
            case 94:
                if (data != null) {
                    cropImage(data.getData(), 15, licenseImageUri);
                } else {
                    showToastFromResource(R.string.toast_no_image, 0);
                }
                break;
            case 16:
                // 1 is the code DriverInfoCompany sets on submit. Its back path returns RESULT_OK,
                // which leaves companyName as it was.
                if (resultCode == 1) {
                    companyName = data.getStringExtra("intentkey_curcomp_name");
                }
                break;
            case 17:
                if (resultCode == 1) {
                    // DriverInfoDaijiaActivity returns these three extras under result code 1; the
                    // URI is the file it cropped into.
                    daijiaNumber = data.getStringExtra("intentkey_dajianum");
                    daijiaImageUri = data.getParcelableExtra("intentkey_daijiauri");
                    daijiaImageChanged = data.getBooleanExtra("intentkey_ischangeimg",false);
                }
                break;
            default:
                // Crop results: the crop wrote a PNG into the step's fixed URI, which is read back
                // as a bitmap and handed to that step's fragment. Any read failure shows the
                // no-image toast instead.
                if (resultCode == RESULT_OK) {
                    try {
                        Bitmap bitmap;
                        switch (requestCode) {
                            case 13:
                                bitmap = MediaStore.Images.Media.getBitmap(
                                        this.getContentResolver(), headImageUri);
                                firstStepFragment.setHeadBitmap(bitmap);
                                // setHeadBitmap already marks the change for a non-null bitmap;
                                // this call also marks it when the bitmap is null.
                                firstStepFragment.markImageChanged();
                                break;
                            case 14:
                                bitmap = MediaStore.Images.Media.getBitmap(
                                        this.getContentResolver(), idCardImageUri);
                                secondStepFragment.setPhoto(bitmap);
                                break;
                            case 15:
                                bitmap = MediaStore.Images.Media.getBitmap(
                                        this.getContentResolver(), licenseImageUri);
                                thirdStepFragment.setPhoto(bitmap);
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToastFromResource(R.string.toast_no_image, 0);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves one step back. Only on step one does it leave, with result 2.
        switch (currentStep) {
            case One:
                setResult(2);
                finish();
                break;
            case Two:
                showStep(Step.One);
                break;
            case Three:
                showStep(Step.Two);
                break;
            case Four:
                showStep(Step.Three);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                onBackPressed();
                break;
        }
    }

    public enum Step {
        One,
        Two,
        Three,
        Four
    }
}
