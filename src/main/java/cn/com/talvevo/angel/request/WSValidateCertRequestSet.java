/*
 * Builds a WSvalidateCert request document that carries the stored base64EncodeCert string as a
 * single Cert element directly under Request.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class WSValidateCertRequestSet implements WSRequestSet {

	private String base64EncodeCert;

	public WSValidateCertRequestSet() {

	}

	public String write2XMLString() throws CSSException {
		StringBuffer bf = new StringBuffer(3000);

		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSvalidateCert\">");
		// The certificate string is inserted as stored, with no encoding or escaping; if
		// setBase64EncodeCert was never called, the element holds the text null.
		bf.append("<Cert>").append(base64EncodeCert).append("</Cert>");
		bf.append("</Request>");
		bf.append("</DSignContext>");

		return bf.toString();
	}

	public String getBase64EncodeCert() {
		return base64EncodeCert;
	}

	public void setBase64EncodeCert(String base64EncodeCert) {
		this.base64EncodeCert = base64EncodeCert;
	}

}
