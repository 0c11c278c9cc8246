/*
 * Collects a driver application made of six text fields and three photos. Each photo is picked in
 * AddImgActivity and comes back through onActivityResult into paths and into the matching
 * ImageView. The index of each ImageView is also the title passed to AddImgActivity and the
 * request code, so paths[0], paths[1] and paths[2] always line up with the head, ID card and
 * licence photos. submit checks every field and every file before calling applyToDriver, and
 * ajaxCallBack closes the loading dialog and reads the reply's state. DriverID, isAudit, mContext
 * and the dialog helpers are inherited, since this class does not declare them.
 */
package com.soldanor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;
import com.soldanor.view.TitleBar;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请成为代驾司机（已申请的司机在此更改信息）：三张照片由AddImgActivity选取，资料经applyToDriver上传
 */
public class ApplyForDeiverActivity extends BaseActivityGroup {

	private EditText apply_for_info_name = null;
	private EditText apply_for_info_idcard = null;
	private EditText apply_for_info_jiguan = null;
	private EditText apply_for_info_driverlic = null;
	private EditText apply_for_info_driveryear = null;
	private EditText apply_for_setting_place = null;
	/**
	 * 司机照片、身份证照片、驾照照片，下标即AddImgActivity的标识和请求码
	 */
	private ImageView[] imgs = null;
	/**
	 * Photo paths indexed by request code; an entry stays null until that photo is picked, and
	 * submit rejects a null entry.
	 */
	private String[] paths = new String[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_for_deiver_view);
		initWidget();
	}

	public void initWidget() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.apply_driver_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
		apply_for_info_name = (EditText) findViewById(R.id.apply_for_info_name);
		apply_for_info_idcard = (EditText) findViewById(R.id.apply_for_info_idcard);
		apply_for_info_jiguan = (EditText) findViewById(R.id.apply_for_info_jiguan);
		apply_for_info_driverlic = (EditText) findViewById(R.id.apply_for_info_driverlic);
		apply_for_info_driveryear = (EditText) findViewById(R.id.apply_for_info_driveryear);
		apply_for_setting_place = (EditText) findViewById(R.id.apply_for_setting_place);
		imgs = new ImageView[] { (ImageView) findViewById(R.id.apply_for_img_head),
				(ImageView) findViewById(R.id.apply_for_img_idcard),
				(ImageView) findViewById(R.id.apply_for_img_driverlic) };
		// The index is copied into a final local so each anonymous listener keeps its own value;
		// for example, tapping the ID card image starts AddImgActivity with request code 1.
		for (int i = 0; i < imgs.length; i++) {
			final int title = i;
			imgs[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The title goes through a static setter on AddImgActivity rather than through
					// the Intent, so it is set just before each launch.
					AddImgActivity.setTitleName(title);
					startActivityForResult(new Intent(ApplyForDeiverActivity.this, AddImgActivity.class), title);
				}
			});
		}
		findViewById(R.id.linearlayout_apply_for_setting_price_table).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startNewActivty(SettingPriceTableActivity.class);
			}
		});
		findViewById(R.id.apply_for_driver_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with RESULT_CODE_ADD_IMG_PATH and a non-null path is taken; any other
		// result code leaves the earlier photo and path in place.
		if (resultCode == AddImgActivity.RESULT_CODE_ADD_IMG_PATH && data.getStringExtra("path") != null) {
			paths[requestCode] = data.getStringExtra("path");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 decodes a quarter of the width and height, one sixteenth of the
			// pixels, for the preview only; the full file at the path is what gets uploaded.
			options.inSampleSize = 4;
			imgs[requestCode].setImageBitmap(BitmapFactory.decodeFile(paths[requestCode], options));
		}
	}

	/**
	 * 资料填全、三张照片都在才提交
	 */
	public void submit() {
		String name = text(apply_for_info_name);
		String idcard = text(apply_for_info_idcard);
		String jiguan = text(apply_for_info_jiguan);
		String driverlic = text(apply_for_info_driverlic);
		String driveryear = text(apply_for_info_driveryear);
		String place = text(apply_for_setting_place);
		// The text helper trims each field, so a field holding only spaces counts as empty here.
		if (!MyUtil.isNotEmpty(name) || !MyUtil.isNotEmpty(idcard) || !MyUtil.isNotEmpty(jiguan)
				|| !MyUtil.isNotEmpty(driverlic) || !MyUtil.isNotEmpty(driveryear) || !MyUtil.isNotEmpty(place)) {
			alertMessage("请填写完整的申请信息！");
			return;
		}
		// Each path is checked again on disk, so a file removed after it was picked also stops the
		// submit.
		for (String path : paths) {
			if (path == null || !new File(path).isFile()) {
				alertMessage("请添加司机照片、身份证照片和驾照照片！");
				return;
			}
		}
		showLoadingDialog("正在提交申请");
		// The photos are passed in head, ID card, licence order, each one after the text value it
		// goes with, to match the argument order of applyToDriver.
		OperationRemote.getInstance().applyToDriver(name, paths[0], idcard, paths[1], driverlic, paths[2],
				DriverID, place, jiguan, driveryear, ajaxCallBack);
	}

	private String text(EditText editText) {
		return editText.getText().toString().trim();
	}

	/**
	 * Both outcomes dismiss the loading dialog that submit opened before the request.
	 */
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			dismisssLoadingDialog();
			MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			dismisssLoadingDialog();
			try {
				// Only a state of exactly "1" counts as accepted; a missing or different state, or
				// a reply that cannot be parsed, takes the failure message.
				if (new JSONObject(t).optString("state").equals("1")) {
					// 提交后等待审核，回到司机页时按待审核显示
					isAudit = "1";
					alertMessage("申请已提交，请等待审核！");
					finish();
				} else {
					alertMessage("提交失败！");
				}
			} catch (JSONException e) {
				alertMessage("提交失败！");
			}
		}
	};
}
