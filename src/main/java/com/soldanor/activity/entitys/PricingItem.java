/*
 * One row of a price table, with public fields read and written directly.
 */
package com.soldanor.activity.entitys;

/**
 * 价格表的一行：时段（pricingGed）与该时段的起步价
 */
public class PricingItem {

	public String pricingGed;
	public int pricingId;
	public double pricingPrice;
}
