/*
 * Turns the children of a signing response element into a DSignResponseSet with service type 1. A
 * doDSignResult child sets the success flag from its status attribute. On failure its errcode and
 * errdesc are copied and the set is returned at once, skipping later children. A DSignData child
 * supplies a reader over the signed text, and other tags are ignored.
 */
package cn.com.talvevo.assp.client.parser;

import cn.com.talvevo.assp.client.response.DSignResponseSet;
import cn.com.talvevo.assp.client.response.ResponseSet;

import java.io.IOException;

/**
 * 说明：解析XML格式的应答报文，并生成签名结果数据响应集类DSignResponseSet对象。
 * 返回结果：解析成功时，返回正确的响应结果；解析出错时，返回错误码和错误描述。
 * 
 */
public class DSignXMLResponseParser extends XMLResponseParser {
	/*
	 * 方法说明：解析XML响应报文数据。 输入参数：解析的XML元素。 返回结果：返回响应集类。
	 */
	protected ResponseSet parse(SimpleElement _selement) throws IOException {
		// 创建签名数据响应集对象
		DSignResponseSet _response = new DSignResponseSet(
				"1.0");
		// 设置响应集服务类型
		_response.setSvcType(1);

		Object[] vObjse = _selement.getChildElements();
		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];

			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("doDSignResult")) {
					String tStr = vSimElement.getAttribute("status");
					// Boolean parsing ignores case and treats anything other than "true",
					// including a missing attribute, as failure.
					boolean tBoolResult = (new Boolean(tStr)).booleanValue();
					// 设置调用成功标志
					_response.setSucceed(tBoolResult);
					if (!tBoolResult) {// 如果调用不成功，则获取并设置错误代码和错误描述
						tStr = vSimElement.getAttribute("errcode");
						_response.setErrorCode(tStr);

						tStr = vSimElement.getAttribute("errdesc");
						_response.setErrorMessage(tStr);
						return _response;
					}
				} else if (vSimElement.getTagName().equals("DSignData")) {
					// 将已签名数据的读取器设置到签名数据响应集类
					_response.setSignedDataReader(vSimElement.getReader4Text());
				}
			}
		}

		return _response;
	}
}
