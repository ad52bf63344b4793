/*
 * Holds the reply status list; CyberClient fills it with one entry made of the reply's code and
 * des, and the public no-arg constructor leaves it empty.
 */
package com.rensatia.cybercafe;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器回复的状态信息：sta列表，每项为一个状态码和说明。
 */
public class ResponseBean {

	private List<StaEntity> sta;

	public ResponseBean() {
		sta = new ArrayList<StaEntity>();
	}

	ResponseBean(int code, String des) {
		this();
		sta.add(new StaEntity(code, des));
	}

	public List<StaEntity> getSta() {
		return sta;
	}

	public static class StaEntity {
		private int code;
		private String des;

		public StaEntity(int code, String des) {
			this.code = code;
			this.des = des;
		}

		public int getCode() {
			return code;
		}

		public String getDes() {
			return des;
		}
	}
}
