/*
 * Binds ranking rows. The base class binds the name, the formatted total and the avatar, and then
 * getView writes the 1-based position as the rank. totalFormat picks the string resource used to
 * format the total: the public constructor uses the taodou one, and the package-private
 * constructor lets other ranking adapters pass their own.
 */
package com.soldanor.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.JRankingEntity;
import com.soldanor.activity.util.CommonUtils;

import java.util.ArrayList;

/** 淘豆排行榜：名次、头像、姓名与淘豆数；另两个榜只换数值的写法 */
public class FirstRankingAdapter extends ItemAdapter<JRankingEntity> {

	/**
	 * The format string resource that getTotal() is applied to.
	 */
	private final int totalFormat;

	public FirstRankingAdapter(Context context, ArrayList<JRankingEntity> rankings) {
		this(context, rankings, R.string.ranking_total_taodou);
	}

	FirstRankingAdapter(Context context, ArrayList<JRankingEntity> rankings, int totalFormat) {
		super(context, rankings, R.layout.item_ranking);
		this.totalFormat = totalFormat;
	}

	/** 名次即列表中的位置 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The rank is written after super has bound the row, so it is always position + 1; for
		// example, the first row shows 1.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.tv_ranking_index)).setText(String.valueOf(position + 1));
		return view;
	}

	@Override
	protected void bind(View view, JRankingEntity ranking) {
		((TextView) view.findViewById(R.id.tv_ranking_name)).setText(ranking.getDriverName());
		((TextView) view.findViewById(R.id.tv_ranking_total)).setText(context.getString(totalFormat,
				ranking.getTotal()));
		ImageView headView = (ImageView) view.findViewById(R.id.img_ranking_head);
		// The default head is set first, so a recycled row never shows the previous driver's head,
		// either while loading or when the new driver has none.
		headView.setImageResource(R.drawable.ranking_head_default);
		// The head is loaded from the server only when a path exists.
		if (!CommonUtils.isEmpty(ranking.getDriverhead())) {
			new AQuery(view).id(headView).image("http://www.service.example:8080/" + ranking.getDriverhead(),
					true, true);
		}
	}
}
