/*
 * Builds a request document with service id WSparseTimeStamp from timeStampResult and type, which
 * write2XMLString nests inside ParaInfo; both setters should run first.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class GetTimeStampInfoRequestSet implements WSRequestSet {

	private String timeStampResult;

	private String type;

	public String getTimeStampResult() {
		return timeStampResult;
	}

	public void setTimeStampResult(String timeStampResult) {
		this.timeStampResult = timeStampResult;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String write2XMLString() throws CSSException {
		// 3000 is a starting capacity that grows as needed, so a long timeStampResult is not cut
		// off.
		StringBuffer bf = new StringBuffer(3000);
		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSparseTimeStamp\">");
		bf.append("<ParaInfo>");
		// TimeStampResult precedes Type inside ParaInfo, and both are inserted without escaping; a
		// field that was never set is written as null.
		bf.append("<TimeStampResult>").append(timeStampResult).append(
				"</TimeStampResult>");
		bf.append("<Type>").append(type).append("</Type>");
		bf.append("</ParaInfo>");
		bf.append("</Request>");
		bf.append("</DSignContext>");

		return bf.toString();
	}

}
