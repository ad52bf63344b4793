/*
 * Builds a SymmEncryptResponseSet with service type 5 from a symmetric-encryption response
 * element. doSymEncryptResult sets success from its status attribute, where only a
 * case-insensitive "true" counts. On failure it copies errcode and errdesc and returns at once.
 * EncryptedData supplies a reader over the encrypted text, and other tags are ignored; if
 * doSymEncryptResult is absent, the success flag is never set here.
 */
package cn.com.talvevo.assp.client.parser;

import cn.com.talvevo.assp.client.response.ResponseSet;
import cn.com.talvevo.assp.client.response.SymmEncryptResponseSet;

import java.io.IOException;

public class SymmEncryptXMLResponseParser extends XMLResponseParser {

	protected ResponseSet parse(SimpleElement _selement) throws IOException {
		// 创建对称加密数据响应集对象
		SymmEncryptResponseSet response = new SymmEncryptResponseSet("1.0");
		// 设置响应集服务类型
		response.setSvcType(5);
		
		Object [] vObjse =_selement.getChildElements();
		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement)vObjse[j];
			
			if(vSimElement!=null){	
				if (vSimElement.getTagName().equals("doSymEncryptResult")) {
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
				} else if (vSimElement.getTagName().equals("EncryptedData")){
					response.setEncryptDataReader(vSimElement.getReader4Text());
				}
			}
		}
		return response;
	}
}
