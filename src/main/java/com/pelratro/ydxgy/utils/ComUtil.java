/*
 * Reads one string field from the first element of a JSON reply's "datas" array, and returns an
 * empty string if any parsing or lookup fails.
 */
package com.pelratro.ydxgy.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComUtil {
	public static String getJsonForKey(String json,String key){
		String key_str="";
		try {
			JSONObject obj_json =new JSONObject(json);
			JSONArray json_arr=obj_json.getJSONArray("datas");
			// Parsing the element's string form accepts an element that is either an object or a
			// JSON-encoded string.
			String origin_str=""+json_arr.get(0);
			JSONObject obj2=new JSONObject(origin_str);
			key_str=obj2.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		} 		
		return key_str;
	}
}
