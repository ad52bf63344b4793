/*
 * Collects a request type, named parameters and named files for CyberClient. toJson renders the
 * type and parameters as {"reqtype":..,"fields":{..}}, while files stay as name-to-path pairs
 * uploaded as separate multipart parts. Both maps keep insertion order, and adding a name again
 * replaces its value in place.
 */
package com.rensatia.cybercafe;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求的内容：请求类型、参数和要上传的文件。
 * 发送的JSON为 {"reqtype":"query"|"store","fields":{参数名:值,...}}，文件作为multipart的部分另外上传。
 */
public class RequestBean {

	static final String TYPE_QUERY = "query";
	static final String TYPE_STORE = "store";

	private final String reqType;

	/** 参数，按添加顺序 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/** 文件：部分名 -> 本地路径 */
	private final Map<String, String> files = new LinkedHashMap<String, String>();

	RequestBean(String reqType) {
		this.reqType = reqType;
	}

	/** 添加参数，null值按""发送 */
	public void addParam(String name, String value) {
		// Null values are stored as empty text, so every field in the JSON holds a string, e.g.
		// addParam("id", null) sends "id":"".
		params.put(name, value == null ? "" : value);
	}

	/**
	 * 添加要上传的文件
	 * @param name 部分名，如file1
	 * @param localPath 本地文件路径
	 */
	public void addFile(String name, String localPath) {
		// A null path is kept here but skipped by CyberClient when it builds the upload.
		files.put(name, localPath);
	}

	String getReqType() {
		return reqType;
	}

	Map<String, String> getParams() {
		return params;
	}

	Map<String, String> getFiles() {
		return files;
	}

	/** 请求的JSON文本 */
	String toJson() {
		try {
			JSONObject fields = new JSONObject();
			for (Map.Entry<String, String> e : params.entrySet()) {
				fields.put(e.getKey(), e.getValue());
			}
			JSONObject json = new JSONObject();
			json.put("reqtype", reqType);
			json.put("fields", fields);
			return json.toString();
		} catch (JSONException e) {
			// 键都是非空字符串，不会发生
			throw new IllegalStateException(e);
		}
	}
}
