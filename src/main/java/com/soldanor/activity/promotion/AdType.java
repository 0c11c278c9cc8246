/*
 * The two kinds of promoted ad: app or other.
 */
package com.soldanor.activity.promotion;

/**
 * 推广广告的种类：APP推广或商家推广
 */
public enum AdType {
	App, Other
}
