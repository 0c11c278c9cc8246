/*
 * Online-time leaderboard that reuses FirstRankingAdapter wholesale and only passes the string
 * resource for the total online time label.
 */
package com.soldanor.activity.adapter;

import android.content.Context;

import com.soldanor.activity.R;
import com.soldanor.activity.entitys.JRankingEntity;

import java.util.ArrayList;

/** 在线时长排行榜 */
public class SecondRankingAdapter extends FirstRankingAdapter {

	public SecondRankingAdapter(Context context, ArrayList<JRankingEntity> rankings) {
		super(context, rankings, R.string.ranking_total_online);
	}
}
