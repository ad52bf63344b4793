/*
 * Builds a WSgetCertInfoByOid request document from two stored strings, base64EncodeCert and oid,
 * which write2XMLString nests inside a ParaInfo element, so both setters should run first.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class GetCertInfoByOidRequestSet implements WSRequestSet {

	private String base64EncodeCert;

	private String oid;

	public String getBase64EncodeCert() {
		return base64EncodeCert;
	}

	public void setBase64EncodeCert(String base64EncodeCert) {
		this.base64EncodeCert = base64EncodeCert;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String write2XMLString() throws CSSException {
		// 3000 is only an initial capacity, not a limit; a long certificate string makes the
		// buffer grow.
		StringBuffer bf = new StringBuffer(3000);
		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSgetCertInfoByOid\">");
		bf.append("<ParaInfo>");
		// Base64EncodeCert comes before Oid inside ParaInfo, and both values are inserted without
		// escaping; an unset field becomes the text null.
		bf.append("<Base64EncodeCert>").append(base64EncodeCert).append(
				"</Base64EncodeCert>");
		bf.append("<Oid>").append(oid).append("</Oid>");
		bf.append("</ParaInfo>");
		bf.append("</Request>");
		bf.append("</DSignContext>");

		return bf.toString();
	}

}
