package cn.com.talvevo.assp.css.util;

import cn.com.talvevo.assp.css.client.log.ErrorProcess;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Response holder for the envelope service. setBaseInfo and setCertInfo copy known map keys into
 * the string fields at the time of the call.
 */
public class EnvelopResponseSet implements Serializable {
	private static final long serialVersionUID = 1L;
		
	/**
	 * The map is kept as the reference passed to setBaseInfo.
	 */
	private HashMap baseInfo;
	
	private HashMap certInfo;
	
	/**
	 * This stays false until setSucceed is called.
	 */
	private boolean succeed;
	
	/**
	 * 签名包
	 */
	private String signedEnvelopData = "";

	/**
	 * 数字信封
	 */
	private String envelopData = "";

	
	/**
	 * 服务ID
	 */
	private int sid = 0;
	
	/**
	 * 原文
	 */
	private String plainData = "";

	
	/**
	 * 签名者证书
	 */
	private String dscert = "";

	
	/**
	 * 证书序列号
	 */
	private String sn = "";
	
	/**
	 * 证书持有者DN
	 */
	private String subject = "";
	
	/**
	 * 证书签发者DN
	 */
	private String issuer = ""; 
	
	/**
	 * 错误代码
	 */
	private String errCode = "0";
	
	/**
	 * 文件名
	 */
	private String fileName = "";

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(50);
		
		return sb.toString();
	}

	public String getSignedEnvelopData() {
		return signedEnvelopData;
	}

	public void setSignedEnvelopData(String signedEnvelopData) {
		this.signedEnvelopData = signedEnvelopData;
	}

	/**
	 * @return the sid
	 */
	public int getSid() {
		return sid;
	}

	/**
	 * @param sid the sid to set
	 */
	public void setSid(int sid) {
		this.sid = sid;
	}

	/**
	 * @return the plainData
	 */
	public String getPlainData() {
		return plainData;
	}

	/**
	 * @param plaintext the plainData to set
	 */
	public void setPlainData(String plaintext) {
		this.plainData = plaintext;
	}

	/**
	 * @return the dscert
	 */
	public String getDscert() {
		return dscert;
	}

	/**
	 * @param dscert the dscert to set
	 */
	public void setDscert(String dscert) {
		this.dscert = dscert;
	}

	/**
	 * @return the sn
	 */
	public String getSn() {
		return sn;
	}

	/**
	 * @param certSn the sn to set
	 */
	public void setSn(String certSn) {
		this.sn = certSn;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @param certSubject the subject to set
	 */
	public void setSubject(String certSubject) {
		this.subject = certSubject;
	}

	/**
	 * @return the issuer
	 */
	public String getIssuer() {
		return issuer;
	}

	/**
	 * @param certIssuer the issuer to set
	 */
	public void setIssuer(String certIssuer) {
		this.issuer = certIssuer;
	}

	public boolean isSucceed() {
		return succeed;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	/**
	 * @return the errCode
	 */
	public String getErrCode() {
		return errCode;
	}

	/**
	 * @param errCode the errCode to set
	 */
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	/**
	 * @param baseInfo the baseInfo to set
	 */
	public void setBaseInfo(HashMap baseInfo) {
		this.baseInfo = baseInfo;
		// A null map replaces the stored map but leaves the string fields as they were. An absent
		// key also leaves its field unchanged. A key present with a null value throws
		// NullPointerException.
		if(baseInfo != null) {
			if(baseInfo.containsKey("plaindata")) {
				// These keys match the Item names that EnvelopRequestSet asks for under
				// DSBaseInfo.
				this.plainData = baseInfo.get("plaindata").toString();
			}
			if(baseInfo.containsKey("fileName")) {
				this.fileName = baseInfo.get("fileName").toString();
			}
			if(baseInfo.containsKey("dscert")) {
				this.dscert = baseInfo.get("dscert").toString();
			}
			
		}
	}

	/**
	 * @return the baseInfo
	 */
	public HashMap getBaseInfo() {
		return baseInfo;
	}

	/**
	 * @param certInfo the certInfo to set
	 */
	public void setCertInfo(HashMap certInfo) {
		this.certInfo = certInfo;
		if(certInfo != null) {
			// These keys match the DSCertBaseInfo items in the request. "subjectdn" and "issuerdn"
			// map to subject and issuer.
			if(certInfo.containsKey("sn")) {
				this.sn = certInfo.get("sn").toString();
			}
			if(certInfo.containsKey("subjectdn")) {
				this.subject = certInfo.get("subjectdn").toString();
			}
			if(certInfo.containsKey("issuerdn")) {
				this.issuer = certInfo.get("issuerdn").toString();
			}
			
		}
	}

	/**
	 * @return the certInfo
	 */
	public HashMap getCertInfo() {
		return certInfo;
	}

	/**
	 * @return the envelopData
	 */
	public String getEnvelopData() {
		return envelopData;
	}

	/**
	 * @param envelopData the envelopData to set
	 */
	public void setEnvelopData(String envelopData) {
		this.envelopData = envelopData;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the errDisc
	 */
	public String getErrDisc() {
		String errDisc = "";
		// errCode defaults to "0", so a lookup runs unless errCode was set to null or "". In that
		// case the result is "".
		if(errCode != null && errCode.length() > 0) {
			errDisc = ErrorProcess.getInstance().getErrDesc(errCode, ErrorProcess.vDefServerInfo);
		}
		return errDisc;
	}
}
