/*
 * Builds a WSsetCTL request document from ctlAltName and ctlContent; write2XMLString places both
 * directly under Request, with no ParaInfo wrapper, so both setters should run first.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class WSSetCertTrustListRequestSet implements WSRequestSet {
	
	private String ctlAltName;
	
	private String ctlContent;
	

	public String write2XMLString() throws CSSException {
		StringBuffer bf = new StringBuffer(3000);

		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSsetCTL\">");
		// ctlAltName is written before ctlContent, and both are inserted verbatim; a field that
		// was never set is written as the text null.
		bf.append("<ctlAltName>").append(ctlAltName).append("</ctlAltName>");
		bf.append("<ctlContent>").append(ctlContent).append("</ctlContent>");
		bf.append("</Request>");
		bf.append("</DSignContext>");

		return bf.toString();
	}

	public String getCtlContent() {
		return ctlContent;
	}

	public void setCtlContent(String ctlContent) {
		this.ctlContent = ctlContent;
	}

	public String getCtlAltName() {
		return ctlAltName;
	}

	public void setCtlAltName(String ctlAltName) {
		this.ctlAltName = ctlAltName;
	}

}
