/*
 * Star leaderboard whose layout and binding all come from FirstRankingAdapter, which is given only
 * the total star label resource here.
 */
package com.soldanor.activity.adapter;

import android.content.Context;

import com.soldanor.activity.R;
import com.soldanor.activity.entitys.JRankingEntity;

import java.util.ArrayList;

/** 星级排行榜 */
public class ThirdRankingAdapter extends FirstRankingAdapter {

	public ThirdRankingAdapter(Context context, ArrayList<JRankingEntity> rankings) {
		super(context, rankings, R.string.ranking_total_star);
	}
}
