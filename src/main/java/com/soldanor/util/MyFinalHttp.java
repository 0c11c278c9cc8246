/*
 * Wraps an afinal FinalHttp client set to UTF-8 and offers a blocking GET that prints the response
 * and returns it as a String.
 */
package com.soldanor.util;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class MyFinalHttp {

	public FinalHttp finalHttp;

	public MyFinalHttp() {
		finalHttp = new FinalHttp();
		finalHttp.configCharset("UTF-8");
	}

	/**
	 * 获取fianlhttp对象
	 */
	public FinalHttp getFinalHttp() {
		return finalHttp;
	}

	/**
	 * 同步访问获取返回结果
	 */
	public String getResult(String url, AjaxParams ajaxParams) {
		String data;
		// Null params pick the parameterless GET overload.
		if (ajaxParams != null) {
			data = (String) finalHttp.getSync(url, ajaxParams);
		} else {
			data = (String) finalHttp.getSync(url);
		}
		System.out.println("data ------>" + data);
		return data;
	}
}
