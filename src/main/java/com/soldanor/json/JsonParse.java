/*
 * Base for list parsers: a subclass decides how one array element becomes an entity, while the
 * fixed JSON text is kept here for JsonListResolver.
 */
package com.soldanor.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表解析器：保存服务器返回的 JSON 数组文本，JsonListResolver 把数组的每一项交给 parseItem
 */
public abstract class JsonParse {

	private final String json;

	public JsonParse(String json) {
		this.json = json;
	}

	public String getJson() {
		return json;
	}

	/**
	 * 把数组中的一项转成实体
	 */
	public abstract Object parseItem(JSONObject item) throws JSONException;
}
