/*
 * Declares one boolean query, isExecute, plus two shared constants.
 */
package com.soldanor.thread;

public interface ExecuteInterface {
	static final int RESPONDING_RELOGIN = 0;
	static final String NULL = "null";

	/**
	 * 处理网络异常
	 */
	public boolean isExecute();
}
