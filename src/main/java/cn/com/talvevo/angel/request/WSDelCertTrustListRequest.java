/*
 * Builds a WSdelCTL request document carrying one ctlAltName value, which setCtlAltName stores and
 * write2XMLString writes directly under Request with no ParaInfo wrapper.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class WSDelCertTrustListRequest implements WSRequestSet {

	private String ctlAltName;

	public WSDelCertTrustListRequest() {

	}

	public String write2XMLString() throws CSSException {

		StringBuffer bf = new StringBuffer(3000);

		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSdelCTL\">");
		// The tag name is lower-camel ctlAltName, unlike the capitalised tags elsewhere; the value
		// is inserted verbatim, and null if it was never set.
		bf.append("<ctlAltName>").append(ctlAltName).append("</ctlAltName>");
		bf.append("</Request>");
		bf.append("</DSignContext>");

		return bf.toString();
	}

	public String getCtlAltName() {
		return ctlAltName;
	}

	public void setCtlAltName(String ctlAltName) {
		this.ctlAltName = ctlAltName;
	}

}
