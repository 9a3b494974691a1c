/*
 * Wraps a failure in reading a response as an HttpException; each constructor passes its message,
 * cause and optional status code straight to the superclass.
 */
package com.garlebex.yuezibaojian.http;

public class ResponseException extends HttpException {
	
	private static final long serialVersionUID = -9161304367990941666L;

	public ResponseException(Exception e) {
	        super(e);
	    }
	 
	    public ResponseException(String msg, Exception cause, int statusCode) {
	        super(msg, cause, statusCode);
	    }
	 
	    public ResponseException(String msg, Exception cause) {
	        super(msg, cause);
	    }
	 
	    public ResponseException(String msg, int statusCode) {
	        super(msg, statusCode);
	    }
	 
	    public ResponseException(String msg) {
	        super(msg);
	    }
	}
