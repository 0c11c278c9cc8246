/*
 * Camera capture screen that saves one photo to a fixed file on external storage and then opens
 * RegisterStep2MessageActivity. Autofocus starts when the user taps the focus icon, or when the
 * accelerometer shows a change above 0.5 on any axis between two consecutive readings. Tapping the
 * touch view sends message 1 to a handler, which asks the preview to take a picture. The picture
 * callback decodes the bytes, saves them through savePhoto, and either moves on or shows an error
 * toast. Sensor listening is registered in onResume and removed in onPause.
 */
package com.soldanor.activity.driver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldanor.activity.R;
import com.soldanor.activity.view.Preview;
import com.soldanor.activity.view.TouchView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

//相机拍照的preview
public class CameraPreviewActivity extends Activity implements SensorEventListener{

	Preview preview;
	ImageView focusImage;
	TouchView touchView;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private int screenHeight; // 屏幕高度
	private int screenWidth;
	/**
	 * Cleared by both the motion check and the icon tap before they request focus. This class
	 * never sets it back to true, so after the first request, motion no longer starts autofocus.
	 */
	boolean focusEnabled = true;
	/**
	 * Set by an icon tap and cleared only when the autofocus callback reports success.
	 */
	boolean focusing = false;
	ProgressDialog progressDialog;
	private boolean sensorInitialized = false;
	private float lastX= 0;
	private float lastY= 0;
	private float lastZ= 0;
	private Rect focusRect = new Rect();
	
	/**
	 * Set by the autofocus callback so that the next sensor event invalidates touchView once more
	 * and then clears it.
	 */
	private boolean needsRedraw = false;
	
	/**
	 * Fixed output path; savePhoto creates its parent directory and overwrites any photo already
	 * there.
	 */
	private File photoFile = new File("/mnt/sdcard/CameraApp/id.jpg");
	
	private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		
		@Override
		public void onAutoFocus(boolean success, Camera camera) { //success为是否成功聚焦
			if (success) {
				focusing = false;
			}
			needsRedraw = true;
			touchView.invalidate();
		}
	};
	
	Handler handler;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The message contents are never read; any message the handler receives takes a
			// picture.
			handler.sendEmptyMessage(1);
		}
	};
	
	private View.OnClickListener focusClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			focusEnabled = false;
			focusing = true;
			preview.autoFocus(autoFocusCallback);
			focusImage.setImageResource(R.drawable.focusing);
		}
	};

/**
 * 保存照片到sd卡
 * @param bitmap
 * @return
 */
	final boolean savePhoto(Bitmap bitmap) {
		// Writes a JPEG at quality 100 to photoFile. Opening the stream truncates any earlier
		// photo. Data that does not decode, or a file that cannot be written, gives no photo.
		if (bitmap == null) {
			return false;
		}
		// The result of mkdirs is not checked. If the directory cannot be made, opening the stream
		// throws FileNotFoundException and the method returns false.
		photoFile.getParentFile().mkdirs();
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(photoFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d("DriverTool", "file not found exception");
			return false;
		}
		// Quality 100 gives the largest JPEG. A failure on close also counts as failure, even
		// though the bytes may already be written.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream); //格式为JPEG
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (bitmap != null) {
			bitmap.getHeight();
			bitmap.getWidth();
			return true;
		} else {
			return false;
		}
	}
	
	public final Double[] getPreviewScale() {
		Camera.Size previewSize = preview.getParameters().getPreviewSize();
		// The cast avoids integer division, which would give 0. For example, a 1280×720 preview on
		// a 1920×1080 screen gives hPart 720/1920 = 0.375 and wPart 1280/1080 ≈ 1.185.
		double hPart = previewSize.height / (double) screenHeight; //预览高度和屏幕高度的比例
		double wPart = previewSize.width / (double) screenWidth;
		Double[] parts = new Double[2];
		parts[0] = hPart;
		parts[1] = wPart;
		return parts;
	}

	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.camera_preview_layout);
		
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		
		Drawable focus = this.getResources().getDrawable(R.drawable.focus);
		focusImage = (ImageView) findViewById(R.id.focus);
		// The left edge sits at 85% of the width, and the rectangle spans from 10% of the height
		// to 70% of the height plus the icon's minimum height. With a 1080×1920 screen and a 100
		// px icon this gives left 918, top 192, right 1018 and bottom 1444.
		focusRect.set(
				(int) (screenWidth * 0.85), (int) (screenHeight * 0.10), 
				(int) (screenWidth * 0.85) + focus.getMinimumWidth(), (int) (screenHeight * 0.70) + focus.getMinimumHeight());
		
		focusImage.setOnClickListener(focusClickListener);
		
		preview = (Preview) findViewById(R.id.preview);
		touchView = (TouchView) findViewById(R.id.touchView);
		touchView.setOnClickListener(clickListener);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				preview.takePicture(new Camera.PictureCallback() {
					
					@Override
					public void onPictureTaken(byte[] data, Camera camera) {
						// decodeByteArray returns null for data it cannot decode; savePhoto then
						// returns false and the toast is shown.
						Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
						if (savePhoto(picture)) {
							Intent intent = new Intent(
									CameraPreviewActivity.this, 
									RegisterStep2MessageActivity.class);
							startActivity(intent);
							// Finishing here means leaving the next screen does not return to the
							// camera.
							CameraPreviewActivity.this.finish();
						} else {
							Toast.makeText(CameraPreviewActivity.this, R.string.message_photo_error, Toast.LENGTH_SHORT).show();
						}
						
					}
				});
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The activity finishes on back, and the event is still passed to the superclass.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onSensorChanged(SensorEvent event) { 
		if (needsRedraw) {
			touchView.invalidate();
			needsRedraw = false;
		}
		// 重力感应器检查手机的当前xyz轴，某个轴的变化超过阈值时触发自动对焦
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The first reading seeds the last values, so every delta starts at 0 and the first event
		// never triggers focus.
		if (!sensorInitialized) {
			lastX = x;
			lastY = y;
			lastZ = z;
			sensorInitialized = true;
		}

		float dx = Math.abs(lastX - x);
		float dy = Math.abs(lastY - y);
		float dz = Math.abs(lastZ - z);

		// For example, lastX 0.1 and x 0.7 give dx 0.6 > 0.5, so focus starts. Each branch checks
		// focusEnabled, so one event requests autofocus at most once.
		if (dx > .5 && focusEnabled) { //灵敏度检测 xyz轴发生变化
			focusEnabled = false;
			preview.autoFocus(autoFocusCallback); //对焦
		} 
		
		if (dy > .5 && focusEnabled) {
			focusEnabled = false;
			preview.autoFocus(autoFocusCallback);
		} 

		if (dz > .5 && focusEnabled) {
			focusEnabled = false;
			preview.autoFocus(autoFocusCallback);
		} 

		// Storing the current reading makes each comparison between consecutive events rather than
		// against a fixed baseline, so a slow drift under 0.5 per event never triggers focus.
		lastX = x;
		lastY = y;
		lastZ = z;
	
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	
}
