/*
 * Subclassing TypeToken captures the full generic type ArrayList<TopAdEntity>, which a plain class
 * literal cannot express, so Gson can parse a JSON array straight into a typed list.
 */
package com.soldanor.activity.startup;

import com.google.gson.reflect.TypeToken;
import com.soldanor.activity.entitys.TopAdEntity;

import java.util.ArrayList;

/**
 * 顶部广告列表的Gson类型
 */
public class AdListTypeToken extends TypeToken<ArrayList<TopAdEntity>> {

	public AdListTypeToken(HomeTabActivity activity) {
	}
}
