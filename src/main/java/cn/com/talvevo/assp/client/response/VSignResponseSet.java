/*
 * Holds the result of a signature verification: the original data as a Reader or stream, the
 * digest algorithm and bytes, the signature algorithm, the signer certificate in Base64, and a map
 * of certificate details. The setters for the algorithms, the digest and the certificate map
 * ignore null or empty input, so an earlier value stays in place. The stream getter wraps the
 * Reader as UTF-8 bytes the first time it is called and caches the result. The certificate getters
 * read String entries from that map, using the keys defined in CSSConstant.
 */
package cn.com.talvevo.assp.client.response;

import cn.com.talvevo.assp.client.parser.ReaderInputStream;
import cn.com.talvevo.assp.css.client.CSSConstant;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Description: 验签结果数据的响应类
 * </p>
 * 
 */
public class VSignResponseSet extends AbstractRespSet {

	private static final long serialVersionUID = -4325007590525511631L;

	private static final Log LOGGER = LogFactory.getLog(VSignResponseSet.class);
	private String fileName;

	private Reader sourceDataReader;
	private InputStream sourceDataStream;

	private String digestAlg;

	private byte[] digestData;

	private String dsCertBase64;

	private String dsAlg;

	private Map dsCertInfo = null;

	/**
	 * 创建一个验签结果数据的响应类
	 * 
	 * @param version
	 *            版本号
	 */
	public VSignResponseSet(String version) {
		// Passes the verify-sign service id (2) to the base class together with the version.
		super(CSSConstant.SVC_ID_VSIGN, version);
	}

	/**
	 * 设置数字签名算法，空值不覆盖
	 * 
	 * @param _dsalg
	 *            数字签名算法
	 */
	public void setDsAlg(String _dsalg) {
		// A null or empty name leaves the previous value, so setDsAlg("X") followed by
		// setDsAlg("") keeps "X".
		if (null != _dsalg && _dsalg.length() > 0) {
			this.dsAlg = _dsalg;
		}
	}

	/**
	 * 获取数字签名算法
	 * 
	 * @return 数字签名算法
	 */
	public String getDsAlg() {
		return this.dsAlg;
	}

	/**
	 * 获取签名证书的Base64编码
	 * 
	 * @return 签名证书的Base64编码
	 */
	public String getDsCertBase64() {
		return dsCertBase64;
	}

	/**
	 * Unlike the other setters, this one also stores null and empty values.
	 */
	public void setDsCertBase64(String dsCertBase64) {
		this.dsCertBase64 = dsCertBase64;
	}

	/**
	 * 设置原文摘要
	 * 
	 * @param _digestData
	 *            原文摘要
	 */
	public void setDigestData(byte[] _digestData) {
		// The array is stored by reference, so later changes to the caller's array show here; an
		// empty array is ignored.
		if (null != _digestData && _digestData.length > 0) {
			this.digestData = _digestData;
		}
	}

	/**
	 * 获取原文摘要
	 * 
	 * @return 原文摘要
	 */
	public byte[] getDigestData() {
		return this.digestData;
	}

	/**
	 * 设置原文摘要使用的摘要算法
	 * 
	 * @param _digestAlg
	 *            摘要算法
	 */
	public void setDigestAlg(String _digestAlg) {
		if (null != _digestAlg && _digestAlg.length() > 0) {
			this.digestAlg = _digestAlg;
		}
	}

	/**
	 * 获取原文摘要算法
	 * 
	 * @return 原文摘要算法
	 */
	public String getDigestAlg() {
		return this.digestAlg;
	}

	/**
	 * 获取文件名称
	 * 
	 * @return 文件名称
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * 设置文件名称
	 * 
	 * @param fileName
	 *            文件名称
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 获得签名证书的重要信息
	 * 
	 * @return 证书的重要信息
	 */
	public Map getDsCertInfo() {
		return dsCertInfo;
	}

	/**
	 * 设置签名证书的重要信息
	 * 
	 * @param dsCertInfo
	 *            证书的重要信息
	 */
	public void setDsCertInfo(Map dsCertInfo) {
		// An empty map is ignored, so an earlier map stays and the certificate getters keep
		// reading it.
		if (null != dsCertInfo && dsCertInfo.size() > 0) {
			this.dsCertInfo = dsCertInfo;
		}
	}

	/**
	 * 获取原文Reader
	 * 
	 * @return 原文Reader
	 */
	protected Reader getSourceDataReader() {
		return this.sourceDataReader;
	}

	/**
	 * 设置原文Reader
	 * 
	 * @param sourceDataReader
	 *            原文Reader
	 */
	public void setSourceDataReader(Reader sourceDataReader) {
		this.sourceDataReader = sourceDataReader;
	}

	/**
	 * 获取原文流；若只设置了Reader，则按UTF-8转换一次并缓存
	 */
	public InputStream getSourceDataStream() throws CSSException {

		// Wraps only when a Reader exists and no stream is held yet. A stream set directly wins
		// over the Reader, and once a stream is cached, a new Reader is never wrapped.
		if (null != sourceDataReader && null == sourceDataStream) {
			try {
				sourceDataStream = new ReaderInputStream(sourceDataReader,
						"UTF-8");
			} catch (IOException e) {
				LOGGER
						.error(
								"errorcode: -10703206, errorMessage: 类型转换：由Reader转换为InputStream出现异常！",
								e);
				// Rethrows with code -10703206, keeping the IOException as the cause.
				throw new CSSException("-10703206", "类型转换：由Reader转换为InputStream出现异常！",
						e);
			}
		}
		// Returns null when neither a Reader nor a stream was set.
		return sourceDataStream;
	}

	public void setSourceDataStream(InputStream sourceDataStream) {
		this.sourceDataStream = sourceDataStream;
	}

	public String getSerialnumber() {
		// A missing key gives null. Each getter casts the entry to String, so a non-String value
		// under the key throws ClassCastException.
		return this.dsCertInfo != null ? (String) this.dsCertInfo
				.get(CSSConstant.BAS_CERT_SN) : null;
	}

	public String getSubjectDN() {
		return this.dsCertInfo != null ? (String) this.dsCertInfo
				.get(CSSConstant.BAS_CERT_DN) : null;
	}

	public String getCertVersion() {
		return this.dsCertInfo != null ? (String) this.dsCertInfo
				.get(CSSConstant.BAS_CERT_VER) : null;
	}

	public String getIssuerDN() {
		return this.dsCertInfo != null ? (String) this.dsCertInfo
				.get(CSSConstant.BAS_CERT_ISSUER) : null;
	}

	public String getNotbefore() {
		return this.dsCertInfo != null ? (String) this.dsCertInfo
				.get(CSSConstant.BAS_CERT_NOTBEFORE) : null;
	}

	public String getNotafter() {
		return this.dsCertInfo != null ? (String) this.dsCertInfo
				.get(CSSConstant.BAS_CERT_NOTAFTER) : null;
	}

	public String getSignature() {
		return this.dsCertInfo != null ? (String) this.dsCertInfo
				.get(CSSConstant.BAS_CERT_SIGNATURE) : null;
	}

	public String getSignAlgName() {
		return this.dsCertInfo != null ? (String) this.dsCertInfo
				.get(CSSConstant.BAS_CERT_SIGALGNAME) : null;
	}

	public String getSignAlgParams() {
		return this.dsCertInfo != null ? (String) this.dsCertInfo
				.get(CSSConstant.BAS_CERT_SIGALGPARAMS) : null;
	}

	public String getKeyusage() {
		return this.dsCertInfo != null ? (String) this.dsCertInfo
				.get(CSSConstant.BAS_CERT_KEYUSAGE) : null;
	}

}
