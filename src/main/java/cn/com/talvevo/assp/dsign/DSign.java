/*
 * Gives callers one object for signing-service operations: digests, random bytes, detached PKCS#7
 * signing and verifying, P1 signing and verifying, making and opening envelopes, and a few packet
 * and file helpers. Each operation first clears longErrCode and strErrMsg. It then takes one of
 * three routes: a class loaded by name when the configured state is "local", a DSignClient request
 * when the payload is under the configured big-data limit, or an HttpStreamClient streaming
 * request otherwise. Outcomes are stored on the instance rather than thrown, so the next call on
 * the same object overwrites them. The static init must load the shared Config before the state,
 * limits and defaults it supplies mean anything.
 */
package cn.com.talvevo.assp.dsign;

import cn.com.talvevo.assp.css.client.CSSException;
import cn.com.talvevo.assp.css.client.Config;
import cn.com.talvevo.assp.css.client.DSignClient;
import cn.com.talvevo.assp.css.client.HttpRespResult;
import cn.com.talvevo.assp.css.client.HttpStreamClient;
import cn.com.talvevo.assp.css.client.ResultSet;
import cn.com.talvevo.assp.css.client.util.CommUtil;
import cn.com.talvevo.assp.css.client.util.HelperUtil;
import cn.com.talvevo.assp.css.client.util.UtilTool;
import cn.com.talvevo.assp.css.util.EnvelopResponseSet;
import cn.com.talvevo.assp.css.util.parser.EnvelopSimpResponseParser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1InputStream;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Set;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.ContentInfo;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.EnvelopedData;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.IssuerAndSerialNumber;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.RecipientInfo;
import cn.com.talvevo.ida.util.pki.cipher.param.P7Param;
import cn.com.talvevo.ida.util.pki.encoders.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <P> DSign签名类，该类包括签名、验签、信封、解信封、摘要、取随机数等基本密码服务功能。 </P>
 * 
 */
public class DSign {
    /**
     * Fixed doDigest request used only by getServerVersion as a probe. The digest in the reply is
     * ignored and only a response header is read, so the PlainText and algorithm here only need to
     * form a request the server accepts.
     */
    private static final String VERSION_REQ_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
            + "<DSignContext Version =\"2.0\">" + "<Request svcid=\"doDigest\">" + "<ParaInfo><PlainText>cGxhaW5UZXh0VGVzdA==</PlainText>" 
            + "<DigestALG>MD5</DigestALG>"
            + "</ParaInfo></Request>" 
            + "</DSignContext>";

    private static final Log LOGGER = LogFactory.getLog(DSign.class);

    /**
     * Static, so shared by every instance; init, setConfig and each constructor call all assign
     * it, and the last assignment wins.
     */
    private static Config config = null;

    /**
     * Guards init so that config loading and the local init class run once; setIS_INITED(false)
     * lets the next init run them again.
     */
    private static boolean IS_INITED = false;

    /**
     * 异常代码
     */
    private long longErrCode = 0;

    /**
     * 异常描述
     */
    private String strErrMsg = null;

    /**
     * Result of the most recent sign, verify or envelope call on this instance; getCertInfo and
     * the getTsa* readers report whatever it holds at the time they are called.
     */
    private ResultSet rs = null;

    /**
     * Kept for the life of the instance, so the issuer, digest and encryption settings that
     * p1Verify writes onto it stay there for later calls.
     */
    private DSignClient dsclient = null;// DSIgn服务器通信链接

    /**
     * Filled from the configured digest algorithm by detachSign just before signing.
     */
    private String digestAlgID = null;

    /**
     * Text form of the last recovered non-file data, decoded with the platform default charset;
     * starts as "" until a verify or decrypt succeeds.
     */
    private String plainData = "";

    private byte[] plainByteData = null;

    public byte[] bigPlainData = null;

    /**
     * Digest algorithm ID reported by the last successful verifyDetachedSign or p1Verify.
     */
    private String rndigestAlgID = "";

    /**
     * Recovered bytes when the last result carried a file name; getFile writes these out.
     */
    private byte[] filePlainData = null;

    /**
     * "" marks non-file data; a non-empty value is the file name of the last recovered file, which
     * getFile uses as the output name.
     */
    private String fileName = "";

    /**
     * 
     *Title:获取解信封后的数据
     *Description:
     * @return
     *
     */
    public byte[] getPlainByteData() {
        return plainByteData;
    }

    /**
     * 
     *Title: 设置解信封后的数据
     *Description:
     * @param plainByteData
     *
     */
    public void setPlainByteData(byte[] plainByteData) {
        this.plainByteData = plainByteData;
    }

    public static void setIS_INITED(boolean is_inited) {
        // Resetting to false does not clear config; it only makes the next init reload the file
        // and rerun the local init class.
        IS_INITED = is_inited;
    }

    /**
     * 
     *Title: 设置解文件信封后的数据
     *Description:
     * @param filePlainData 解文件信封后的数据
     *
     */
    public void setFilePlainData(byte[] filePlainData) {
        this.filePlainData = filePlainData;
    }

    /***
     * 
     *Title: 获取解文件信封后的数据
     *Description:
     * @return
     *
     */
    public byte[] getFilePlainData() {
        return filePlainData;
    }

    /**
     * 
     *Title: 设置文件名称
     *Description:
     * @param fileName
     *
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 
     *Title: 获取存储文件名
     *Description:
     * @return
     *
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 
     *Title: 获取明文数据
     *Description:
     * @return
     *
     */
    public String getPlainData() {
        return plainData;
    }

    /**
     * 
     *Title: 设置明文数据
     *Description:
     * @param plainData
     *
     */
    public void setPlainData(String plainData) {
        this.plainData = plainData;
    }

    /**
     * 
     *Title: getConfig
     *Description:
     * @return
     *
     */
    public static Config getConfig() {
        return config;
    }

    /**
     * 
     *Title: setConfig
     *Description:
     * @param config
     *
     */
    public static void setConfig(Config config) {
        // Any DSign constructed afterwards puts Config.getInstance() back into this shared field,
        // replacing the value set here.
        DSign.config = config;
    }

    public DSign() {
        // Each instance gets its own client and result set, but the config field below is static,
        // so constructing any instance resets it for all instances.
        dsclient = new DSignClient();
        config = Config.getInstance();
        rs = new ResultSet();
    }

    /**
     * <P>
     * 根据配置文件和本地化配置信息进行初始化操作。 </p>
     * 
     * @param filePath 配置文件路径
     * @return 以布尔值形式返回，初始化结果成功，返回true；初始化失败，返回false
     */
    public static boolean init(String filePath) {
        // Stays false on every path that returns early, so a failed init can be retried by calling
        // again.
        boolean result = false;
        // The class lock makes concurrent callers wait, and only the first one past the IS_INITED
        // check loads the configuration.
        synchronized (DSign.class) {
            if (!IS_INITED) {
                try {
                    if (config == null) {
                        config = Config.getInstance();
                    }
                    // Loads the configuration from the given path; a CSSException thrown here is
                    // caught below and init returns false without marking itself done.
                    config.loadConfig(filePath, false);
                    String state = config.getState();
                    // Only the exact value "local" turns on the local route; every operation below
                    // runs the same check against the config state.
                    if (state != null && !state.equals("") && state.equals("local")) {
                        String local_init_class = config.getLocalInitClass();
                        String local_file_path = config.getLocalFilePath();
                        String local_certkey_store = config.getLocalClassFilePath();
                        // 加载本地化初始化类
                        Class claz = null;
                        Object o = null;
                        try {
                            // If the named class cannot be found or created, the state is cleared
                            // to "" so that every later operation uses the remote routes; init
                            // still goes on to succeed.
                            claz = Class.forName(local_init_class);
                            o = claz.newInstance();
                        } catch (InstantiationException e) {
                            config.setState("");
                            LOGGER.error("errorMessageNumber: -10709970 errorMessage: 类加载失败", e);
                        } catch (ClassNotFoundException e) {
                            LOGGER.error("errorMessageNumber: -10709972 errorMessage: 没有找到class类路径", e);
                            config.setState("");
                        } catch (IllegalAccessException e) {
                            config.setState("");
                            LOGGER.error("errorMessageNumber: -10709970 errorMessage: 类加载失败", e);
                        }

                        // 类加载失败时已退回非本地模式
                        if (o != null) {
                            Class[] argTypes = new Class[] { String.class, String.class };
                            // Looks for a public init(String, String); if it is missing, the
                            // NoSuchMethodException handler below returns false.
                            Method method = claz.getMethod("init", argTypes);
                            Object[] arg = new Object[] { local_file_path, local_certkey_store };
                            // Passes the local file path and the local class file path taken from
                            // config; an exception thrown inside the call arrives as
                            // InvocationTargetException.
                            method.invoke(o, arg);
                        }
                    }
                } catch (CSSException ex) {
                    LOGGER.error("errorMessageNumber: -10709975 errorMessage: 加载配置文件失败", ex);

                    return result;
                } catch (SecurityException e) {
                    LOGGER.error("errorMessageNumber: -10709973 errorMessage: 初始化方法时，方法名或参数错误", e);
                    return result;
                } catch (NoSuchMethodException e) {
                    LOGGER.error("errorMessageNumber: -10709973 errorMessage: 初始化方法时，方法名或参数错误", e);
                    return result;
                } catch (IllegalArgumentException e) {
                    LOGGER.error("errorMessageNumber: -10709974 errorMessage: 执行初始化方法时出现异常", e);
                    return result;
                } catch (InvocationTargetException e) {
                    LOGGER.error("errorMessageNumber: -10709974 errorMessage: 执行初始化方法时出现异常", e);
                    return result;
                } catch (IllegalAccessException e) {
                    LOGGER.error("errorMessageNumber: -10709970 errorMessage: 类加载失败", e);
                    return result;
                }
                // Reached only when no exception escaped above, including the case where the local
                // class could not be created and the state fell back to remote.
                IS_INITED = true;
            }
        }
        // Also true when an earlier call or another thread had already finished init, because this
        // reads the shared flag.
        result = IS_INITED;
        return result;
    }


    /**
     * 获取执行方法的异常代码
     * 
     * @return 以long形式返回执行方法的异常代码
     */
    public long getErrorCode() {
        return longErrCode;
    }

    /**
     * 获取执行方法的异常描述
     * 
     * @return 以String形式返回执行方法的异常描述
     */
    public String getErrorMessage() {
        return strErrMsg;
    }

    /**
     * <P>
     * 设置签名算法和加密算法。本方法不做任何处理，直接返回0。 </p>
     * 
     * @param strSignType，签名算法
     * @param strEncType，加密算法
     * @return 始终返回0
     */
    public long setAlgorithm(String strSignType, String strEncType) {
        return 0;
    }

    /**
     * 获取数据
     * 
     * @return 以String类型返回数据
     */
    public String getData() {
        return plainData;
    }

    /**
     * 获取以字节数组形式表示的数据
     * 
     * @return 以字节数组形式返回数据
     */
    public byte[] getByteData() {
        return plainByteData;
    }

    /**
     * 
     *Title: getRndigestAlgID
     *Description:
     * @return
     *
     */
    public String getRndigestAlgID() {
        return rndigestAlgID;
    }

    /**
     * 向服务器发送一个摘要请求以获取服务器的版本，若得到应答则说明服务器已起来。
     * 
     * @return 服务器版本
     */
    public String getServerVersion() {
        HttpURLConnection httpurlconnection = null;
        OutputStream outputstream = null;
        try {
            // The target URL comes from the loaded configuration, so init must have run first.
            final URL url = config.getServerUrl();
            httpurlconnection = (HttpURLConnection) url.openConnection();
            httpurlconnection.setDoOutput(true);
            httpurlconnection.setUseCaches(false);
            httpurlconnection.setRequestMethod("POST");
            httpurlconnection.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
            // Length is taken from the UTF-8 bytes so that it matches exactly what is written
            // below.
            httpurlconnection.setRequestProperty("Content-Length", Integer.toString(VERSION_REQ_XML.getBytes("UTF-8").length));
            outputstream = httpurlconnection.getOutputStream();
            outputstream.write(VERSION_REQ_XML.getBytes("UTF-8"));
            outputstream.flush();
        } catch (Exception e1) {
            try {
                if (outputstream != null) {
                    outputstream.close();
                }
            } catch (Exception e2) {
            }
            try {
                if (httpurlconnection != null) {
                    httpurlconnection.disconnect();
                }
            } catch (Exception e2) {
            }
            strErrMsg = "发送请求超时！";
            LOGGER.error("errorMessage: " + strErrMsg, e1);

        }
        try {
            final InputStream in = httpurlconnection.getInputStream();
            final byte[] content = new byte[1024];
            // Drains and discards the reply body into a scratch buffer, because only the response
            // header is wanted.
            for (; in.read(content) > 0;) {
                ;// 读完应答内容
            }
            // Null when the server sends no SS-Server-Version header, the same value a failure
            // returns.
            return httpurlconnection.getHeaderField("SS-Server-Version");
        } catch (Exception ex) {
            strErrMsg = ex.getMessage();
            LOGGER.error("errorMessage: " + strErrMsg, ex);
        } finally {
            if (outputstream != null) {
                try {
                    outputstream.close();
                } catch (IOException e) {
                    strErrMsg = e.getMessage();
                }
            }

            if (httpurlconnection != null) {
                httpurlconnection.disconnect();
            }
        }

        // Reached after any exception in the read block; strErrMsg then holds that exception's
        // message.
        return null;
    }

    /**
     * <P>
     * 根据摘要算法对明文进行摘要，并返回生成的摘要数据。
     *  </p>
     * 
     * @param plainText 明文
     * @param digestALG 摘要算法
     * @return 生成的摘要数据，String类型，执行失败时返回null
     */
    public String digest(String plainText, String digestALG) {
        // A null charSet selects the two-argument client call in the overload below.
        return digest(plainText, digestALG, null);
    }

    /**
	 * <P>
     * 根据摘要算法对明文进行摘要，并返回使用base64编码的摘要数据。	
     * </p>
     * 	
     * @param plainText 明文
     * @param digestALG 摘要算法，如：SHA1;MD5;SHA256;SM3
     * @param charSet 编码方式，如：GBK,UTF-8,ISO8859-1。当charSet为null或""时，代表使用默认编码（平台编码）。
     * @return String 摘要数据
     */
    public String digest(String plainText, String digestALG, String charSet) {
        String lreturnValue = null;
        // Error fields are reset so that a successful call leaves code 0 and a null message.
        longErrCode = 0;
        strErrMsg = null;
        final EnvelopResponseSet eResSet = new EnvelopResponseSet();
        try {
            // 输入参数预检查
            if (CommUtil.isNull(digestALG)) {
                // 参数为空或不合法
                throw new CSSException("-10700101", "", "参数为空或不合法");
            }

            // 判断文本长度 当超过设置文本限制进行 http 输入流方式传输 否则调用原有接口
            if (plainText.length() < config.getBigdataLimit()) {
                String serverResponseXml = null;
                // Null or "" selects the client call without a charset; a string of spaces is
                // passed on as the charset here, while the streaming branch treats it as absent.
                if (charSet == null || "".equals(charSet)) {
                    // 调用摘要函数
                    serverResponseXml = dsclient.digest(plainText, digestALG);// 进行摘要
                } else {
                    serverResponseXml = dsclient.digest(plainText, digestALG, charSet);
                }

                if (serverResponseXml != null && serverResponseXml.length() > 0) {
                    final EnvelopSimpResponseParser esrp = new EnvelopSimpResponseParser();
                    // The parsed reply decides success; on success its plain-data field carries
                    // the digest, which is returned as is.
                    final EnvelopResponseSet eResSet1 = esrp.parserXML(serverResponseXml);
                    if (eResSet1.isSucceed()) {
                        lreturnValue = eResSet1.getPlainData();

                    } else { // 失败的返回错误码并返回
                        // The server's code must parse as a long; if it does not, the generic
                        // handler below records -90900009 instead.
                        longErrCode = Long.parseLong(eResSet1.getErrCode());
                        lreturnValue = null;
                    }
                }

            } else {
                // Streaming route; the "digest" argument names the business type sent to the
                // server.
                HttpStreamClient ds = new HttpStreamClient();
                HttpRespResult result = null;
                if(StringUtils.isNotBlank(charSet)){
                     result = ds.digestByHttpRespResult(plainText, digestALG, "digest",charSet);
                }else{
                     result = ds.digestByHttpRespResult(plainText, digestALG, "digest",null);
                }

                // 判断是否操作成功
                byte[] respBody = result.getRespBody();

                if (respBody != null) {
                    // The stream reply holds raw digest bytes, which are base64-encoded so that
                    // both routes return the same kind of text.
                    lreturnValue = new String(Base64.encode(respBody));
                }

                // Reads the errorcode and errormsg headers on every stream reply; the header must
                // parse as a long, or the generic handler replaces the code, though a digest
                // already set is still returned.
                longErrCode = Long.parseLong((String) result.getRespHeader().get("errorcode"));
                strErrMsg = (String) result.getRespHeader().get("errormsg");
            }

        } catch (final CSSException ex) {
            // The server code is converted by UtilTool.convertStr2Long, with -10700000 as the
            // fallback argument.
            longErrCode = UtilTool.convertStr2Long(ex.getCode(), -10700000);
            strErrMsg = ex.getDescription();
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            // Every exception other than CSSException becomes code -90900009 with a fixed message,
            // and the exception is logged.
            longErrCode = UtilTool.convertStr2Long("-90900009", -10700000);
            strErrMsg = "摘要运算出现错误";
        }
        return lreturnValue;
    }

    /**
     * <P>
     * 根据摘要算法对明文进行摘要，并返回摘要数据。	
     * </p>
     * 	
     * @param plainText 明文
     * @param digestALG 摘要算法，如：SHA1;MD5;SHA256;SM3
     * @return byte[] 摘要数据，失败时返回null
     */
    public byte[] digest(byte[] plainText, String digestALG) {
        // Unlike the String overload, this one always uses the streaming client, whatever the
        // size, and returns raw digest bytes without base64.
        byte[] lreturnValue = null;
        longErrCode = 0;
        strErrMsg = null;
        final EnvelopResponseSet eResSet = new EnvelopResponseSet();
        try {
            // 输入参数预检查
            if (CommUtil.isNull(digestALG) ) {
                // 参数为空或不合法
                throw new CSSException("-10700101", "", "参数为空或不合法");
            }

            HttpStreamClient ds = new HttpStreamClient();

            // No charset is passed because the input is already bytes.
            HttpRespResult result = ds.digestByHttpRespResult(plainText, digestALG, "digest");
            // 判断是否操作成功
            byte[] respBody = result.getRespBody();

            if (respBody != null) {
                lreturnValue = respBody;
            }

            // Success or failure is taken only from the errorcode and errormsg headers; the body
            // is returned whenever the server sent one.
            longErrCode = Long.parseLong((String) result.getRespHeader().get("errorcode"));
            strErrMsg = (String) result.getRespHeader().get("errormsg");

        } catch (final CSSException ex) {
            longErrCode = UtilTool.convertStr2Long(ex.getCode(), -10700000);
            strErrMsg = ex.getDescription();
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            longErrCode = UtilTool.convertStr2Long("-90900009", -10700000);
            strErrMsg = "摘要运算出现错误";
        }
        return lreturnValue;
    }

    /**
     * <P>
     * 从服务器取得随机数，retType为"16"时返回16进制字符串的字节，否则返回原始随机字节。
     * </p>
     * 
     * @return 返回随机数的byte数组形式
     */
    public byte[] generateRandom(int length, String retType) {
        byte[] lreturnValue = null;
        longErrCode = 0;
        strErrMsg = null;
        // Lengths below 1 are rejected with -10002060 before the server is contacted.
        if (length < 1) {
            longErrCode = -10002060; // 随机数长度要大于0！
            strErrMsg = "随机数长度要大于0！";
        } else {
            try {
                // The server returns the random bytes as base64 text, which is decoded below.
                final String strValue = dsclient.genRandom(length);
                if (strValue != null && strValue.length() >= 1) {
                    lreturnValue = Base64.decode(strValue);
                    if (retType != null && retType.equalsIgnoreCase("16")) { // 16进制
                        // With retType "16", in any letter case, the result becomes the bytes of a
                        // hex string instead of the raw random bytes.
                        lreturnValue = HelperUtil.bytesToHexString(lreturnValue).getBytes();
                    }
                } else {
                    // A null or empty reply is reported as -10002059.
                    longErrCode = -10002059; // 获取随机数失败！
                    strErrMsg = "获取随机数失败！";
                    lreturnValue = null;
                }
            } catch (final CSSException ex) {
                // Only CSSException is handled here; any other exception from the client reaches
                // the caller.
                longErrCode = UtilTool.convertStr2Long(ex.getCode(), -10700000);
                strErrMsg = ex.getDescription();
            }
        }
        return lreturnValue;
    }

    /**
     * <P>
     * 对明文数据进行分离签名，对明文和签名数据服务器端不做验证，仅封装成PKCS7 D格式。
     *  </p>
     * 
     * @param applayID 该签名证书对应的UID
     * @param plainData 明文数据
     * @return String 类型的数据
     */
    public String detachSign(String applayID, byte[] plainData) {
        longErrCode = 0;
        strErrMsg = null;
        String strRtnValue = null;
        int packageSize;
        byte[] signedData = null;
        String state;
        try {
            // 输入参数预检查
            if (CommUtil.isNull(plainData)) {
                // 参数为空或不合法
                throw new CSSException("-10700101", "", "参数为空或不合法");
            }

            // The digest algorithm always comes from config; this method takes no algorithm
            // parameter.
            digestAlgID = config.getDigestAlg();
            if (digestAlgID != null) {
                digestAlgID.trim().length();
            }


            state = config.getState();
            // In local mode the local DetachSign class is loaded by name, and its
            // excuteSourceDataSign(String, byte[]) is invoked with the UID and the data.
            if (state != null && !state.equals("") && state.equals("local")) {
                final Class claz = Class.forName("cn.com.talvevo.assp.local.sign.DetachSign");
                final Object o = claz.newInstance();
                final Class[] argTypes = new Class[] { String.class, byte[].class };
                final Method method = claz.getMethod("excuteSourceDataSign", argTypes);
                final Object[] arg = new Object[] { applayID, plainData };
                rs = (ResultSet) method.invoke(o, arg);
                // A local failure returns "" rather than the null the remote route leaves on
                // failure, with the code and message taken from the result set.
                if (!rs.isSucceed()) {
                    // 失败的返回错误码
                    longErrCode = UtilTool.convertStr2Long(rs.getErrcode(), -10700000);
                    strErrMsg = rs.getErrDesc();
                    return "";
                } else {
                    signedData = rs.getSignedData();
                }

            } else {

                // 数据量达到大数据阈值时走流式接口
                if (plainData.length < config.getBigdataLimit()) {
                    // The three flags passed here are false, true, false; p1Sign calls the same
                    // method with false, false, false.
                    signedData = dsclient.doSign(plainData, false, true, false, digestAlgID, applayID);
                    // The client's result set is kept so that getCertInfo can read it after the
                    // call.
                    rs = dsclient.getRs();
                } else {

                    // This local streaming client hides the dsclient field for the rest of the
                    // branch only.
                    HttpStreamClient dsclient = new HttpStreamClient();
                    rs = dsclient.doSign(plainData, digestAlgID, applayID, "detachsign");
                    signedData = rs.getData();

                }

            }
            // When no signature bytes came back, the method returns null.
            if (signedData != null && signedData.length > 0) {
                packageSize = config.getPackageSize();
                // A package size of 0 returns plain base64; any other value passes the base64 text
                // through UtilTool.processBase64Code.
                if (packageSize == 0) {
                    strRtnValue = new String(Base64.encode(signedData));
                } else {
                    strRtnValue = UtilTool.processBase64Code((new String(Base64.encode(signedData))));
                }
            }

        } catch (final CSSException ex) { // 异常的时候返回错误码
            longErrCode = UtilTool.convertStr2Long(ex.getCode(), -10700000);
            strErrMsg = ex.getDescription();
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            longErrCode = UtilTool.convertStr2Long("-10709280", -10700000);
            // The literal compared with "" is never empty, so the stored message is always the
            // second string, "制作签名业务失败".
            strErrMsg = "制作信封业务失败".equals("") ? "" : "制作签名业务失败";
        }
        return strRtnValue;
    }

    /**
     * <P>
     * 验证Detached Signature，需要两部分数据，一部分是P7 D格式的，一部分是明文。分别作为两个参数。
     *  </p>
     * 
     * @param signedData 签名的base64格式数据
     * @param plainData 明文
     * @return long 的返回值
     */
    public long verifyDetachedSign(byte[] signedData, byte[] plainData) {
        longErrCode = 0;
        strErrMsg = null;
        String state;
        long lRtnValue = 0;
        // Clears the previous result before the new call; the call then replaces rs with its own
        // result set.
        rs.clear();
        try {
            // 输入参数预检查
            if (CommUtil.isNull(signedData)) {

                // 参数为空或不合法
                throw new CSSException("-10700101", "", "参数为空或不合法");
            }
            if (CommUtil.isNull(plainData)) {
                // 参数为空或不合法
                throw new CSSException("-10700101", "", "参数为空或不合法");
            }

            state = config.getState();
            // The local DetachVSign.verifySign takes the plain data first and the signature
            // second, the reverse of this method's parameters.
            if (state != null && !state.equals("") && state.equals("local")) {
                final Class claz = Class.forName("cn.com.talvevo.assp.local.sign.DetachVSign");
                final Object o = claz.newInstance();
                final Class[] argTypes = new Class[] { byte[].class, byte[].class };
                final Method method = claz.getMethod("verifySign", argTypes);
                final Object[] arg = new Object[] { plainData, signedData };
                rs = (ResultSet) method.invoke(o, arg);
            } else {
                // 明文与签名总长度达到大数据阈值时走流式接口
                if (plainData.length + signedData.length < config.getBigdataLimit()) {

                    // The signature is first normalized by UtilTool.convertBase64 and then
                    // decoded, so DSignClient gets the binary signature; the config selectors
                    // choose which certificate and timestamp details come back.
                    rs = dsclient.verifySign(plainData, Base64.decode(UtilTool.convertBase64(signedData)), config.getBaseInfo(),
                            config.getCertBaseInfo(), config.getCertExtendInfo(), config.getTsaCertBaseInfo());
                } else {
                    HttpStreamClient dsclient = new HttpStreamClient();
                    // The streaming route sends the normalized base64 text without decoding it,
                    // together with the configured digest algorithm and business type
                    // "detachverifysign".
                    rs = dsclient.verifySign(plainData,UtilTool.convertBase64(signedData), config.getDigestAlg(), null,"detachverifysign", true);

                }

            }
            if (!rs.isSucceed()) { // 失败的返回错误码
                // On failure the fallback argument here is positive 10700000, unlike the -10700000
                // used elsewhere, and the code is also what the method returns.
                longErrCode = UtilTool.convertStr2Long(rs.getErrcode(), 10700000);
                strErrMsg = rs.getErrDesc();
                lRtnValue = longErrCode;
            } else {

                // 签名中的摘要算法ID
                this.rndigestAlgID = rs.getDigestAlgID();

                // 明文数据
                final byte[] plaindata = rs.getPlainData();
                // 文件名
                this.fileName = rs.getFileName();

                // 文件名为空表示非文件数据
                if (this.fileName.equals("")) // 非文件数据
                {
                    // Non-file data is stored twice: as a String in the platform default charset
                    // and as the raw bytes.
                    this.setPlainData(new String(plaindata));
                    this.setPlainByteData(plaindata);
                } else {
                    this.setFilePlainData(plaindata);
                }

                // A result that succeeded but still carries a code makes the return value that
                // code and takes the message from getErrDisc, while longErrCode stays 0.
                if(rs.getErrcode() != null && !"".equals(rs.getErrcode())){

                    lRtnValue = UtilTool.convertStr2Long(rs.getErrcode(), 10700000);
                    strErrMsg = rs.getErrDisc();
                }
            }
        } catch (final CSSException ex) {
            // Input and client errors return the converted code and also store it in longErrCode.
            lRtnValue = UtilTool.convertStr2Long(ex.getCode(), -10700000);
            longErrCode = lRtnValue;
            strErrMsg = ex.getDescription();
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            // Any other exception is logged and reported as -10709281.
            longErrCode = UtilTool.convertStr2Long("-10709281", -10700000);
            lRtnValue = longErrCode;
            strErrMsg = "验证签名业务失败";
        }
        return lRtnValue;
    }

    /**
     * <P>
     * 用数字证书对应的私钥进行数据P1签名
     *  </p>
     * 
     * @param strDN 证书标识，为空时使用配置中的应用标识
     * @param strDigestAlg 摘要算法
     * @param strPlainData 签名原文
     * @return String 返回为空为失败，返回为成功的签名串
     */
    public String p1Sign(String strDN, String strDigestAlg, byte[] strPlainData) {
        longErrCode = 0;
        strErrMsg = null;
        String strRtnValue = null;

        try {
            // 输入参数预检查
            if (CommUtil.isNull(strPlainData)) {
                // 参数为空或不合法
                throw new CSSException("-10700101", "", "参数为空或不合法");
            }

            // A null or blank identifier falls back to the configured application ID.
            String appId = strDN;
            if (appId == null || appId.trim().length() == 0) {
                // 未指定时使用配置值
                appId = config.getAppID();
            }
            String digest = strDigestAlg;
            // A null or blank algorithm falls back to the configured digest algorithm.
            if (digest == null || digest.trim().length() == 0) {
                // 未指定时使用配置值
                digest = config.getDigestAlg();
            }
            // The P1 flag is set on this instance's dsclient for this call only and is cleared
            // once signing ends.
            dsclient.setP1(true);
            byte[] signedData = null;
            // Runs with the P1 flag set above; the result set is stored so that getCertInfo can
            // read it afterwards.
            signedData = dsclient.doSign(strPlainData, false,false, false, digest, appId);
            rs = dsclient.getRs();
            if (signedData != null && signedData.length > 0) {
                // The result always goes through processBase64Code, whatever the package size,
                // unlike detachSign.
                strRtnValue = UtilTool.processBase64Code((new String(Base64.encode(signedData))));
            }

        } catch (final CSSException ex) {
            // Only CSSException is recorded; any other exception still clears the P1 flag in
            // finally and then reaches the caller.
            longErrCode = UtilTool.convertStr2Long(ex.getCode(), -10700000);
            strErrMsg = ex.getDescription();

        } finally {
            dsclient.setP1(false);
        }
        return strRtnValue;
    }

    /**
     * <P>
     * 用数字证书对应的公钥进行数据P1验签
     *  </p>
     * 
     * @param strIssuerAndSn 证书的颁发者和序列号
     * @param strDigetsAlg 摘要算法
     * @param signedData base64签名串
     * @param strOrgData 签名原文
     * @return long 返回的验签过程中的异常代码，成功返回为0，失败返回失败代码
     */
    public long p1Verify(String strIssuerAndSn, String strDigetsAlg, byte[] signedData, byte[] strOrgData) {
        longErrCode = 0;
        strErrMsg = null;
        rs.clear();
        long lRtnValue = 0;
        String digest = strDigetsAlg;
        try {
            // The algorithm fallback is applied before the input checks, so an empty input still
            // fails with -10700101.
            if (digest == null || digest.trim().length() == 0) {
                // 未指定时使用配置值
                digest = config.getDigestAlg();
            }
            // 输入参数预检查
            if (CommUtil.isNull(signedData)) {
                // 参数为空或不合法
                throw new CSSException("-10700101", "", "参数为空或不合法");
            }
            if (CommUtil.isNull(strOrgData)) {
                // 参数为空或不合法
                throw new CSSException("-10700101", "", "参数为空或不合法");
            }

            String encryptAlg = config.getEncAlg();

            // The issuer, digest and encryption settings are written onto the shared dsclient and
            // stay there after the call; only the P1 flag is cleared in finally.
            dsclient.setIssuerAndSn(UtilTool.convertBase64(strIssuerAndSn));
            dsclient.setDigestAlg(digest);
            dsclient.setEncryptAlg(encryptAlg);
            dsclient.setP1(true);

            // Same DSignClient verifySign call as verifyDetachedSign, with the signature
            // normalized and decoded the same way, but run with the P1 flag set.
            rs = dsclient.verifySign(strOrgData, Base64.decode(UtilTool.convertBase64(signedData)), config.getBaseInfo(),
                    config.getCertBaseInfo(), config.getCertExtendInfo(), config.getTsaCertBaseInfo());

            if (!rs.isSucceed()) { // 失败的返回错误码

                // The failure code uses the positive 10700000 fallback, and the message comes from
                // getErrDisc.
                lRtnValue = UtilTool.convertStr2Long(rs.getErrcode(), 10700000);
                longErrCode = lRtnValue;
                strErrMsg = rs.getErrDisc();

            } else {

                // 签名中的摘要算法ID
                this.rndigestAlgID = rs.getDigestAlgID();

                // 明文数据
                final byte[] plaindata = rs.getPlainData();
                // 文件名
                this.fileName = rs.getFileName();

                // 文件名为空表示非文件数据
                if (this.fileName.equals("")) // 非文件数据
                {
                    // Recovered data goes to plainData and plainByteData when there is no file
                    // name, and to filePlainData otherwise, matching verifyDetachedSign.
                    this.setPlainData(new String(plaindata));
                    this.setPlainByteData(plaindata);
                } else {
                    this.setFilePlainData(plaindata);
                }
            }
        } catch (final CSSException ex) {
            lRtnValue = UtilTool.convertStr2Long(ex.getCode(), -10700000);
            longErrCode = lRtnValue;
            strErrMsg = ex.getDescription();

        } finally {
            // The P1 flag is cleared however verifySign ends, so later calls on this instance
            // do not see it.
            dsclient.setP1(false);
        }

        return lRtnValue;

    }

    /**
     * <P>
     * 获取验签结果中签名证书的相关信息。 </p>
     * 
     * @param strCertType String，可取VS，表示获取签名证书相关信息。
     * @param intInfoType 取得证书项类型，指定取证书列表中的哪一项（0-7）
     * @param strOID 证书项的OID，不为空时按OID取值，忽略intInfoType
     * @return String 取证书的结果，失败时，返回为空字串（""）；获取base64编码的证书，返回证书串
     */
    public String getCertInfo(String strCertType, int intInfoType, String strOID) {
        // Reads only the stored result set and never changes the error fields; a blank type, any
        // type other than "VS" in any letter case, or an unknown index all give "".
        String strRtnValue = null;
        if (CommUtil.isNull(strCertType)) { // 参数为空或不合法
            strRtnValue = "";
        } else {

            final String lcerttype = strCertType;
            if (lcerttype.equalsIgnoreCase("VS")) { // 签名证书
                if (rs == null) {
                    strRtnValue = "";
                } else if (strOID != null && strOID.trim().length() != 0) {
                    // A non-blank OID takes priority, and intInfoType is then ignored.
                    strRtnValue = rs.getCertItemValue(strOID);
                } else {
                    switch (intInfoType) {
                        case 0:
                            strRtnValue = rs.getCertItemValue("subjectdn");
                            break;
                        case 1:
                            strRtnValue = rs.getCertItemValue("issuerdn");
                            break;
                        case 2:
                            strRtnValue = rs.getCertItemValue("serialnumber");
                            break;
                        case 3:
                            strRtnValue = rs.getCertItemValue("version");
                            break;
                        case 4:
                            // Index 4 returns the mail address that UtilTool.getMailFormDN
                            // extracts from the subject DN.
                            strRtnValue = UtilTool.getMailFormDN(rs.getCertItemValue("subjectdn"));
                            break;
                        case 5:
                            strRtnValue = rs.getCertItemValue("notbefore");
                            break;
                        case 6:
                            strRtnValue = rs.getCertItemValue("notafter");
                            break;
                        case 7:
                            // Index 7 returns the whole signing certificate as base64 rather than
                            // a single field.
                            strRtnValue = rs.getBase64DsCert();
                            break;
                        default:
                            strRtnValue = "";
                    }
                }
            } else {
                strRtnValue = "";
            }

        }
        return strRtnValue;
    }

    /**
     * <P>
     * 根据加密算法对原文制作信封数据。 </p>
     * 
     * @param strCertAlias String， 证书别名数组，为空时使用配置中的证书别名
     * @param bOrgData 需加入信封的byte[]数组
     * @return String base64后的信封数据
     */
    public String encryptEnvelop(String[] strCertAlias, byte[] bOrgData) {
        String strRtnValue = null;
        longErrCode = 0;
        strErrMsg = null;
        EnvelopResponseSet eResSet = new EnvelopResponseSet();
        String state;
        // Empty data is rejected with -10709370 and "", before any configuration is read.
        if (CommUtil.isNull(bOrgData)) { // 原文参数为空

            longErrCode = UtilTool.convertStr2Long("-10709370", -10700000);
            strErrMsg = "制作信封业务失败，原文为空";
            strRtnValue = "";
        } else {

            String lcert_alias;
            // A null or empty alias array falls back to the configured alias list, split on ";",
            // so "a;b" yields two recipients.
            if (strCertAlias == null || strCertAlias.length <= 0) {
                lcert_alias = config.getCertAlias();
                if (CommUtil.isNull(lcert_alias)) { // 参数为空或不合法
                    longErrCode = UtilTool.convertStr2Long("-10703102", -10700000);
                    strErrMsg = "参数不合法，证书别名输入为空！";
                    return "";
                }
                strCertAlias = lcert_alias.split(";"); // 证书别名支持多证书加密
            }
            // encAlg starts as null, so the configured encryption algorithm is always the one
            // used.
            String encAlg = null;
            if (CommUtil.isNull(encAlg)) {
                encAlg = config.getEncAlg(); // 获得默认加密算法
            }
            state = config.getState();
            // In local mode the local EnvelopSign class is loaded by name, and the envelope bytes
            // it returns are base64-encoded.
            if (state != null && !state.equals("") && state.equals("local")) {
                try {
                    final Class claz = Class.forName("cn.com.talvevo.assp.local.envelop.EnvelopSign");
                    final Object o = claz.newInstance();
                    final Class[] argTypes = new Class[] { String[].class, byte[].class, String.class };
                    final Method method = claz.getMethod("encryptEnvelop", argTypes);
                    final Object[] arg = new Object[] { strCertAlias, bOrgData, encAlg };
                    rs = (ResultSet) method.invoke(o, arg);
                    if (rs.isSucceed()) {
                        final byte[] envelopConet = rs.getPlainData();
                        strRtnValue = new String(Base64.encode(envelopConet));
                    } else {
                        longErrCode = UtilTool.convertStr2Long(rs.getErrcode(), -10700000);
                        strErrMsg = rs.getErrDesc();
                    }
                } catch (final Exception ex) {
                    longErrCode = UtilTool.convertStr2Long("-10709371", -10700000);
                    strErrMsg = "制作信封业务失败";
                    strRtnValue = "";
                }
            } else {
                try {
                    // At or above the big-data limit the envelope is made by the streaming client.
                    if (bOrgData.length >= config.getBigdataLimit()) {

                        // The aliases are joined with commas and the trailing comma is removed, so
                        // ["a", "b"] becomes the certid header "a,b".
                        StringBuffer sb = new StringBuffer();
                        int length = strCertAlias.length;
                        for (int i = 0; i < length; i++) {
                            String certid = strCertAlias[i];
                            sb.append(certid).append(",");
                        }
                        HttpStreamClient hc = new HttpStreamClient();
                        Map<String, String> httpHeader = new HashMap<String, String>();
                        httpHeader.put("businesstype", "envelop");
                        // 证书标识
                        httpHeader.put("certid", sb.deleteCharAt(sb.length() - 1).toString());

                        httpHeader.put("symmalg", encAlg);

                        httpHeader.put("messagetype", "http");
                        httpHeader.put("totallength", String.valueOf(bOrgData.length));
                        // The request headers name the business type, the recipients, the
                        // algorithm, the message type and the total plain length.
                        HttpRespResult result = hc.makeEnvelopByHttpRespResult(httpHeader, bOrgData);
                        String errorCode = (String) result.getRespHeader().get("errorcode");
                        String s = (String) result.getRespHeader().get("errormsg");
                        if (result == null) {// 请求返回为空或者错误
                            longErrCode = -10703108;
                            strErrMsg = "服务器返回报文为空";
                            return "";

                        } else if (!StringUtils.equals(errorCode, "0")) {

                            longErrCode = UtilTool.convertStr2Long(errorCode, -10700000);
                            strErrMsg = s;
                            return "";

                        }

                        // no error
                        strRtnValue = new String(Base64.encode(result.getRespBody()));

                    } else {
                        // 参数分别为证书别名，原文数据，加密算法

                        final String serverResponseXml = dsclient.makeEnvelop(strCertAlias, bOrgData, encAlg);
                        // An empty reply is reported as -10703108.
                        if (serverResponseXml == null || serverResponseXml.length() <= 0) {
                            longErrCode = -10703108;
                            strErrMsg = "服务器返回报文为空";
                            return "";

                        }
                        final EnvelopSimpResponseParser esrp = new EnvelopSimpResponseParser();

                        eResSet = esrp.parserXML(serverResponseXml);
                        if (!eResSet.isSucceed()) {
                            longErrCode = UtilTool.convertStr2Long(eResSet.getErrCode(), -10700000);
                            strErrMsg = eResSet.getErrDisc();
                            return "";
                        } else { // no error
                            // The parsed reply already carries the envelope text, which is
                            // returned unchanged.
                            strRtnValue = eResSet.getEnvelopData();
                        }

                    }

                } catch (final CSSException ex) { // 出现异常返回为空
                    longErrCode = UtilTool.convertStr2Long(ex.getCode(), -10700000);
                    strErrMsg = ex.getDescription();
                    strRtnValue = "";
                } catch (final Exception ex) {
                    LOGGER.error(ex.getMessage(), ex);
                    longErrCode = UtilTool.convertStr2Long("-10709371", -10700000);
                    strErrMsg = "制作信封业务失败";
                }
            }

        }

        return strRtnValue;
    }

    /**
     * <P>
     * 根据解信封协议解开信封数据，解密后的数据及文件信息保存在当前对象中。
     * </p>
     * 	
     * @param bEnvelop byte[]形式的信封数据，base64编码后的byte[]
     * @return 以long形式返回，解信封结果是否成功，可查看错误码，成功返回0
     */
    public long decryptEnvelop(byte[] bEnvelop) {
        longErrCode = 0;
        strErrMsg = null;
        long lRtnValue = 0;
        rs.clear();
        try {
            // Empty input gives -10709372, which is both stored and returned.
            if (CommUtil.isNull(bEnvelop)) { // 解信封参数为空
                longErrCode = UtilTool.convertStr2Long("-10709372", -10700000);
                strErrMsg = "解信封业务失败，信封结果为空";
                lRtnValue = longErrCode;
            } else {
                String state = config.getState();
                if (state != null && !state.equals("") && state.equals("local")) {
                    try {
                        // In local mode the local VerifyEnvelopSign class is loaded by name; any
                        // failure there returns -10709373 at once.
                        Class claz = Class.forName("cn.com.talvevo.assp.local.envelop.VerifyEnvelopSign");
                        Object o = claz.newInstance();
                        Class[] argTypes = new Class[] { byte[].class };
                        Method method = claz.getMethod("decryptEnvelop", argTypes);
                        Object[] arg = new Object[] { bEnvelop };
                        rs = (ResultSet) method.invoke(o, arg);
                    } catch (Exception e1) {
                        longErrCode = UtilTool.convertStr2Long("-10709373", -10700000);
                        strErrMsg = "解信封业务失败";
                        lRtnValue = longErrCode;
                        return lRtnValue;
                    }
                } else {
                    // 数据量达到大数据阈值时走流式接口
                    if (bEnvelop.length < config.getBigdataLimit()) {
                        rs = dsclient.unEnvelop(bEnvelop);
                    } else {
                        // 信封数据base64解码
                        byte[] bEnvelopDecode = Base64.decode(UtilTool.convertBase64(bEnvelop));
                        // 获取p7param
                        P7Param p7param = PkiToolUtils.getP7Param(bEnvelopDecode);
                        HttpStreamClient hc = new HttpStreamClient();
                        Map<String, String> httpHeader = new HashMap<String, String>();
                        // request header
                        httpHeader.put("businesstype", "decryptenvelop");
                        httpHeader.put("messagetype", "http");
                        // totallength is the decoded length, not the length of the base64 input.
                        httpHeader.put("totallength", String.valueOf(bEnvelopDecode.length));
                        // 按颁发者DN和序列号指定解密证书
                        httpHeader.put("certmode", "issuerdnandsn");
                        // 颁发者与序列号以“;”连接，多个接收者之间以空格分开
                        httpHeader.put("certinfo", getIssueAndSerials(bEnvelopDecode, ";", " "));

                        // 获取对称加密算法
                        httpHeader.put("symmalg", getEncAlg(p7param));
                        // Headers and body are sent together; the returned result set is handled
                        // the same way as on the other routes.
                        rs = hc.decryptEnvelop(httpHeader, bEnvelopDecode);
                    }
                }
                if (!rs.isSucceed()) { // 失败的返回错误码
                    // Failure uses the positive 10700000 fallback and returns the code.
                    longErrCode = UtilTool.convertStr2Long(rs.getErrcode(), 10700000);
                    strErrMsg = rs.getErrDesc();
                    lRtnValue = longErrCode;
                } else { // 成功的返回明文等

                    final byte[] plaindata = rs.getPlainData();
                    // 解信封后应获取信封中携带的文件名
                    fileName = rs.getFileName();

                    // 文件名为空表示非文件数据
                    if (fileName.equals("")) // 非文件数据
                    {
                        this.setPlainData(new String(plaindata));
                        this.setPlainByteData(plaindata);
                    } else {

                        // The charset comes from the Config singleton; a null value or "default"
                        // decodes the name with the platform charset.
                        String codePage = Config.getInstance().getFileSystemCharSet();
                        if (codePage != null && !"default".equals(codePage)) {
                            fileName = new String(Base64.decode(fileName), codePage);
                        } else {
                            fileName = new String(Base64.decode(fileName));
                        }

                        this.setFilePlainData(plaindata);
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            this.strErrMsg = "Encoding the fileName error!";
            longErrCode = UtilTool.convertStr2Long("-10709373", -10700000);
            strErrMsg = "解信封业务失败";
            lRtnValue = longErrCode;
        } catch (final Exception ex) {
            // Every other exception, including a base64 or ASN.1 parsing error on the streaming
            // route, becomes -10709373.
            longErrCode = UtilTool.convertStr2Long("-10709373", -10700000);
            strErrMsg = "解信封业务失败";
            lRtnValue = longErrCode;
        }

        return lRtnValue;
    }

    private String unionList(List<String> certinfo, String separator) {
        // The list must not be empty, because deleteCharAt(-1) throws on an empty buffer; exactly
        // one trailing character is removed.
        StringBuffer sb = new StringBuffer();
        for (String s : certinfo) {
            sb.append(s).append(separator);
        }

        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    private String getEncAlg(P7Param p7param) {
        // The mechanism type of the envelope's encryption mechanism is what decryptEnvelop sends
        // as the symmalg header.
        return p7param.GetEncMech().getMechanismType();

    }

    /**
     * Walks ContentInfo, then EnvelopedData, then each recipient, building "issuer" + token +
     * "serial" entries joined by blank; with ";" and " ", two recipients give "dn1;123 dn2;456".
     */
    private String getIssueAndSerials(byte[] data, String token, String blank) throws CSSException {
        byte[] bEnvelopDecode = data;
        ByteArrayInputStream bbStream = new ByteArrayInputStream(bEnvelopDecode);
        ASN1InputStream in = null;
        try {
            in = new ASN1InputStream(bbStream);

            ASN1Sequence seq = (ASN1Sequence) in.readObject();
            ContentInfo contentInfo = ContentInfo.getInstance(seq);
            EnvelopedData envelopedData = EnvelopedData.getInstance(contentInfo.getContent());
            // This local rs is the ASN.1 recipient set and hides the result-set field inside this
            // method.
            ASN1Set rs = envelopedData.getRecipientInfos();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < rs.size(); i++) {
                RecipientInfo sig = new RecipientInfo((ASN1Sequence) rs.getObjectAt(i));
                IssuerAndSerialNumber recipienter = sig.getIssuerAndSerialNumber();
                // 接收者证书的颁发者和十进制序列号
                String issue = recipienter.getName().toString();
                // The serial is written in base 10, so upper-casing it changes nothing; a serial
                // of 255 appears as "255".
                String serial = recipienter.getCertificateSerialNumber().getValue().toString(10);
                String issueAndSerila = issue + token + serial.toUpperCase();

                sb.append(issueAndSerila + blank);
            }
            // Removes the final blank; with no recipients this throws, and the catch turns that,
            // like any parse error, into -10709329.
            return sb.deleteCharAt(sb.length() - 1).toString();

        } catch (Exception e) {
            throw new CSSException("-10709329", "解析信封结果错误");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOGGER.error(e);
                }
            }
        }
    }

    /**
     * Always goes through dsclient.unSignedEnvelop; there is no local route and no size check.
     */
    public long verifySignedEnvelop(byte[] bEnvelop) {
        longErrCode = 0;
        strErrMsg = null;
        long lRtnValue = 0;
        rs.clear();

        try {
            rs = dsclient.unSignedEnvelop(bEnvelop);
            if (!rs.isSucceed()) { // 失败的返回错误码
                // Failure uses the positive 10700000 fallback, with the message taken from
                // getErrDisc.
                lRtnValue = UtilTool.convertStr2Long(rs.getErrcode(), 10700000);
                longErrCode = lRtnValue;
                strErrMsg = rs.getErrDisc();
            } else { // 成功的返回明文等
                plainData = new String(rs.getPlainData());

                // 明文数据
                final byte[] plaindata = rs.getPlainData();
                // 文件名
                fileName = rs.getFileName();

                // 文件名为空表示非文件数据
                if (fileName.equals("")) // 非文件数据
                {

                    // Non-file data updates only plainData; plainByteData is left as it was,
                    // unlike decryptEnvelop.
                    setPlainData(new String(plaindata));
                } else {
                    String codePage = config.getFileSystemCharSet();
                    // A blank file-system charset, or "default", falls back to the configured
                    // system charset rather than to the platform charset.
                    if (!StringUtils.isNotBlank(codePage) || "default".equals(codePage)) {
                        codePage = config.getSystemCharSet();
                    }
                    fileName = new String(Base64.decode(fileName), codePage);

                    setFilePlainData(plaindata);
                }
            }
        } catch (final CSSException ex) {
            // The CSSException code is converted with the positive 10700000 fallback.
            longErrCode = UtilTool.convertStr2Long(ex.getCode(), 10700000);
            strErrMsg = ex.getDescription();
            lRtnValue = longErrCode;

        } catch (final Exception ex) {
            longErrCode = UtilTool.convertStr2Long("-10709373", -10700000);
            strErrMsg = "解信封业务失败";
            lRtnValue = longErrCode;

        }

        return lRtnValue;

    }

    /**
     * <P>
     * 从文件中读取信封数据并解信封。 </p>
     * 
     * @param strFileNameIn 存储信封文件的文件名
     * @return long，成功返回0，失败返回错误码
     */
    public long decryptEnvelop(String strFileNameIn) {
        byte[] byteEnvelopedFileInfoData = null;
        try {
            if (CommUtil.isNull(strFileNameIn)) { // 参数为空或不合法
                throw new CSSException("-10700101", "", "参数为空或不合法");
            }

            // Reads the envelope file through DSignTools.readFile.
            byteEnvelopedFileInfoData = DSignTools.readFile(strFileNameIn);

        } catch (final CSSException ex) {
            final long longReturn = UtilTool.convertStr2Long(ex.getCode(), -10700000);
            longErrCode = longReturn;
            strErrMsg = ex.getDescription();
        }
        // Runs even when the read failed; the byte overload resets the error fields first, so the
        // result it reports replaces the file error recorded above.
        return decryptEnvelop(byteEnvelopedFileInfoData);
    }

    /**
     * 从文件中读取数据
     */
    private byte[] getByteSignedData(String fileName) throws CSSException {
        try {

            // The buffer is sized from available(), and one read call fills it.
            final FileInputStream fin = new FileInputStream(fileName);
            final byte signedData[] = new byte[fin.available()];
            fin.read(signedData);

            return signedData;
        } catch (final FileNotFoundException ex) {
            // A missing file maps to -10700001, and any other I/O error to -10700002.
            throw new CSSException("-10700001", ".", "没有找到相应的文件", ex.getMessage());
        } catch (final IOException ex) {
            throw new CSSException("-10700002", ".", "IO流错误", ex.getMessage());
        }
    }

    /**
     * <P>
     * 获取还原文件，并根据路径保存在客户端。 </p>
     * 
     * @param strSaveFilePath 保存还原文件的路径
     * @return 成功返回还原文件的文件名；无还原文件时返回空字串（""）；失败返回null。
     */
    public String getFile(final String strSaveFilePath) {
        String strSaveFileName = null; // 还原文件的文件名
        // An empty path gives -10703111 and null.
        if (CommUtil.isNull(strSaveFilePath)) { // 参数为空或不合法
            longErrCode = -10703111;
            strErrMsg = "参数不合法，还原文件的存储路径不能为空！";
        } else {

            // Uses the name and bytes left by the last successful decrypt or verify on this
            // instance.
            strSaveFileName = this.getFileName(); // 获取还原文件的文件名
            final byte[] byteSaveFileContent = this.getFilePlainData(); // 取还原文件的内容

            // With no stored file name nothing is written and "" is returned, which tells the
            // caller there was no file rather than that the call failed.
            if (strSaveFileName == null || strSaveFileName.trim().length() == 0) {
                strSaveFileName = ""; // 若文件名为空则返回为""
            } else {
                String strSaveFileTotalPath = null; // 存储包含路径的文件名
                // A separator is added only when the path lacks one, so "/tmp" and "/tmp/" with
                // name "a.txt" both give "/tmp/a.txt".
                if (strSaveFilePath.substring(strSaveFilePath.length() - 1).equals(File.separator)) { // 路径以分隔符结尾
                    strSaveFileTotalPath = strSaveFilePath + strSaveFileName;
                } else { // 需要在原来的路径上添加分隔符
                    strSaveFileTotalPath = strSaveFilePath + File.separator + strSaveFileName;
                }
                try {
                    // Rejects names that resolve outside the target folder, such as "../x", with
                    // -10703111 and returns null before anything is written.
                    if (!isInsideFolder(new File(strSaveFilePath), new File(strSaveFileTotalPath))) {
                        longErrCode = -10703111;
                        strErrMsg = "参数不合法，还原文件的文件名不合法！";
                        return null;
                    }
                    DSignTools.writeByteToFile(strSaveFileTotalPath, byteSaveFileContent);
                } catch (final CSSException ex) {
                    longErrCode = UtilTool.convertStr2Long(ex.getCode(), -10700000);
                    strErrMsg = ex.getDescription();
                    strSaveFileName = null;
                }
            }
        }

        return strSaveFileName;

    }

    /**
     * 判断文件是否位于指定目录之下
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            // Canonical paths resolve "." and "..", so the comparison is made on real locations.
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                // The trailing separator stops a sibling whose name starts with the folder's name
                // from matching; with base "/data/out/", "/data/outside/x" is rejected.
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    /**
     * 取得指定长度的随机数
     * 
     * @param length
     *            指定随机数字长度
     * @return byte[] 随机数
     */
    public byte[] generateRandom(int length) {
        byte[] result = null;
        // Generated locally with SecureRandom, without the server, and never touches the error
        // fields; a negative length gives null and 0 gives an empty array.
        if (length < 0)
            return null;
        // 生成随机数类，用于生成随机数
        SecureRandom secureRandom = new SecureRandom();
        result = new byte[length];
        // 生成指定长度的随机码
        secureRandom.nextBytes(result);
        return result;
    }

    /**
     * 在内容前加上补零到8位的长度字符串
     * 
     * @param length
     *            长度
     * @param content
     *            需要封装的内容
     * @return byte[] 封装后的byte数组
     */
    public byte[] genLvByte(int length, String content) {

        byte[] result = null;

        // A null content or a negative length gives null.
        if (content == null || length < 0)

            return null;
        // 将整型长度转化为字符串
        String bl = (length + "");
        String bls = "";

        // Zero-pads the decimal length to 8 digits: length 25 and content "abc" give
        // "00000025abc"; a length with 8 or more digits gets no padding.
        switch (bl.length()) {

            case 1:
                bls = "0000000";
                break;

            case 2:
                bls = "000000";
                break;

            case 3:
                bls = "00000";
                break;

            case 4:
                bls = "0000";
                break;

            case 5:
                bls = "000";
                break;
            case 6:
                bls = "00";
                break;
            case 7:
                bls = "0";
                break;
        }

        result = (bls + bl).getBytes();

        // The content is encoded with the platform charset, and the length prefix is whatever the
        // caller passed; it is not checked against the content.
        result = ArrayUtils.addAll(result, content.getBytes());

        return result;
    }

    /**
     * 生成头包，格式为：以*开头补齐到8位的分包大小（字节）+补零到8位的分包数
     * 
     * @param pnum 分包数
     * @return byte[]
     */
    public byte[] genHeadAndBlockNumByte(long pnum) {

        byte[] result = null;

        // A negative packet count gives null.
        if (pnum < 0)

            return null;

        // The packet size in bytes is the configured size times 1024; a size of 64 gives 65536.
        int length = config.getPackageSize() * 1024;

        // 将整型长度转化为字符串
        String bl = (length + "");
        String bls = "";
        // Prefixes '*' and pads to 8 characters, so 65536 becomes "*0065536".
        switch (bl.length()) {
            case 1:
                bls = "*000000";
                break;
            case 2:
                bls = "*00000";
                break;
            case 3:
                bls = "*0000";
                break;
            case 4:
                bls = "*000";
                break;
            case 5:
                bls = "*00";
                break;
            case 6:
                bls = "*0";
                break;
            case 7:
                bls = "*";
                break;
        }
        bl = bls + bl;

        byte[] bl_byte = bl.getBytes();

        // 将分包数转化为字符串

        String bln = (pnum + "");

        bls = "";
        // Pads the count to 8 digits, so 3 becomes "00000003".
        switch (bln.length()) {
            case 1:
                bls = "0000000";
                break;
            case 2:
                bls = "000000";
                break;
            case 3:
                bls = "00000";
                break;
            case 4:
                bls = "0000";
                break;
            case 5:
                bls = "000";
                break;
            case 6:
                bls = "00";
                break;
            case 7:
                bls = "0";
                break;
        }
        bln = bls + bln;

        byte[] bln_byte = bln.getBytes();

        // The result is the two 8-character parts joined together, for example "*006553600000003".
        result = ArrayUtils.addAll(bl_byte, bln_byte);

        return result;
    }

    /**
     * 拼接xml文档
     * 
     * @param fileName
     *            文件名称
     * @param content
     *            内容
     * @return xml文档字符串
     */
    public String genxml(String fileName, String content) {

        StringBuffer bufSignData = new StringBuffer();
        String ls = "\r\n";
        // The text declares GB2312, but the method returns a String; the caller decides how it is
        // encoded.
        bufSignData.append("<?xml version=\"1.0\" encoding=\"GB2312\" standalone=\"no\"?>" + ls);
        bufSignData.append("<DSign>");
        bufSignData.append("\r\n" + '\t');
        bufSignData.append("<File>");
        bufSignData.append("\r\n" + '\t' + '\t');
        bufSignData.append("<name>");
        // The file name is placed between the tags as given.
        bufSignData.append(fileName);
        bufSignData.append("</name>");
        bufSignData.append("\r\n" + '\t' + '\t');
        bufSignData.append("<content>");
        // The content goes through processBase64Code, the same helper the signing methods use.
        bufSignData.append(UtilTool.processBase64Code(content));
        bufSignData.append("</content>");
        bufSignData.append("\r\n" + '\t');
        bufSignData.append("</File>");
        bufSignData.append(ls);
        bufSignData.append("</DSign>");

        return bufSignData.toString();

    }

    public void setTimeout(String timeout) {

        // Set on Config.getInstance(), the same object the constructor stores in the shared field,
        // so the timeout applies beyond this instance.
        Config.getInstance().setTimeout(timeout);
    }

    public void setConnectTimeOut(String connectTimeOut) {

        // Like setTimeout, this changes the shared Config singleton rather than this instance.
        Config.getInstance().setConnectTimeOut(connectTimeOut);

    }

    public String getTsaCertInfo(String itemName) {
        // Returns the named timestamp-certificate item from the last stored result set.
        return rs.getTsaValue(itemName);
    }

    /**
     * 
     * @Title: getTsaTime
     * @Description: 得到TSA 时间数据
     * @return Date
     */
    public Date getTsaTime() {
       
       // The timestamp time from the last stored result set.
       return rs.getTsaTime();
    }
    /**
     * 
     * @Title: getTsaTimeByMS
     * @Description: 得到TSA 时间数据 毫秒
     * @return Date
     */
    public Date getTsaTimeByMS() {
        // The timestamp time to the millisecond, from the same stored result set.
        return rs.getTsaTimeByMS();
    }
}
