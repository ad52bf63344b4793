/*
 * Builds a WSgetP7SignDataInfo request document from pkcs7SignData and type, which write2XMLString
 * nests inside a ParaInfo element; both setters should run before serialising.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class GetP7SignDataInfoRequestSet implements WSRequestSet {

	private String pkcs7SignData;

	private String type;

	public String getPkcs7SignData() {
		return pkcs7SignData;
	}

	public void setPkcs7SignData(String pkcs7SignData) {
		this.pkcs7SignData = pkcs7SignData;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String write2XMLString() throws CSSException {
		// 3000 is only the buffer's initial capacity, so larger signed data is still accepted and
		// the buffer grows.
		StringBuffer bf = new StringBuffer(3000);
		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSgetP7SignDataInfo\">");
		bf.append("<ParaInfo>");
		// Pkcs7SignData precedes Type inside ParaInfo, and both are copied without escaping; a
		// value that was never set is written as null.
		bf.append("<Pkcs7SignData>").append(pkcs7SignData).append(
				"</Pkcs7SignData>");
		bf.append("<Type>").append(type).append("</Type>");
		bf.append("</ParaInfo>");
		bf.append("</Request>");
		bf.append("</DSignContext>");

		return bf.toString();
	}

}
