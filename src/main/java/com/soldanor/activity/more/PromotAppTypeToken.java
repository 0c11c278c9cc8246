/*
 * Subclassing TypeToken keeps ArrayList<PromotAppEntity> at runtime, so its getType() lets Gson
 * parse a JSON list into entities.
 */
package com.soldanor.activity.more;

import com.google.gson.reflect.TypeToken;
import com.soldanor.activity.entitys.PromotAppEntity;

import java.util.ArrayList;

/**
 * 推广应用列表的Gson类型
 */
public class PromotAppTypeToken extends TypeToken<ArrayList<PromotAppEntity>> {

	public PromotAppTypeToken(MoreActivity activity) {
	}
}
