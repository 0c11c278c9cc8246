/*
 * Turns each array element into a MessageMoreInfo; optString keeps a missing key from throwing, so
 * incomplete items still parse.
 */
package com.soldanor.json;

import com.soldanor.info.MessageMoreInfo;

import org.json.JSONObject;

/**
 * 历史消息列表（listmessage.php）：[{title, content, time}]
 */
public class JsonParse_MessageMoreInfo extends JsonParse {

	public JsonParse_MessageMoreInfo(String json) {
		super(json);
	}

	@Override
	public Object parseItem(JSONObject item) {
		MessageMoreInfo info = new MessageMoreInfo();
		info.setTitle(item.optString("title"));
		info.setContent(item.optString("content"));
		info.setTime(item.optString("time"));
		return info;
	}
}
