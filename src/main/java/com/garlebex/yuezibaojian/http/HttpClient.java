/*
 * Subclass of HttpBaseClient that overrides only the six-argument httpRequest and the
 * five-argument createMethod, so only callers using those forms take this path. It reuses the base
 * URI, timeout, header and status handling, and lets a caller pass in a cookie store for file
 * requests. Unlike the base path, it does not copy the UserInfo cookie into GlobalVar. Calls with
 * fewer arguments, such as those from HttpCom, still run the base implementation.
 */
package com.garlebex.yuezibaojian.http;

import static org.apache.http.HttpStatus.SC_CONFLICT;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class HttpClient extends HttpBaseClient {

	private static final String TAG = "HttpClient";


	@Override
	public Response httpRequest(String actionUrl, JSONObject params_json,
			String httpMethod, File file_paramValues,
			ArrayList<BasicNameValuePair> string_paramKey, CookieStore cookie)
			throws HttpAuthException, HttpServerException, HttpException {

		URI uri = createURI(actionUrl);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpUriRequest method = createMethod(httpMethod, uri, params_json,
				file_paramValues, string_paramKey);
		// The caller's cookie store is installed only when a file is given and the store is
		// non-null; otherwise the new client keeps its own store.
		if (file_paramValues != null) {
			if (cookie != null) {
				httpclient.setCookieStore(cookie);
			}
		}
		countHttpRequestFlow(method);
		setupHTTPConnectionParams(method);
		HttpResponse response = null;
		Response res = null;

		try {
			synchronized (httpclient) {
				response = httpclient.execute(method, localcontext);
			}
			res = new Response(response);
			countHttpResponseFlow(response);
		} catch (SocketTimeoutException e) {
			// Timeouts map to status 409 as in the base class; the other failures wrap their cause
			// and keep status -1.
			throw new HttpException(e.getMessage(), SC_CONFLICT);
		} catch (ClientProtocolException e) {
			throw new HttpException(e.getMessage(),  e);
		} catch (IOException e) {
			throw new HttpException(e.getMessage(),  e);
		} catch (RuntimeException e) {
			throw new HttpException(e.getMessage(), e);
		}

		if(response == null){
			throw new HttpException("response is null");
		}
		int statusCode = response.getStatusLine().getStatusCode();
		// Throws for the same codes as the base class, before the cookie step below runs.
		handleResponseStatusCode(statusCode, res);

		if (cookie == null || (!cookie.equals(httpclient.getCookieStore()))) {
			cookie = httpclient.getCookieStore();
		}

		return res;
	}

	/**
	 * 创建请求。根据参数。
	 * 
	 * @param httpMethod
	 *            方法
	 * @param uri
	 * @param params_json
	 *            Object集合
	 * @param file_paramValues
	 *            文件集合
	 * @return {@link HttpUriRequest}
	 * @throws HttpException
	 *             http util 定义的异常
	 */
	@Override
	protected HttpUriRequest createMethod(String httpMethod, URI uri,
			JSONObject params_json, File file_paramValues,
			ArrayList<BasicNameValuePair> string_paramKey) throws HttpException {
		HttpUriRequest method = null;
		// Same dispatch as the base createMethod, except that POST never takes a form map; any
		// string other than POST, DELETE or PUT yields a GET.
		if (httpMethod.equalsIgnoreCase("POST")) {
			HttpPost postMethod = new HttpPost(uri);
			method = postMethod;

			// With a file present, the entity is first cleared; a non-null JSON body below still
			// replaces it.
			if (file_paramValues != null) {
				try {
					postMethod.setEntity(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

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

		} else if (httpMethod.equalsIgnoreCase("DELETE")) {
			method = new HttpDelete(uri);
		} else if (httpMethod.equalsIgnoreCase("PUT")) {
			HttpPut putMethod = new HttpPut(uri);
			method = putMethod;
			// The PUT body is JSON text without an explicit content type; DELETE and GET carry no
			// body.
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
		}
		return method;
	}


}
