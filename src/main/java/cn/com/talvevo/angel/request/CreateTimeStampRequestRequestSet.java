/*
 * Wraps one plain-data string in a DSignContext request with service id WScreateTimeStampRequest,
 * placing fixed tags around the field, so setPlainData should be called before write2XMLString.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class CreateTimeStampRequestRequestSet implements WSRequestSet {

	private String plainData;

	public String getPlainData() {
		return plainData;
	}

	public void setPlainData(String plainData) {
		this.plainData = plainData;
	}

	public String write2XMLString() throws CSSException {
		StringBuffer bf = new StringBuffer(3000);
		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WScreateTimeStampRequest\">");
		bf.append("<PlainData>");
		// The value is copied in verbatim with no escaping, and a field that was never set appears
		// as the text null.
		bf.append(plainData);
		bf.append("</PlainData>");
		bf.append("</Request>");
		bf.append("</DSignContext>");

		return bf.toString();
	}

}
