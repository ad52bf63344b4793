/*
 * Builds a WSsetSignMethod request document whose one parameter, signMethod, write2XMLString nests
 * inside ParaInfo; setSignMethod should be called before serialising.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class SetSignMethodRequestSet implements WSRequestSet {

	private String signMethod;

	public String getSignMethod() {
		return signMethod;
	}

	public void setSignMethod(String signMethod) {
		this.signMethod = signMethod;
	}

	public String write2XMLString() throws CSSException {
		StringBuffer bf = new StringBuffer(3000);
		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		bf.append("<Request svcid=\"WSsetSignMethod\">");
		bf.append("<ParaInfo>");
		// signMethod is appended verbatim, so an unset field becomes the text null in the output.
		bf.append("<SignMethod>").append(signMethod).append("</SignMethod>");
		bf.append("</ParaInfo>");
		bf.append("</Request>");
		bf.append("</DSignContext>");
		return bf.toString();
	}
}
