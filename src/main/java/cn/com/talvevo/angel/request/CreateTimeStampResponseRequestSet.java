/*
 * Wraps a time-stamp request string in a DSignContext request with service id
 * WScreateTimeStampResponse; write2XMLString places fixed tags around the value that
 * setTimeStampRequest stored.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class CreateTimeStampResponseRequestSet implements WSRequestSet {

	private String timeStampRequest;

	public String getTimeStampRequest() {
		return timeStampRequest;
	}

	public void setTimeStampRequest(String timeStampRequest) {
		this.timeStampRequest = timeStampRequest;
	}

	public String write2XMLString() throws CSSException {
		StringBuffer bf = new StringBuffer(3000);
		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WScreateTimeStampResponse\">");
		bf.append("<TimeStampRequest>");
		// The value is copied in verbatim; if setTimeStampRequest was never called,
		// StringBuffer.append writes the literal text null inside TimeStampRequest.
		bf.append(timeStampRequest);
		bf.append("</TimeStampRequest>");
		bf.append("</Request>");
		bf.append("</DSignContext>");

		return bf.toString();
	}

}
