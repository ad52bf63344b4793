/*
 * Reports the control version as the bytes of a fixed four-character string.
 */
package com.lanvovel.entity;

public class VersionControl {
	
	
	
	/**
	 * 控件版本
	 */
	public byte[] getKongJianBanBen() {
		return "2030".getBytes();
	}
}
