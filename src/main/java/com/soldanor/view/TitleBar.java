/*
 * Builds a title bar by inflating a layout into itself, then applies the title text, colour,
 * right-button text and background attributes given in XML. After construction, the hosting screen
 * can change the title, the buttons' look and their click handling through the public buttons and
 * setters. Click callbacks use the no-argument OnButtomClickListener, wrapped in a
 * View.OnClickListener set on the button.
 */
package com.soldanor.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldanor.activity.R;

public class TitleBar extends LinearLayout{
	private TextView title;
	
	private Activity activity;
	
	public ImageView btn_left;
	public Button btn_right;
	
	private RelativeLayout layout;
	
	public TitleBar(Context context){
		this(context, null);
	}
	
	public TitleBar(Context context, AttributeSet attrs){
		super(context, attrs);
		
		// The context must be an Activity, or this cast throws ClassCastException; the
		// one-argument constructor passes its context here too.
		activity=(Activity)context;
		
		// Passing true attaches the inflated views as children of this bar, so the findViewById
		// lookups below only work after this call.
		LayoutInflater.from(context).inflate(R.layout.z_custom_title_layout, this,true);
		
		layout=(RelativeLayout)findViewById(R.id.custom_title_layout);
		title=(TextView)findViewById(R.id.custom_title_textTitle);
		btn_left=(ImageView)findViewById(R.id.custom_title_btn_left);
		btn_right=(Button)findViewById(R.id.custom_title_btn_right);
		
		TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		
		String text_title=typedArray.getString(R.styleable.TitleBar_text);
		String text_leftBtn=typedArray.getString(R.styleable.TitleBar_leftBtnText);
		String text_rightBtn=typedArray.getString(R.styleable.TitleBar_RightBtnText);
		// If the layout gives no textColor, the title falls back to the white colour resource.
		int text_color_title=typedArray.getColor(R.styleable.TitleBar_textColor, getResources().getColor(R.color.white));
		// -1 marks an unset attribute; the checks below skip those, so the inflated layout's own
		// backgrounds stay in place.
		int resId_leftBtnBackground=typedArray.getResourceId(R.styleable.TitleBar_leftBtnBackground, -1);
		int resId_rightBtnBackground=typedArray.getResourceId(R.styleable.TitleBar_RightBtnBackground, -1);
		int resId_layoutBackground=typedArray.getResourceId(R.styleable.TitleBar_background, -1);
		
		title.setText(text_title);
		title.setTextColor(text_color_title);
		btn_right.setText(text_rightBtn);
		
		if(resId_leftBtnBackground!=-1)
			btn_left.setImageResource(resId_leftBtnBackground);
		if(resId_rightBtnBackground!=-1)
			btn_right.setBackgroundResource(resId_rightBtnBackground);
		if(resId_layoutBackground!=-1)
			layout.setBackgroundResource(resId_layoutBackground);
	}
	
	public void setTitle(int resId){
		title.setText(resId);
	}
	
	public void setTitle(String string){
		title.setText(string);
	}
	
	public void setBackground(int resId,Button button){
		button.setBackgroundResource(resId);
	}
	
	/**
	 * The extra Button parameter makes this an overload, not an override, so it hides only the
	 * given button and leaves the bar itself visible.
	 */
	public void setVisibility(int visibility,Button button){
		button.setVisibility(visibility);
	}
	
	public void setText(int resId,Button button){
		button.setText(resId);
	}
	
	public static interface OnButtomClickListener{
		void onClick();
	}
	
	public void setLeftBtnOnClickListener(String text, final OnButtomClickListener clickListener){
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick();
			}
		});
	}
	
	/**
	 * Each call replaces any earlier listener on the right button, since a view holds one click
	 * listener.
	 */
	public void setRightBtnOnClickListener(String text, final OnButtomClickListener clickListener){
		btn_right.setText(text);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick();
			}
		});
	}
	
	public void setLeftBtnOnClickListener(int text, final OnButtomClickListener clickListener){
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick();
			}
		});
	}
	
	public void setRightBtnOnClickListener(int text, final OnButtomClickListener clickListener){
		btn_right.setText(text);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick();
			}
		});
	}
	
	/**
	 * Running the button's click fires whatever callback was wrapped by the listener setters
	 * above.
	 */
	public void performClick(Button button){
		button.performClick();
	}
}
