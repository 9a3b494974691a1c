/*
 * Sends one HTTP request per call with Apache HttpClient and turns the result into a Response or
 * an exception. Every public httpRequest overload here ends in the four-argument form. That form
 * builds a URI, picks the request type and body in createMethod, adds timeouts and headers, and
 * executes with this instance's context. It then copies the UserInfo cookie into GlobalVar and
 * maps the status code through handleResponseStatusCode. Transport failures become HttpException
 * before any status check runs, and the two count methods called around execute do nothing in this
 * class.
 */
package com.garlebex.yuezibaojian.http;

import static org.apache.http.HttpStatus.SC_CONFLICT;

import android.text.TextUtils;
import android.util.Log;

import com.garlebex.yuezibaojian.member.GlobalVar;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class HttpBaseClient {

	/**
	 * setupHTTPConnectionParams passes these to HttpConnectionParams: 15000 ms to open a
	 * connection and 10000 ms of socket read timeout.
	 */
	protected static final int CONNECTION_TIMEOUT_MS = 15 * 1000;
	protected static final int SOCKET_TIMEOUT_MS = 10 * 1000;
	protected static final String UTF8 = "UTF-8";

	public static final int IPNUT_DATA_ERROR = 400; // 这个HTTP状态代码表示请求中指出的客户端错误，语义有误，例如错误的请求语法、畸形的请求消息组帧、欺骗性请求路由或另一个客户请求。通俗点讲就是请求参数问题。
	public static final int NOT_AUTHORIZED = 401;
	public static final int AUTH_ERROR = 403;
	public static final int EXSIT = 303;
	public static final int ERROR_404 = 404;
	public static final int NOT_RESULT = 204;
	/**
	 * Same value as NOT_RESULT, so both names match a 204 response.
	 */
	public static final int RESULT_OK = 204;

	public static final int OK = 200;
	public static final int REGISTER_OK = 201;
	public static final int INTERFACE_NOT_IMPLEMENTS = 501;

	public static final int METHOND_NOT_FOUND = 405;

	protected static final String TAG = "HttpBaseClient";
	public static final int RETRIED_TIME = 0;
	public static final int RETRIEVE_LIMIT = 20;

	/**
	 * Created once per instance in prepareHttpClient and passed to every execute call, so all
	 * requests from one client share it.
	 */
	protected BasicHttpContext localcontext;
	/**
	 * HttpCom sets this before each request; the session header in setupHTTPConnectionParams reads
	 * GlobalVar instead.
	 */
	protected String sid;

	public HttpBaseClient() {
		prepareHttpClient();
	}

	public void setProxy(String proxy, int port, String protocol) {
		new HttpHost(proxy, port, protocol);
	}

	/**
	 * The constructor calls this, so localcontext is non-null before any request; the BasicScheme
	 * is stored under the context key "preemptive-auth".
	 */
	protected void prepareHttpClient() {
		BasicScheme basicAuth = new BasicScheme();
		localcontext = new BasicHttpContext();
		localcontext.setAttribute("preemptive-auth", basicAuth);
	}

	/**
	 * Retry rule: stop once executionCount reaches RETRIED_TIME; otherwise retry on
	 * NoHttpResponseException, never on SSLHandshakeException, and on other IO errors only when
	 * the request has no entity.
	 */
	protected HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
		@Override
		public boolean retryRequest(IOException exception, int executionCount,
									HttpContext context) {
			if (executionCount >= RETRIED_TIME) {
				// Do not retry if over max retry count,
				return false;
			}
			if (exception instanceof NoHttpResponseException) {
				// Retry if the server dropped connection on us
				return true;
			}
			if (exception instanceof SSLHandshakeException) {
				// Do not retry on SSL handshake exception
				return false;
			}
			HttpRequest request = (HttpRequest) context
					.getAttribute(ExecutionContext.HTTP_REQUEST);
			// Requests without a body, such as GET and DELETE, are not HttpEntityEnclosingRequest
			// and so count as idempotent.
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			if (idempotent) {
				// Retry if the request is considered idempotent
				return true;
			}
			return false;
		}
	};

	/**
	 * 文件、字符串参数与cookie在此忽略，由子类处理。
	 * @param actionUrl
	 * @param params_json
	 * @param httpMethod
	 * @param file_paramValues
	 * @param string_paramKey
	 * @param cookie
	 * @return
	 * @throws HttpAuthException
	 * @throws HttpServerException
	 * @throws HttpException
	 */
	public Response httpRequest(String actionUrl, JSONObject params_json,
								String httpMethod, File file_paramValues,
								ArrayList<BasicNameValuePair> string_paramKey, CookieStore cookie)
			throws HttpAuthException, HttpServerException, HttpException {
		// The file, the name-value list and the cookie store are dropped; only the JSON body
		// reaches the four-argument overload, with no form map.
		return httpRequest(actionUrl, params_json, httpMethod, null);
	}

	public Response httpRequest(String actionUrl, String httpMethod,
								Map<String, String> kv) throws HttpAuthException,
			HttpServerException, HttpException {
		// Sends form fields only: with a null JSON argument, a POST gets a url-encoded body built
		// from kv.
		return httpRequest(actionUrl, null, httpMethod, kv);
	}

	protected HttpUriRequest createMethod(String httpMethod, URI uri,
										  JSONObject params_json, File file_paramValues,
										  ArrayList<BasicNameValuePair> string_paramKey) throws HttpException {
		return createMethod(httpMethod, uri, params_json, null);
	}

	protected HttpUriRequest createMethod(String httpMethod, URI uri,
										  Map<String, String> kv) throws HttpException {
		return createMethod(httpMethod, uri, null, kv);
	}

	public Response httpRequest(String actionUrl, JSONObject params_json,
								String httpMethod) throws HttpAuthException, HttpServerException,
			HttpException {
		return httpRequest(actionUrl, params_json, httpMethod, null);
	}

	/**
	 * @param actionUrl    请求的服务地址
	 * @param params_json
	 * @param httpMethod   请求的方式，例如：POST、GET、PUT、DELETE。
	 * @param params
	 * @return
	 * @throws HttpAuthException
	 * @throws HttpServerException
	 * @throws HttpException
	 */
	public Response httpRequest(String actionUrl, JSONObject params_json,
								String httpMethod, Map<String, String> params)
			throws HttpAuthException, HttpServerException, HttpException {

		// A malformed URL fails here as HttpException("Invalid URL.") before any client is
		// created.
		URI uri = createURI(actionUrl);

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpUriRequest method = createMethod(httpMethod, uri, params_json,
				params);

		// The request hook runs before timeouts and headers are added; the response hook runs only
		// after execute succeeds.
		countHttpRequestFlow(method);
		setupHTTPConnectionParams(method);
		HttpResponse response = null;
		Response res = null;
		try {
			response = httpclient.execute(method,
					localcontext);
			// The response is wrapped before the status check so that handleResponseStatusCode can
			// put the body into its exception message.
			res = new Response(response);
			List<Cookie> cookies = httpclient.getCookieStore().getCookies();
			// Runs before the status check, so a UserInfo cookie is stored even when the status
			// later throws.
			savecookies(cookies);

			countHttpResponseFlow(response);
		} catch (SocketTimeoutException e) {
			// A timeout reaches the caller as HttpException with status 409 (SC_CONFLICT) and no
			// cause; the other failures keep their cause and report status -1.
			throw new HttpException(e.getMessage(), SC_CONFLICT);
		} catch (ClientProtocolException e) {
			throw new HttpException(e.getMessage(), e);
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), e);
		} catch (RuntimeException e) {
			throw new HttpException(e.getMessage(), e);
		}
		if (response == null) {
			throw new HttpException("response is null");
		}

		int statusCode = response.getStatusLine().getStatusCode();
		handleResponseStatusCode(statusCode, res);
		return res;
	}

	/**
	 * 存储cookie
	 *
	 * @param cookies
	 */
	private void savecookies(List<Cookie> cookies) {
		// Only a cookie named UserInfo after trimming is copied to GlobalVar, and if several
		// match, the last one in the list wins; an empty list only logs.
		if (cookies.isEmpty())
			Log.i(TAG, "-------Cookie NONE---------");
		else {
			for (int i = 0; i < cookies.size(); i++) {
				Cookie c = cookies.get(i);
				String key = c.getName().trim();
				String value = c.getValue().trim();
				if (key.equals("UserInfo")) {
					GlobalVar.getInstance().setUserInfoCookie(value);
				}
			}
		}
	}

	protected URI createURI(String actionUrl) throws HttpException {
		URI uri;
		try {
			uri = new URI(actionUrl);
		} catch (URISyntaxException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new HttpException("Invalid URL.");
		}
		return uri;
	}

	public void countHttpRequestFlow(HttpUriRequest method) {

	}

	public void countHttpResponseFlow(HttpResponse response) {

	}

	public void removeProxy() {
	}

	/**
	 * Timeouts go on the request's own params, so they apply per request. The cookie header is
	 * added only when GlobalVar holds a non-empty session ID: an ID x gives "ASP.NET_SessionId=x".
	 */
	protected void setupHTTPConnectionParams(HttpUriRequest method) {
		HttpParams httpParams = method.getParams();
		HttpConnectionParams
				.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT_MS);
		method.addHeader("Accept-Encoding", "gzip, deflate");

		if (!TextUtils.isEmpty(GlobalVar.getInstance().getSessenID())) {
			Header h = new BasicHeader("COOKIE",
					"ASP.NET_SessionId=" +
							GlobalVar.getInstance().getSessenID());
			method.addHeader(h);
		}
	}

	/**
	 * 创建请求。根据参数。
	 *
	 * @param httpMethod
	 *            方法
	 * @param uri
	 * @param params_json
	 *            Object集合
	 * @return {@link HttpUriRequest}
	 * @throws HttpException
	 */
	protected HttpUriRequest createMethod(String httpMethod, URI uri,
										  JSONObject params_json, Map<String, String> kv)
			throws HttpException {
		HttpUriRequest method = null;
		// httpMethod is matched case-insensitively and must not be null; any string other than
		// POST, DELETE or PUT builds a GET.
		if (httpMethod.equalsIgnoreCase("POST")) {
			HttpPost postMethod = new HttpPost(uri);
			method = postMethod;
			// The JSON body is sent as UTF-8 text with an application/json content type.
			if (params_json != null) {
				try {
					StringEntity se = new StringEntity(params_json.toString(),
							HTTP.UTF_8);
					// 设置请求的数据类型
					se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
							"application/json"));
					se.setContentEncoding(new BasicHeader(HTTP.CONTENT_ENCODING,
							HTTP.UTF_8));
					postMethod.setEntity(se);
				} catch (UnsupportedCharsetException e) {
					throw new HttpException(e.getMessage(), e);
				}
			}

			// When both JSON and kv are given, this form entity replaces the JSON one: {a:1} plus
			// {b=2} sends only b=2. If encoding fails, the stack trace is printed and the request
			// keeps any entity it already had.
			if (kv != null) {
				ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> item : kv.entrySet()) {
					nvps.add(new BasicNameValuePair(item.getKey(), item
							.getValue()));
				}
				try {
					postMethod
							.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
		} else if (httpMethod.equalsIgnoreCase("DELETE")) {
			method = new HttpDelete(uri);
		} else if (httpMethod.equalsIgnoreCase("PUT")) {
			HttpPut putMethod = new HttpPut(uri);
			method = putMethod;
			// PUT sends only JSON, without the content type and encoding headers that POST adds,
			// and ignores kv; DELETE gets no body at all.
			if (params_json != null) {
				try {
					putMethod.setEntity(new StringEntity(params_json.toString(),
							HTTP.UTF_8));
				} catch (UnsupportedCharsetException e) {
					throw new HttpException(e.getMessage(), e);
				}
			}
		} else {
			HttpGet getMethod = new HttpGet(uri);
			method = getMethod;
			Log.v(TAG, "createMethod:" + method.getMethod());
		}
		return method;
	}

	/**
	 * Builds "<code>:<reason>". A code with no case gets an empty reason, so 500 gives "500:",
	 * while 401, 403 and 404 share one reason text.
	 */
	protected static String getCause(int statusCode) {
		String cause = "";
		switch (statusCode) {
			case NOT_AUTHORIZED:
			case AUTH_ERROR:
			case ERROR_404:
				cause = "没有请求的权限";
				break;
			case INTERFACE_NOT_IMPLEMENTS:
				cause = "接口未实现";
				break;
			case IPNUT_DATA_ERROR:
				cause = "400 输入不合法，提交的数据不是 json 格式时";
				break;
			case METHOND_NOT_FOUND:
				cause = "请求的方法不存在";
				break;
			case NOT_RESULT:
				cause = " 服务端响应成功，不过没有要返回的数据";
				break;
		}
		return statusCode + ":" + cause;
	}

	/**
	 * 200 OK，一切正常。 STATUS CODE 对应DELETE, GET, PUT 操作成功。对应着所有请求的 Data 部分数据为原始数据。 201
	 * Created，对应资源新建成功（通常是POST 操作）。 204 NO RESULTS 服务端响应成功，不过没有要返回的数据。
	 *
	 * @param statusCode
	 * @param response
	 * @throws HttpAuthException
	 * @throws HttpServerException
	 * @throws HttpException
	 */
	protected void handleResponseStatusCode(int statusCode, Response response)
			throws HttpAuthException, HttpServerException, HttpException {

		// The exception message is this cause line, a newline, then the response body from
		// asString.
		String message = getCause(statusCode) + "\n";

		/**
		 * 200 OK，一切正常。 STATUS CODE 对应DELETE, GET, PUT 操作成功。对应着所有请求的 Data 部分数据为原始数据。 201
		 * Created，对应资源新建成功（通常是POST 操作）。 204 NO RESULTS 服务端响应成功，不过没有要返回的数据。
		 * 403 不抛出异常。
		 */
		if (statusCode == OK || statusCode == REGISTER_OK || statusCode == NOT_RESULT || statusCode == EXSIT
				|| statusCode == AUTH_ERROR) {
			// Also returns normally on 303; every code not in this list throws below.
			return;
		} else if (statusCode == NOT_AUTHORIZED || statusCode == ERROR_404) {
			// 401 and 404 surface as HttpAuthException and 501 as HttpServerException; any other
			// code, for example 500, becomes a plain HttpException carrying that status.
			throw new HttpAuthException(message + response.asString(),
					statusCode);
		} else if (statusCode == INTERFACE_NOT_IMPLEMENTS) {
			throw new HttpServerException(message + response.asString(),
					statusCode);
		} else
			throw new HttpException(message + response.asString(), statusCode);

	}


	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}

}
