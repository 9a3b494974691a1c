/*
 * HttpException subtype that handleResponseStatusCode throws for status 501; its message holds the
 * cause line and the response body, and its constructors pass straight through.
 */
package com.garlebex.yuezibaojian.http;

public class HttpServerException extends HttpException {

	public HttpServerException(Exception cause) {
		super(cause);
	}

	public HttpServerException(String msg, Exception cause, int statusCode) {
		super(msg, cause, statusCode);
	}

	public HttpServerException(String msg, Exception cause) {
		super(msg, cause);
	}

	public HttpServerException(String msg, int statusCode) {
		super(msg, statusCode);
	}

	public HttpServerException(String msg) {
		super(msg);
	}
}
