/*
 * Turns each element into a RecommendInfo; note the server key "id" is stored in the field rId.
 */
package com.soldanor.json;

import com.soldanor.info.RecommendInfo;

import org.json.JSONObject;

/**
 * 推荐分类列表（tuijian.php）：[{id, title, icon}]
 */
public class JsonParse_RecommendInfo extends JsonParse {

	public JsonParse_RecommendInfo(String json) {
		super(json);
	}

	@Override
	public Object parseItem(JSONObject item) {
		RecommendInfo info = new RecommendInfo();
		info.setrId(item.optString("id"));
		info.setTitle(item.optString("title"));
		info.setIcon(item.optString("icon"));
		return info;
	}
}
