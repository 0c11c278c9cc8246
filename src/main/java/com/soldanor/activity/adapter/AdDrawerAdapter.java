/*
 * Feeds a ViewPager with one full-size image per top ad; each image is fetched remotely through
 * AQuery and tagged with its ad. Image views are created lazily in instantiateItem and kept in
 * imageViews, so a page that is destroyed and later shown again reuses its view instead of
 * fetching again. Tapping a page opens AdvertiseActivity as type 2 with the tapped TopAdEntity.
 */
package com.soldanor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.soldanor.activity.ad.AdvertiseActivity;
import com.soldanor.activity.entitys.TopAdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告下拉栏
 */
public class AdDrawerAdapter extends PagerAdapter{
	Context context;
	private ArrayList<TopAdEntity> ads;
	private List<ImageView> imageViews;
	/**
	 * One listener is shared by every page. It finds its ad through the tapped view's tag, so each
	 * view must be tagged before it can be tapped.
	 */
	private View.OnClickListener clickListener;
	
	
	public AdDrawerAdapter(Context context, ArrayList<TopAdEntity> ads) {
		this.context = context;
		this.ads = ads;
		imageViews = new ArrayList<ImageView>();
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();  
				if (tag != null) {
					
					TopAdEntity ade = (TopAdEntity) tag;
					Intent intent = new Intent(AdDrawerAdapter.this.context, AdvertiseActivity.class);
					intent.putExtra("key_intent_type", 2);
					intent.putExtra("key_intent_ad", ade);
					AdDrawerAdapter.this.context.startActivity(intent);
				}
				
			}
		}; // end of clickListener
	} 

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Removes only views that were cached; the position check guards the list lookup.
		if (imageViews != null && position < imageViews.size()) {
			((ViewPager) container).removeView(imageViews.get(position));
			}
		
	}

	@Override
	public int getCount() {
		return ads == null ? 0 : ads.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView;
		// List index equals page position only when pages are first created in the order 0, 1, 2…,
		// because a new view is appended at the end rather than stored at its position.
		if (position < imageViews.size()) {
			imageView = imageViews.get(position);
		} else {
			imageView = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			AQuery aq = new AQuery(context);
			aq.id(imageView).image("http://www.driverapp.example:8080/" + ads
					.get(position).getAdImgPath(), false, true).visible();
			// The tag carries the ad to clickListener, which casts it back to TopAdEntity.
			imageView.setTag(ads.get(position));
			imageView.setOnClickListener(clickListener);
			imageViews.add(imageView);
		}
		((ViewPager) container).addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		Log.d("k", "isViewFromObject");
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key object.
		return view == object;
	}
	
}
