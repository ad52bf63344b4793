/*
 * Builds a WSsetEncryptMethod request document whose one parameter, encryptMethod, write2XMLString
 * nests inside ParaInfo; setEncryptMethod should be called before serialising.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class SetEncryptMethodRequestSet implements WSRequestSet {
	private String encryptMethod;

	public String getEncryptMethod() {
		return encryptMethod;
	}

	public void setEncryptMethod(String encryptMethod) {
		this.encryptMethod = encryptMethod;
	}

	public String write2XMLString() throws CSSException {
		StringBuffer bf = new StringBuffer(3000);
		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSsetEncryptMethod\">");
		bf.append("<ParaInfo>");
		// The value is copied in as given, with no escaping, and an unset field appears as the
		// text null.
		bf.append("<EncryptMethod>").append(encryptMethod).append(
				"</EncryptMethod>");
		bf.append("</ParaInfo>");
		bf.append("</Request>");
		bf.append("</DSignContext>");
		return bf.toString();
	}
}
