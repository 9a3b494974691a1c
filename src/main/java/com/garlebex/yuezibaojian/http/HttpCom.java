/*
 * Sends GET, POST, PUT and DELETE through one HttpClient per HttpCom instance and adds a session
 * ID as a sid query parameter. The ID is static, so setSessionId affects every instance. Each call
 * copies the ID into the client with setSid, formats the URL, then calls the three-argument
 * httpRequest, which runs HttpBaseClient's four-argument path.
 */
package com.garlebex.yuezibaojian.http;

import org.json.JSONObject;

public class HttpCom {
    protected static String sid;
    private static HttpCom instance = new HttpCom();
    protected HttpBaseClient httpclient;

    public HttpCom() {
        httpclient = new HttpClient();
    }

    public Response post(String url, JSONObject params)
            throws HttpAuthException, HttpServerException, HttpException {
        httpclient.setSid(sid);
        return httpclient.httpRequest(formatUrl(url), params, "POST");
    }

    public Response get(String url) throws HttpAuthException,
            HttpServerException, HttpException {
        httpclient.setSid(sid);
        return httpclient.httpRequest(formatUrl(url), null, "GET");
    }

    
    public Response put(String url, JSONObject params)
            throws HttpAuthException, HttpServerException, HttpException {
        httpclient.setSid(sid);
        return httpclient.httpRequest(formatUrl(url), params, "PUT");
    }

    public Response delete(String url) throws HttpAuthException,
            HttpServerException, HttpException {
        httpclient.setSid(sid);
        return httpclient.httpRequest(formatUrl(url), null, "DELETE");
    }

    public static void setSessionId(String sid) {
        HttpCom.sid = sid;
    }

    protected String formatUrl(String url) {
        if (sid != null && !"".equals(sid) && url != null) {
            // Appends sid only when the URL contains neither the text "sid" nor the ID itself.
            // With ID abc, /a becomes /a?sid=abc and /a?x=1 becomes /a?x=1&sid=abc.
            if (!url.contains("sid") && !url.contains(sid)) {
                if (url.contains("?")) {
                    url += "&sid=" + sid;
                } else {
                    url += "?sid=" + sid;
                }
            }
        }
        return url;
    }
}
