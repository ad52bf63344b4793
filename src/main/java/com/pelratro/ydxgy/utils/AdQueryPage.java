/*
 * Query bean that adds the device and app identity values held in Constant to every POST before
 * the parent sends it, and collects file upload parameters by name.
 */
package com.pelratro.ydxgy.utils;

import andr.data.adStoredProcBean;

import com.pelratro.ydxgy.api.Constant;

import java.util.HashMap;
import java.util.Map;

public class AdQueryPage extends adStoredProcBean{
	/**
	 * Null until the first addUpFileParam call; maps each parameter name to a file name.
	 */
	public Map<String,String> upFiles = null;

	public AdQueryPage() {
	}
	@Override
	public boolean sendParamsByPost() {
		// These are added again on every send, just before the parent's own send runs.
		addParam("imsi",  "设备号", "s", Constant.IMSI);
		addParam("imei",  "设备号", "s", Constant.IMEI);
		addParam("sjh",  "手机号", "s", Constant.SJH);
		addParam("app_bbh",  "APP版本号", "s", Constant.APP_BBH);
		addParam("sbxh",  "设备型号", "s", Constant.SBXH);
		addParam("sbcs",  "设备厂商", "s", Constant.SBCS);
		addParam("sdk_bbh",  "设备型号", "s", Constant.SDK);
		addParam("xtbb",  "系统版本", "s", Constant.XTBB);	
		return super.sendParamsByPost();
	}
	public void addUpFileParam(String paramname, String filename){
		if (this.upFiles == null){
			this.upFiles = new HashMap<String,String>();
		}
		// Putting a repeated parameter name replaces its earlier file name.
		this.upFiles.put(paramname, filename);
	}
}
