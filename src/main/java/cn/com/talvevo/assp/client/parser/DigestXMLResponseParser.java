/*
 * Turns a digest response element into a DigestResponseSet with service type 5. doDigestResult
 * sets the success flag from its status attribute and, on failure, copies errcode and errdesc and
 * returns at once. DigestData's text becomes the digested bytes. Any other tag records a fixed
 * error code and message while the loop continues.
 */
package cn.com.talvevo.assp.client.parser;

import cn.com.talvevo.assp.client.response.DigestResponseSet;
import cn.com.talvevo.assp.client.response.ResponseSet;

import java.io.IOException;

/**
 * 说明：解析XML格式的应答报文，并生成摘要响应集类DigestResponseSet对象。
 * 返回结果：解析成功时，返回正确的响应结果；解析出错时，返回错误码和错误描述。
 * 
 */
public class DigestXMLResponseParser extends XMLResponseParser {
	/*
	 * 方法说明：解析XML响应报文数据。 输入参数：解析的XML元素。 返回结果：返回响应集类。 异常：如果解析出错，则抛出IOException。
	 */
	protected ResponseSet parse(SimpleElement _selement) throws IOException {
		// 创建摘要数据响应集对象
		DigestResponseSet _response = new DigestResponseSet("1.0");
		// 设置响应集服务类型
		_response.setSvcType(5);

		Object[] vObjse = _selement.getChildElements();
		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];

			if (vSimElement != null) {

				if (vSimElement.getTagName().equals("doDigestResult")) {
					String tStr = vSimElement.getAttribute("status");
					// Any status other than a case-insensitive "true", including a missing one,
					// counts as failure.
					boolean tBoolResult = (new Boolean(tStr)).booleanValue();
					// 设置调用成功标志
					_response.setSucceed(tBoolResult);
					if (!tBoolResult) { // 如果调用不成功，则获取并设置错误代码和错误描述
						tStr = vSimElement.getAttribute("errcode");
						_response.setErrorCode(tStr);

						tStr = vSimElement.getAttribute("errdesc");
						_response.setErrorMessage(tStr);
						return _response;
					}
				} else if (vSimElement.getTagName().equals("DigestData")) {
					String plaintext = vSimElement.getText();
					// The text is stored as its bytes in the platform default charset, with no
					// further decoding of its contents.
					_response.setDigestedData(plaintext.getBytes());
				} else {
					_response.setErrorCode("-10706101");
					_response.setErrorMessage("解析摘要应答报文具体内容时出错");
				}
			}

		}
		return _response;
	}
}
