/*
 * ResetPswRequest sends these names verbatim as the action field, so renaming a value changes what
 * the server receives.
 */
package com.soldanor.activity.startup;

/** 重置密码页等待回复的请求：获取验证码或修改密码 */
enum ResetAction {
	GETVERCODE, RESETPSW
}
