/*
 * Creates a CyberFactory bean, a query bean when isQuery is true and a store bean otherwise, and
 * attaches the same eight device and app parameters taken from Constant.
 */
package com.pelratro.ydxgy.utils;

import com.rensatia.cybercafe.CyberFactory;
import com.rensatia.cybercafe.RequestBean;
import com.pelratro.ydxgy.api.Constant;

public class YdxgyRequestBeanCreater {

	/**
	 * 根据类型生成相应的 RequestBean
	 * @param isQuery 类型
	 */
	public static RequestBean createBean(boolean isQuery){
		RequestBean bean = null;

		if(isQuery)
			bean = CyberFactory.createQuery();
		else
			bean = CyberFactory.createStore();

		// The values are read from Constant at call time, so each bean carries whatever Constant
		// holds then.
		bean.addParam("imei", Constant.IMEI);
		bean.addParam("imsi", Constant.IMSI);
		bean.addParam("sjh", Constant.SJH);
		bean.addParam("app_bbh", Constant.APP_BBH);
		bean.addParam("sbxh", Constant.SBXH);
		bean.addParam("sbcs", Constant.SBCS);
		bean.addParam("sdk_bbh", Constant.SDK);
		bean.addParam("xtbb", Constant.XTBB);

		return bean;
	}
}
