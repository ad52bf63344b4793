/*
 * Builds a WSpubKeyEncrypt request document from inData and base64EncodeCert, writing PlainText
 * and then Cert directly under Request; it is the only builder here that encodes a field itself.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;
import cn.com.talvevo.assp.css.client.util.Base64;

public class WSPubKeyEncryptRequestSet implements WSRequestSet {

	private String base64EncodeCert;

	private String inData;

	public WSPubKeyEncryptRequestSet() {

	}

	public String write2XMLString() throws CSSException {
		StringBuffer bf = new StringBuffer(3000);

		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSpubKeyEncrypt\">");
		// inData is first converted with getBytes(), which uses the platform default charset, and
		// those bytes go through Base64.encodeBytes; a null inData therefore throws
		// NullPointerException.
		bf.append("<PlainText>").append(
				Base64.encodeBytes(inData.getBytes())).append("</PlainText>");
		// Unlike the plain text, the certificate string is appended as stored, with no encoding;
		// an unset value becomes null.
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

	public String getInData() {
		return inData;
	}

	public void setInData(String inData) {
		this.inData = inData;
	}

}
