/*
 * Callbacks MyAsyncThread drives: setData in background, getData afterwards, interrupted on
 * dismissal.
 */
package com.soldanor.thread;

public interface DataInterface {
	static final int ITEM = 1;
	
	/**
	 * 配置数据源
	 */
	public void setData();

	/**
	 * 显示数据
	 */
	public void getData();
	
	public void interrupted();
}
