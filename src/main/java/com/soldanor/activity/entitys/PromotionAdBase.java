/*
 * Fields shared by promotion ad types and visible to subclasses.
 */
package com.soldanor.activity.entitys;

/**
 * 推广广告的公共字段
 */
public class PromotionAdBase {

	protected String adImgPath;
	protected String adUrl;
	protected String adid;
	protected String adname;
}
