/*
 * Access order (third constructor argument true) makes get move an entry to the newest end, so
 * eviction after a put drops the least recently used.
 */
package com.soldanor.util;

import java.util.LinkedHashMap;

/**
 * 有容量上限的缓存表：超出时丢掉最久未用的一项
 */
public class MyHashMap extends LinkedHashMap<String, Object> {

	private final int maxSize;

	public MyHashMap(int maxSize) {
		super(16, 0.75f, true);
		this.maxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry(java.util.Map.Entry<String, Object> eldest) {
		return size() > maxSize;
	}
}
