/*
 * Holds the parameters of one request to a signing and envelope service and renders them as an XML
 * request string. Callers fill the fields through the setters, then call toXMLString, where sid
 * picks one of five fixed request layouts and decides which fields are used. The two layouts that
 * carry certificates share addAlias2XML to write the alias list. Field values are appended to the
 * XML exactly as stored.
 */
package cn.com.talvevo.assp.css.util;

import java.io.Serializable;

public class EnvelopRequestSet implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/* 证书别名 */
	private String[] certAlias = null;
	/* 服务ID，对应所调用服务的标识 */
	private int sid = 0;
	/* 原文数据 */
	private String plainData = "";
	/* 原文数据类型 */
	private String plainDataType = "";
	/* 加密算法 */
	private String encAlg = "";
	/* 摘要算法 */
	private String digestALG = "";
	/* 签名数字信封 */
	private String signedEnvelopData = "";
	/* 数字信封 */
	private String envelopData = "";
	/* 业务流水号 */
	private String applyID = "";

	/**
	 * 将请求封装成XML格式字符串
	 * @return
	 */
	public String toXMLString() {
		// The capacity of 3000 is only a starting size, and the buffer grows for longer data. If
		// sid is outside 1–5, no branch runs and the method returns an empty string.
		StringBuffer strbuf = new StringBuffer(3000);
		
		// Sid 1 builds doSignEnvelop from applyID, plainData, the aliases, encAlg and digestALG.
		// It does not read signedEnvelopData, envelopData or plainDataType.
		if(sid == 1) {
			//数字信封
			strbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
			strbuf.append("<DSignContext Version =\"1.0\"><Request svcid=\"doSignEnvelop\">");
			//基本信息
			strbuf.append("<ApplyID>").append(applyID).append("</ApplyID>");
			// The type attribute is fixed at "0" here, whereas sid 4 takes it from plainDataType.
			strbuf.append("<PlainData type=\"0\">").append(plainData).append("</PlainData>");
			//证书信息
			strbuf.append("<CertAlias>");
			// If there are no aliases, this yields an empty element, "<CertAlias></CertAlias>".
			this.addAlias2XML(strbuf);
			strbuf.append("</CertAlias>");
			//附加信息
			strbuf.append("<EncAlg>").append(encAlg).append("</EncAlg>");
			strbuf.append("<DSDigestALG>").append(digestALG).append("</DSDigestALG>");
			//请求结束
			strbuf.append("</Request>");
			strbuf.append("</DSignContext>");
		} else if (sid == 2) {	
			//验证数字信封
			strbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
			// Sid 2 sends only signedEnvelopData plus a fixed list of items the reply should
			// return.
			strbuf.append("<DSignContext Version =\"1.0\">");
			//请求开始
			strbuf.append("<Request svcid=\"verifyDSignEnvelop\">");
			//基本信息
			strbuf.append("<SignedEnvelopData>").append(signedEnvelopData).append("</SignedEnvelopData>");
			//返回项1
			strbuf.append("<RequestRtnContent>");
			//返回项1-1
			strbuf.append("<DSBaseInfo>");
			// EnvelopResponseSet.setBaseInfo reads the plaindata and dscert keys, and setCertInfo
			// reads sn, subjectdn and issuerdn. Nothing shown reads version.
			strbuf.append("<Item name=\"plaindata\"/>");
			strbuf.append("<Item name=\"dscert\"/>");
			strbuf.append("</DSBaseInfo>");
			//返回项1-2
			strbuf.append("<DSCertBaseInfo>");
			strbuf.append("<Item name=\"sn\"/>");
			strbuf.append("<Item name=\"version\"/>");
			strbuf.append("<Item name=\"subjectdn\"/>");
			strbuf.append("<Item name=\"issuerdn\"/>");
			strbuf.append("</DSCertBaseInfo>");
			//关闭返回项
			strbuf.append("</RequestRtnContent>");
			//请求结束
			strbuf.append("</Request>");
			strbuf.append("</DSignContext>");
		} else if (sid == 3) {	
			//明文摘要
			strbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
			// Sid 3 uses a different envelope from the others: standalone="yes", Version 2.0,
			// parameters wrapped in ParaInfo, and the element is DigestALG rather than
			// DSDigestALG.
			strbuf.append("<DSignContext Version =\"2.0\">");
			//请求开始
			strbuf.append("<Request svcid=\"doDigest\">");
			strbuf.append("<ParaInfo>");
			strbuf.append("<PlainText>").append(plainData).append("</PlainText>");
			strbuf.append("<DigestALG>").append(digestALG).append("</DigestALG>");
			strbuf.append("</ParaInfo>");
			//请求结束
			strbuf.append("</Request>");
			strbuf.append("</DSignContext>");
		} else if (sid == 4) {
			//加密信封
			strbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
			strbuf.append("<DSignContext Version =\"1.0\">");
			//请求开始
			strbuf.append("<Request svcid=\"doEnvelop\">");
			//基本信息
			strbuf.append("<PlainData type=\"");
			// With the default plainDataType of "", this writes type="".
			strbuf.append(plainDataType).append("\">");
			strbuf.append(plainData).append("</PlainData>");
			//证书信息
			strbuf.append("<CertAlias>");
			this.addAlias2XML(strbuf);
			strbuf.append("</CertAlias>");
			//附加信息
			strbuf.append("<EncAlg>").append(encAlg).append("</EncAlg>");
			strbuf.append("<DSDigestALG>").append(digestALG).append("</DSDigestALG>");
			//请求结束
			strbuf.append("</Request>");
			strbuf.append("</DSignContext>");
		} else if (sid == 5) {	
			//验证加密信封
			strbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
			// Sid 5 asks for the same return items as sid 2 but sends envelopData under
			// verifyEnvelop.
			strbuf.append("<DSignContext Version =\"1.0\">");
			//请求开始
			strbuf.append("<Request svcid=\"verifyEnvelop\">");
			//基本信息
			strbuf.append("<EnvelopData>").append(envelopData).append("</EnvelopData>");
			//返回项1
			strbuf.append("<RequestRtnContent>");
			//返回项1-1
			strbuf.append("<DSBaseInfo>");
			strbuf.append("<Item name=\"plaindata\"/>");
			strbuf.append("<Item name=\"dscert\"/>");
			strbuf.append("</DSBaseInfo>");
			//返回项1-2
			strbuf.append("<DSCertBaseInfo>");
			strbuf.append("<Item name=\"sn\"/>");
			strbuf.append("<Item name=\"version\"/>");
			strbuf.append("<Item name=\"subjectdn\"/>");
			strbuf.append("<Item name=\"issuerdn\"/>");
			strbuf.append("</DSCertBaseInfo>");
			//关闭返回项
			strbuf.append("</RequestRtnContent>");
			//请求结束
			strbuf.append("</Request>");
			strbuf.append("</DSignContext>");
		} 
		return strbuf.toString();
	}

	/**
	 * @param sb
	 * 将证书别名添加到 XML请求串中
	 */
	public void addAlias2XML(StringBuffer sb) {
		// A null buffer is rejected before anything is appended.
		if (sb == null) {
			throw new IllegalArgumentException("The argument sb is can't null");
		}

		// A null array and an empty array both append nothing. For example, {"a","b"} appends
		// "<alias>a</alias><alias>b</alias>".
		if (certAlias != null && certAlias.length > 0) {
			for (int i = 0; i < certAlias.length; i++) {
				sb.append("<alias>");
				sb.append(certAlias[i]);
				sb.append("</alias>");
			}

		} else {
			sb.append("");
		}
	}

	@Override
	public String toString() {
		// Only the class name, certAlias and sid are included. The array goes through
		// String.valueOf, so it prints its identity string rather than its elements.
		StringBuffer sb = new StringBuffer(50);
		sb.append(this.getClass().getName().toString());
		sb.append("certAlias:");
		sb.append(this.certAlias);
		sb.append("sid:");
		sb.append(this.sid);
		return sb.toString();
	}

	public String[] getCertAlias() {
		return certAlias;
	}

	/**
	 * The caller's array is stored without a copy, so later changes to its elements appear in the
	 * next toXMLString.
	 */
	public void setCertAlias(String[] certAlias) {
		this.certAlias = certAlias;
	}

	public int getSid() {
		return sid;
	}

	/**
	 * No range check is made here; a sid other than 1–5 makes toXMLString return "".
	 */
	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getPlainData() {
		return plainData;
	}

	public void setPlainData(String plainData) {
		this.plainData = plainData;
	}

	public String getEncAlg() {
		return encAlg;
	}

	public void setEncAlg(String encAlg) {
		this.encAlg = encAlg;
	}

	public String getDigestALG() {
		return digestALG;
	}

	public void setDigestALG(String digestALG) {
		this.digestALG = digestALG;
	}

	public String getSignedEnvelopData() {
		return signedEnvelopData;
	}

	public void setSignedEnvelopData(String signedEnvelopData) {
		this.signedEnvelopData = signedEnvelopData;
	}

	public String getEnvelopData() {
		return envelopData;
	}

	public void setEnvelopData(String envelopData) {
		this.envelopData = envelopData;
	}

	public String getApplyID() {
		return applyID;
	}

	public void setApplyID(String applyID) {
		this.applyID = applyID;
	}

	public String getPlainDataType() {
		return plainDataType;
	}

	public void setPlainDataType(String plainDataType) {
		this.plainDataType = plainDataType;
	}
	
}
