/*
 * Signals an authentication failure; each constructor only forwards its message, cause and status
 * code to HttpRefusedException and adds no state of its own.
 */
package com.garlebex.yuezibaojian.http;

/**
 * 认证失败异常
 */
public class HttpAuthException extends HttpRefusedException {

	private static final long serialVersionUID = 4206324519931063593L;

	public HttpAuthException(Exception cause) {
		super(cause);
	}

	public HttpAuthException(String message, Exception cause) {
		super(message, cause);
	}

	public HttpAuthException(String message) {
		super(message);
	}

	public HttpAuthException(String message, int statusCode) {
		super(message, statusCode);
	}

	public HttpAuthException(String message, Exception cause, int statusCode) {
		super(message, cause, statusCode);
	}


}
