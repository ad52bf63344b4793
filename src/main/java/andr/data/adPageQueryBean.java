/*
 * Builds a paged query as JSON, posts it form-encoded under the key jsondata, and parses the reply
 * into public result fields. Callers set the URL and search fields, adjust currPageIndex or
 * pageSize, then call getDataByPost, which builds the JSON itself, so the page values sent are
 * whatever the fields hold at that moment. Each call resets dataList and pageCount before anything
 * else, so a failed call does not leave the previous page's rows in place.
 */
package andr.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页查询：查询条件以 jsondata 提交，返回 code、des、pageCount 和数据行 datas
 * 在工作线程中调用 getDataByPost
 */
public class adPageQueryBean extends adHttpBean {

	/** 当前页，从 0 开始 */
	public int currPageIndex = 0;
	/** 每页条数 */
	public int pageSize = 10;
	/** 总页数，查询后设置 */
	public int pageCount = 0;
	/** 打印请求与返回 */
	public boolean debug = false;
	/** "0" 成功，其余见 des */
	public String code = "";
	public String des = "";
	/** 查询结果，每行的值都是字符串 */
	public List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

	private String dataPostUrl;
	/**
	 * LinkedHashMap keeps fields in the order added, and re-adding a name replaces its value while
	 * keeping its first position.
	 */
	private final Map<String, adField> searchFields = new LinkedHashMap<String, adField>();

	public void setDataPostUrl(String url) {
		this.dataPostUrl = url;
	}

	/** 添加查询条件，同名条件替换原值 */
	public void addSearchField(String name, String label, String type, String value) {
		searchFields.put(name, new adField(name, label, type, value));
	}

	/** 请求的 JSON 文本 */
	public String getSearchPostJsonData() {
		JSONObject json = new JSONObject();
		try {
			json.put("currPageIndex", currPageIndex);
			json.put("pageSize", pageSize);
			JSONObject fields = new JSONObject();
			for (adField f : searchFields.values()) {
				// A null value is sent as an empty string, so every added field appears under
				// fields.
				fields.put(f.fieldName, f.fieldValue == null ? "" : f.fieldValue);
			}
			json.put("fields", fields);
		} catch (JSONException e) {
			// A JSON building failure becomes an unchecked exception, so callers only see failures
			// from the network or the reply.
			throw new IllegalStateException(e);
		}
		return json.toString();
	}

	/**
	 * 提交查询并取回结果；HTTP 200、返回可解析且 code 为 "0" 时返回 true
	 */
	public boolean getDataByPost() {
		// Cleared before any check, so each false return leaves dataList empty and pageCount 0.
		dataList = new ArrayList<Map<String, Object>>();
		pageCount = 0;
		if (dataPostUrl == null) {
			code = "-100";
			des = "未设置查询地址";
			return false;
		}
		String request = getSearchPostJsonData();
		String response;
		try {
			// The JSON text is URL-encoded as UTF-8 so it fits in one form value; for example
			// {"pageSize":10} becomes %7B%22pageSize%22%3A10%7D.
			response = post(dataPostUrl, "jsondata=" + URLEncoder.encode(request, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by Java, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		if (debug) {
			System.out.println(dataPostUrl + " " + request + " -> " + response);
		}
		// A null reply is reported as a network failure.
		if (response == null) {
			code = "-100";
			des = "网络异常，请检查设备后再试！";
			return false;
		}
		try {
			JSONObject json = new JSONObject(response);
			// optString and optInt give "" and 0 for missing keys, so a reply without code returns
			// false instead of throwing.
			code = json.optString("code");
			des = json.optString("des");
			pageCount = json.optInt("pageCount");
			// optJSONArray gives null when datas is missing or not an array, and rows then returns
			// an empty list.
			dataList = rows(json.optJSONArray("datas"));
		} catch (JSONException e) {
			code = "-100";
			des = "返回数据格式错误";
			return false;
		}
		// A numeric 0 in the reply also passes, because optString renders it as "0".
		return "0".equals(code);
	}

	/** JSON 数组转为数据行，值一律为字符串，null 为 "" */
	static List<Map<String, Object>> rows(JSONArray datas) throws JSONException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The null check in the loop condition lets a null array yield an empty list.
		for (int i = 0; datas != null && i < datas.length(); i++) {
			// Every element must be an object; any other element throws JSONException, which
			// getDataByPost reports as a format error.
			JSONObject o = datas.getJSONObject(i);
			Map<String, Object> row = new HashMap<String, Object>();
			for (Iterator<String> keys = o.keys(); keys.hasNext();) {
				String k = keys.next();
				// Numbers become their text (12 becomes "12"), and nested objects or arrays become
				// their JSON text.
				row.put(k, o.isNull(k) ? "" : o.get(k).toString());
			}
			list.add(row);
		}
		return list;
	}
}
