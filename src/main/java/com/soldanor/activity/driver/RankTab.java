/*
 * Tabs of the comment screen, where ordinal() is the page index, so reordering the constants
 * remaps the pages.
 */
package com.soldanor.activity.driver;

/**
 * 我的评价的四个标签页，依次对应页码0到3：全部、好评、中评、差评
 */
enum RankTab {
	ALL, BEST, NORMAL, BAD
}
