/*
 * Draws the bitmap given to setBitmap, scaled to fit inside the view with its aspect ratio kept
 * and centred in the leftover space; setBitmap invalidates, so onDraw runs again with the new
 * image.
 */
package com.soldanor.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** 裁剪画布：把要裁剪的图片按原比例缩放后居中画出 */
public class CropCanvas extends View {

	private Bitmap bitmap;

	public CropCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		// Example: a 600x400 view and a 1200x600 bitmap give scale min(0.5, 0.667) = 0.5, so the
		// image is drawn 600x300 at left 0, top 50.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		int width = (int) (bitmap.getWidth() * scale);
		int height = (int) (bitmap.getHeight() * scale);
		int left = (getWidth() - width) / 2;
		int top = (getHeight() - height) / 2;
		canvas.drawBitmap(bitmap, null, new Rect(left, top, left + width, top + height), null);
	}
}
