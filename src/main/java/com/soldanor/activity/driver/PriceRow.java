/*
 * Holder for one price-table row's views: the time-slot label and the price input.
 */
package com.soldanor.activity.driver;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 价格表中一行的视图：时段与价格输入框
 */
class PriceRow {

	TextView gedView;
	EditText priceView;

	PriceRow(DriverPriceTableActivity activity) {
	}
}
