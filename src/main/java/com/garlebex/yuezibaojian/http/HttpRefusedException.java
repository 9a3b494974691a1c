/*
 * HttpException subtype for refusals that can carry a RefuseError. mError stays null until
 * setError, which returns the exception itself so it can be attached inline, as in throw new
 * HttpRefusedException(msg).setError(err).
 */
package com.garlebex.yuezibaojian.http;

/**由于业务逻辑原因，无法执行下去，则抛出此异常*/
public class HttpRefusedException extends HttpException {
	private RefuseError mError;
	public HttpRefusedException(Exception cause) {
		super(cause);
	}

	public HttpRefusedException(String msg, Exception cause, int statusCode) {
		super(msg, cause, statusCode);

	}

	public HttpRefusedException(String msg, Exception cause) {
		super(msg, cause);

	}

	public HttpRefusedException(String msg, int statusCode) {
		super(msg, statusCode);

	}

	public HttpRefusedException(String msg) {
		super(msg);

	}

	public RefuseError getError() {
		return mError;
	}

	public HttpRefusedException setError(RefuseError mError) {
		this.mError = mError;
		return this;
	}
	
	
}
