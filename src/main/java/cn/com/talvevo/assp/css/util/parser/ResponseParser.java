/*
 * Turns an XML reply from the CSS service into a ResponseSet object. The public entry parserXML
 * takes a String or an InputStream, reads it as UTF-8 through SimpleDOMParser, and takes the first
 * child of the parsed root, which must be a Response element with a non-empty svcid attribute. The
 * svcid picks a per-service handler. Some services fill the generic ResponseSet created up front
 * and set its sid; the others replace it with a service-specific subclass, which their handler
 * then casts and fills. Each handler walks the element's children, reads a status attribute into
 * the success flag and copies error codes or payload text into the result, while parserRtnInfo and
 * getItemMap turn nested ReturnContent sections into name-to-text maps.
 */
package cn.com.talvevo.assp.css.util.parser;

import cn.com.talvevo.angel.response.WSDelCertTrustListResponseSet;
import cn.com.talvevo.angel.response.WSParseXMLSignedDataResponseSet;
import cn.com.talvevo.angel.response.WSPriKeyDecryptResponseSet;
import cn.com.talvevo.angel.response.WSPubKeyEncryptResponseSet;
import cn.com.talvevo.angel.response.WSQueryCertTrustListAltNamesResponseSet;
import cn.com.talvevo.angel.response.WSQueryCertTrustListResponseSet;
import cn.com.talvevo.angel.response.WSResponseSet;
import cn.com.talvevo.angel.response.WSSetCertTrustListResponseSet;
import cn.com.talvevo.angel.response.WSValidateCertResponseSet;
import cn.com.talvevo.assp.css.client.CSSException;
import cn.com.talvevo.assp.css.client.Config;
import cn.com.talvevo.assp.css.client.util.Base64;
import cn.com.talvevo.assp.css.util.ResponseSet;
import cn.com.talvevo.assp.encrypt.SymmDecryptResponseSet;
import cn.com.talvevo.assp.encrypt.SymmEncryptResponseSet;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * prc XML协议定义<br/>
 * 作用：响应消息解包器，解析出CSS应答响应
 */
@SuppressWarnings("unchecked")
public class ResponseParser {



	/**
	 * Commons Logging logger; in this class it only reports a charset failure while decoding an
	 * item's file name in getItemMap.
	 */
	private final static Log log = LogFactory.getLog(ResponseParser.class);
	/**
	 * 类名
	 */
	public static final String CLASS_NAME = ResponseParser.class.getName();

	/**
	 * Lookup table with one hex digit for each 4-bit value, indexed 0 to 15; ToHexString uses it
	 * to emit uppercase digits.
	 */
	static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 构建本解包器
	 */
	public ResponseParser() {
	}

	/**
	 * Returns two uppercase hex characters per input byte, high nibble first, so the output is
	 * exactly twice the input length. An empty array gives an empty string, and a null array
	 * throws NullPointerException at b.length.
	 */
	public static String ToHexString(byte[] b) {
		char[] chars = new char[2 * b.length];
		for (int i = 0; i < b.length; i++) {
			// The right shift keeps the byte's sign, so the mask with 15 is what limits the index
			// to 0..15. For byte 0xA3 (value -93), -93 >> 4 is -6 and -6 & 15 is 10, giving 'A';
			// -93 & 15 is 3, giving '3', so the pair is "A3".
			chars[2 * i] = hexDigits[(b[i] >> 4) & 15];
			chars[2 * i + 1] = hexDigits[b[i] & 15];
		}
		return new String(chars);
	}

	/**
	 * 拆包操作
	 * 
	 * @param _xmlStr
	 *            应答报文
	 * @return 应答对象
	 * @exception CSSException
	 */
	public ResponseSet parserXML(String _xmlStr) throws CSSException {
		// Stays null when the input is null, empty or whitespace only, so callers get null rather
		// than an exception for a blank reply.
		ResponseSet rsponset = null;
		if (_xmlStr != null && _xmlStr.trim().length() != 0) {
			ByteArrayInputStream vByteArrayInputStream = null;
			try {
				// The text is encoded as UTF-8 because the stream overload decodes its input as
				// UTF-8; the two charsets must match or non-ASCII characters would come back
				// altered.
				vByteArrayInputStream = new ByteArrayInputStream(_xmlStr
						.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
			// The stream overload closes this stream in its finally block, so nothing is left open
			// here.
			rsponset = parserXML(vByteArrayInputStream);
		}
		return rsponset;
	}

	/**
	 * 拆包操作
	 * 
	 * @param _in
	 *            应答报文输入流
	 * @return 应答对象
	 * @exception CSSException
	 */
	public ResponseSet parserXML(InputStream _in) throws CSSException {
		InputStreamReader vInStreamReader = null;
		BufferedReader vBufferedReader = null;
		ResponseSet vRespSet = null;
		try {
			// Starts as the generic ResponseSet. Branches for services with their own result type
			// assign a new object, and whichever object vRespSet holds when the loop ends is the
			// one returned.
			vRespSet = new ResponseSet();
			vInStreamReader = new InputStreamReader(_in, "UTF-8");// 设置提交XML格式
			vBufferedReader = new BufferedReader(vInStreamReader);

			// parse returns the document's root, and only the root's child elements are scanned
			// below, so the Response element is expected one level under the root.
			SimpleDOMParser vDOMParser = new SimpleDOMParser();
			Object[] tObjse = vDOMParser.parse(vBufferedReader)
					.getChildElements();
			// 只处理第一个子元素
			for (int i = 0; i < tObjse.length; i++) {
				SimpleElement tSe = (SimpleElement) tObjse[i];
				// A first child that is not named Response fails the whole parse with code
				// -10700104 and CLASS_NAME as the location; because every branch below ends with
				// break, a later child is never examined.
				if (tSe == null || !tSe.getTagName().equals("Response"))
					throw new CSSException("-10700104", CLASS_NAME
							+ ".parserXML(InputStream _in)", "报文中未取到服务请求ID！");
				// svcid selects the handler below. A missing or empty value is rejected with the
				// same code, -10700104, as a wrong tag.
				String tStr = tSe.getAttribute("svcid");
				if (tStr == null || tStr.length() == 0)
					throw new CSSException("-10700104", CLASS_NAME
							+ ".parserXML(InputStream _in)", "报文中未取到服务请求ID！");
				// 设置服务名
				vRespSet.setSvcName(tStr);
				// Branches that keep the generic ResponseSet also set sid: 1 for doDSign, doTsa
				// and getTsa, 2 for verifyDSign and verifyTsa, and 3 for doDigest and genRandom.
				// errBussiness keeps the generic object without setting sid.
				if (tStr.equals("doDSign")) {
					vRespSet.setSid(1);
					parserDSignRespMsg(tSe, vRespSet);
					break;
				} else if (tStr.equals("verifyDSign")) {
					vRespSet.setSid(2);
					parserVerifySignRespMsg(tSe, vRespSet);
					break;
				} else if (tStr.equals("errBussiness")) {
					parserErrorRespMsg(tSe, vRespSet);
					break;
				} else if (tStr.equals("doDigest")) {
					vRespSet.setSid(3);
					parserDigestMsg(tSe, vRespSet);
					break;
				} else if (tStr.equals("genRandom")) {
					vRespSet.setSid(3);
					parserRandomMsg(tSe, vRespSet);
					break;
				} else if (tStr.equals("doTsa")) {
					vRespSet.setSid(1);
					parserTSASignRespMsg(tSe, vRespSet);
					break;
				} else if (tStr.equals("verifyTsa")) {
					vRespSet.setSid(2);
					parserVerifyTsaRespMsg(tSe, vRespSet);
					break;
				} else if (tStr.equals("getTsa")) {
					vRespSet.setSid(1);
					parserTSASignRespMsg(tSe, vRespSet);
					break;
				} else if (tStr.equals("doSymEncrypt")) {
					// From here on each branch assigns a new service-specific object, so the
					// returned object is this new one, not the one that received setSvcName above.
					// Each handler casts respSet to the type created in its branch, so a creation
					// and its handler must stay paired.
					vRespSet = new SymmEncryptResponseSet();
					parserSymmEncryptRespMsg(tSe, vRespSet);
					break;
				} else if (tStr.equals("doSymDecrypt")) {
					vRespSet = new SymmDecryptResponseSet();
					parserSymmDecryptRespMsg(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSsetSignMethod")) {
					vRespSet = new WSResponseSet();
					parserSetSignMethod(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSgetSignMethod")) {
					vRespSet = new WSResponseSet();
					parserGetSignMethod(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSsetEncryptMethod")) {
					vRespSet = new WSResponseSet();
					parserSetEncryptMethod(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSgetEncryptMethod")) {
					vRespSet = new WSResponseSet();
					parserGetEncryptMethod(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSgetServerCertificate")) {
					vRespSet = new WSResponseSet();
					parserGetServerCertificate(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSgetCertInfo")) {
					vRespSet = new WSResponseSet();
					parserGetCertInfo(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSgetCertInfoByOid")) {
					vRespSet = new WSResponseSet();
					parserGetCertInfoByOid(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSgetP7SignDataInfo")) {
					vRespSet = new WSResponseSet();
					parserGetP7SignDataInfo(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSparseTimeStamp")) {
					vRespSet = new WSResponseSet();
					parseTimeStamp(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSpubKeyEncrypt")) {
					vRespSet = new WSPubKeyEncryptResponseSet();
					parserWSpubKeyEncrypt(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSpriKeyDecrypt")) {
					vRespSet = new WSPriKeyDecryptResponseSet();
					parserWSpriKeyDecrypt(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSvalidateCert")) {
					vRespSet = new WSValidateCertResponseSet();
					parserValidateCert(tSe, vRespSet);
					break;
				} else if (tStr.equals("WScreateTimeStampRequest")) {
					vRespSet = new WSResponseSet();
					parserCreateTimeStampRequest(tSe, vRespSet);
					break;
				} else if (tStr.equals("WScreateTimeStampResponse")) {
					vRespSet = new WSResponseSet();
					parserCreateTimeStampResponse(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSparseXMLSign")) {
					vRespSet = new WSParseXMLSignedDataResponseSet();
					parserWSparseXMLSign(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSsetCTL")) {
					vRespSet = new WSSetCertTrustListResponseSet();
					parserWSsetCTL(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSqueryCTLAltNames")) {
					vRespSet = new WSQueryCertTrustListAltNamesResponseSet();
					parserWSqueryCTLAltNames(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSqueryCTL")) {
					vRespSet = new WSQueryCertTrustListResponseSet();
					parserWSqueryCTL(tSe, vRespSet);
					break;
				} else if (tStr.equals("WSdelCTL")) {
					vRespSet = new WSDelCertTrustListResponseSet();
					parserWSdelCTL(tSe, vRespSet);
					break;
				} else {
					// An unrecognised svcid is not an error: the generic ResponseSet is returned
					// with only its service name set.
					break;
				}
			}
			// destroy is reached only when parsing and the handler finish without throwing; any
			// exception skips it.
			vDOMParser.destroy();
		} catch (IOException e) {
			// Read and decode failures become CSSException code -10700000, carrying the original
			// message and cause.
			throw new CSSException("-10700000", e.getMessage(), e);
		} finally {
			// Closes the buffered reader, the stream reader and the caller's stream in turn, each
			// in its own try, so a failure to close one does not stop the others. Close errors are
			// ignored, and the caller's stream is closed on success as well as on failure.
			try {
				if (vBufferedReader != null)
					vBufferedReader.close();
			} catch (IOException e) {
			}
			try {
				if (vInStreamReader != null)
					vInStreamReader.close();
			} catch (IOException e) {
			}
			try {
				if (_in != null)
					_in.close();
			} catch (IOException e) {
			}
		}
		// An input whose root has no child elements skips the loop and returns the empty generic
		// ResponseSet, without a service name.
		return vRespSet;
	}

	/**
	 * WS分解带有xml签名的数据
	 */
	private void parserWSparseXMLSign(SimpleElement se, ResponseSet respSet) {
		Object[] vObjse = null;
		// Children are handled in document order. A WSparseXMLSignResult child sets the success
		// flag, and an XMLSignData child's Base64 text is decoded and read as UTF-8 into the
		// parsed info.
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("WSparseXMLSignResult")) {
					String tStr = vSimElement.getAttribute("status");
					// new Boolean(String) yields true only for the text "true" in any letter case,
					// so a missing status attribute or any other text counts as failure. Every
					// handler below reads status the same way.
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					((WSParseXMLSignedDataResponseSet) respSet)
							.setSucceed(tBoolResult);
					// On failure only the error code is copied before returning, so an XMLSignData
					// child after the result element is not read, while one placed before it has
					// already been stored.
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSParseXMLSignedDataResponseSet) respSet)
								.setErrCode(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("XMLSignData")) {

					// A decoding or charset failure is printed to standard error and swallowed.
					// The parsed info then stays unset, while the success flag keeps whatever
					// status said.
					try {
						((WSParseXMLSignedDataResponseSet) respSet)
								.setParsedInfo(new String(Base64
										.decode(vSimElement.getText()),
										"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}


				}
			}
		}
		return;
	}

	/*******************************
	 * 调用服务接口的返回处理信息・开始 *
	 *******************************/
	/**
	 * 生成随机数信息处理
	 */
	private void parserRandomMsg(SimpleElement se, ResponseSet respSet)
			throws CSSException {
		Object[] vObjse = null;
		vObjse = se.getChildElements();

		// Only two child tags are accepted here. Any other non-null child aborts with CSSException
		// -10706101, even after the status has already been stored.
		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("genRandomResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					// On failure the error code goes through the base setErrCode, and the method
					// returns before any RandomData child that follows.
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						respSet.setErrCode(tStr);

						return;
					}
				} else if (vSimElement.getTagName().equals("RandomData")) {
					// The random value is stored as the element's raw text; no decoding is done
					// here.
					String randomData = vSimElement.getText();
					respSet.setRandomData(randomData);
				} else {
					throw new CSSException("-10706101",
							".parserRandomMsg(SimpleElement se, ResponseSet respSet)",
							"解析摘要应答报文具体内容时出错");
				}
			}
		}

		return;
	}

	/**
	 * 作用：对称加密应答报文解包
	 */
	private void parserSymmEncryptRespMsg(SimpleElement se, ResponseSet respSet) {
		Object[] vObjse = null;

		// Unlike the random and method-query handlers, this one skips unknown child tags silently.
		// respSet must be a SymmEncryptResponseSet, which parserXML creates for doSymEncrypt, and
		// the EncryptedData text is stored without decoding.
		vObjse = se.getChildElements();
		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("doSymEncryptResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					// Failure fills both errcode and errdesc through the subclass setters, then
					// returns, so a later EncryptedData child is not read.
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((SymmEncryptResponseSet) respSet)
								.setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((SymmEncryptResponseSet) respSet)
								.setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("EncryptedData")) {
					((SymmEncryptResponseSet) respSet)
							.setEncryptData(vSimElement.getText());
				}
			}
		}

		return;
	}

	/**
	 * Reads only the WSsetSignMethodResult child: status sets the success flag, and on failure
	 * errcode and errdesc are copied into the WSResponseSet. There is no payload, other children
	 * are ignored, and a reply without that child never calls setSucceed.
	 */
	private void parserSetSignMethod(SimpleElement se, ResponseSet respSet) {
		Object[] vObjse = null;
		vObjse = se.getChildElements();
		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("WSsetSignMethodResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSResponseSet) respSet).setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSResponseSet) respSet).setErrorMessage(tStr);
						return;
					}
				}
			}
		}
		return;
	}

	/**
	 * Same shape as parserSetSignMethod, keyed on WSsetEncryptMethodResult, with no payload and
	 * unknown children ignored.
	 */
	private void parserSetEncryptMethod(SimpleElement se, ResponseSet respSet) {
		Object[] vObjse = null;
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName()
						.equals("WSsetEncryptMethodResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSResponseSet) respSet).setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSResponseSet) respSet).setErrorMessage(tStr);
						return;
					}
				}
			}
		}
		return;
	}

	/**
	 * 获取签名方法应答解包
	 */
	private void parserGetSignMethod(SimpleElement se, ResponseSet respSet)
			throws CSSException {
		Object[] vObjse = null;
		// The sign method text from SignMethodData is stored unparsed. Any other child tag throws
		// CSSException -10706101, whose location string names getSignMethod.
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("WSgetSignMethodResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					// Returning on failure means a SignMethodData child placed after the result
					// element is neither stored nor checked against the allowed tags.
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSResponseSet) respSet).setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSResponseSet) respSet).setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("SignMethodData")) {
					((WSResponseSet) respSet).setSignMethodData(vSimElement
							.getText());
				} else {
					throw new CSSException("-10706101",
							".getSignMethod(SimpleElement se, ResponseSet respSet)",
							"解析摘要应答报文具体内容时出错");
				}
			}
		}

		return;
	}

	/**
	 * Works like parserGetSignMethod, but the payload tag is GetEncryptMethodData and its text
	 * goes to setEncryptMethodData.
	 */
	private void parserGetEncryptMethod(SimpleElement se, ResponseSet respSet)
			throws CSSException {
		Object[] vObjse = null;
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("WSgetEncryptMethodResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSResponseSet) respSet).setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSResponseSet) respSet).setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals(
						"GetEncryptMethodData")) {
					((WSResponseSet) respSet).setEncryptMethodData(vSimElement
							.getText());
				} else {
					throw new CSSException("-10706101",
							".getEncryptMethod(SimpleElement se, ResponseSet respSet)",
							"解析摘要应答报文具体内容时出错");
				}
			}
		}

		return;
	}

	/**
	 * 获取服务器证书
	 */
	private void parserGetServerCertificate(SimpleElement se,
			ResponseSet respSet) throws CSSException {
		Object[] vObjse = null;
		// The certificate from ServerCertificateData is kept as the element text without decoding.
		// A failure status returns early, and any other tag throws CSSException -10706101.
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement
						.getTagName()
						.equals("WSgetServerCertificateResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSResponseSet) respSet).setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSResponseSet) respSet).setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement
						.getTagName()
						.equals("ServerCertificateData")) {
					((WSResponseSet) respSet)
							.setServerCertificateData(vSimElement.getText());
				} else {
					throw new CSSException(
							"-10706101",
							".getServerCertificate(SimpleElement se, ResponseSet respSet)",
							"解析摘要应答报文具体内容时出错");
				}
			}
		}

		return;
	}

	/**
	 * 获取证书信息
	 */
	private void parserGetCertInfo(SimpleElement se, ResponseSet respSet)
			throws CSSException {
		Object[] vObjse = null;
		// CertInfo text is stored as is. Any other non-null child throws CSSException -10706101,
		// and a failure status returns before children that follow the result element.
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("WSgetCertInfoResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSResponseSet) respSet).setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSResponseSet) respSet).setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("CertInfo")) {
					((WSResponseSet) respSet).setCertInfo(vSimElement.getText());
				} else {
					throw new CSSException("-10706101",
							".getEncryptMethod(SimpleElement se, ResponseSet respSet)",
							"解析摘要应答报文具体内容时出错");
				}
			}
		}

		return;
	}

	/**
	 * 获取p7数字签名信息
	 */
	private void parserGetP7SignDataInfo(SimpleElement se, ResponseSet respSet)
			throws CSSException {
		Object[] vObjse = null;
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				// The status is read from a child named WSgetCertInfoByOidResult, the same tag
				// parserGetCertInfoByOid reads, and the payload from ResultData, the same tag
				// parseTimeStamp reads.
				if (vSimElement.getTagName()
						.equals("WSgetCertInfoByOidResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSResponseSet) respSet).setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSResponseSet) respSet).setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("ResultData")) {
					((WSResponseSet) respSet).setResultData(vSimElement
							.getText());
				} else {
					throw new CSSException("-10706101",
							".getP7SignDataInfo(SimpleElement se, ResponseSet respSet)",
							"解析摘要应答报文具体内容时出错");
				}
			}
		}

		return;
	}

	/**
	 * Status comes from a child whose tag equals the svcid itself, WSparseTimeStamp, and the
	 * result text comes from ResultData. Other tags throw CSSException -10706101.
	 */
	private void parseTimeStamp(SimpleElement se, ResponseSet respSet)
			throws CSSException {
		Object[] vObjse = null;
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("WSparseTimeStamp")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSResponseSet) respSet).setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSResponseSet) respSet).setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("ResultData")) {
					((WSResponseSet) respSet).setResultData(vSimElement
							.getText());
				} else {
					throw new CSSException("-10706101",
							".parseTimeStamp(SimpleElement se, ResponseSet respSet)",
							"解析摘要应答报文具体内容时出错");
				}
			}
		}

		return;
	}

	/**
	 * 获取证书信息
	 */
	private void parserGetCertInfoByOid(SimpleElement se, ResponseSet respSet)
			throws CSSException {
		Object[] vObjse = null;

		// CertInfoByOid text goes to setCertInfoByOid unchanged. The result element name is the
		// one parserGetP7SignDataInfo also matches.
		vObjse = se.getChildElements();
		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName()
						.equals("WSgetCertInfoByOidResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSResponseSet) respSet).setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSResponseSet) respSet).setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("CertInfoByOid")) {
					((WSResponseSet) respSet)
							.setCertInfoByOid(vSimElement.getText());
				} else {
					throw new CSSException("-10706101",
							".getCertInfoByOid(SimpleElement se, ResponseSet respSet)",
							"解析摘要应答报文具体内容时出错");
				}
			}
		}

		return;
	}

	/**
	 * 生成时间戳请求信息处理
	 */
	private void parserCreateTimeStampRequest(SimpleElement se,
			ResponseSet respSet) throws CSSException {
		Object[] vObjse = null;
		// The service returns the request as TimeStampRequest text, which is stored without
		// decoding. A failure status returns before that child if it follows the result element.
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals(
						"WScreateTimeStampRequestResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSResponseSet) respSet).setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSResponseSet) respSet).setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName()
						.equals("TimeStampRequest")) {
					((WSResponseSet) respSet).setTimeStampRequest(vSimElement
							.getText());
				} else {
					throw new CSSException("-10706101",
							".parserCreateTimeStampRequest(SimpleElement se, ResponseSet respSet)",
							"解析摘要应答报文具体内容时出错");
				}
			}
		}

		return;
	}

	/**
	 * 生成时间戳响应信息处理
	 */
	private void parserCreateTimeStampResponse(SimpleElement se,
			ResponseSet respSet) throws CSSException {
		Object[] vObjse = null;
		// The TimeStampResponse text is stored without decoding. Unknown tags throw CSSException
		// -10706101, and a failure status stops reading at the result element.
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals(
						"WScreateTimeStampResponseResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSResponseSet) respSet).setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSResponseSet) respSet).setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("TimeStampResponse")) {
					((WSResponseSet) respSet).setTimeStampResponse(vSimElement
							.getText());
				} else {
					throw new CSSException("-10706101",
							".parserCreateTimeStampResponse(SimpleElement se, ResponseSet respSet)",
							"解析摘要应答报文具体内容时出错");
				}
			}
		}

		return;
	}

	/**
	 * 作用：对称解密应答报文解包
	 */
	private void parserSymmDecryptRespMsg(SimpleElement se, ResponseSet respSet) {
		Object[] vObjse = null;
		// Plain data can arrive directly in a PlainData child or inside ReturnContent as a child
		// whose name attribute is plaindata. Both paths call setPlainData, so whichever comes
		// later in the document wins.
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				// The tag is compared case-sensitively against dosymDecryptResult exactly as
				// written here.
				if (vSimElement.getTagName().equals("dosymDecryptResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((SymmDecryptResponseSet) respSet)
								.setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((SymmDecryptResponseSet) respSet)
								.setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("PlainData")) {
					((SymmDecryptResponseSet) respSet)
							.setPlainData(vSimElement.getText());
				} else if (vSimElement.getTagName().equals("ReturnContent")) {
					Object[] dataObjse = null;
					// Inside ReturnContent, each child is matched only by its name attribute, not
					// by its tag, and a child without that attribute is skipped. The matching
					// child's fileName attribute is stored as given, with no Base64 decoding,
					// unlike in getItemMap.
					dataObjse = vSimElement.getChildElements();
					for (int i = 0; i < dataObjse.length; i++) {
						SimpleElement deryptSimElement = (SimpleElement) dataObjse[i];
						if ("plaindata".equals(deryptSimElement
								.getAttribute("name"))) {
							((SymmDecryptResponseSet) respSet)
									.setFileName(deryptSimElement
											.getAttribute("fileName"));
							((SymmDecryptResponseSet) respSet)
									.setPlainData(deryptSimElement.getText());
						}
					}
				}
			}
		}

		return;
	}

	/**
	 * Fills a WSPubKeyEncryptResponseSet: status comes from WSpubKeyEncryptResult, and the
	 * CipherText text is stored without decoding. Unknown tags are ignored.
	 */
	private void parserWSpubKeyEncrypt(SimpleElement se, ResponseSet respSet) {
		Object[] vObjse = null;
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("WSpubKeyEncryptResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSPubKeyEncryptResponseSet) respSet)
								.setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSPubKeyEncryptResponseSet) respSet)
								.setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("CipherText")) {
					((WSPubKeyEncryptResponseSet) respSet)
						.setPubKeyEncrypt(vSimElement.getText());
				}
			}
		}
		return;
	}

	/**
	 * WS用户中心安全服务平臺私钥解密
	 */
	private void parserWSpriKeyDecrypt(SimpleElement se, ResponseSet respSet) {
		Object[] vObjse = null;
		// The PlainText child's Base64 text is turned into bytes with the platform default charset
		// and decoded. The result is stored as Base64.decode returns it, with no conversion back
		// to text here.
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("WSpriKeyDecryptResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSPriKeyDecryptResponseSet) respSet)
								.setErrorCode(tStr);
						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSPriKeyDecryptResponseSet) respSet)
								.setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("PlainText")) {
					((WSPriKeyDecryptResponseSet) respSet)
							.setPriKeyDecrypt(Base64.decode(vSimElement.getText()
									.getBytes()));
				}
			}
		}
		return;
	}

	/**
	 * Both the overall flag and the detailed result come from status attributes. The WSsetCTL
	 * child's status goes through Boolean parsing, while the ctlResult child's status is stored as
	 * the raw string, so "TRUE" stays "TRUE".
	 */
	private void parserWSsetCTL(SimpleElement se, ResponseSet respSet) {
		Object[] vObjse = null;
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("WSsetCTL")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSSetCertTrustListResponseSet) respSet)
								.setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSSetCertTrustListResponseSet) respSet)
								.setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("ctlResult")) {
					((WSSetCertTrustListResponseSet) respSet)
							.setCtlResult(vSimElement.getAttribute("status"));
				}
			}
		}
		return;
	}

	/**
	 * The ctlAltNames text is Base64-decoded before it is stored, unlike ctlContent in
	 * parserWSqueryCTL, which keeps the encoded text.
	 */
	private void parserWSqueryCTLAltNames(SimpleElement se, ResponseSet respSet) {
		Object[] vObjse = null;
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("WSqueryCTLAltNames")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSQueryCertTrustListAltNamesResponseSet) respSet)
								.setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSQueryCertTrustListAltNamesResponseSet) respSet)
								.setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("ctlAltNames")) {
					((WSQueryCertTrustListAltNamesResponseSet) respSet)
							.setQueryCertTrustListAltNames(Base64
									.decode(vSimElement.getText()));
				}
			}
		}
		return;
	}

	/**
	 * Status comes from a child tagged WSqueryCTL, and the list content from ctlContent is stored
	 * as text. Unknown tags are ignored, and a failure status returns before later children.
	 */
	private void parserWSqueryCTL(SimpleElement se, ResponseSet respSet) {
		Object[] vObjse = null;
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("WSqueryCTL")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSQueryCertTrustListResponseSet) respSet)
								.setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSQueryCertTrustListResponseSet) respSet)
								.setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("ctlContent")) {
					((WSQueryCertTrustListResponseSet) respSet)
							.setQueryCertTrustList(vSimElement.getText());
				}
			}
		}
		return;
	}

	/**
	 * Mirrors parserWSsetCTL: the ctlResult status string is stored raw through
	 * setDelCertTrustList, separate from the Boolean success flag.
	 */
	private void parserWSdelCTL(SimpleElement se, ResponseSet respSet) {
		Object[] vObjse = null;
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("WSdelCTL")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSDelCertTrustListResponseSet) respSet)
								.setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSDelCertTrustListResponseSet) respSet)
								.setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("ctlResult")) {
					((WSDelCertTrustListResponseSet) respSet)
							.setDelCertTrustList(vSimElement
									.getAttribute("status"));
				}
			}
		}
		return;
	}

	/**
	 * WS证书验证应答解包
	 */
	private void parserValidateCert(SimpleElement se, ResponseSet respSet) {
		Object[] vObjse = null;
		// The WSvalidateCertType text is Base64-decoded and turned into a String with the platform
		// default charset, so non-ASCII content depends on the JVM's default encoding.
		vObjse = se.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				// Status is read from a child tagged WSvalidateCert, the same text as the svcid.
				if (vSimElement.getTagName().equals("WSvalidateCert")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					respSet.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						((WSValidateCertResponseSet) respSet)
								.setErrorCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						((WSValidateCertResponseSet) respSet)
								.setErrorMessage(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("WSvalidateCertType")) {
					((WSValidateCertResponseSet) respSet)
							.setValidateCert(new String(Base64.decode(vSimElement.getText())));
				}
			}
		}
		return;
	}

	/**
	 * 信息头的处理
	 */
	public void parserRtnInfo(SimpleElement _selement, ResponseSet _response) {
		// Each known section becomes a name-to-text map through getItemMap. A section that is
		// absent leaves the matching field as it was, and a repeated section replaces the earlier
		// map.
		Object[] tobjse = _selement.getChildElements();
		for (int j = 0; j < tobjse.length; j++) {
			SimpleElement ttse = (SimpleElement) tobjse[j];
			if (ttse != null) {
				if (ttse.getTagName().equals("DSInfo")) {
					_response.setDsBaseInfo(getItemMap(ttse));
				} else if (ttse.getTagName().equals("DSCertInfo")) {
					_response.setDsCertInfo(getItemMap(ttse));
				} else if (ttse.getTagName().equals("TSACertInfo")) {
					_response.setTsaInfo(getItemMap(ttse));
				} else if (ttse.getTagName().equals("ExpandInfo")) {
					// ExpandInfo text is stored through setErrCode rather than a separate field,
					// so it replaces any error code already set on this response.
					_response.setErrCode(ttse.getText());
				}
			}
		}
		return;
	}

	/**
	 * 单独获取证书信息
	 */
	public void parserRtnCertInfo(SimpleElement _selement, ResponseSet _response) {
		// Reads only DSCertInfo sections and ignores the rest, unlike parserRtnInfo, so the
		// response's other info maps are not touched.
		Object[] tobjse = _selement.getChildElements();
		for (int j = 0; j < tobjse.length; j++) {
			SimpleElement ttse = (SimpleElement) tobjse[j];
			if (ttse != null && ttse.getTagName().equals("DSCertInfo")) {
				_response.setDsCertInfo(getItemMap(ttse));
			}
		}
		return;
	}

	/**
	 * Builds a map from Item children: each name attribute, lowercased, maps to the item's text,
	 * and a Base64 fileName attribute is decoded under the fixed key fileName. Returns null, not
	 * an empty map, when the section has no children.
	 */
	private HashMap getItemMap(SimpleElement _selement) {
		HashMap tmap = null;
		Object[] tobjse = _selement.getChildElements();
		if (tobjse != null && tobjse.length > 0) {
			// The initial capacity is the full child count; non-Item children count toward it but
			// are skipped.
			tmap = new HashMap(tobjse.length);
			for (int j = 0; j < tobjse.length; j++) {
				SimpleElement ttse = (SimpleElement) tobjse[j];
				if (ttse == null || !ttse.getTagName().equals("Item")) {
					continue; // 返回数据描述信息，不被解析
				}
				String tname = ttse.getAttribute("name");
				if (tname != null && tname.length() > 0) {
					String tvalue = ttse.getText();
					// <Item name="SubjectDN">x</Item> is stored under subjectdn. Two items whose
					// names differ only by case share a key, and the later one wins.
					tmap.put(tname.toLowerCase(), tvalue);
				}
				// The file name goes under key fileName with a capital N, which never collides
				// with a lowercased name key. If several items carry fileName, the last one
				// decoded wins, and an item can add both a name entry and a fileName entry.
				tname = ttse.getAttribute("fileName");
				if (tname != null && tname.length() > 0) {
					try {
						String fileSystemChartSet = Config.getInstance()
								.getFileSystemCharSet();
						Config.getInstance().getSystemCharSet();
						// A configured file-system charset other than the literal default is used
						// to decode the bytes. Null or default falls back to the JVM default
						// charset.
						if (fileSystemChartSet != null
								&& (!"default".equals(fileSystemChartSet))) {
							tmap.put("fileName", new String(Base64
									.decode(tname), fileSystemChartSet));
						} else {
							String tempStr = new String(Base64.decode(tname));
							tmap.put("fileName", tempStr);
						}
					} catch (UnsupportedEncodingException e) {
						// An unknown charset name is logged, and that item's fileName is skipped;
						// the rest of the map is still built.
						log.error("Encoding the fileName error!", e);
					}
				}
			}
		}
		// For an empty section this is null, and parserRtnInfo passes that null straight into the
		// response setter.
		return tmap;
	}

	/*******************************
	 * 调用服务接口的返回处理信息・结束 *
	 *******************************/

	/**
	 * 数字签名应答解包
	 */
	public void parserDSignRespMsg(SimpleElement _selement,
			ResponseSet _response) {
		Object[] vObjse = null;
		// Signature replies: DSignData text becomes the signed data, and a ReturnContent child
		// goes to parserRtnInfo, which fills the DSInfo, DSCertInfo and TSACertInfo maps.
		vObjse = _selement.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("doDSignResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					_response.setSucceed(tBoolResult);
					// Failure copies both errcode and errdesc onto the base ResponseSet and
					// returns, so a ReturnContent section after the result element is not parsed.
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						_response.setErrCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						_response.setErrDesc(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("DSignData")) {
					_response.setSignedData(vSimElement.getText());
				} else if (vSimElement.getTagName().equals("ReturnContent")) {
					// 信息头的处理
					parserRtnInfo(vSimElement, _response);
				}
			}
		}

		return;
	}

	/**
	 * TSA数字签名应答解包
	 */
	public void parserTSASignRespMsg(SimpleElement _selement,
			ResponseSet _response) {
		Object[] vObjse = null;
		// TSA replies reuse the doDSignResult tag for status. DTsaData text goes into the same
		// signed-data field the signature handler uses, DTsaSid text goes into the TSA sid, and
		// other tags are ignored.
		vObjse = _selement.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("doDSignResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					_response.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						_response.setErrCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						_response.setErrDesc(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("DTsaData")) {
					_response.setSignedData(vSimElement.getText());
				} else if (vSimElement.getTagName().equals("DTsaSid")) {
					_response.setTsaSid(vSimElement.getText());
				}
			}
		}

		return;
	}

	/**
	 * 数字签名验证应答报文
	 */
	public void parserVerifySignRespMsg(SimpleElement _selement,
			ResponseSet _response) {
		Object[] vObjse = null;
		// Verification carries no payload of its own; details arrive only through ReturnContent,
		// parsed by parserRtnInfo.
		vObjse = _selement.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("verifyDSignResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					_response.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						_response.setErrCode(tStr);

						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						_response.setErrDesc(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("ReturnContent")) {
					// 信息头的处理
					parserRtnInfo(vSimElement, _response);
				}
			}
		}

		return;
	}

	/**
	 * TSA验证应答解包
	 */
	public void parserVerifyTsaRespMsg(SimpleElement _selement,
			ResponseSet _response) {
		Object[] vObjse = null;
		// Identical to parserVerifySignRespMsg, including the verifyDSignResult tag, so verify-TSA
		// replies use the same element names as signature verification.
		vObjse = _selement.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("verifyDSignResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					_response.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						_response.setErrCode(tStr);
						// 得到错误描述
						tStr = vSimElement.getAttribute("errdesc");
						_response.setErrDesc(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("ReturnContent")) {
					// 信息头的处理
					parserRtnInfo(vSimElement, _response);
				}
			}
		}

		return;
	}

	/**
	 * 生成摘要操作
	 * 
	 * @exception CSSException
	 */
	public void parserDigestMsg(SimpleElement _selement, ResponseSet _response)
			throws CSSException {
		Object[] vObjse = null;
		// The digest text is stored through setPlainData as received, and other tags throw
		// CSSException -10706101. On failure only errcode is copied, with no errdesc.
		vObjse = _selement.getChildElements();

		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement != null) {
				if (vSimElement.getTagName().equals("doDigestResult")) {
					String tStr = vSimElement.getAttribute("status");
					boolean tBoolResult = new Boolean(tStr).booleanValue();
					_response.setSucceed(tBoolResult);
					if (tBoolResult == false) {
						// 得到错误代码
						tStr = vSimElement.getAttribute("errcode");
						_response.setErrCode(tStr);
						return;
					}
				} else if (vSimElement.getTagName().equals("DigestData")) {
					// 分解
					String plaintext = vSimElement.getText();
					_response.setPlainData(plaintext);

				} else {
					throw new CSSException("-10706101",
							".parserDigestMsg(SimpleElement _selement,EnvelopResponseSet _response)",
							"解析摘要应答报文具体内容时出错");
				}
			}
		}

		return;
	}

	/**
	 * 错误应答报文处理
	 */
	public void parserErrorRespMsg(SimpleElement _selement, ResponseSet _response) {
		Object[] vObjse = null;
		vObjse = _selement.getChildElements();

		String tStr;
		// Every Exception child sets the error code and marks the reply failed, so with several
		// children the last code wins. Children with other tags are skipped, and a reply with no
		// Exception child never calls setSucceed.
		for (int j = 0; j < vObjse.length; j++) {
			SimpleElement vSimElement = (SimpleElement) vObjse[j];
			if (vSimElement == null
					|| !vSimElement.getTagName().equals("Exception"))
				continue;
			// 得到错误代码
			tStr = vSimElement.getAttribute("errcode");
			_response.setErrCode(tStr);
			_response.setSucceed(false);
		}
		return;
	}
}
