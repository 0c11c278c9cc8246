/*
 * Shows a live camera preview on a SurfaceView and cuts still images out of it. onMeasure opens
 * the camera if needed and picks a supported preview size. surfaceCreated attaches the display and
 * a callback buffer, and surfaceChanged applies the size, forces NV21 and starts the preview with
 * a buffer sized to match. captureBitmap encodes a region of previewBuffer to JPEG and decodes it
 * back, while autoFocus, setTorchEnabled and stopPreview act on the open camera. surfaceDestroyed
 * stops and releases the camera and sets it to null, so the next onMeasure or surfaceCreated opens
 * it again.
 */
package com.soldanor.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.soldanor.activity.DriverToolApplication;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** 预览view */
public class Preview extends SurfaceView implements SurfaceHolder.Callback
{
	private final String logTag = "DriverTool";
	
	private DriverToolApplication app;
	
	/**
	 * Opened lazily by onMeasure or surfaceCreated, and null after release or a setup failure; the
	 * public methods other than captureBitmap use it without a null check.
	 */
	Camera camera;
	/**
	 * Callback buffer handed to the camera; its length must match the current preview size and
	 * format, so it is reallocated whenever those are set.
	 */
	byte[] previewBuffer;

	/**
	 * Chosen in onMeasure and applied in surfaceChanged; it stays null if onMeasure never received
	 * a list of supported sizes.
	 */
	private Camera.Size previewSize;
	/**
	 * Set by stopPreview; once true, autoFocus returns without focusing.
	 */
	private boolean previewStopped = false;
	private SurfaceHolder holder;
	/**
	 * Cached in surfaceChanged and reused by captureBitmap and setTorchEnabled, so both need
	 * surfaceChanged to have run first.
	 */
	private Camera.Parameters parameters;
	
	public Preview(Context context) 
	{
		super(context);
		app = (DriverToolApplication)context.getApplicationContext();
		initHolder();
	}

	public Preview(Context context, AttributeSet attributes) 
	{
		super(context, attributes);
		app = (DriverToolApplication)context.getApplicationContext();
		initHolder();
	}
	
	private void initHolder()
	{
		holder = getHolder();
		holder.addCallback(this);
	}
	
	/** Update our buffer with a fresh buffer size (producing a fresh blank one in the process) */
	private void allocatePreviewBuffer()
	{
		previewBuffer = null;
		System.gc();
		// The size is width times height times bits per pixel over 8; for NV21 at 12 bits per
		// pixel, 640x480 gives 640*480*12/8 = 460800 bytes.
		previewBuffer = new byte[(camera.getParameters().getPreviewSize().height
				* camera.getParameters().getPreviewSize().width * ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8)]; 
	}
	
	public final Bitmap captureBitmap(int x, int y, int widthP, int heightP) 
	{
		System.gc();
		
		// Dimensions come from the cached parameters, which match the NV21 layout of previewBuffer
		// set in surfaceChanged.
		int width = this.parameters.getPreviewSize().width;
		int height = this.parameters.getPreviewSize().height;
		
		Log.d(logTag, "width->"+width);
		Log.d(logTag, "height->"+height);
		Log.d(logTag, "x->"+x);
		Log.d(logTag, "y->"+y);
		Log.d(logTag, "widthP->"+widthP);
		Log.d(logTag, "heightP->"+heightP);
		
		YuvImage yuvImage = new YuvImage(previewBuffer, ImageFormat.NV21, width, height, null);
		
		ByteArrayOutputStream picByteArr = new ByteArrayOutputStream();
		// Rect takes left, top, right and bottom, so widthP and heightP act as the right and
		// bottom edges in preview pixels; 100 is the highest JPEG quality.
		yuvImage.compressToJpeg(new Rect(x, y, widthP, heightP), 100, picByteArr);
		
		byte[] jpegByteArr = picByteArr.toByteArray();
		// decodeByteArray returns null when the bytes cannot be decoded, so callers must handle a
		// null result.
		Bitmap bitmap = BitmapFactory.decodeByteArray(jpegByteArr, 0, jpegByteArr.length);
		if (bitmap != null) 
		{
			// Bitmap is fine, report it..
			Log.i(logTag, "getPic() WxH:" + bitmap.getWidth() + "x"+ bitmap.getHeight());
		} else 
		{
			// something went wrong
			Log.i(logTag, "getPic(): Bitmap is null..");
		}
		
		System.gc();
		return bitmap;
	}
	
	/** 拍照：JPEG数据交给pictureCallback */
	public final void takePicture(Camera.PictureCallback pictureCallback)
	{
		// With null shutter and raw callbacks, only the JPEG callback receives data.
		camera.takePicture(null, null, pictureCallback);
	}
	
	public final Camera.Parameters getParameters()
	{
		 return camera.getParameters();
	}
	
	public final void autoFocus(Camera.AutoFocusCallback autoFocusCallback)
	{
		// After stopPreview this returns without invoking the callback.
		if(previewStopped)
		{
			return;
		}
		
		// Only the auto and macro focus modes trigger an auto focus
		String focusMode = camera.getParameters().getFocusMode();
		if (!focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO))
		{
			String currentFocusMode = camera.getParameters().getFocusMode();
			if (!currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO))
			{
				return;
			}
		}
		camera.autoFocus(autoFocusCallback);
	}
	
	public final void setTorchEnabled(boolean enabled) 
	{
		if (enabled) 
		{
			// The whole cached parameter set is written back with only the flash mode changed.
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
		} 
		else 
		{
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}
	
	/** Stops the camera preview and blocks further auto focus requests. */
	public final void stopPreview()
	{
		camera.stopPreview();
		previewStopped = true;
	}
	
	/** Measures the view and picks the supported preview size closest to its height, preferring a matching aspect ratio. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Log.d(logTag, "onMeasure");
		
		// resolveSize follows the parent's measure spec and falls back to the suggested minimum
		// when the spec is unspecified.
		final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
	    final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
	    setMeasuredDimension(width, height);
	    
	    if (camera == null) 
	    {
			try {
				camera = Camera.open();
			} catch (RuntimeException ex) 
			{
				// The cast requires the context to be an Activity; the screen is closed and
				// previewSize is left unchosen.
				Toast.makeText(getContext(), "Camera broken, quitting :(", Toast.LENGTH_LONG).show();
				((Activity) getContext()).finish();
				return;
			}
	    }
	    
	    List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
	    if(sizes != null)
	    {
	    	// Example: a view 480 wide and 800 tall gives 800/480 = 1.667, which an 800x480 size
	    	// matches because 800/480 is also 1.667; sizes more than 0.1 away are skipped.
	    	double targetRatio = (double) height / width;
	    	Camera.Size optimalSize = null;
	        double minDiff = Double.MAX_VALUE;

	        int targetHeight = height;

	        for (Camera.Size size : sizes) 
	        {
	            double ratio = (double) size.width / size.height;
	            if (Math.abs(ratio - targetRatio) > 0.1)
	                continue;
	            // Among the sizes that pass, the one whose height is nearest the view height wins;
	            // on a tie the earlier size in the list stays because the test is strict.
	            if (Math.abs(size.height - targetHeight) < minDiff) {
	                optimalSize = size;
	                minDiff = Math.abs(size.height - targetHeight);
	            }
	        }

	        // If no size is within the ratio tolerance, a second pass ignores the ratio and takes
	        // the height closest to the view's.
	        if (optimalSize == null) 
	        {
	            minDiff = Double.MAX_VALUE;
	            for (Camera.Size size : sizes) 
	            {
	                if (Math.abs(size.height - targetHeight) < minDiff) 
	                {
	                    optimalSize = size;
	                    minDiff = Math.abs(size.height - targetHeight);
	                }
	            }
	        }
	        
	        previewSize = optimalSize;
	    }
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) 
	{
		Log.i(logTag, "Preview: surfaceChanged() - size now " + width + "x" + height);
		// With no camera (it could not be opened or set up) the screen is quitting.
		if (camera == null)
		{
			return;
		}

	    // Now that the size is known, set up the preview camera.
	    parameters = camera.getParameters();
	    
	    parameters.set("orientation", "landscape");
	    
	    parameters.setPreviewSize(previewSize.width, previewSize.height);
	    parameters.setPreviewFormat(ImageFormat.NV21);
	    camera.setParameters(parameters);

	    // Read back from the camera only for the log line below.
	    Camera.Size realSize = camera.getParameters().getPreviewSize();
	    Log.i(logTag, "Preview: checking it was set: " + realSize.width + "x" + realSize.height);
	    
	    // Preview starts before the buffer is replaced; allocatePreviewBuffer reads the size just
	    // set, so the new buffer fits the new frames.
	    camera.startPreview();

	    // Reallocate the buffer for the new preview size and hand it to the camera
	    allocatePreviewBuffer();
	    camera.addCallbackBuffer(previewBuffer);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		Log.i(logTag, "surfaceCreated");
		if (camera == null) 
		{
			try {
				camera = Camera.open();
			} catch (RuntimeException ex) 
			{
				Toast.makeText(getContext(), "Camera broken, quitting :(", Toast.LENGTH_LONG).show();
				((Activity) getContext()).finish();
				return;
			}
		}
		
		try {
			// On any failure in these steps the camera is released and set to null, and the screen
			// quits as when the camera cannot be opened.
			camera.setPreviewDisplay(holder);
			allocatePreviewBuffer();
			camera.addCallbackBuffer(previewBuffer);
			// The buffer is queued before the callback is registered, so frames delivered with
			// buffers have one available.
			camera.setPreviewCallbackWithBuffer(new PreviewCallback(this));
		} catch (Exception exception) 
		{
			if (camera != null) 
			{
				camera.release();
				camera = null;
			}
			Toast.makeText(getContext(), "Camera broken, quitting :(", Toast.LENGTH_LONG).show();
			((Activity) getContext()).finish();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		if (camera == null)
		{
			return;
		}
		// Nulling the field lets onMeasure or surfaceCreated reopen the camera and makes
		// surfaceChanged return early meanwhile.
		camera.stopPreview();
		camera.release();
		
		camera = null;
	}
}
