package com.pelratro.ydxgy.utils;

import com.rensatia.utils.StringUtil;

public class CaptureUtil {
	// Extracts the address id from scanned content: either "x,id" or an address URL
	public static String getCapture(String capture){
		String url="http://www.fjadd.com/addr?id=";
		String url2="http://add.fujian.gov.cn/addr?id=";
		if(StringUtil.isNotEmpty(capture)){
			String smjg[]=capture.split(",");
			if(smjg.length>1){
				capture=smjg[1];
			}else{
				capture=capture.replace(url, "").replace(url2, "");
			}
		}
		return capture;
	}
}
