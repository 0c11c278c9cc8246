/*
 * Names the two kinds of request made by the comment screen.
 */
package com.soldanor.activity.driver;

/**
 * 我的评价页的请求：GETNUM取各类评价数与星级，GETLIST取评价列表
 */
enum RequestType {
	GETNUM, GETLIST
}
