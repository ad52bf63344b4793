/*
 * Produces a fixed WSgetSignMethod request document that carries no parameters, so each call
 * returns the same string.
 */
package cn.com.talvevo.angel.request;

import cn.com.talvevo.assp.css.client.CSSException;

public class GetSignMethodRequestSet implements WSRequestSet {
	public GetSignMethodRequestSet() {

	}

	public String write2XMLString() throws CSSException {
		StringBuffer bf = new StringBuffer(3000);
		bf
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r");
		bf.append("<DSignContext Version =\"1.0\">");
		// The Request element has no ParaInfo child; it is opened and then closed at once.
		bf.append("<Request svcid=\"WSgetSignMethod\">");
		bf.append("</Request>");
		bf.append("</DSignContext>");
		return bf.toString();
	}
}
