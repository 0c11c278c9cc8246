/*
 * Draws a fixed, rounded blue frame centred on the display and turns taps that end inside it into
 * clicks. init computes the frame once from the display size, onDraw strokes it, and the inner
 * getters give the frame inset by its corner radius.
 */
package com.soldanor.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class TouchView extends View
{
	private final String logTag = "CAMERA";
	
	private RectF touchBounds;
	private Paint strokePaint;
	
	private int rectLeft, rectTop, rectRight, rectBottom;
	
	private Context context;
	
	public TouchView(Context context) 
	{
		super(context);
		init(context);
	}
	
	public TouchView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}

	public TouchView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		this.context = context;
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		
		// 获取显示宽高
		int width = display.getWidth();
		int height = display.getHeight();
		
		// 设定照相框的显示区域
		rectLeft = width * 1 / 6;
		// The frame is two thirds of the display width wide and width*108/255 tall; for a 720x1280
		// display, left is 120, right 600, height 77760/255 = 304 by integer division, top
		// (1280-304)/2 = 488 and bottom 792.
		rectTop = (height - width * 2 * 54 / 255) / 2;
		rectRight = rectLeft + width * 2 / 3;
		rectBottom = rectTop + width * 2 * 54 / 255;
		
		Log.d(logTag, "mLeftTopPosX->"+rectLeft);
		Log.d(logTag, "mLeftTopPosY->"+rectTop);
		
		touchBounds = new RectF(rectLeft, rectTop, rectRight, rectBottom);
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.BLUE);
		strokePaint.setStrokeWidth(15.0f);
	}

	/**
	 * Inset by 35, the same value as the corner radius in onDraw; in the 720x1280 example this
	 * gives 155.
	 */
	public final int getInnerLeft()
	{
		return rectLeft + 35;
	}
	
	public final int getInnerTop()
	{
		return rectTop + 35;
	}
	
	public final int getInnerBottom()
	{
		return rectBottom - 35;
	}
	
	public final int getInnerRight()
	{
		return rectRight - 35;
	}
	
	@Override
    public void onDraw(Canvas canvas)
    {
		super.onDraw(canvas);
		canvas.save();
		
		// The 15-pixel stroke is centred on touchBounds, so half of it lies outside the frame
		// edges.
		canvas.drawRoundRect(touchBounds, 35, 35,  strokePaint);
		
		canvas.restore();
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event)
	{
		// Lifting inside the frame clicks the view (the camera screen takes the picture). Every
		// event is consumed, whether or not it lands in the frame.
		if (MotionEvent.ACTION_UP == event.getAction())
        {
			if(touchBounds.contains(event.getX(), event.getY()) == true)
			{
				performClick();
			}
        }
		
		return true;
	}
}
