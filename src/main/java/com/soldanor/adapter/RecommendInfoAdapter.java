package com.soldanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldanor.activity.R;
import com.soldanor.entity.RecommendInfoEntity;
import com.soldanor.util.MyUtil;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;

/**
 * 淘代驾消息列表：图片、标题、时间、内容
 */
public class RecommendInfoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RecommendInfoEntity> list;
	private FinalBitmap finalBitmap;

	public RecommendInfoAdapter(Context context, ArrayList<RecommendInfoEntity> list) {
		this.context = context;
		this.list = list;
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RecommendInfoEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_wdd_info_list_item_view, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.recommend_info_list_img);
			holder.name = (TextView) convertView.findViewById(R.id.recommend_info_list_name);
			holder.time = (TextView) convertView.findViewById(R.id.recommend_info_list_time);
			holder.content = (TextView) convertView.findViewById(R.id.recommend_info_list_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommendInfoEntity info = list.get(position);
		holder.img.setImageResource(R.drawable.recommend_info_icon1);
		if (MyUtil.isNotEmpty(info.getHeadUrl())) {
			finalBitmap.display(holder.img, info.getHeadUrl());
		}
		holder.name.setText(info.getName());
		holder.time.setText(info.getTime());
		holder.content.setText(info.getContent());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
		TextView time;
		TextView content;
	}
}
