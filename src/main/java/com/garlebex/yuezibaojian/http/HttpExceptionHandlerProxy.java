/*
 * Lazily created singleton that forwards authExceptionHandler to a registered
 * HttpAuthExceptionHandlerInter. Until setmHttpAuthExceptionHandlerInter stores one, the call
 * returns an empty string, and setting null brings that behaviour back.
 */
package com.garlebex.yuezibaojian.http;

/**http 出现错误的处理*/
public class HttpExceptionHandlerProxy {
	private static HttpExceptionHandlerProxy instance;
	private HttpExceptionHandlerProxy(){
	}

	public static HttpExceptionHandlerProxy getInstance()
	{
		// The instance is created on the first getInstance call and reused afterwards.
		if (instance == null) {
			instance = new HttpExceptionHandlerProxy();
		}
		return instance;
	}

	public String authExceptionHandler(){
		if (mHttpAuthExceptionHandlerInter != null) {
			return mHttpAuthExceptionHandlerInter.authExceptionHandler();
		}
		return "";
	}
	private HttpAuthExceptionHandlerInter mHttpAuthExceptionHandlerInter;
	public HttpAuthExceptionHandlerInter getmHttpAuthExceptionHandlerInter() {
		return mHttpAuthExceptionHandlerInter;
	}

	public void setmHttpAuthExceptionHandlerInter(
			HttpAuthExceptionHandlerInter mHttpAuthExceptionHandlerInter) {
		this.mHttpAuthExceptionHandlerInter = mHttpAuthExceptionHandlerInter;
	}


}
