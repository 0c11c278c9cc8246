/*
 * A dialog-style picker that lets the user add a photo from the gallery or the camera and hands
 * the chosen file path back to the caller through setResult. The static title, set with
 * setTitleName before launch, picks the heading. Each choice starts a child activity with its own
 * request code, 0 for the gallery and 2 for the camera. onActivityResult matches those codes,
 * returns RESULT_CODE_ADD_IMG_PATH with a "path" extra, and closes the screen through
 * ActivityManager. Cancel, a tap on the background and the back key all return
 * RESULT_CODE_DEFAULT.
 */
package com.soldanor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldanor.core.ActivityManager;

import java.io.File;

/**
 * 添加图片
 */
public class AddImgActivity extends BaseActivityGroup {
	/**
	 * 标识：0为司机照片，1为身份证照片，其他为驾照照片
	 */
	public static int title = 0;

	/**
	 * 返回Bitmap
	 */
	public static final int RESULT_CODE_BITMAP = 20;

	/**
	 * 取消时返回
	 */
	public static final int RESULT_CODE_DEFAULT = 19;
	/**
	 * 返回路径
	 */
	public static final int RESULT_CODE_ADD_IMG_PATH = 21;

	/**
	 * 从相册选择
	 */
	public Button img_select_photo = null;
	/**
	 * 现场拍照
	 */
	public Button img_select_camera = null;
	/**
	 * 取消使用
	 */
	public Button img_select_cancle = null;
	public TextView menu_title = null;
	public Bitmap imageBitmap = null;
	/**
	 * Filled just before the camera starts and read back when request code 2 returns, because the
	 * camera result is not used to find the file.
	 */
	public String cameraImagePath = "";

	private RelativeLayout layout;

	/**
	 * 标识：0为司机照片，1为身份证照片，其他为驾照照片
	 * 
	 * @param titleName
	 */
	public static void setTitleName(int titleName) {
		// Being static, the value outlives any one instance. It must be set before the activity
		// starts and keeps its last value for later launches.
		AddImgActivity.title = titleName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_img_dialog_view);
		initWidget();
	}

	/**
	 * 初始执行控件
	 */
	public void initWidget() {
		menu_title = (TextView) findViewById(R.id.menu_title);
		/**
		 * 从相册选择
		 */
		img_select_photo = (Button) findViewById(R.id.img_select_photo);
		/**
		 * 现场拍照
		 */
		img_select_camera = (Button) findViewById(R.id.img_select_camera);
		/**
		 * 取消使用
		 */
		img_select_cancle = (Button) findViewById(R.id.img_select_cancle);
		/**
		 * 根据标识，显示标题（0:司机照片标题 1:身份证照片标题 其他:驾照照片标题）
		 */
		if (title == 0) {
			menu_title.setText("添加司机照片");
		} else if (title == 1) {
			menu_title.setText("添加身份证照片");
		} else {
			menu_title.setText("添加驾照照片");
		}
		/**
		 * 从相册选择点击事件
		 */
		img_select_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Request code 0 is the one onActivityResult resolves through the media DATA
				// column.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 0);
			}
		});
		/**
		 * 现场拍照点击事件
		 */
		img_select_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera path writes under an "sjb" folder on external storage, so without
				// mounted storage only a toast is shown.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					String path = Environment.getExternalStorageDirectory()
							.toString() + "/sjb";
					File file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}
					// The timestamp gives each capture its own file, so earlier photos are not
					// overwritten.
					file = new File(file, "SJB_"+ System.currentTimeMillis() + ".jpg");
					Uri mOutPutFileUri = Uri.fromFile(file);
					// EXTRA_OUTPUT makes the camera save the full image to this file, whose path
					// is kept in cameraImagePath.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,mOutPutFileUri);
					cameraImagePath = file.getAbsolutePath();
					Log.e("-----------------*cameraImagePath", cameraImagePath);
					startActivityForResult(intent, 2);
				} else {
					alertMessage("请插入SD卡！");
				}

			}
		});
		/**
		 * 取消使用点击事件
		 */
		img_select_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent();
				// An empty intent with RESULT_CODE_DEFAULT lets the caller tell a cancel from a
				// returned path.
				setResult(RESULT_CODE_DEFAULT, myIntent);
				ActivityManager.getScreenManager().exitActivity(mActivity);
			}
		});

		layout = (RelativeLayout) findViewById(R.id.share);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the surrounding layout counts as cancel.
				img_select_cancle.performClick();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("resultCode--------requestCode", resultCode+"---------"+requestCode);
		// The path was stored when the camera was launched, so nothing is read from data here.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			try{
				Intent myIntent = new Intent();
				myIntent.putExtra("path", cameraImagePath);
				Log.e("-----------------*cameraImagePath", cameraImagePath);
				setResult(RESULT_CODE_ADD_IMG_PATH, myIntent);
				ActivityManager.getScreenManager().exitActivity(mActivity);

			}catch(Exception e){
				e.printStackTrace();
				alertMessage("图片获取失败!");
			}
		}

		// Resolves the picked content Uri to a file path through the DATA column. A null or empty
		// cursor, or one without that column, ends in the catch below.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			try {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_url = actualimagecursor
						.getString(actual_image_column_index);
				Intent myIntent = new Intent();
				myIntent.putExtra("path", img_url);
				setResult(RESULT_CODE_ADD_IMG_PATH, myIntent);
				ActivityManager.getScreenManager().exitActivity(mActivity);

			} catch (Exception e) {
				e.printStackTrace();
				alertMessage("图片获取失败!");
			}
		}
		/**
		 * 选择拍照
		 */
		if (requestCode == 1 && data != null) {
			try {
				imageBitmap = (Bitmap) data.getExtras().get("data");
				Intent myIntent = new Intent();
				myIntent.putExtra("imageBitmap", imageBitmap);
				setResult(RESULT_CODE_BITMAP, myIntent);
				ActivityManager.getScreenManager().exitActivity(mActivity);

			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// super runs after the branches, so the base class still sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and turned into a cancel click, so the caller always gets
		// RESULT_CODE_DEFAULT. Other keys keep their default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			img_select_cancle.performClick();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
