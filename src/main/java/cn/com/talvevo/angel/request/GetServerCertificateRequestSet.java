/*
 * Builds a WSgetServerCertificate request document whose single parameter, certUsage,
 * write2XMLString places inside ParaInfo.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class GetServerCertificateRequestSet implements WSRequestSet {

	private String certUsage;

	public String getCertUsage() {
		return certUsage;
	}

	public void setCertUsage(String certUsage) {
		this.certUsage = certUsage;
	}

	public String write2XMLString() throws CSSException {
		StringBuffer bf = new StringBuffer(3000);
		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSgetServerCertificate\">");
		bf.append("<ParaInfo>");
		// certUsage is appended verbatim; if setCertUsage was never called, the element holds the
		// text null.
		bf.append("<CertUsage>").append(certUsage).append("</CertUsage>");
		bf.append("</ParaInfo>");
		bf.append("</Request>");
		bf.append("</DSignContext>");
		return bf.toString();
	}
}
