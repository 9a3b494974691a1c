/*
 * Calls remote HTTP endpoints under NetConfig.getNetURL() through one HttpCom held per instance.
 * Each method builds a URL, posts a JSONObject or issues a GET, and turns the response into a list
 * of maps, a string or a flag. Error handling differs by method: GetJinPingList, login and
 * ChangePw pass HTTP exceptions to the caller, while the others print a message and return null or
 * "0". login is the only method that writes shared state, storing the SessionID in GlobalVar when
 * Success is 1.
 */
package com.garlebex.yuezibaojian.http;

import com.garlebex.yuezibaojian.member.GlobalVar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNameData {
	/**
	 * One client per GetNameData; because ComFactory builds a new GetNameData each time, clients
	 * are not shared between callers.
	 */
	HttpCom http = new HttpCom();

	public ArrayList<HashMap<String, Object>> GetNews() throws JSONException {
		String url = NetConfig.getNetURL() + "json/index.ashx";
		JSONArray result;
		JSONObject param = new JSONObject();
		ArrayList<HashMap<String, Object>> list = null;
		try {
			result = http.post(url, param).asJSONArray();
			// The list is created only after the post succeeds, so an HTTP failure returns null
			// while an empty JSON array returns an empty list; a JSONException still propagates.
			list = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < result.length(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The cast assumes every array element is a JSON object; any other element type
				// throws ClassCastException.
				JSONObject obj = (JSONObject) result.get(i);
				map.put("Title", obj.getString("Title"));
				map.put("Url", obj.getString("Url"));
				list.add(map);
				}
			
		} catch (HttpAuthException e) {
			e.printStackTrace();
		} catch (HttpServerException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return list;
	}

	public ArrayList<HashMap<String, Object>> GetJinPingList(JSONObject param)
			throws JSONException, HttpAuthException, HttpServerException,
			HttpException {
		String url = NetConfig.getNetURL() + "json/JpList.aspx";
		JSONArray result = http.post(url, param).asJSONArray();
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < result.length(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			JSONObject obj = (JSONObject) result.get(i);
			map.put("ItemName", obj.getString("ItemName"));
			map.put("wuxing", obj.getString("wuxing"));
			map.put("xiangshi", "相似名");
			// The score gets a suffix; for example "95" becomes "95分".
			map.put("Point", obj.getString("Point") + "分");
			list.add(map);
		}
		return list;
	}

	public String ordercreate(String pl) {
		// pl is appended unencoded as the query string, so the caller must supply it already
		// URL-encoded.
		String url = NetConfig.getNetURL() + "order/payorder.ashx?"+pl;
		try {
			return http.get(url).asString();
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		}
		return null;
	}

	public String login(JSONObject param, String path) throws HttpAuthException, HttpServerException, HttpException {
		String url = NetConfig.getNetURL() + "json/yuezilogin.ashx";
		JSONObject result = http.post(url, param).asJSONObject();
		String s=null;
		try {
			// Success is read as a string for the return value and then as an int for the check; a
			// reply with Success "1" returns "1" and stores the session, while a missing key is
			// caught and returns null.
			s = result.getString("Success");
			if (result.getInt("Success")==1) {
				GlobalVar.getInstance().setSessenID(result.getString("SessionID"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return s;
	}

	public String ChangePw(JSONObject param, String path) throws HttpAuthException, HttpServerException, HttpException {
		String url = NetConfig.getNetURL() + "json/changepwyz.ashx";
		// Newlines are stripped so a reply such as "1\n" reaches the caller as "1".
		return http.post(url, param).asString().replace("\n", "");
	}

	public String SendName(JSONObject param) {
		String url = NetConfig.getNetURL() + "json/SendName.ashx";
		try {
			return http.post(url, param).asJSONObject().getString("Success");
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		} catch (JSONException e) {
			System.out.println("json服务异常");
		}
		return null;
	}
	public String getopenViptag() {
		String url = NetConfig.getNetURL() + "order/yzopen.html";
		// "0" is returned on any HTTP failure, which the caller cannot tell apart from a server
		// reply of "0".
		String result="0";
		try {
			result= http.get(url).asString();
			System.out.println("网络认证失败11"+result);
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		}
		
		return result;
	}
	public String zuxiao(String sessid) {
		// sessid is sent unencoded as the userID query parameter.
		String url = NetConfig.getNetURL() + "json/yzzxuser.ashx?userID="+sessid;
		String result="0";
		try {
			result= http.get(url).asString();
			System.out.println("网络认证失败11"+result);
		} catch (HttpAuthException e) {
			System.out.println("网络认证失败");
		} catch (HttpServerException e) {
			System.out.println("Http网络服务失败");
		} catch (HttpException e) {
			System.out.println("Http网络服务异常");
		}
		
		return result;
		
	}
}
