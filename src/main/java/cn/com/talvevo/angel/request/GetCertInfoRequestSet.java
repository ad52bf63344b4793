/*
 * Builds a WSgetCertInfo request document from base64EncodeCert and type, which write2XMLString
 * nests inside a ParaInfo element, so both setters should be called before serialising.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class GetCertInfoRequestSet implements WSRequestSet {

	private String base64EncodeCert;

	private String type;

	public String getBase64EncodeCert() {
		return base64EncodeCert;
	}

	public void setBase64EncodeCert(String base64EncodeCert) {
		this.base64EncodeCert = base64EncodeCert;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String write2XMLString() throws CSSException {
		// 3000 is a starting capacity, not a limit; a long certificate string makes the buffer
		// grow.
		StringBuffer bf = new StringBuffer(3000);
		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSgetCertInfo\">");
		bf.append("<ParaInfo>");
		// Base64EncodeCert comes before Type inside ParaInfo, and both are inserted verbatim; a
		// field left unset becomes the text null.
		bf.append("<Base64EncodeCert>").append(base64EncodeCert).append(
				"</Base64EncodeCert>");
		bf.append("<Type>").append(type).append("</Type>");
		bf.append("</ParaInfo>");
		bf.append("</Request>");
		bf.append("</DSignContext>");

		return bf.toString();
	}

}
