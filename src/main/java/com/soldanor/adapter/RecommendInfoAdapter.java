/*
 * Binds one RecommendInfoEntity to a row of recommend_wdd_info_list_item_view, using one
 * FinalBitmap created in the constructor to load remote head images.
 */
package com.soldanor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldanor.activity.R;
import com.soldanor.activity.adapter.ItemAdapter;
import com.soldanor.entity.RecommendInfoEntity;
import com.soldanor.util.MyUtil;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 淘代驾消息列表：图片、标题、时间、内容
 */
public class RecommendInfoAdapter extends ItemAdapter<RecommendInfoEntity> {

	private FinalBitmap finalBitmap;

	public RecommendInfoAdapter(Context context, ArrayList<RecommendInfoEntity> list) {
		super(context, list, R.layout.recommend_wdd_info_list_item_view);
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	protected void bind(View view, RecommendInfoEntity info) {
		ImageView img = (ImageView) view.findViewById(R.id.recommend_info_list_img);
		// Reset to the default icon on every bind, so a row without a headUrl never keeps an image
		// from an earlier item; when a URL is present, FinalBitmap replaces it.
		img.setImageResource(R.drawable.recommend_info_icon1);
		if (MyUtil.isNotEmpty(info.getHeadUrl())) {
			finalBitmap.display(img, info.getHeadUrl());
		}
		((TextView) view.findViewById(R.id.recommend_info_list_name)).setText(info.getName());
		((TextView) view.findViewById(R.id.recommend_info_list_time)).setText(info.getTime());
		((TextView) view.findViewById(R.id.recommend_info_list_content)).setText(info.getContent());
	}
}
