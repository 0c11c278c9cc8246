/*
 * Turns each array element into a PosterInfo; a missing id or image key does not throw because
 * optString is used.
 */
package com.soldanor.json;

import com.soldanor.info.PosterInfo;

import org.json.JSONObject;

/**
 * 广告列表（adlist.php、yugaomessage.php）：[{id, image}]
 */
public class JsonParse_PosterInfo extends JsonParse {

	public JsonParse_PosterInfo(String json) {
		super(json);
	}

	@Override
	public Object parseItem(JSONObject item) {
		PosterInfo info = new PosterInfo();
		info.setId(item.optString("id"));
		info.setImage(item.optString("image"));
		return info;
	}
}
