/*
 * Collects named parameters and optional upload files, posts them as URL-encoded JSON under
 * jsondata, and reads code and des from the reply. With no files the body is a plain form post;
 * with files the same jsondata value goes as a form field beside one file entry per added file,
 * through the multipart post. The file paths are also written inside the JSON under files.
 * Parameters and files stay across calls until clearParams is called.
 */
package andr.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 保存请求：参数以 jsondata 提交，附带文件时以 multipart 上传；返回 code、des
 * 在工作线程中调用 sendParamsByPost
 */
public class adStoredProcBean extends adHttpBean {

	/** "0" 成功，"-9" 时 des 为提示信息 */
	public String code = "";
	public String des = "";
	/** 参数，按添加顺序 */
	public ArrayList<adField> paramList = new ArrayList<adField>();

	private String paramsPostUrl;
	/** 上传文件：参数名 -> 本地路径 */
	private final Map<String, String> fileParams = new LinkedHashMap<String, String>();

	public void setParamsPostUrl(String url) {
		this.paramsPostUrl = url;
	}

	public void clearParams() {
		paramList.clear();
		fileParams.clear();
	}

	/** 添加参数，同名参数替换原值 */
	public void addParam(String name, String label, String type, String value) {
		// A match updates the existing entry, so a name appears once in the JSON;
		// addParam("a","1") then addParam("a","2") leaves one field a with value 2.
		for (adField f : paramList) {
			if (f.fieldName.equals(name)) {
				f.fieldLabel = label;
				f.fieldType = type;
				f.fieldValue = value;
				return;
			}
		}
		paramList.add(new adField(name, label, type, value));
	}

	/**
	 * Short form with empty label and type; only name and value reach the JSON.
	 */
	public void addParam(String name, String value) {
		addParam(name, "", "", value);
	}

	/** 添加上传文件 */
	public void addFileParam(String name, String localPath) {
		fileParams.put(name, localPath);
	}

	/** 请求的 JSON 文本 */
	public String getParamsPostJsonData() {
		JSONObject json = new JSONObject();
		try {
			JSONObject fields = new JSONObject();
			for (adField f : paramList) {
				fields.put(f.fieldName, f.fieldValue == null ? "" : f.fieldValue);
			}
			json.put("fields", fields);
			JSONObject files = new JSONObject();
			for (Map.Entry<String, String> e : fileParams.entrySet()) {
				// Local paths go into the JSON as well, with null written as "".
				files.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
			}
			json.put("files", files);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}

	/**
	 * 提交参数和文件；HTTP 200、返回可解析且 code 为 "0" 时返回 true
	 */
	public boolean sendParamsByPost() {
		String jsondata;
		try {
			// Encoded once for both branches; the multipart branch passes this already-encoded
			// text as the jsondata value.
			jsondata = URLEncoder.encode(getParamsPostJsonData(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		String response;
		// No files means a plain form post; otherwise the multipart overload of post is used.
		if (fileParams.isEmpty()) {
			response = post(paramsPostUrl, "jsondata=" + jsondata);
		} else {
			Map<String, String> param = new HashMap<String, String>();
			param.put("jsondata", jsondata);
			Map<String, File> files = new LinkedHashMap<String, File>();
			for (Map.Entry<String, String> e : fileParams.entrySet()) {
				// A null path is kept as a null File entry rather than skipped.
				files.put(e.getKey(), e.getValue() == null ? null : new File(e.getValue()));
			}
			response = post(paramsPostUrl, param, files);
		}
		// A null reply is reported as a network failure.
		if (response == null) {
			code = "-100";
			des = "网络异常，请检查设备后再试！";
			return false;
		}
		try {
			JSONObject json = new JSONObject(response);
			// Missing keys read as "", so a reply without code returns false.
			code = json.optString("code");
			des = json.optString("des");
		} catch (JSONException e) {
			code = "-100";
			des = "返回数据格式错误";
			return false;
		}
		return "0".equals(code);
	}
}
