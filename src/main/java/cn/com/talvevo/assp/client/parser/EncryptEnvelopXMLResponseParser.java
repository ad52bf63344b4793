/*
 * Maps an envelope-creation response element to an EncryptEnvelopResponseSet with service type 3.
 * doEnvelopResult sets success from its status attribute; if that is false, it copies errcode and
 * errdesc and returns at once, skipping later children. EnvelopData supplies a reader over the
 * envelope text. Any other tag stores a fixed error code and message without stopping the loop.
 */
package cn.com.talvevo.assp.client.parser;

import cn.com.talvevo.assp.client.response.EncryptEnvelopResponseSet;
import cn.com.talvevo.assp.client.response.ResponseSet;

import java.io.IOException;

/**
 * 说明：解析XML格式的应答报文，并生成打不带签名信封响应集类EncryptEnvelopResponseSet对象。
 * 返回结果：解析成功时，返回正确的响应结果；解析出错时，返回错误码和错误描述。
 * 
 */
public class EncryptEnvelopXMLResponseParser extends XMLResponseParser {
	/*
	 * 方法说明：解析XML响应报文数据。 输入参数：解析的XML元素。 返回结果：返回响应集类。
	 */
	protected ResponseSet parse(SimpleElement _selement) throws IOException {
		// 创建打不带签名信封响应集对象
		EncryptEnvelopResponseSet response = new EncryptEnvelopResponseSet("1.0");
		// 设置响应集的服务类型
		response.setSvcType(3);
		
		Object [] vObjse =_selement.getChildElements();
		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement)vObjse[j];
			
			if(vSimElement !=null){
				if (vSimElement.getTagName().equals("doEnvelopResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = (new Boolean(tStr)).booleanValue();
					//设置调用成功标志
					response.setSucceed(tBoolResult);
					if(!tBoolResult){//如果调用不成功，则获取并设置错误代码和错误描述
						tStr = vSimElement.getAttribute("errcode");
						response.setErrorCode(tStr);
						
						tStr = vSimElement.getAttribute("errdesc");
						response.setErrorMessage(tStr);
						return response;
					}
				} else if (vSimElement.getTagName().equals("EnvelopData")) {
					response.setEnvelopDataReader(vSimElement.getReader4Text());
				} else {
					// Each unknown tag writes the same code and message, so several unknown
					// children still leave one error recorded.
					response.setErrorCode("-10701008");
					response.setErrorMessage("解析打不带签名信封应答报文具体内容时出错");
				}
			}
			
		}
		return response;
	}
}
