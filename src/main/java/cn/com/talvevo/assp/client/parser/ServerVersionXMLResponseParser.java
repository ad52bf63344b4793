/*
 * Reads the server version from the SS-Server-Version HTTP header of the client's connection
 * rather than from the XML element, which is ignored. The returned ServerVersionResponseSet marks
 * success and carries the version only when the header is present and non-empty; otherwise neither
 * is set.
 */
package cn.com.talvevo.assp.client.parser;

import cn.com.talvevo.assp.client.DSSClientHttpUrlConnectionImpl;
import cn.com.talvevo.assp.client.response.ResponseSet;
import cn.com.talvevo.assp.client.response.ServerVersionResponseSet;
import cn.com.talvevo.assp.client.util.StringUtils;

import java.io.IOException;

public class ServerVersionXMLResponseParser extends XMLResponseParser {
	private final static String NAME = "SS-Server-Version";
	private DSSClientHttpUrlConnectionImpl client;

	public ServerVersionXMLResponseParser(DSSClientHttpUrlConnectionImpl client) {
		super();
		this.client = client;
	}

	@Override
	protected ResponseSet parse(SimpleElement selement) throws IOException {
		// 服务器版本从HTTP响应头中读取
		ServerVersionResponseSet response = new ServerVersionResponseSet(
				17, "1.0");
		String version = client.getHttpUrlConnection().getHeaderField(
				ServerVersionXMLResponseParser.NAME);
		if (!StringUtils.isEmpty(version)) {
			response.setSucceed(true);
			response.setServerVersion(version);
		}
		return response;
	}

}
