/*
 * Builds a WSparseXMLSign request document from base64XMLSignedData and an int type;
 * write2XMLString places the data directly under Request and the type inside ParaInfo, separating
 * lines with CRLF.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class WSParseXMLSignedDataRequestSet implements WSRequestSet {

	private String base64XMLSignedData;

	private int type;

	public WSParseXMLSignedDataRequestSet() {

	}

	public String write2XMLString() throws CSSException {

		StringBuffer bf = new StringBuffer(3000);

		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n");
		bf.append("<DSignContext Version =\"1.0\">\r\n");
		bf.append("<Request svcid=\"WSparseXMLSign\">\r\n");
		// XMLSignData sits outside ParaInfo and is followed by it; the string is inserted
		// verbatim, or as null if it was never set.
		bf.append("<XMLSignData>").append(base64XMLSignedData).append(
				"</XMLSignData>");
		// type is an int, so append writes its decimal digits; a type never set is written as 0,
		// giving <Type>0</Type>.
		bf.append("<ParaInfo><Type>").append(type).append("</Type></ParaInfo>\r\n");
		bf.append("</Request>\r\n");
		bf.append("</DSignContext>\r\n");

		return bf.toString();
	}

	public String getBase64XMLSignedData() {
		return base64XMLSignedData;
	}

	public void setBase64XMLSignedData(String base64xmlSignedData) {
		base64XMLSignedData = base64xmlSignedData;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
