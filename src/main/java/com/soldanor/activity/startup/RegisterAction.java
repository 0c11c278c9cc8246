/*
 * Tags which of the register page's two requests is in flight.
 */
package com.soldanor.activity.startup;

/** 注册页等待回复的请求：获取验证码或注册 */
enum RegisterAction {
	VerCode, Register
}
