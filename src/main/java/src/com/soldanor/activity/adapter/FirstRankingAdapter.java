package com.soldanor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.JRankingEntity;
import com.soldanor.activity.util.CommonUtils;

import java.util.ArrayList;

/** 淘豆排行榜：名次、头像、姓名与淘豆数；另两个榜只换数值的写法 */
public class FirstRankingAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<JRankingEntity> rankings;
	private final int totalFormat;

	public FirstRankingAdapter(Context context, ArrayList<JRankingEntity> rankings) {
		this(context, rankings, R.string.ranking_total_taodou);
	}

	FirstRankingAdapter(Context context, ArrayList<JRankingEntity> rankings, int totalFormat) {
		this.context = context;
		this.rankings = rankings;
		this.totalFormat = totalFormat;
	}

	@Override
	public int getCount() {
		return rankings.size();
	}

	@Override
	public Object getItem(int position) {
		return rankings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ranking, parent, false);
		}
		JRankingEntity ranking = rankings.get(position);
		((TextView) convertView.findViewById(R.id.tv_ranking_index)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.tv_ranking_name)).setText(ranking.getDriverName());
		((TextView) convertView.findViewById(R.id.tv_ranking_total)).setText(context.getString(totalFormat,
				ranking.getTotal()));
		ImageView headView = (ImageView) convertView.findViewById(R.id.img_ranking_head);
		headView.setImageResource(R.drawable.ranking_head_default);
		if (!CommonUtils.isEmpty(ranking.getDriverhead())) {
			new AQuery(convertView).id(headView).image("http://www.service.example:8080/" + ranking.getDriverhead(),
					true, true);
		}
		return convertView;
	}
}
