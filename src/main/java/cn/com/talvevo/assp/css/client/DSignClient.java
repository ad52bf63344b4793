/*
 * Builds signing, verification, envelope, digest and random-number requests and exchanges them
 * with the signature server whose URL and transport format come from Config. Sign and verify paths
 * fill a RequestSet and pass it to requestSign or requestVerifySign, which send it as XML text or
 * as an object depending on Config.getSendMsgFormat and produce a ResponseSet. Envelope and digest
 * paths fill an EnvelopRequestSet and go through requestEnvelop, which returns the server's raw
 * reply text. The quick and stream variants hash data locally with doLocalDigest and compare that
 * hash with the algorithm and digest the server reports back. The instance flags isP1 and isXML
 * and the P1 algorithm fields shape later requests, so they must be set before the call they
 * should affect; rs keeps the ResultSet of the latest requestSign reply.
 */
package cn.com.talvevo.assp.css.client;

import cn.com.talvevo.assp.css.client.communication.RequestClient;
import cn.com.talvevo.assp.css.client.log.ErrorProcess;
import cn.com.talvevo.assp.css.client.util.Base64;
import cn.com.talvevo.assp.css.client.util.CommUtil;
import cn.com.talvevo.assp.css.client.util.SecurityUtil;
import cn.com.talvevo.assp.css.client.util.UtilTool;
import cn.com.talvevo.assp.css.util.EnvelopRequestSet;
import cn.com.talvevo.assp.css.util.EnvelopResponseSet;
import cn.com.talvevo.assp.css.util.RequestSet;
import cn.com.talvevo.assp.css.util.ResponseSet;
import cn.com.talvevo.assp.css.util.parser.EnvelopSimpResponseParser;
import cn.com.talvevo.assp.css.util.parser.ResponseParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Nothing in the class is synchronized, and each instance carries mutable per-call settings (isP1,
 * isXML, digestAlg, encryptAlg, issuerAndSn) plus the last sign result in rs. An instance shared
 * between threads would therefore mix one caller's settings and results into another caller's
 * requests.
 */
public class DSignClient {
	/**
	 * 日志接口
	 */
    private static final Log LOGGER = LogFactory.getLog(DSignClient.class);
	
	/**
	 * 类名
	 */
	public static final String CLASS_NAME = DSignClient.class.getName();
		
	/** 
	 * 配置信息对象
	 */
	private Config config = null;
	
	/**
	 * 错误处理对象
	 */
	private cn.com.talvevo.assp.css.client.log.ErrorProcess errprocess = null;
	
	
	/**
	 * 摘要算法
	 */
	private String digestAlg;
	/**
	 * 签名算法
	 */
	private String encryptAlg;
	/**
	 * 签名者证书的issuerAndSn
	 */
	private String issuerAndSn;
	
	/**
	 * 标识是否为P1签名模式
	 */
	private boolean isP1;
	
	/**
	 * 标识拟签名的明文是否为XML格式
	 */
	private boolean isXML = false;
	
	
	/**
	 * 最近一次签名请求返回的结果集
	 */
	private ResultSet rs = null;

	/**
	 * 构造函数
	 */
	public DSignClient() {
		// Config and ErrorProcess are fetched with getInstance. The test drivers below change the
		// object from Config.getInstance() before constructing a client and rely on the client
		// seeing those changes, so server URL and transport format act as shared settings rather
		// than per-client ones.
		config = Config.getInstance();
		errprocess = cn.com.talvevo.assp.css.client.log.ErrorProcess.getInstance();
	}	
	
	/**
	 * 简单签名模式实现。
	 * @param	_srcData	 byte[].待签名的数据。
	 * @param	_isContainSrc boolean.返回结果中是否包含原文信息。		          
	 * @param 	_isContainCert boolean.签名结果中是否包含证书信息。
	 * @param 	isSubsequentVerify boolean.是否包含补签名
	 * @param	_hashAlg String.待签名数据的摘要算法，可以为空。
	 * @param 	_applyID String.需要指定的应用ID。	
	 * @return	byte[].签名结果。  
	 * @exception CSSException 在签名过程中或过程前后出现异常时抛出的异常。
	 */
	public byte[] doSign(byte[] _srcData, 
			             boolean _isContainSrc, 
			             boolean _isContainCert, 
			             boolean isSubsequentVerify,
			             String _hashAlg, 
			             String _applyID) throws CSSException{
		// Input that CommUtil.isNull flags is rejected with -10701001 before any request is built.
		if(CommUtil.isNull(_srcData)){
			throw new CSSException("-10701001", 
					              CLASS_NAME+".doSign(byte[] _srcData, boolean _isContainSrc,boolean _isContainCert, String _hashAlg, String _applyID)", 
					              "参数不合法，原文输入为空！");
		}
		int 	plainDataType;
		int 	vContentTypeID = 0;
		String	vStrSrcData = null;
		
		// The two flags map to the mode number as follows: source and certificate give 3, source
		// only gives 2, certificate only gives 1, and neither gives 0. The branches cover all four
		// cases, so the initial 0 only satisfies definite assignment.
		if(_isContainSrc && _isContainCert){
			vContentTypeID = 3;
		}else if(_isContainSrc && !_isContainCert){
			vContentTypeID = 2; 
		}else if(!_isContainSrc && _isContainCert){
			vContentTypeID = 1;
		}else if(!_isContainSrc && !_isContainCert){
			vContentTypeID = 0;
		}
		// 结果中既不含原文也不含证书时，根据isP1的设置决定原文数据类型
		if(isP1 && vContentTypeID==0){
			// The P1 choice reads vContentTypeID before the subsequent-signing override below. For
			// example, with isP1 set, both flags false and isSubsequentVerify true, plainDataType
			// is 3 while the mode ends as 4.
			plainDataType = 3;
		}else{
			plainDataType = 0;
		}
		//检查是否做补签名
		if(isSubsequentVerify){
			vContentTypeID = 4;	
		}
		
		// isXML is checked last, so it replaces plainDataType 3 or 0 with 4 regardless of isP1.
		if(isXML){
			plainDataType = 4;
		}
		
		
		// UTF-8 is a charset every Java platform must support, so the catch does not run in
		// practice, and vStrSrcData holds the Base64 text of the raw source bytes.
		try {
			vStrSrcData = new String(Base64.encode(_srcData),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		RequestSet vReqset = new RequestSet();
		//设置签名请求的证书相关数据
		vReqset.setReqDSBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(config.getBaseInfo(), ";")));
		// The key lists asking the server which signature, certificate, certificate extension and
		// Tsa certificate fields to return come from semicolon-separated Config strings.
		// doQuickSign sets none of these four lists.
		vReqset.setReqCertBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(config.getCertBaseInfo(), ";")));
		vReqset.setReqCertExtKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(config.getCertExtendInfo(), ";")));
		vReqset.setReqTsaCertBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(config.getTsaCertBaseInfo(), ";")));

		//设置签名数据
		vReqset.setSid(1);
		vReqset.setPlainData(vStrSrcData);
		vReqset.setPlainDataType(plainDataType);
		vReqset.setDSignMode(vContentTypeID);
		//设置摘要算法
		if(_hashAlg != null && _hashAlg.trim().length() > 0){
			// A null or blank algorithm leaves the request's digest algorithm unset instead of
			// sending an empty value.
			vReqset.setDigestAlg(_hashAlg);
		}
		vReqset.setApplyID(_applyID);
		
		// requestSign replaces rs and then either returns the decoded signature bytes or throws
		// with the server's error code.
		return requestSign(vReqset);					
	}
	
	/**
	 * 内部的发送请求同时处理返回结果的签名方法
	 * @param reqSet 请求报文
	 * @return 解码后的签名结果
	 */
	private byte[] requestSign(RequestSet reqSet) throws CSSException {
		ResponseSet  	vRespSet = null;
		byte[] vDsData = null;

		URL 			vUrl = config.getServerUrl();
		
		// Format 0 serialises the request to XML, posts it as text and parses the reply with
		// ResponseParser. Format 1 hands the RequestSet object to RequestClient.sendByObj and
		// casts the returned object to ResponseSet.
		switch(config.getSendMsgFormat()){
			case 0:
							String reqXmlStr = reqSet.toXMLString();
							// This logging goes to standard output only when Config.isPrintLog is
							// true. It prints the whole request, including the Base64 plain data.
							if(config.isPrintLog()){
								System.out.println("客户端发送签名请求");
								System.out.println("签名请求报文：");
								System.out.println(reqXmlStr);
							}	
							String vResponseXml;
							try{
								vResponseXml = RequestClient.sendMessage(vUrl, reqXmlStr, "");
			      
								if(config.isPrintLog()){
									System.out.println("客户端接收到服务器端返回的应答");
									System.out.println("签名应答报文：");
									System.out.println(vResponseXml);
								}
							}catch(CSSException e1){
								throw e1;
							}
      
							// An empty or null reply becomes -10701006 here, so the parser is
							// never given an empty document.
							if(vResponseXml == null || vResponseXml.length() == 0){
								throw new CSSException (
										"-10701006",
										CLASS_NAME+".requestSign(RequestSet reqSet)",
										"返回报文为空");
							}
				
							ResponseParser vRespParser = new ResponseParser();
							try{
								vRespSet = vRespParser.parserXML(vResponseXml);
							}catch(CSSException e2){
								throw e2;
							}
							break;
			case 1:
							if(config.isPrintLog()){
								System.out.print("签名请求报文：");
								System.out.println(reqSet.toXMLString());
							}
							try {
								vRespSet = (ResponseSet)RequestClient.sendByObj(vUrl, reqSet);
			      
								if(config.isPrintLog()){
									System.out.print("签名应答报文：");
									System.out.println(vRespSet.toXMLString());
								}
							}catch(CSSException csse){
								throw csse;
							}catch(Exception e) {
								// Any non-CSSException from the object transport, including a
								// failed cast, is logged and rethrown as -10700000 with its
								// message.
								LOGGER.error("error code:-10700000, message:" + e.getMessage(), e);
								throw new CSSException("-10700000", CLASS_NAME+".requestSign(RequestSet reqSet)", e.getMessage());
							}
							break;
		}
		
		// sid = 1,签名
		rs = new ResultSet(vRespSet);
		String errcode = vRespSet.getErrCode();
		if(vRespSet.isSucceed()){
			//签名成功
			String dsdata = vRespSet.getSignedData();		
			try{
				// A missing signed-data field is replaced with empty text so that getBytes is
				// never called on null.
				if(dsdata == null) 
					dsdata = "";
				
				// The UTF-8 bytes pass through UtilTool.convertBase64 before Base64.decode. Any
				// exception from these two steps becomes -10701007, carrying the cause's toString.
				vDsData = Base64.decode(UtilTool.convertBase64(dsdata.getBytes("UTF-8")));

			}catch(Exception ex1){
				LOGGER.error("errorCode: -10701007" + "errorMessage: " + "Base64解码时出现错误", ex1);
				throw new CSSException("-10701007", CLASS_NAME+".requestSign(RequestSet reqSet)",
						"Base64解码时出现错误", ex1.toString());
			}
		}else{
			//签名失败
			String errdic = "";
        
			// The server error code is kept as the exception code so callers can branch on it. Its
			// description is looked up through ErrorProcess using the default server info.
			errdic = errprocess.getErrDesc(errcode, ErrorProcess.vDefServerInfo);  
			throw new CSSException(errcode, CLASS_NAME+".requestSign(RequestSet reqSet)", errdic);
		}

		return vDsData; 
	}

	
	/**
	 * 内部的发送请求同时处理返回结果的验签方法
	 * @param reqSet 请求报文
	 * @return 处理后的结果集合
	 */
	private ResponseSet  requestVerifySign(RequestSet reqSet) throws CSSException {
		ResponseSet  	vRespSet = null;

		URL 			vUrl = config.getServerUrl();
		
		// This is the same transport switch as in requestSign, but the ResponseSet is returned as
		// is. Judging success or failure of the verification is left to each caller, and rs is not
		// touched.
		switch(config.getSendMsgFormat()){
			case 0:
							String reqXmlStr = reqSet.toXMLString();
							if(config.isPrintLog()){
								System.out.println("客户端发送验签请求");
								System.out.println("签名验证请求报文：");
								System.out.println(reqXmlStr);
							}	
							String vResponseXml;
							try{
								vResponseXml = RequestClient.sendMessage(vUrl, reqXmlStr, "");
			      
								if(config.isPrintLog()){
									System.out.println("客户端接收到服务器返回验签应答");
									System.out.println("签名验证应答报文：");
									System.out.println(vResponseXml);
								}
							}catch(CSSException e1){
								throw e1;
							}
      
							if(vResponseXml == null || vResponseXml.length() == 0){
								throw new CSSException (
										"-10701006",
										CLASS_NAME+".requestVerifySign(RequestSet reqSet)",
										"返回报文为空");
							}
				
							ResponseParser vRespParser = new ResponseParser();
							try{
								vRespSet = vRespParser.parserXML(vResponseXml);
							}catch(CSSException e2){
								throw e2;
							}
							break;
			case 1:
							if(config.isPrintLog()){
								System.out.print("签名验证请求报文：");
								System.out.println(reqSet.toXMLString());
							}
							try {
								// In format 1 only CSSException is caught here, so other
								// exceptions from sendByObj or from the cast reach the caller
								// unwrapped, unlike in requestSign.
								vRespSet = (ResponseSet)RequestClient.sendByObj(vUrl, reqSet);
			      
								if(config.isPrintLog()){
									System.out.print("签名验证应答报文：");
									System.out.println(vRespSet.toXMLString());
								}
							}catch(CSSException e1){
								throw e1;
							}
							break;
		}

		return vRespSet; 
	}
		
	
	/**
	 * 根据输入流中的内容，数字化签名消息。
	 * @param 	_in 		InputStream.待签数据的输入流
	 * @param 	_isContainCert boolean.返回结果中是否包含证书信息。		          
	 * @param 	isSubsequentVerify boolean 是否做补签名验证
	 * @param	_hashAlg	String.待签数据的摘要算法，可以为空。
	 * @param 	_applyID	String	需要指定的应用ID。	
	 * @return	byte[].签名结果。  
	 * @exception CSSException 在签名过程中或过程前后出现异常时抛出的异常。
	 */
	public byte[] doSign(InputStream _in, boolean _isContainCert, boolean isSubsequentVerify, String _hashAlg, String _applyID) throws CSSException{
		byte[]			vDigestData = null;
		String			vStrSrcData = null;

		if(_in == null){
			throw new CSSException("-10701001", 
					               CLASS_NAME+".doSign(InputStream _in, boolean _isContainCert,String _hashAlg,String _applyID)", 
					               "参数不合法，原文输入为空！");
		}
		
		// The stream is digested locally before the request is built, so only the hash is sent to
		// the server. The caller keeps ownership of the stream and closes it, as inputTest does in
		// its finally block.
		vDigestData = doLocalDigest(_in, _hashAlg);
		
		// Only the certificate flag matters here because the source itself is never sent. With the
		// flag set the mode is 1, otherwise 0, and subsequent signing forces 4.
		int vContentTypeID;
		if(_isContainCert)
			vContentTypeID = 1;
		else
			vContentTypeID = 0;
		//检查是否做补签名
		if(isSubsequentVerify){
			vContentTypeID = 4;	
		}
		
		//客户端获取摘要报错，不做签名
		if(vDigestData == null || vDigestData.length == 0){
			// An empty or null digest is refused with -10703004, so no request is sent for data
			// that produced no hash.
			throw new CSSException("-10703004", CLASS_NAME+".doSign(InputStream _in, boolean _isContainCert,String _hashAlg,String _applyID)", "原文不合法，未获得摘要信息！");
		}
		
		// The Base64 digest, not the source, becomes the plain data. Plain-data type 1 accompanies
		// digest plain data both here and in doQuickSign.
		vStrSrcData = new String(Base64.encode(vDigestData));
		
		RequestSet vReqset = new RequestSet();
		
		//设置签名请求的证书相关数据
		vReqset.setReqDSBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(config.getBaseInfo(), ";")));
		vReqset.setReqCertBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(config.getCertBaseInfo(), ";")));
		vReqset.setReqCertExtKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(config.getCertExtendInfo(), ";")));
		vReqset.setReqTsaCertBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(config.getTsaCertBaseInfo(), ";")));

		//设置签名数据
		vReqset.setSid(1);
		vReqset.setPlainData(vStrSrcData);
		vReqset.setPlainDataType(1);
		vReqset.setDigestAlg(_hashAlg);
		vReqset.setDSignMode(vContentTypeID);
		//设置摘要算法
		if(_hashAlg != null && _hashAlg.trim().length() > 0){
			vReqset.setDigestAlg(_hashAlg);
		}
		vReqset.setApplyID(_applyID);
		
		return requestSign(vReqset);
	}
	
	
	/**
	 * 使用指定的算法对输入流中的数据作摘要，返回值是摘要结果。
	 * @param 	_in			InputStream.要做摘要的原文数据
	 * @param 	_hashAlgID	String.杂凑算法的ID。采用标准的或自定义的算法ID。
	 * @return	byte[].摘要结果。
	 * @exception CSSException 在摘要过程中或摘要之前之后出现异常时抛出的异常。
	 */
	public byte[] doLocalDigest(InputStream _in, String _hashAlgID) throws CSSException{
		// A null stream gives -10703001. I/O failures map to -10703002 with their message, and an
		// unknown algorithm name maps to -10703003, so callers see only CSSException.
		if(_in == null){
			throw new CSSException("-10703001", CLASS_NAME+".doLocalDigest(InputStream _in, String _hashAlgID)", "参数不合法，要做摘要的原文数据为空！");
		}
		byte[]	 vDigestData = null;
		try {
			vDigestData = SecurityUtil.doDigest(_in, _hashAlgID);
		}catch(IOException ex){
			throw new CSSException("-10703002",
					                CLASS_NAME+".doLocalDigest(InputStream _in, String _hashAlgID)", 
					                ex.getMessage());
		}catch(NoSuchAlgorithmException e){
			throw new CSSException("-10703003",
					              CLASS_NAME+".doLocalDigest(InputStream _in, String _hashAlgID)",
					              "参数不合法，不支持此种摘要算法");
		}
		return vDigestData;
	}
	
	
	/**
	 * 使用指定的算法对输入的字节流作摘要，返回值是摘要结果。
	 * @param 	_srcData	byte[].要做摘要的原文数据
	 * @param 	_hashAlgID	String.杂凑算法的ID。采用标准的或自定义的算法ID。
	 * @return	byte[].摘要结果。
	 * @exception CSSException 在摘要过程中或摘要之前之后出现异常时抛出的异常。
	 */
	public byte[] doLocalDigest(byte[] _srcData, String _hashAlgID) throws CSSException{
		// Only null is rejected here, so an empty array is hashed like any other input. Only
		// NoSuchAlgorithmException is mapped, because no I/O is involved.
		if(_srcData == null){
			throw new CSSException("-10703001", CLASS_NAME+".doLocalDigest(byte[] _srcData, String _hashAlgID)", "参数不合法，要做摘要的原文数据为空！");
		}
		
		byte[]	vDigestData;
		try {
			vDigestData = SecurityUtil.doDigest(_srcData, _hashAlgID);
		} catch (NoSuchAlgorithmException e) {
			throw new CSSException("-10703003", CLASS_NAME+".doLocalDigest(byte[] _srcData, String _hashAlgID)", "参数不合法，不支持此种摘要算法");  
		}
		
		return vDigestData;
	}
	
	
	/**
	 * 快速签名模式实现。
	 * @param	_srcData byte[].待签名的数据。
	 * @param 	_isContainCert boolean.签名结果中是否包含证书信息。		          
	 * @param 	isSubsequentVerify boolean 是否做补签名
	 * @param 	_hashAlg String.待签名数据的摘要算法，可以为空。
	 * @param 	_applyID String.需要指定的应用ID。	
	 * @return	byte[].签名结果。  
	 * @exception CSSException 在签名过程中或过程前后出现异常时抛出的异常。
	 */
	public byte[] doQuickSign(byte[] _srcData, 
			                  boolean _isContainCert, 
			                  boolean isSubsequentVerify,
			                  String _hashAlg, 
			                  String _applyID) throws CSSException{
		int 			vContentTypeID = 0;
		String			vStrSrcData = null;
		byte[]			vDigestData = null;
		
		if(CommUtil.isNull(_srcData)){
			throw new CSSException("-10701001", 
					               CLASS_NAME+".doQuickSign(byte[] _srcData, boolean _isContainCert,String _hashAlg, String _applyID)", 
					              "参数不合法，原文输入为空！");
		}
		
		// Hashing happens before the flags are read, so an unsupported _hashAlg fails with
		// -10703003 before any network traffic.
		vDigestData = doLocalDigest(_srcData, _hashAlg);
		
		
		// Without the certificate flag the mode stays at its initial 0. There is no
		// source-inclusion flag because the source never leaves the client on this path.
		if(_isContainCert)
			vContentTypeID = 1;
		
		//检查是否做补签名
		if(isSubsequentVerify){
			vContentTypeID = 4;	
		}
		
		vStrSrcData = new String(Base64.encode(vDigestData));
		
		// Unlike doSign, this request carries no return-key lists from Config.
		RequestSet vReqSet = new RequestSet();
		//设置签名数据
		vReqSet.setSid(1);
		vReqSet.setPlainData(vStrSrcData);
		vReqSet.setPlainDataType(1);
		vReqSet.setDSignMode(vContentTypeID);		
		if(_hashAlg != null && _hashAlg.trim().length() > 0){
			vReqSet.setDigestAlg(_hashAlg);
		}
		vReqSet.setApplyID(_applyID);
			
		return requestSign(vReqSet);
	}
	
	
	/**
	 * 验证签名的接口
	 * @param _srcData	 byte[]		待验证签名的原文
	 * @param _signedData byte[]	签名结果
	 * @param _baseDsRtnKeyList String	需要返回信息的KEY值，多个KEY值之间用";"隔开
	 * @param _certBaseItemList String	客户证书元素列表
	 * @param _certExtItemList String	证书扩展项列表
	 * @return	ResultSet 		验证签名结果集封装,该对象包含验证签名依次用到的各个结果信息
	 * @throws CSSException   在签名验证过程中，可能因为业务处理错误而抛出的异常
	 */
	public ResultSet verifySign(byte[] _srcData, 
			                    byte[] _signedData,
			                    String _baseDsRtnKeyList,
			                    String _certBaseItemList,
			                    String _certExtItemList,
				  			    String _tsaCertBaseItemList) throws CSSException{
		// Only the signature is mandatory. A null _srcData leaves the plain data unset in the
		// request.
		if(_signedData == null){	
			throw new CSSException("-10701102",
					               CLASS_NAME + ".verifySign(byte[] _srcData, byte[] _signedData,String _baseDsRtnKeyList, String _certBaseItemList,String _certExtItemList)", 
					               "参数不合法，验证签名时签名结果输入为空！");
		}
		//将原文进行base64编码
		RequestSet vReqSet = new RequestSet();//发送报文对象实例
		if(_srcData != null){
			String vStrSrcData = new String(Base64.encode(_srcData));
			vReqSet.setPlainData(vStrSrcData);
		}
		
		// The caller's key lists, not Config's, choose which signature, certificate, extension and
		// Tsa certificate fields come back in the ResultSet.
		vReqSet.setReqDSBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_baseDsRtnKeyList, ";")));
		vReqSet.setReqCertBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_certBaseItemList, ";")));
		vReqSet.setReqCertExtKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_certExtItemList, ";")));
		vReqSet.setReqTsaCertBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_tsaCertBaseItemList, ";")));
		
		String vStrSignedData = new String(Base64.encode(_signedData));
		vReqSet.setSid(2);
		// P1 verification takes digestAlg, encryptAlg and issuerAndSn from this instance. Their
		// setters and setP1 must therefore be called before this method, and the verify mode is
		// set to 3.
		if(isP1){
			vReqSet.setDigestAlg(digestAlg);
			vReqSet.setEncryptAlg(encryptAlg);
			vReqSet.setIssuerAndSn(issuerAndSn);
			vReqSet.setVerifyMode(3);
		}
		// isXML is tested after isP1. When both are set, the verify mode ends as 4 while the P1
		// algorithm fields stay in the request.
		if(isXML){
			vReqSet.setVerifyMode(4);
		}
		vReqSet.setSignedData(vStrSignedData);
		ResponseSet vRespSet = requestVerifySign(vReqSet);//请求验证签名
		
		// The ResultSet wraps the reply whether or not verification succeeded. No exception
		// signals a rejected signature here, so callers must check the result.
		return  new ResultSet(vRespSet);// 包装应答结果集	
	}
		
	/**
	 * 验证补签名的接口
	 * @param _srcData	 byte[]		待验证签名的原文
	 * @param _signedData byte[]	签名结果
	 * @param _baseDsRtnKeyList String	需要返回信息的KEY值，多个KEY值之间用";"隔开
	 * @param _certBaseItemList String	客户证书元素列表
	 * @param _certExtItemList String	证书扩展项列表
	 * @return	ResultSet 		验证签名结果集封装,该对象包含验证签名依次用到的各个结果信息
	 * @throws CSSException   在签名验证过程中，可能因为业务处理错误而抛出的异常
	 */
	public ResultSet verify4Subsequent(byte[] _srcData, 
			                    byte[] _signedData,
			                    String _baseDsRtnKeyList,
			                    String _certBaseItemList,
			                    String _certExtItemList,
			                    String _tsaCertBaseItemList ) throws CSSException{
		if(_signedData == null){	
			throw new CSSException("-10701102",
					               CLASS_NAME + ".verifySign(byte[] _srcData, byte[] _signedData,String _baseDsRtnKeyList, String _certBaseItemList,String _certExtItemList)", 
					               "参数不合法，验证签名时签名结果输入为空！");
		}
		//将原文进行base64编码
		RequestSet vReqSet = new RequestSet();//发送报文对象实例
		if(_srcData != null){
			String vStrSrcData = new String(Base64.encode(_srcData));
			vReqSet.setPlainData(vStrSrcData);
		}
		
		vReqSet.setReqDSBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_baseDsRtnKeyList, ";")));
		vReqSet.setReqCertBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_certBaseItemList, ";")));
		vReqSet.setReqCertExtKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_certExtItemList, ";")));
		vReqSet.setReqTsaCertBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_tsaCertBaseItemList, ";")));
		
		String vStrSignedData = new String(Base64.encode(_signedData));
		vReqSet.setSid(2);
		// Mode 10 is fixed here, and neither isP1 nor isXML is consulted, unlike in verifySign.
		vReqSet.setVerifyMode(10);
		
		vReqSet.setSignedData(vStrSignedData);
		ResponseSet vRespSet = requestVerifySign(vReqSet);//请求验证签名
		
		return  new ResultSet(vRespSet);// 包装应答结果集	
	}
		

	
	/**
	 * 快速验证签名的接口
	 * @param _srcData	 byte[]		待验证签名的原文
	 * @param _signedData byte[]	签名结果
	 * @param _baseDsRtnKeyList String	需要返回信息的KEY值，多个KEY值之间用";"隔开
	 * @param _certBaseItemList String	客户证书元素列表
	 * @param _certExtItemList String	证书扩展项列表
	 * @return	ResultSet 验证签名结果集封装,原文的摘要和签名结果中的摘要不相等时为失败
	 * @throws CSSException   在签名验证过程中，可能因为业务处理错误而抛出的异常
	 */
	public ResultSet verifyQuickSign(byte[] _srcData, 
			                    byte[] _signedData,
			                    String _baseDsRtnKeyList,
			                    String _certBaseItemList,
			                    String _certExtItemList) throws CSSException{
		ResultSet vResultSet;
		byte[] vLocalDigestData ;
		byte[] vServerDigestData = null;
		String vHashAlg;
		boolean vCompHashResult = false;
		
		// A null or empty signature is rejected with -10701102. A null source is rejected with
		// -10701101, because the local digest comparison below needs the source.
		if(_signedData == null || _signedData.length == 0){	
			throw new CSSException("-10701102",
					               CLASS_NAME + ".verifySign(byte[] _srcData, byte[] _signedData,String _baseDsRtnKeyList, String _certBaseItemList,String _certExtItemList)", 
					               "参数不合法，验证签名时签名结果输入为空！");
		}
		RequestSet vReqSet = new RequestSet();//发送报文对象实例
		if(_srcData == null){
			throw new CSSException("-10701101",
		               CLASS_NAME + ".verifySign(byte[] _srcData, byte[] _signedData,String _baseDsRtnKeyList, String _certBaseItemList,String _certExtItemList)", 
		               "参数不合法，验证签名时签名原文输入为空！");
		}
		
		// Worked examples: a null list becomes "digestalg". The input "SubjectDN;DigestAlg" is
		// lowercased to "subjectdn;digestalg", and the checks below then append only "digestdata",
		// so lowercasing stops mixed-case input from producing duplicate keys.
		if(_baseDsRtnKeyList == null || _baseDsRtnKeyList.length() == 0){
			_baseDsRtnKeyList = "digestalg";
		}
		_baseDsRtnKeyList = _baseDsRtnKeyList.toLowerCase();
		//back值中必须含有digestalg项
		ArrayList al =  UtilTool.convertStrArrayToList(UtilTool.splitStr(_baseDsRtnKeyList, ";"));
		// digestalg and digestdata must be among the returned fields because the comparison below
		// needs both the server's algorithm and its hash.
		if(!al.contains("digestalg")){
			al.add("digestalg");
		}
		if(!al.contains("digestdata")){
			al.add("digestdata");
		}
		vReqSet.setReqDSBaseKeys(al);
		// This method sends no Tsa certificate key list, while the stream overload does.
		vReqSet.setReqCertBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_certBaseItemList, ";")));
		vReqSet.setReqCertExtKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_certExtItemList, ";")));
		
		String vStrSignedData = new String(Base64.encode(_signedData));
		vReqSet.setSid(2);
		vReqSet.setSignedData(vStrSignedData);
		// Mode 2 is used by each of the four methods here that compare a locally computed digest
		// with the server's.
		vReqSet.setVerifyMode(2);
		ResponseSet vRespSet = requestVerifySign(vReqSet);//请求验证签名
			
		// The algorithm named in the reply, not one chosen by the caller, drives the local hash,
		// so both sides hash with the same algorithm.
		vHashAlg = vRespSet.getDigestAlg(); //得到验签结果中摘要算法
		
		vResultSet = new ResultSet(vRespSet);
		
		// A failed reply is returned unchanged with its own error code. Only a successful reply
		// can be downgraded below.
		if(vRespSet.isSucceed()){
			//若返回的摘要算法和摘要不为空	
			 if(vHashAlg != null && vHashAlg.length() > 0 && vRespSet.getDigestData()!= null && vRespSet.getDigestData().length() > 0){
				 vLocalDigestData= doLocalDigest(_srcData, vHashAlg);
			 
				 // This print goes to standard output regardless of Config.isPrintLog.
				 System.out.println("localHash:" + new String(Base64.encode(vLocalDigestData) ));
				 try{
					 // A decoding failure is only logged. It leaves vServerDigestData null, which
					 // then compares unequal to the non-null local digest.
					 vServerDigestData = Base64.decode(vRespSet.getDigestData());
				 }catch(Exception ex){
					 
					 LOGGER.error(ex.getMessage(), ex);
					 
				 }
			 // Arrays.equals is true only when both arrays have the same length and the same byte
			 // at every index.
			 vCompHashResult = Arrays.equals(vLocalDigestData, vServerDigestData);
			}
			
			// vCompHashResult starts false. A successful reply that lacks either the algorithm or
			// the digest data is therefore also marked failed, with ErrorProcess.vVerifyFailErrNo.
			if(!vCompHashResult){
				vResultSet.setSucceed(false);
				vResultSet.setErrcode(ErrorProcess.vVerifyFailErrNo);
			}
		}
		
		return vResultSet;
	}
	
	
	/**
	 * 验证签名的接口（通过原文输入流的模式）
	 * @param _in   InputStream
	 * @param _signedData byte[]	签名结果
	 * @param _baseDsRtnKeyList String	需要返回信息的KEY值，多个KEY值之间用";"隔开
	 * @param _certBaseItemList String	客户证书元素列表
	 * @param _certExtItemList String	证书扩展项列表
	 * @return	ResultSet 		验证签名结果集封装,该对象包含验证签名依次用到的各个结果信息
	 * @throws CSSException   在签名验证过程中，可能因为业务处理错误而抛出的异常
	 */
	public ResultSet verifySign(InputStream _in, 
			                    byte[] _signedData,
			                    String _baseDsRtnKeyList,
			                    String _certBaseItemList,
			                    String _certExtItemList,
			                    String _tsaCertBaseItemList) throws CSSException{
		ResultSet vResultSet;
		byte[] vLocalDigestData ;
		byte[] vServerDigestData = null;
		String vHashAlg;
		boolean vCompHashResult = false;
		
		if(_signedData == null || _signedData.length == 0){	
			throw new CSSException("-10701102",
					               CLASS_NAME + ".verifySign(InputStream _in, byte[] _signedData,String _baseDsRtnKeyList, String _certBaseItemList,String _certExtItemList)", 
					               "参数不合法，验证签名时签名结果输入为空！");
		}
		RequestSet vReqSet = new RequestSet();//发送报文对象实例
		if(_in == null){
			throw new CSSException("-10701101",
		               CLASS_NAME + ".verifySign(InputStream _in, byte[] _signedData,String _baseDsRtnKeyList, String _certBaseItemList,String _certExtItemList)", 
		               "参数不合法，验证签名时签名原文输入为空！");
		}
		
		if(_baseDsRtnKeyList == null || _baseDsRtnKeyList.length() == 0){
			// The default here already holds both required keys, so the two add steps below change
			// nothing for a null or empty argument.
			_baseDsRtnKeyList = "digestalg;digestdata";
		}
		_baseDsRtnKeyList = _baseDsRtnKeyList.toLowerCase();
		//back值中必须含有digestalg项
		ArrayList al =  UtilTool.convertStrArrayToList(UtilTool.splitStr(_baseDsRtnKeyList, ";"));
		if(!al.contains("digestalg")){
			al.add("digestalg");
		}
		if(!al.contains("digestdata")){
			al.add("digestdata");
		}
		vReqSet.setReqDSBaseKeys(al);
		vReqSet.setReqCertBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_certBaseItemList, ";")));
		vReqSet.setReqCertExtKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_certExtItemList, ";")));
		// Unlike the byte-array quick verifier, this method passes the Tsa certificate key list
		// through.
		vReqSet.setReqTsaCertBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr(_tsaCertBaseItemList, ";")));
		
		String vStrSignedData = new String(Base64.encode(_signedData));
		vReqSet.setSid(2);
		vReqSet.setSignedData(vStrSignedData);
		vReqSet.setVerifyMode(2);
		ResponseSet vRespSet = requestVerifySign(vReqSet);//请求验证签名
			
		vResultSet = new ResultSet(vRespSet);
		
		if(vRespSet.isSucceed()){
			vHashAlg = vRespSet.getDigestAlg(); //得到验签结果中摘要算法
			//若返回的摘要算法和摘要不为空
			if(vHashAlg != null && vHashAlg.length() > 0 && vRespSet.getDigestData()!= null && vRespSet.getDigestData().length() > 0){
				 // The stream is handed to doLocalDigest only after the server has answered. It
				 // must therefore still be positioned at the start of the signed data when this
				 // method is called.
				 vLocalDigestData= doLocalDigest(_in, vHashAlg);
			 
				 try{
					 vServerDigestData = Base64.decode(vRespSet.getDigestData());
				 }catch(Exception ex){
					 
					 LOGGER.error(ex.getMessage(), ex);
					 
				 }
				 vCompHashResult = Arrays.equals(vLocalDigestData, vServerDigestData);
			}
			// As in verifyQuickSign, the ResultSet keeps the server's other fields but is flagged
			// unsuccessful with the verify-failure code.
			if(!vCompHashResult){
				if(!vCompHashResult){
					vResultSet.setSucceed(false);
					vResultSet.setErrcode(ErrorProcess.vVerifyFailErrNo);
				}
			}
		}
		
		return vResultSet;
	}
	
	
	/**
	 * 验证签名，验证签名出现错误时会抛出异常。
	 * @param	_srcData byte[].原文。
	 * @param	_signedData byte[].签名结果。
	 * @return	boolean.签名验证的结果，true表示通过；失败时抛出异常。    
	 * @exception CSSException 在验证签名过程中或过程前后出现异常时抛出的异常。
	 */
	public boolean verifySign(byte[] _srcData, byte[] _signedData) throws CSSException{
		// This overload returns true or throws; it never returns false. Callers take the reason
		// from the exception code.
		if(_signedData == null || _signedData.length == 0){	
			throw new CSSException("-10701102", 
					               CLASS_NAME+".verifySign(byte[] _srcData, byte[] _signedData)", 
					               "参数不合法，验证签名时签名结果输入为空！");
		}
		
		RequestSet vReqSet = new RequestSet();
		//将原文进行base64编码
		if(_srcData != null && _srcData.length > 0){	
			// An empty source is treated like null, so no plain data is sent. No return keys and
			// no verify mode are set, so the request carries only sid 2 and the signature.
			String vStrSrcData = new String(Base64.encode(_srcData));
			vReqSet.setPlainData(vStrSrcData);
		}
		
		//将签名结果进行base64编码
		String vStrSignedData = new String(Base64.encode(_signedData));
		vReqSet.setSid(2);
		vReqSet.setSignedData(vStrSignedData);
		
		ResponseSet vRespSet = requestVerifySign(vReqSet);
		
		if(vRespSet.isSucceed())
		    return true;
		 else{
			 // The server error code becomes the exception code, and its description comes from
			 // ErrorProcess.
			 throw new CSSException(vRespSet.getErrCode(), CLASS_NAME+".verifySign(byte[] _srcData, byte[] _signedData)", errprocess.getErrDesc(vRespSet.getErrCode(), ErrorProcess.vDefServerInfo));
	     }
	}
	
	
	
	/**
	 * 根据输入流和签名结果验证签名值。
	 * @param	_in InputStream.原文的输入流。
	 * @param	_signedData byte[].签名结果值。
	 * @param	_hashAlg String.签名中的杂凑算法。可以为空或为null，如果为空则使用服务器返回的摘要算法。
	 * @return	boolean.签名分析的结果，true表示通过；失败时抛出异常。    
	 * @exception CSSException 在验证签名过程中或验证过程前后出现异常时抛出的异常。
	 */
	private boolean verifySign(InputStream _in, byte[] _signedData, String _hashAlg) throws CSSException{
		if(_signedData == null || _signedData.length == 0){	
			throw new CSSException("-10701102", 
					               CLASS_NAME+".(InputStream _in, byte[] _signedData,String _hashAlg)", 
					               "参数不合法，验证签名时签名结果输入为空！");
		}
		
		RequestSet vReqSet = new RequestSet();
		if(_in == null){	
			throw new CSSException("-10701101", 
					               CLASS_NAME+".(InputStream _in, byte[] _signedData,String _hashAlg)", 
					               "参数不合法，验证签名时签名原文输入为空！");
		}
		// A blank algorithm switches to the two-argument stream overload, which learns the
		// algorithm from the server and compares digests on the client.
		if(_hashAlg == null || _hashAlg.trim().length() == 0){
			return verifySign(_in, _signedData);
		}
		
		//将原文的摘要进行base64编码
		byte[] vDigestData = doLocalDigest(_in, _hashAlg);
		// With an algorithm given, the local digest itself is sent as plain data under mode 1, and
		// the reply's success flag alone decides the result.
		String vStrSrcData = new String(Base64.encode(vDigestData));
		vReqSet.setPlainData(vStrSrcData);
		
		//将签名结果进行base64编码
		String vStrSignedData = new String(Base64.encode(_signedData));
		vReqSet.setSid(2);
		vReqSet.setVerifyMode(1);
		vReqSet.setSignedData(vStrSignedData);
		
		ResponseSet vRespSet = requestVerifySign(vReqSet);
		
		if(vRespSet.isSucceed())
			return true;
		else{
			throw new CSSException(vRespSet.getErrCode(), CLASS_NAME+".(InputStream _in, byte[] _signedData,String _hashAlg)", errprocess.getErrDesc(vRespSet.getErrCode(), ErrorProcess.vDefServerInfo));
		}
	}
	
	/**
	 * 验证多文件签名，验证签名出现错误时会抛出异常。
	 * @param	filecontent byte[].待签名文件内容。
	 * @param	filename String.待签名文件名称。
	 * @param	signedData byte[] 签名结果。  
	 * @return 验证结果，true表示通过。 
	 * @throws CSSException 在验证签名过程中或过程前后出现异常时抛出的异常。
	 */
	public boolean verifySign(byte[] filecontent,String filename,byte[] signedData) throws CSSException{
		// Empty or null content is refused with -10700001 before the wrapper is built.
		if(filecontent == null || filecontent.length == 0){
			throw new CSSException("-10700001", "cn.com.talvevo.assp.css.client.DSignClient.doFileSign","参数不合法！");
		}
		StringBuffer srcbuffer = new StringBuffer();
		//组织多文件签名的原文格式
		srcbuffer.append("<?xml version=\"1.0\" encoding=\"GB2312\" standalone=\"no\"?>\r\n");
		// The wrapper built below is exactly the byte sequence whose digest must match the
		// signature. Its CRLF breaks, tabs, element order and header text must stay identical to
		// what the signing side produced.
		srcbuffer.append("<DSign>");
		srcbuffer.append("\r\n").append("\t").append("<File>");
		srcbuffer.append("\r\n").append("\t\t").append("<name>");
		// filename.getBytes() uses the platform default charset, so the same non-ASCII name can
		// give different Base64, and a different digest, on machines with different defaults.
		srcbuffer.append(new String(Base64.encode(filename.getBytes())));
		srcbuffer.append("</name>");
		srcbuffer.append("\r\n").append("\t\t").append("<content>");
		srcbuffer.append(UtilTool.processBase64Code(new String(Base64.encode(filecontent))));
		srcbuffer.append("</content>");
		srcbuffer.append("\r\n").append("\t").append("</File>");
		srcbuffer.append("\r\n").append("</DSign>");
		if(config.isPrintLog()){
			System.out.print("多文件签名原文组织格式:");
			System.out.println(srcbuffer.toString());
		}
		
		byte[] srcbyte = srcbuffer.toString().getBytes();
		
		// Verification goes through the private verifyQuickSign, so the result is true or a
		// CSSException, never false.
		return verifyQuickSign(srcbyte, signedData);
	}
	/**
	 * 根据输入流和签名结果验证签名值。
	 * @param	_in InputStream.原文的输入流。
	 * @param	_signedData byte[].签名结果值。
	 * @return	boolean.签名分析的结果，true表示通过。    
	 * @exception CSSException 在验证签名过程中或验证过程前后出现异常时抛出的异常。
	 */
	private boolean verifySign(InputStream _in, byte[] _signedData) throws CSSException{
		
		byte[] vLocalDigestData ;
		byte[] vServerDigestData = null;
		String vHashAlg;
		boolean vCompHashResult = false;
		
		if(_signedData == null || _signedData.length == 0){	
			throw new CSSException("-10701102", 
					               CLASS_NAME+".verifySign(InputStream _in, byte[] _signedData)", 
					               "参数不合法，验证签名时签名结果输入为空！");
		}
		
		RequestSet vReqSet = new RequestSet();
		if(_in == null){	
			throw new CSSException("-10701101", 
					               CLASS_NAME+".verifySign(InputStream _in, byte[] _signedData)", 
					               "参数不合法，验证签名时签名原文输入为空！");
		}
			
		// Only the algorithm and digest fields are requested, the two the comparison needs.
		vReqSet.setReqDSBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr("digestalg;digestdata", ";")));
		
		//将签名结果进行base64编码
		String vStrSignedData = new String(Base64.encode(_signedData));
		vReqSet.setSid(2);
		vReqSet.setSignedData(vStrSignedData);
		vReqSet.setVerifyMode(2);
		ResponseSet vRespSet = requestVerifySign(vReqSet);
		
		// Unlike the public stream overload, a server failure throws here instead of returning a
		// flagged ResultSet.
		if(!vRespSet.isSucceed()){
			throw new CSSException(vRespSet.getErrCode(),
					               "cn.com.talvevo.assp.client.DSignClient.verifySign()",
					               errprocess.getErrDesc(vRespSet.getErrCode(),ErrorProcess.vDefServerInfo));
		}
		
		vHashAlg = vRespSet.getDigestAlg(); //得到验签结果中摘要算法
		//若返回的摘要算法和摘要不为空
		if(vHashAlg != null && vHashAlg.length() > 0 && vRespSet.getDigestData()!= null && vRespSet.getDigestData().length() > 0){
			 vLocalDigestData= doLocalDigest(_in, vHashAlg);
			 try{
				 // The reply digest passes through UtilTool.convertBase64 before decoding. A
				 // failure is logged and leaves the server digest null.
				 vServerDigestData = Base64.decode(UtilTool.convertBase64(vRespSet.getDigestData().getBytes()));
			 }catch(Exception ex){
				 
				 LOGGER.error(ex.getMessage(), ex);
				 
			 }
			 vCompHashResult = Arrays.equals(vLocalDigestData, vServerDigestData);
		}
		
		// A mismatch, a missing algorithm or digest, or an undecodable server digest all end in
		// vVerifyFailErrNo.
		if(vCompHashResult){
		    return true;
		 }else{
			 throw new CSSException(ErrorProcess.vVerifyFailErrNo, 
					 				CLASS_NAME+".verifySign(InputStream _in, byte[] _signedData)", 
					 				errprocess.getErrDesc(ErrorProcess.vVerifyFailErrNo,ErrorProcess.vDefServerInfo));
	     }
	}
	
	
	/**
	 * 根据原文和签名结果验证签名值。
	 * @param	_srcData byte[].原文，不能为空
	 * @param	_signedData byte[].签名结果值。
	 * @return	boolean.签名分析的结果，true表示通过。    
	 * @exception CSSException 在验证签名过程中或验证过程前后出现异常时抛出的异常。
	 */
	private boolean verifyQuickSign(byte[] _srcData, byte[] _signedData) throws CSSException{
		
		byte[] vLocalDigestData ;
		byte[] vServerDigestData = null;
		String vHashAlg;
		boolean vCompHashResult = false;
		
		if(_signedData == null || _signedData.length == 0){	
			throw new CSSException("-10701102", 
					               CLASS_NAME+".verifySign(InputStream _in, byte[] _signedData)", 
					               "参数不合法，验证签名时签名结果输入为空！");
		}
		
		RequestSet vReqSet = new RequestSet();
		// The source must be non-empty here, which is stricter than the public overload, where an
		// empty array passes the null check.
		if(_srcData == null || _srcData.length == 0){	
			throw new CSSException("-10701101", 
					               CLASS_NAME+".verifySign(InputStream _in, byte[] _signedData)", 
					               "参数不合法，验证签名时签名原文输入为空！");
		}
			
		vReqSet.setReqDSBaseKeys(UtilTool.convertStrArrayToList(UtilTool.splitStr("digestalg;digestdata", ";")));
		
		//将签名结果进行base64编码
		String vStrSignedData = new String(Base64.encode(_signedData));
		vReqSet.setSid(2);
		vReqSet.setSignedData(vStrSignedData);
		vReqSet.setVerifyMode(2);
		ResponseSet vRespSet = requestVerifySign(vReqSet);
		
		if(!vRespSet.isSucceed()){
			throw new CSSException(vRespSet.getErrCode(),
					               CLASS_NAME+".verifySign(InputStream _in, byte[] _signedData)",
					               errprocess.getErrDesc(vRespSet.getErrCode(),ErrorProcess.vDefServerInfo));
		}
		
		vHashAlg = vRespSet.getDigestAlg(); //得到验签结果中摘要算法
		//若返回的摘要算法和摘要不为空
		if(vHashAlg != null && vHashAlg.length() > 0 && vRespSet.getDigestData()!= null && vRespSet.getDigestData().length() > 0){
			 // This is the byte-array counterpart of the stream version: hash locally with the
			 // algorithm the server named, decode the server digest with plain Base64.decode, then
			 // compare.
			 vLocalDigestData= doLocalDigest(_srcData, vHashAlg);
			 try{
				 vServerDigestData = Base64.decode(vRespSet.getDigestData());
			 }catch(Exception ex){
				 
				 LOGGER.error(ex.getMessage(), ex);
				 
			 }
			 vCompHashResult = Arrays.equals(vLocalDigestData, vServerDigestData);
		}
		
		if(vCompHashResult){
		    return true;
		 }else{
			 throw new CSSException(ErrorProcess.vVerifyFailErrNo, 
					 				CLASS_NAME+".verifySign(InputStream _in, byte[] _signedData)", 
					 				errprocess.getErrDesc(ErrorProcess.vVerifyFailErrNo,ErrorProcess.vDefServerInfo));
	     }
	}
	
	/**
	 * 生成数字信封
	 * @param applyID	应用ID
	 * @param certAlias 证书别名
	 * @param plainData 待签名的数字信封的原文
	 * @param encAlg	数字信封的加密算法
	 * @param digestALG 数字信封的摘要算法
	 * @return  服务器返回的报文
	 * @throws CSSException
	 */
	public String makeSignedEnvelop(String applyID, String[] certAlias,byte[] plainData,String encAlg,String digestALG) throws CSSException{
		
		// Null plain data, as judged by CommUtil.isNull, gives -10703101.
		if(CommUtil.isNull(plainData)){
			throw new CSSException("-10703101", 
					               CLASS_NAME+".verifySign(InputStream _in, byte[] _signedData)", 
					               "参数不合法，原文输入为空！");
		}
		// 如果没有指定证书，使用默认的证书配置
		if(certAlias == null || certAlias.length <= 0){
			// With no aliases given, Config.getCertAlias supplies a semicolon-separated list; for
			// example "a;b" becomes {"a","b"}. If that list is also null or empty, -10703102 is
			// thrown.
			String cas = config.getCertAlias();
			if(cas == null || cas.length() <= 0){
				throw new CSSException("-10703102", 
						               CLASS_NAME+".verifySign(InputStream _in, byte[] _signedData)", 
						               "参数不合法，证书别名输入为空！");
			}
			certAlias = cas.split(";");
		}		
		String vplainData =  new String(Base64.encode(plainData));
		EnvelopRequestSet vReqset = new EnvelopRequestSet();		
		vReqset.setSid(1);
		vReqset.setPlainData(vplainData);
		vReqset.setCertAlias(certAlias);
		vReqset.setEncAlg(encAlg);
		// validate returns true for null or empty, so the digest algorithm is set only when the
		// caller supplied one. encAlg is passed through even when null.
		if(!validate(digestALG)){
			vReqset.setDigestALG(digestALG);
		}
		vReqset.setApplyID(applyID);
		// The server's reply text is returned unparsed; interpreting it is left to the caller.
		return requestEnvelop(vReqset);
	}
	
	
	/**
	 * 对签名信封进行解封
	 * @param signedEnvelopData 待解封的签名信封
	 * @return 解封后的ResultSet，请求失败时为null
	 * @throws CSSException
	 */
	public ResultSet unSignedEnvelop(byte[] signedEnvelopData) throws CSSException{
		
		if(signedEnvelopData == null || signedEnvelopData.length == 0){	
			throw new CSSException("-10704201", 
					               CLASS_NAME+".verifySign(InputStream _in, byte[] _signedData)", 
					               "参数不合法，签名结果的Base64编码为空！");
		}
		
		EnvelopRequestSet envelopRequestSet = new EnvelopRequestSet();
		envelopRequestSet.setSid(2);
		// new String(bytes) decodes the input with the platform default charset. The bytes must
		// therefore be text that charset represents faithfully, such as Base64.
		envelopRequestSet.setSignedEnvelopData(new String(signedEnvelopData));
		// This local rs shadows the field, so envelope calls never change what getRs returns.
		ResultSet rs = null;
		String serverResposeXml = null;
		// A CSSException from the request or the parser is swallowed, and the method returns null,
		// the same value as for an empty reply.
		try{
			serverResposeXml = requestEnvelop(envelopRequestSet);
			
			if(serverResposeXml != null && serverResposeXml.length() > 0 ){
				// The reply is printed to standard output regardless of Config.isPrintLog.
				System.out.println("********************************************************");
				System.out.println(serverResposeXml );
				EnvelopSimpResponseParser esrp = new EnvelopSimpResponseParser();
				EnvelopResponseSet envelopResponseSet = esrp.parserXML(serverResposeXml);
				// Success flag, error code, certificate info, plain data and file name are copied
				// into a ResponseSet, so the envelope reply can be returned as the same ResultSet
				// type the verify methods use.
				ResponseSet responseSet = new ResponseSet();
				responseSet.setSucceed(envelopResponseSet.isSucceed());
				responseSet.setErrCode(envelopResponseSet.getErrCode());
				responseSet.setDsCertInfo(envelopResponseSet.getCertInfo());
				responseSet.setPlainData(envelopResponseSet.getPlainData());
				responseSet.setFileName(envelopResponseSet.getFileName());
				rs = new ResultSet(responseSet);
			}
		}catch(CSSException e){
		}
		
		return rs;
	}
	
	/**
	 * 生成非签名信封
	 * @param certAlias 证书别名
	 * @param plainData 待封装的数据
	 * @param encAlg 信封的加密算法
	 * @return 信封后的非签名封装
	 * @throws CSSException
	 */
    public String makeEnvelop(String[] certAlias,byte[] plainData,String encAlg) throws CSSException {
		if(CommUtil.isNull(plainData)){
			throw new CSSException("-10703101", 
					               CLASS_NAME+".verifySign(InputStream _in, byte[] _signedData)", 
					               "参数不合法，原文输入为空！");
		}
		// 如果没有指定证书，使用默认的证书配置
		if(certAlias == null || certAlias.length <= 0){
			String cas = config.getCertAlias();
			if(CommUtil.isNull(cas)){
				throw new CSSException("-10703102", 
						               CLASS_NAME+".verifySign(InputStream _in, byte[] _signedData)", 
						               "参数不合法，证书别名输入为空！");
			}
			certAlias = cas.split(";");
		}		
		String vplainData =  new String(Base64.encode(plainData));
		EnvelopRequestSet vReqset = new EnvelopRequestSet();		
		// This has the same shape as makeSignedEnvelop, but with sid 4, no digest algorithm, and
		// the content type taken from Config.getEnvelopType.
		vReqset.setSid(4);
		vReqset.setPlainData(vplainData);
		vReqset.setCertAlias(certAlias);
		vReqset.setEncAlg(encAlg);
		//设置信封包装的内容类型
		vReqset.setPlainDataType(config.getEnvelopType());
		return requestEnvelop(vReqset);
	}
	
	
	/**
	 * 对信封进行解封的接口
	 * @param envelopData 待解封的信封
	 * @return 解封后得到的信息对象：原文、加密证书等
	 */
    public ResultSet unEnvelop(byte[] envelopData) throws CSSException {
    	
    	if(envelopData == null || envelopData.length == 0){	
			throw new CSSException("-10704202", 
					               CLASS_NAME+".unEnvelop(byte[] envelopData)", 
					               "参数不合法，信封结果的Base64编码为空！");
		}
		
		EnvelopRequestSet envelopRequestSet = new EnvelopRequestSet();
		// Unlike unSignedEnvelop, CSSExceptions from the request and the parser reach the caller.
		// Null is returned only for an empty or null reply.
		envelopRequestSet.setSid(5);
		envelopRequestSet.setEnvelopData(new String(envelopData));
		ResultSet rs = null;
		String serverResposeXml = null;
	
			serverResposeXml = requestEnvelop(envelopRequestSet);
			
			if(serverResposeXml != null && serverResposeXml.length() > 0 ){
				EnvelopSimpResponseParser esrp = new EnvelopSimpResponseParser();
				EnvelopResponseSet envelopResponseSet = esrp.parserXML(serverResposeXml);
				ResponseSet responseSet = new ResponseSet();
				responseSet.setSucceed(envelopResponseSet.isSucceed());
				responseSet.setErrCode(envelopResponseSet.getErrCode());
				responseSet.setDsCertInfo(envelopResponseSet.getCertInfo());
				responseSet.setPlainData(envelopResponseSet.getPlainData());
				responseSet.setFileName(envelopResponseSet.getFileName());

				rs = new ResultSet(responseSet);
			}
			
		
		
		return rs;
	}
	
    
    //***************************数字摘要****************************//
    /**
     * 实现摘要的接口
     * @param plainText 要求摘要的原文
     * @param digestALG 摘要算法
     * @return 摘要后的结果值，请求失败时为空串
     * @throws CSSException
     */
	public String digest(String plainText, String digestALG) throws CSSException {
		
		String vResponseData = "";
		
		// validate(plainText) being true means null or empty text, which is refused with
		// -10706102.
		if(validate(plainText)){//原文为空，不能进行摘要
			throw new CSSException("-10706102", CLASS_NAME+".digest(String plainText, String digestALG)", "摘要原文为空");
		}
		// A missing algorithm falls back to Config.getDigestAlg.
		if(validate(digestALG)){
			digestALG = config.getDigestAlg();
			if(validate(digestALG)){
			}
		}
		// The text becomes bytes in the platform default charset. The three-argument overload lets
		// the caller fix the charset, which matters for non-ASCII text: "é" is two bytes in UTF-8
		// but one in ISO-8859-1, so the digests differ.
		String plainText1 = new String(Base64.encode(plainText.getBytes()));
		
		EnvelopRequestSet vReqset = new EnvelopRequestSet();		
		//设置摘要请求的sid、摘要算法和摘要原文的Base64编码信息
		vReqset.setSid(3);
		vReqset.setPlainData(plainText1);
		vReqset.setDigestALG(digestALG);
		
		// A failed request leaves the initial empty string as the result, so no exception tells
		// the caller that the request failed.
		try{
			vResponseData = requestEnvelop(vReqset);
		}catch(CSSException e){
		}
		
		return vResponseData;
	}
	
	
	/**
	 * 实现摘要的接口
	 * @param plainText 要求摘要的原文
	 * @param digestALG 摘要算法
	 * @param charSet 原文的字符集编码
	 * @return 摘要后的结果值，请求失败时为空串
	 * @throws CSSException
	 */
	public String digest(String plainText, String digestALG,String charSet) throws CSSException {
		
		String vResponseData = "";
		
		if(validate(plainText)){// 原文为空，不能进行摘要
			throw new CSSException("-10706102",CLASS_NAME+".digest(String plainText, String digestALG, String charSet)",	"摘要原文为空");
		}
		
		if(validate(digestALG)){
			digestALG = config.getDigestAlg();
			if(validate(digestALG)){
			}
		}
		try {
			// An unknown charset name returns the empty string at once, without contacting the
			// server.
			plainText = new String(Base64.encode(plainText.getBytes(charSet)));
		} catch (UnsupportedEncodingException e) {
			return vResponseData;
		}
		
		EnvelopRequestSet vReqset = new EnvelopRequestSet();		
		//设置摘要请求的sid、摘要算法和摘要原文的Base64编码信息
		vReqset.setSid(3);
		vReqset.setPlainData(plainText);
		vReqset.setDigestALG(digestALG);
		try{
			vResponseData = requestEnvelop(vReqset);
		}catch(CSSException e){
		}
		
		return vResponseData;
	}
	
	
	/**
	 * 内部的发送请求返回处理的数字信封方法
	 * @param reqSet 请求报文
	 * @return 服务器返回的报文
	 * @throws CSSException
	 */
	private String requestEnvelop(EnvelopRequestSet reqSet) throws CSSException {
		String  	vResponseXml = null;

		URL 			vUrl = config.getServerUrl();
		// Envelope and digest requests ignore getSendMsgFormat and always go out as XML text, with
		// no empty-reply check and no parsing.
		String reqXmlStr = reqSet.toXMLString();
		
		if(config.isPrintLog()){
			System.out.print("请求报文：");
			System.out.println(reqXmlStr);
		}
		
		try{
			vResponseXml = RequestClient.sendMessage(vUrl, reqXmlStr, "");
		
			if(config.isPrintLog()){
				System.out.print("返回报文：");
				System.out.println(vResponseXml);
			}
		}catch(CSSException e1){
			throw e1;
		}
		
		return vResponseXml;
	}
	
	
	//检查数据是否为空
	private boolean validate(String data) {
		// True means the string is null or empty. Callers use !validate(x) to test that a value
		// was supplied.
		if (data == null 
				|| data.length() < 1 
				|| data.equals("")) return true;
		return false;
	}
	
	
	/**
	 * 测试方法
	 * @param args
	 */
	public static void main(String[] args){
		// Only dsignModeTest runs from here; the other static drivers are not called.
		dsignModeTest();
	}
	
	public static void inputTest(){
		Config config = Config.getInstance();
		InputStream in = null;
		
		String filename = "c:\\a.txt";
		try {
			config.setServerURLStr("http://localhost:8000/csshandler");
			// Format 1 selects the object transport for this run. A failure while setting up the
			// Config is only logged.
			config.setSendMsgFormat(1);
		
		} catch (Exception exSet) {
		
			LOGGER.error(exSet.getMessage(), exSet);
			
		}
		
		// The client is constructed after the Config changes, so its requests use them.
		DSignClient dsignclient = new DSignClient();
		byte[] dsdata = null;
		try{
			in = new FileInputStream(filename);
			// The file is signed as a stream with SHA-1, without certificate, without subsequent
			// signing, and with an empty apply ID. Every failure in this stage is swallowed.
			dsdata = dsignclient.doSign(in, false,false,"SHA-1", "");
			System.out.println(dsdata.length);
	
		}catch(FileNotFoundException e){
			
		}catch(CSSException e){
			
		}catch(Throwable e){
			
		}finally{
			if(in != null) {
				try { in.close();in = null; } catch (IOException e) {  }
			}
		}
		// The file is reopened for verification because the first stream was handed to signing and
		// closed in the finally block.
		if(true){
			try{
				in = new FileInputStream(filename);
				// This calls the private three-argument verifySign, so the local SHA-1 digest is
				// sent with verify mode 1.
				boolean result = dsignclient.verifySign(in,dsdata,"SHA-1");
				System.out.println("result:"+result);	
			}catch(FileNotFoundException e){
				
			}catch(CSSException e){
				
			}finally{
				if(in != null) {
					try { in.close();} catch (IOException e) {  }
				}
			}
		}
	}
	
	public static void dsignModeTest(){
		Config config = Config.getInstance();

		try {
			config.setServerURLStr("http://192.168.9.222:8000/cssxmlhandler");
			// Format 0 selects the XML-text transport for this run.
			config.setSendMsgFormat(0);
		
		} catch (Exception exSet) {

			
		}
		
		DSignClient dsignclient = new DSignClient();
		
		try{
			byte[] dsdata1;
			byte[] srcdata = DSignClient.getTextFileContext("C:\\test2\\test2\\srctext1k.txt").getBytes();
			// Source excluded, certificate included and no subsequent signing give mode 1 in
			// doSign. With isP1 and isXML left false, the plain-data type is 0.
			dsdata1 = dsignclient.doSign(srcdata,  
					                     false,             
					                     true,
					                     false,
					                     "SHA-1", 
					                     "");
			
			System.out.println(dsdata1.length);
			System.out.println("签名结果::"+new String(Base64.encode(dsdata1)));
			
			
			// Verification asks only for the subject certificate field, passes empty strings for
			// the other key lists, and discards the returned ResultSet.
			dsignclient.verifySign(srcdata, 
	                dsdata1,
	                "",
	                "subject",
	                "","");
	
		}catch(CSSException e){
			
		}
	}
	public static void printlog(){
		
		OutputStream os = null;
		PrintWriter pw = null;
		
		try{
			
			// FileOutputStream creates or truncates the file, and nothing is written before flush
			// and close, so the method leaves an empty file.
			os = new FileOutputStream("c:\\test.txt");
		    pw = new PrintWriter(os);
		    
		    pw.flush();
	
		}catch(FileNotFoundException e){
			
		}finally{
			if(pw != null) pw.close();
			if(os != null)
				try { os.close(); } catch (IOException e) {  }
		}
	}
	
	public static void testDSignVerify(){
		Config config = Config.getInstance();
		byte[] srcbyte = null;  //原文
		byte[] realSignedByte = null; //签名结果
		InputStream in = null;
		
		try{
			config.setServerURLStr("http://192.168.9.107:8000/csshandler");
		}catch(Exception se){
			
		}
		
		try{
			//原文
			in = new FileInputStream("c:\\srcdata.txt");
		    srcbyte = new byte[in.available()];
		    in.read(srcbyte);
		    
		}catch(FileNotFoundException e){
			
		}catch(Exception e){
			
		}finally{
			if(in != null) {
				try { in.close();in = null; } catch (IOException e) {  }
			}
		}
		
		try{
			//签名结果
			in = new FileInputStream("c:\\tstrdata.txt");
		    byte[] signedbyte = new byte[in.available()];
		    in.read(signedbyte);
		    
		    // The signature file holds Base64 text, which is normalised with convertBase64 and
		    // decoded into the signature bytes.
		    realSignedByte = Base64.decode(UtilTool.convertBase64(signedbyte));
	
		}catch(FileNotFoundException e){
			
		}catch(Exception e){
			
		}finally{
			if(in != null) {
				try { in.close();} catch (IOException e) {  }
			}
		}
		
		DSignClient client = new DSignClient();
		
		try{
			// The multi-file overload digests a wrapper containing this name, so the name must
			// equal the one used when signing.
			boolean result = client.verifySign(srcbyte, "srcData.txt_50", realSignedByte);
			System.out.println(result);
		}catch(CSSException e){
			
		}		
	}
	
	private static String getTextFileContext(String filename){
		String message = null;
		// A blank name gives "". A missing file or a read error gives null.
		if(filename == null || filename.trim().length() == 0){ 
			message = "";
		}else{
			BufferedReader br;
			try {
				br = new BufferedReader(new FileReader(filename));
			} catch (FileNotFoundException e1) {
				System.out.println("未找到文件："+filename);
				return message;
			}
			StringBuffer sb = new StringBuffer();
			try{
				while(br.ready()){
					// readLine drops line terminators and nothing is appended between lines, so
					// "a\r\nb" yields "ab". Data signed from this text therefore differs from the
					// file's bytes.
					sb.append(br.readLine());
				}
				message = sb.toString();
			}catch(IOException e){
				System.out.println("读取文件"+filename+"异常");
				return message;
			}finally{
				if(br!=null)
					try {
						br.close();
					} catch (IOException e) {						
					}
			}
		}
		return message;	
	}
	
	/**
	 * issuerAndSn is read by verifySign only when isP1 is set.
	 */
	public String getIssuerAndSn() {
    	return issuerAndSn;
    }
    /**
     * 设置签名者证书的issuerAndSn
     * @param issuerAndSn 签名者证书的issuerAndSn
     */
    public void setIssuerAndSn(String issuerAndSn) {
    	// This must be called before verifySign for the value to reach a P1 request.
    	this.issuerAndSn = issuerAndSn;
    }
    
    /**
     * 验证签名时注册的摘要算法
     * @return digestAlg 验证签名时注册的摘要算法
     */
    public String getDigestAlg() {
    	return digestAlg;
    }
    /**
     * 设置验证签名时注册的摘要算法
     * @param digestAlg 验证签名时注册的摘要算法
     */
    public void setDigestAlg(String digestAlg) {
    	// digestAlg is used only in P1 verification; the sign methods take their algorithm from a
    	// parameter.
    	this.digestAlg = digestAlg;
    }
    /**
     * 验证签名时注册的签名算法
     * @return encryptAlg 验证签名时注册的签名算法
     */
    public String getEncryptAlg() {
    	return encryptAlg;
    }
    /**
     * 设置验证签名时注册的签名算法
     * @param encryptAlg 验证签名时注册的签名算法
     */
    public void setEncryptAlg(String encryptAlg) {
    	this.encryptAlg = encryptAlg;
    }
    /**
     * 是否是P1签名模式
     * @return 是否是P1签名模式
     */
    public boolean isP1() {
    	return isP1;
    }
    /**
     * 设置是否是P1签名模式
     * @param isP1 是否是P1签名模式
     */
    public void setP1(boolean isP1) {
    	// setP1 affects doSign's plain-data type, but only when neither source nor certificate is
    	// included, and it switches verifySign to mode 3 with the three fields above.
    	this.isP1 = isP1;
    }
    
    /**
     * 设置此次拟签名的原文是否为XML格式
     * @param isXML true表示XML格式，false表示非XML格式
     */
    public void setXML(boolean isXML) {
    	// There is no getter. The flag makes doSign use plain-data type 4 and verifySign use mode
    	// 4, and it stays in effect for later calls until it is reset.
    	this.isXML = isXML;
    }
    
    /**
     * 请求随机数接口
     * @param length 随机数长度
     * @return	String.随机数值。  
     * @exception CSSException 在过程中或过程前后出现异常时抛出的异常。
     */
    public String genRandom(int length) throws CSSException {
    	
    	RequestSet vReqset = new RequestSet();		
		//设置随机数请求的sid和随机数长度
		vReqset.setSid(3);
		// The length is not checked here, so zero or negative values are sent to the server as
		// given.
		vReqset.setRandomLength(length);
		
		return requestGenRandom(vReqset);
    	
    }
    
    /**
     * 内部的发送请求获得随机数的方法
     * @param reqSet 请求报文
     * @return 随机数Base64串
     */
    private String requestGenRandom(RequestSet reqSet) throws CSSException{
    	ResponseSet  	vRespSet = null;
		String vDsData = null;

		URL 			vUrl = config.getServerUrl();
		
		// This is the same transport switch and empty-reply handling as in requestSign.
		switch(config.getSendMsgFormat()){
			case 0:
							String reqXmlStr = reqSet.toXMLString();
							if(config.isPrintLog()){
								System.out.println("客户端发送签名请求");
								System.out.println("签名请求报文：");
								System.out.println(reqXmlStr);
							}	
							String vResponseXml;
							try{
								vResponseXml = RequestClient.sendMessage(vUrl, reqXmlStr, "");
			      
								if(config.isPrintLog()){
									System.out.println("客户端接收到服务器端返回的应答");
									System.out.println("签名应答报文：");
									System.out.println(vResponseXml);
								}
							}catch(CSSException e1){
								throw e1;
							}
      
							if(vResponseXml == null || vResponseXml.length() == 0){
								throw new CSSException (
										"-10701006",
										CLASS_NAME+".requestGenRandom(RequestSet reqSet)",
										"返回报文为空");
							}
				
							ResponseParser vRespParser = new ResponseParser();
							try{
								vRespSet = vRespParser.parserXML(vResponseXml);
							}catch(CSSException e2){
								throw e2;
							}
							break;
			case 1:
							if(config.isPrintLog()){
								System.out.print("签名请求报文：");
								System.out.println(reqSet.toXMLString());
							}
							try {
								vRespSet = (ResponseSet)RequestClient.sendByObj(vUrl, reqSet);
			      
								if(config.isPrintLog()){
									System.out.print("签名应答报文：");
									System.out.println(vRespSet.toXMLString());
								}
							}catch(CSSException csse){
								throw csse;
							}catch(Exception e) {
								throw new CSSException("-10700000", CLASS_NAME+".requestGenRandom(RequestSet reqSet)", e.getMessage());
							}
							break;
		}
		
		// sid = 3,随机数
		String errcode = vRespSet.getErrCode();
		// On success the random value is returned as the server sent it, and rs is not updated. A
		// failure throws with the server's code and description.
		boolean result = vRespSet.isSucceed();
		if(result){
			//获取随机数成功
			vDsData = vRespSet.getRandomData();
			
		}else{
			//获取随机数失败
			String errdic = "";
        
			errdic = errprocess.getErrDesc(errcode, ErrorProcess.vDefServerInfo);  
			throw new CSSException(errcode, CLASS_NAME+".requestGenRandom(RequestSet reqSet)", errdic);
		}

		return vDsData; 
    }

	/**
	 * This returns the ResultSet from the most recent requestSign reply, successful or not, or
	 * null before any sign call; setRs overwrites it.
	 */
	public ResultSet getRs() {
		return rs;
	}

	public void setRs(ResultSet rs) {
		this.rs = rs;
	}
}
