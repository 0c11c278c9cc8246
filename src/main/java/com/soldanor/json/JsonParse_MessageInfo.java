/*
 * Turns each array element into a MessageInfo, copying the four keys one to one.
 */
package com.soldanor.json;

import com.soldanor.info.MessageInfo;

import org.json.JSONObject;

/**
 * 推荐信息列表（tuijianerji.php）：[{id, title, content, image}]
 */
public class JsonParse_MessageInfo extends JsonParse {

	public JsonParse_MessageInfo(String json) {
		super(json);
	}

	@Override
	public Object parseItem(JSONObject item) {
		MessageInfo info = new MessageInfo();
		// optString does not throw on a missing key, so an item lacking some keys still yields an
		// object.
		info.setId(item.optString("id"));
		info.setTitle(item.optString("title"));
		info.setContent(item.optString("content"));
		info.setImage(item.optString("image"));
		return info;
	}
}
