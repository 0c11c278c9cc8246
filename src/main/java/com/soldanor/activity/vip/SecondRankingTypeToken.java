/*
 * TypeToken subclass whose getType() gives Gson the full ArrayList<JRankingEntity> type, which
 * erasure would otherwise lose.
 */
package com.soldanor.activity.vip;

import com.google.gson.reflect.TypeToken;
import com.soldanor.activity.entitys.JRankingEntity;

import java.util.ArrayList;

/** 排行榜回复中datas的类型 */
class SecondRankingTypeToken extends TypeToken<ArrayList<JRankingEntity>> {

	SecondRankingTypeToken(RankingFragment fragment) {
	}
}
