/*
 * Wraps an Apache HTTP response and decodes its body lazily, first to a UTF-8 string and then to
 * JSON. The string is cached, so the entity's content stream is read once however many of the
 * as-methods are called.
 */
package com.garlebex.yuezibaojian.http;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器的应答。正文只读一次并保存，handleResponseStatusCode 之后调用者还能再读；gzip 压缩的正文先解压。
 */
public class Response {
	private final HttpResponse response;
	private String body;

	public Response(HttpResponse response) {
		this.response = response;
	}

	public String asString() throws ResponseException {
		if (body == null) {
			HttpEntity entity = response.getEntity();
			try {
				Header encoding = entity == null ? null : entity.getContentEncoding();
				// Gzip is detected from the Content-Encoding header, and the stream is wrapped so
				// EntityUtils reads decompressed bytes.
				if (encoding != null && encoding.getValue().contains("gzip")) {
					entity = new InputStreamEntity(new GZIPInputStream(entity.getContent()));
				}
				// A response with no entity yields an empty string, which the JSON methods then
				// reject as input.
				body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
			} catch (IOException e) {
				throw new ResponseException(e.getMessage(), e);
			}
		}
		return body;
	}

	public JSONObject asJSONObject() throws ResponseException {
		try {
			return new JSONObject(asString());
		} catch (JSONException e) {
			throw new ResponseException(e.getMessage() + ":" + body, e);
		}
	}

	public JSONArray asJSONArray() throws ResponseException {
		try {
			return new JSONArray(asString());
		} catch (JSONException e) {
			throw new ResponseException(e.getMessage() + ":" + body, e);
		}
	}
}
