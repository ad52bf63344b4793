/*
 * Holds one communication result: a name, a photo path, raw ID-card photo bytes and a status code.
 * Each field starts at a non-null default (empty strings, an empty array, status 3) until a setter
 * replaces it.
 */
package com.lanvovel.entity;

import java.util.Arrays;

public class ResultModel {

	private String WZName="";
	/**
	 * 照片地址
	 */
	private String WZPath="";

	/**
	 * 身份证照片数据
	 */
	private byte[] IDData=new byte[0];
	/**
	 * 通讯结果，默认为3
	 */
	private Integer status=3;

	public String getWZName() {
		return WZName;
	}

	public void setWZName(String wZName) {
		WZName = wZName;
	}

	public String getWZPath() {
		return WZPath;
	}

	public void setWZPath(String wZPath) {
		WZPath = wZPath;
	}

	public byte[] getIDData() {
		return IDData;
	}

	public void setIDData(byte[] iDData) {
		IDData = iDData;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Leaves out WZName and prints the photo bytes element by element, so a large image gives
		// a very long string.
		return "ResultModel [WZPath=" + WZPath + ", IDData="
				+ Arrays.toString(IDData) + ", status=" + status + "]";
	}

	
}
