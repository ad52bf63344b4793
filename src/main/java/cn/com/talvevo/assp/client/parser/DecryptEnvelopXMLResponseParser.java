/*
 * Builds a DecryptEnvelopResponseSet with service type 4 from the children of the response
 * element. A verifyEnvelopResult child sets success from its status attribute; when that is false
 * it records errcode and errdesc and returns at once. A ReturnContent child goes to
 * parserRtnInfo4DecryptEnvelop, which reads DSInfo for the plaintext and file name and DSCertInfo
 * for the certificate item map. Any other tag stores a fixed error code and message, and the loop
 * carries on.
 */
package cn.com.talvevo.assp.client.parser;

import cn.com.talvevo.assp.client.response.DecryptEnvelopResponseSet;
import cn.com.talvevo.assp.client.response.ResponseSet;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;

/**
 * 说明：解析XML格式的应答报文，并生成解密Envelop响应集类DecryptEnvelopResponseSet对象。
 * 返回结果：解析成功时，返回正确的响应结果；解析出错时，返回错误码和错误描述。
 * 
 */
public class DecryptEnvelopXMLResponseParser extends XMLResponseParser {

	protected ResponseSet parse(SimpleElement _selement) throws IOException {
		// 创建解密ENVLOPED数据响应集对象
		DecryptEnvelopResponseSet _response = new DecryptEnvelopResponseSet(
				"1.0");
		// 设置响应集的服务类型
		_response.setSvcType(4);
		Object[] vObjse = _selement.getChildElements();
		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];

			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("verifyEnvelopResult")) {
					String tStr = vSimElement.getAttribute("status");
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
				} else if (vSimElement.getTagName().equals("ReturnContent")) {
					// 处理解密ENVLOPED返回的具体内容
					parserRtnInfo4DecryptEnvelop(vSimElement, _response);
				} else {

					_response.setErrorCode("-10704204");
					_response.setErrorMessage("验不带签名的信封时，解析应答报文具体内容时出错");
				}
			}
		}
		return _response;
	}

	/**
	 * 方法说明：处理解密ENVLOPED返回的具体内容。 输入参数：ReturnContent元素及响应集对象。
	 * 
	 */
	public void parserRtnInfo4DecryptEnvelop(SimpleElement _selement,
			DecryptEnvelopResponseSet _response) throws IOException {
		Object[] tobjse = _selement.getChildElements();
		for (int j = 0; j < tobjse.length; j++) {
			SimpleElement ttse = (SimpleElement) tobjse[j];

			if (ttse != null) {
				if (ttse.getTagName().equals("DSInfo")) {
					HashMap dsInfos = this.getItemMap4DSCertInfo(ttse,_response);
					// The reader is set here only when DSInfo carried plaindata as plain item
					// text. A streamed plaindata item already set the reader inside
					// getItemMap4DSCertInfo and is not in the map.
					if (dsInfos.containsKey("plaindata") && (dsInfos.get("plaindata") != null)) {
						_response.setSourceDataReader(new StringReader( new String((String) dsInfos.get("plaindata"))));
					}
					_response.setFileName((String) dsInfos.get("fileName"));
				} else if (ttse.getTagName().equals("DSCertInfo")) {
					// The same item-map helper is reused here, so the certificate info is keyed by
					// lowercase item names.
					_response.setDsCertInfo(this.getItemMap4DSCertInfo(ttse,_response));
				}
			}
		}
	}

	/**
	 * Collects the Item children of an element into a map keyed by the lowercase name attribute,
	 * with the element text as the value. An item named exactly plaindata with stream="true", in
	 * any case, is set on the response as a reader instead. A fileName attribute on any Item is
	 * Base64-decoded with the platform charset and stored under the key "fileName", so a later
	 * item's fileName replaces an earlier one. The result is null when there are no children.
	 */
	private HashMap getItemMap4DSCertInfo(SimpleElement _selement, DecryptEnvelopResponseSet _response)
			throws IOException {
		HashMap tmap = null;
		Object[] tobjse = _selement.getChildElements();
		if ((tobjse != null) && (tobjse.length > 0)) {
			tmap = new HashMap(tobjse.length);
			for (int j = 0; j < tobjse.length; j++) {
				SimpleElement ttse = (SimpleElement) tobjse[j];
				if (ttse != null && ttse.getTagName().equals("Item")) {
					String tname = ttse.getAttribute("name");
					if (tname != null && tname.length() > 0) {
						// 原文以流方式返回时，单独存放在 DecryptEnvelopResponseSet 对象中
						if (tname.equals("plaindata") && ttse.getAttribute("stream") != null &&
							ttse.getAttribute("stream").equalsIgnoreCase("true") ) {
							_response.setSourceDataReader(ttse.getReader4Text());
						} else {
							String tvalue = ttse.getText();
							tmap.put(tname.toLowerCase(), tvalue);
						}
					}
					tname = ttse.getAttribute("fileName");
					if (tname != null && tname.length() > 0){
						tmap.put("fileName", new String(Base64.decodeBase64(tname.getBytes())));
					}
				}
			}
		}
		return tmap;
	}

}
