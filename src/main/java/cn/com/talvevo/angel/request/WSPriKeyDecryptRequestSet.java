/*
 * Builds a WSpriKeyDecrypt request document that carries the stored inData string as its single
 * CipherText element directly under Request.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class WSPriKeyDecryptRequestSet implements WSRequestSet {

	private String inData;

	public WSPriKeyDecryptRequestSet() {

	}

	public String write2XMLString() throws CSSException {
		StringBuffer bf = new StringBuffer(3000);

		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSpriKeyDecrypt\">");
		// inData is copied in as given, with no encoding applied here; if setInData was never
		// called, the element holds the text null.
		bf.append("<CipherText>").append(inData).append("</CipherText>");
		bf.append("</Request>");
		bf.append("</DSignContext>");

		return bf.toString();
	}

	public String getInData() {
		return inData;
	}

	public void setInData(String inData) {
		this.inData = inData;
	}

}
