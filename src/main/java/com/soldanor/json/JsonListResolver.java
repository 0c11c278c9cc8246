/*
 * All parsing happens once, in the constructor; getLists hands back the internal list itself, not
 * a copy.
 */
package com.soldanor.json;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 按解析器把 JSON 数组解析成实体列表；回复为空或不是数组时得到空列表
 */
public class JsonListResolver {

	private final List<Object> lists = new ArrayList<Object>();

	public JsonListResolver(JsonParse parse) {
		try {
			JSONArray array = new JSONArray(parse.getJson());
			for (int i = 0; i < array.length(); i++) {
				// A failure on element 2 of 5 jumps to the catch and keeps the 2 items already
				// added.
				lists.add(parse.parseItem(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	public List getLists() {
		return lists;
	}
}
