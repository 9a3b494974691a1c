/*
 * Declares one callback, authExceptionHandler, which takes no arguments and returns a String.
 */
package com.garlebex.yuezibaojian.http;

/**
 * 
 * @Description: 当出现认证异常的时候，重新取得认证
 */
public interface HttpAuthExceptionHandlerInter {
	public String authExceptionHandler();
}
