/*
 * Creates empty request beans of the query or store type; outside this package this is the only
 * way to get a RequestBean.
 */
package com.rensatia.cybercafe;

/**
 * 生成请求对象：查询类（query）或保存类（store）。
 */
public class CyberFactory {

	/** 查询请求 */
	public static RequestBean createQuery() {
		return new RequestBean(RequestBean.TYPE_QUERY);
	}

	/** 保存请求 */
	public static RequestBean createStore() {
		return new RequestBean(RequestBean.TYPE_STORE);
	}
}
