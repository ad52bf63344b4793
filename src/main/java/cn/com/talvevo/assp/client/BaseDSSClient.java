package cn.com.talvevo.assp.client;

import cn.com.talvevo.assp.client.processor.Connection;
import cn.com.talvevo.assp.client.processor.HttpProcessor;
import cn.com.talvevo.assp.client.processor.Processor;
import cn.com.talvevo.assp.client.request.DSignRequestSet;
import cn.com.talvevo.assp.client.request.DecryptEnvelopRequestSet;
import cn.com.talvevo.assp.client.request.DigestRequestSet;
import cn.com.talvevo.assp.client.request.EncryptEnvelopRequestSet;
import cn.com.talvevo.assp.client.request.P1VSignRequestSet;
import cn.com.talvevo.assp.client.request.ServerVersionRequestSet;
import cn.com.talvevo.assp.client.request.SymmDecryptRequestSet;
import cn.com.talvevo.assp.client.request.SymmEncryptRequestSet;
import cn.com.talvevo.assp.client.request.TSAFindRequestSet;
import cn.com.talvevo.assp.client.request.TSASignRequestSet;
import cn.com.talvevo.assp.client.request.TSAVerifyRequestSet;
import cn.com.talvevo.assp.client.request.VSignRequestSet;
import cn.com.talvevo.assp.client.response.DSignResponseSet;
import cn.com.talvevo.assp.client.response.DecryptEnvelopResponseSet;
import cn.com.talvevo.assp.client.response.DigestResponseSet;
import cn.com.talvevo.assp.client.response.EncryptEnvelopResponseSet;
import cn.com.talvevo.assp.client.response.ExceptionRespSet;
import cn.com.talvevo.assp.client.response.ResponseSet;
import cn.com.talvevo.assp.client.response.ServerVersionResponseSet;
import cn.com.talvevo.assp.client.response.SymmDecryptResponseSet;
import cn.com.talvevo.assp.client.response.SymmEncryptResponseSet;
import cn.com.talvevo.assp.client.response.TSAFindResponseSet;
import cn.com.talvevo.assp.client.response.TSASignResponseSet;
import cn.com.talvevo.assp.client.response.TSAVerifyResponseSet;
import cn.com.talvevo.assp.client.response.VSignResponseItems;
import cn.com.talvevo.assp.client.response.VSignResponseSet;
import cn.com.talvevo.assp.client.util.FileUtils;
import cn.com.talvevo.assp.css.client.CSSException;
import cn.com.talvevo.assp.css.client.log.ErrorProcess;
import cn.com.talvevo.assp.css.client.util.SecurityUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DSS客户端实现类，提供与数据安全服务平台的连接及操作
 */
public abstract class BaseDSSClient implements DSSClient {

    /** 日志输出器 */
    private static final Log LOGGER = LogFactory.getLog(BaseDSSClient.class);

    /** 数字信封、签名或者其他操作后,输出结果的Reader */
    private Reader          responseDataReader;

    /** 数字信封、签名或者其他操作后,输出结果的二进制流 */
    private InputStream     responseDataStream;

    /** 配置属性 */
    private Properties      properties;

    /**
     * 构造函数
     */
    public BaseDSSClient() {
    }

    /**
     * 构造函数
     * 
     * @param props
     *            properties类型配置信息
     */
    public BaseDSSClient(Properties props) {
        // Keeps a reference to the caller's Properties object rather than a copy, so later changes
        // the caller makes to it are seen by every operation, because each key is looked up again
        // at the moment it is used.
        this.properties = props;
    }

    /**
     * @see cn.com.talvevo.assp.client.DSSClient#setProperties(java.util.Properties)
     */
    @Override
    public void setProperties(Properties properties) {
        // Replaces the configuration for all later calls; nothing derived from the previous object
        // is cached, since TSAType, HashActionPosition and the other keys are read on each call.
        this.properties = properties;
    }

    /**
     * 取服务地址属性
     * 
     * @return String
     */
    public String getServerURL() {
        // Looks the key up on every call and returns null when it is absent; with the no-argument
        // constructor, properties stays null until setProperties runs, so this call then raises a
        // NullPointerException.
        return properties.getProperty("ServerURL");
    }

    /**
     * @see cn.com.talvevo.assp.client.DSSClient#getResponseDataAsStream()
     */
    @Override
    public InputStream getResponseDataAsStream() {
        // Returns what the most recent file-based sign or envelope call stored when it had no
        // output file. It is null after such a call wrote to a file, and stream-based operations
        // never change it.
        return responseDataStream;
    }

    /**
     * @see cn.com.talvevo.assp.client.DSSClient#getResponseDataAsReader()
     */
    @Override
    public Reader getResponseDataAsReader() {
        // Set and cleared together with the stream field by the same file-based helpers, so both
        // views always come from the same call.
        return responseDataReader;
    }

    /**
     * 用户申请证书的数字签名
     * 
     * @param connection
     *            到平台的连接
     * @param appID
     *            应用ID
     * @param source
     *            原文
     * @param digestAlgID
     *            摘要算法ID
     * @param signMode
     *            签名方法
     * @param plainDateType
     *            签名原文类型，0 为原文，1为HASH值
     * @return 签名结果
     * @throws CSSException
     *             签名过程中出现异常
     */
    private static InputStream sign(Connection connection, String appID, InputStream source,
                                    String digestAlgID, int signMode, int plainDateType)
                                                                                        throws CSSException {

        // 设置请求数据
        DSignRequestSet request = new DSignRequestSet(source);
        request.setAppId(appID); // 应用ID
        request.setDigestAlg(digestAlgID); // 摘要算法ID
        request.setDsignMode(signMode); // 签名方法
        // Per the parameter doc, 0 means source holds the raw data and 1 means it already holds a
        // hash. detachSign and simpleSign pass 1 after hashing locally, and p1Sign passes 3.
        request.setPlainDateType(plainDateType);
        // 处理请求
        Processor processor = new HttpProcessor(connection);
        // A new HttpProcessor is created for each call around the caller's connection and is then
        // dropped. Only the Connection from getConnection carries over between operations.
        ResponseSet response = processor.process(request);

        // 处理响应
        if (response instanceof ExceptionRespSet || !response.isSucceed()) {
            // Both a transport-level ExceptionRespSet and a normal response marked unsuccessful
            // become the same CSSException, carrying the response's own error code and message.
            // Callers therefore handle one exception type for either kind of failure.
            throw new CSSException(response.getErrorCode(), response.getErrorMessage());
        }

        // The cast relies on the processor answering a DSignRequestSet with a DSignResponseSet
        // once the failure check has passed; any other type would raise ClassCastException here.
        return ((DSignResponseSet) response).getSignedDataStream();
    }

    /**
     * 用户申请证书的数字签名(大文件)
     * 
     * @param connection
     *            到平台的连接
     * @param appID
     *            应用ID
     * @param digestAlgID
     *            摘要算法ID
     * @param sourceFile
     *            需要签名的原文件
     * @param outputFile
     *            输出的签名结果
     * @param signMode
     *            签名方法
     * @param plainDateType
     *            签名原文类型，0 为原文，1为HASH值
     * @throws CSSException
     *             签名过程中出现异常
     */
    private void sign(Connection connection, String appID, String digestAlgID, File sourceFile,
                      File outputFile, int signMode, int plainDateType) throws CSSException {

        // 判断sourceFile不能为空
        if (sourceFile == null || !sourceFile.exists()) {
            // Checked before any request is built, so a null or nonexistent source file fails at
            // once with this code and no network call is made. A null outputFile is allowed and is
            // handled after the response.
            throw new CSSException(Integer.toString(-10703110),
                                   "参数不合法，原文文件的全路径不能为空！");
        }

        // Any IOException raised in this block, including one from writing the output file or
        // closing the reader, is reported through the single catch at the end.
        try {
            // 设置请求数据
            DSignRequestSet request = new DSignRequestSet(null);
            request.setAppId(appID); // 应用ID
            request.setDigestAlg(digestAlgID); // 摘要算法ID
            request.setDsignMode(signMode); // 签名方法
            request.setPlainDateType(plainDateType);
            // The request is built with a null stream and carries the file instead, so the source
            // is read from disk rather than from a stream the caller holds.
            request.setFile(sourceFile);// 原文文件
            // 处理请求
            Processor processor = new HttpProcessor(connection);
            ResponseSet response = processor.process(request);
            // 处理响应
            if (response instanceof ExceptionRespSet || !response.isSucceed()) {
                throw new CSSException(response.getErrorCode(), response.getErrorMessage());
            }

            // 不设置outputFile,将签名后的数据保存在Reader和InputStream中
            if (outputFile == null) {
                // With no output file, the response's reader and stream are kept in instance
                // fields for the two getters. They stay there until the next file-based sign or
                // envelope call replaces or clears them.
                this.responseDataReader = ((DSignResponseSet) response).getSignedDataReader();
                this.responseDataStream = ((DSignResponseSet) response).getSignedDataStream();
            } else {
                // 设置了参数outputFile,则解析服务端返回的数据，并写入outputFile中
                Reader signedData = ((DSignResponseSet) response).getSignedDataReader();
                // The finally block closes the reader even when writing fails, and the IOException
                // then goes on to the outer catch.
                try {
                    // Copies the reader's content into outputFile through the helper named as it
                    // stands.
                    FileUtils.wirteReader2File(outputFile, signedData);
                } finally {
                    signedData.close();
                }
                // 将Reader和InputStream都置为空
                this.responseDataStream = null;
                // Clearing both fields after a file write stops the getters from returning data
                // left over from an earlier call.
                this.responseDataReader = null;
            }
        } catch (IOException e) {
            // Every IOException from the block becomes a CSSException with this fixed code and
            // message, with the original exception kept as the cause.
            throw new CSSException("-10701103",
                                   "参数不合法，签名时输入原文文件未找到！", e);
        }

    }

    /**
     * 验证数字签名
     * 
     * @param connection
     *            到平台的连接
     * @param source
     *            原文
     * @param signedResult
     *            签名结果
     * @param responseItems
     *            需返回的项目信息
     * @param verifyMode
     *            验证方式
     * @return 验证结果
     * @throws CSSException
     *             验证过程中出现异常
     */
    private static VSignResponseSet verifySign(Connection connection, InputStream source,
                                               InputStream signedResult,
                                               VSignResponseItems responseItems, int verifyMode)
                                                                                                throws CSSException {

        // 设置请求数据
        VSignRequestSet request = new VSignRequestSet(source, signedResult);
        // 需要返回的项目信息
        request.setResponseItems(responseItems);
        // verifySign receives verifyMode 0 from the attach, subsequent and plain detach
        // verifications, and 2 from verifyDetachSign when HashActionPosition requests local
        // hashing. Source may be null here: the attach and subsequent paths pass null, and so does
        // the hash path of verifyDetachSign.
        request.setVerifyMode(verifyMode);
        // 处理请求
        Processor processor = new HttpProcessor(connection);
        ResponseSet response = processor.process(request);

        // 处理响应
        if (response instanceof ExceptionRespSet || !response.isSucceed()) {
            throw new CSSException(response.getErrorCode(), response.getErrorMessage());
        }

        // Returned with success already confirmed; verifyDetachSign may still downgrade it after
        // comparing digests locally.
        return (VSignResponseSet) response;
    }

    /**
     * 验证数字签名(大文件)
     * 
     * @param connection
     *            到平台的连接
     * @param source
     *            原文
     * @param signedResult
     *            签名结果
     * @param responseItems
     *            需返回的项目信息
     * @param verifyMode
     *            验证方式
     * @return 验证结果
     * @throws CSSException
     *             验证过程中出现异常
     */
    private static VSignResponseSet verifySign(Connection connection, File source,
                                               InputStream signedResult,
                                               VSignResponseItems responseItems, int verifyMode)
                                                                                                throws CSSException {
        // File variant of verification: the request is built with a null source stream and gets
        // the file only when one is given. A null file therefore sends the signed data with no
        // source at all.
        try {
            // 设置请求数据
            VSignRequestSet request = new VSignRequestSet(null, signedResult);
            // 需要返回的项目信息
            request.setResponseItems(responseItems);
            request.setVerifyMode(verifyMode);
            // Skipping setSourceFile for null leaves the request's source unset instead of passing
            // null into it.
            if (null != source) {
                request.setSourceFile(source);
            }

            // 处理请求
            Processor processor = new HttpProcessor(connection);
            ResponseSet response = processor.process(request);

            // 处理响应
            if (response instanceof ExceptionRespSet || !response.isSucceed()) {
                throw new CSSException(response.getErrorCode(), response.getErrorMessage());
            }

            return (VSignResponseSet) response;
        } catch (IOException e) {
            // An IOException while attaching the file or processing becomes a CSSException with
            // this code, and the cause is kept.
            throw new CSSException("-10703101",
                                   "参数不合法，原文输入为空！", e);
        }
    }

    /**
     * 用户申请证书的数字信封
     * 
     * @param connection
     *            到平台的连接
     * @param signCertAlias
     *            签名证书别名
     * @param encryptCertAlias
     *            接收方签名证书的别名
     * @param source
     *            原文
     * @param encAlg
     * @param digestAlg
     * @param envelopMode
     * 
     * @return 信封结果
     * @throws CSSException
     *             生成信封过程中出现异常
     */
    private static InputStream encryptEnvelop(Connection connection, String signCertAlias,
                                              String[] encryptCertAlias, InputStream source,
                                              String encAlg, String digestAlg, int envelopMode)
                                                                                               throws CSSException {
        // 设置请求数据
        EncryptEnvelopRequestSet request = new EncryptEnvelopRequestSet(source);
        request.setCertAlias(encryptCertAlias); // 接收方签名证书的别名
        request.setEncryptAlg(encAlg); // 加密对称密钥算法
        request.setDigestAlg(digestAlg); // 原文摘要算法ID
        // envelopMode is 1 from the envelope-only public methods and 2 from encryptSignEnvelop
        // when a signing alias is supplied.
        request.setEnvelopMode(envelopMode); // 信封方式
        // The signing certificate alias travels in the application id field. The envelope-only
        // entry points pass null here, while the encrypt-and-sign ones pass the caller's alias.
        request.setAppId(signCertAlias);

        // 处理请求
        Processor processor = new HttpProcessor(connection);
        ResponseSet response = processor.process(request);

        // 处理响应
        if (response instanceof ExceptionRespSet || !response.isSucceed()) { // 交易发生异常/交易失败
            throw new CSSException(response.getErrorCode(), response.getErrorMessage());
        }

        EncryptEnvelopResponseSet envelopResp = (EncryptEnvelopResponseSet) response;

        // Only the stream view is returned, and stream-based envelope calls leave the responseData
        // fields untouched.
        return envelopResp.getEnvelopDataStream();
    }

    /**
     * 用户申请证书的数字信封(大文件)
     * 
     * @param connection
     *            到平台的连接
     * @param signCertAlias
     *            签名证书别名
     * @param encryptCertAlias
     *            接收方签名证书的别名
     * @param sourceFile
     *            原文
     * @param outEnvelopFile
     * @param encAlg
     * @param digestAlgID
     * @param envelopMode
     * 
     * @throws CSSException
     *             生成信封过程中出现异常
     */
    private void encryptEnvelop(Connection connection, String signCertAlias,
                                String[] encryptCertAlias, File sourceFile, File outEnvelopFile,
                                String encAlg, String digestAlgID, int envelopMode)
                                                                                  throws CSSException {
        // 判断sourceFile不能为空
        if (sourceFile == null || !sourceFile.exists()) {
            // Only the source file is tested here; the recipient aliases go to the request exactly
            // as given, null included.
            throw new CSSException(Integer
                .toString(-10703109),
                                   "参数不合法，接收方签名证书的ID或DN，原文文件的全路径不能为空！");
        }

        try {

            // 设置请求数据
            EncryptEnvelopRequestSet request = new EncryptEnvelopRequestSet(null);
            request.setCertAlias(encryptCertAlias); // 接收方签名证书的ID或DN
            request.setEncryptAlg(encAlg); // 加密对称密钥算法
            request.setDigestAlg(digestAlgID); // 原文摘要算法ID
            request.setEnvelopMode(envelopMode); // 信封方式
            // The source is attached as a file, and the constructor's stream argument is left
            // null.
            request.setSrcFile(sourceFile);
            request.setAppId(signCertAlias);

            // 处理请求
            Processor processor = new HttpProcessor(connection);
            ResponseSet response = processor.process(request);

            // 处理响应
            if (response instanceof ExceptionRespSet || !response.isSucceed()) { // 交易发生异常/交易失败
                throw new CSSException(response.getErrorCode(), response.getErrorMessage());
            }

            // 不设置outputFile,将加密结果信封保存在Reader和InputStream中
            if (outEnvelopFile == null) {
                // Without an output file, the envelope's reader and stream are stored for the
                // getters, just as in the file-based sign helper.
                this.responseDataReader = ((EncryptEnvelopResponseSet) response)
                    .getEnvelopDataReader();
                this.responseDataStream = ((EncryptEnvelopResponseSet) response)
                    .getEnvelopDataStream();
            } else {
                // 设置了参数outputFile,则解析服务端返回的数据，并写入outputFile中
                Reader envelopedData = ((EncryptEnvelopResponseSet) response).getEnvelopDataReader();
                try {
                    // Writes the envelope text to outEnvelopFile. The finally block below closes
                    // the reader whether or not the write succeeds.
                    FileUtils.wirteReader2File(outEnvelopFile, envelopedData);
                } finally {
                    envelopedData.close();
                }
                // 将Reader和InputStream都置为空
                this.responseDataStream = null;
                // Both fields are cleared after a file write so the getters cannot return a
                // previous envelope.
                this.responseDataReader = null;
            }
        } catch (IOException e) {
            // An IOException here is reported with the same code and message as the missing-file
            // check above, with the cause attached.
            throw new CSSException(Integer
                .toString(-10703109),
                                   "参数不合法，接收方签名证书的ID或DN，原文文件的全路径不能为空！", e);
        }

    }

    /**
     * 解数字信封
     * 
     * @param connection
     *            到平台的连接
     * @param envelopData
     *            数字信封数据
     * @param envelopMode
     * @return 解开信封的响应信息
     * @throws CSSException
     *             解开信封过程中出现异常
     */
    private static DecryptEnvelopResponseSet decryptEnvelop(Connection connection,
                                                            InputStream envelopData, int envelopMode)
                                                                                                     throws CSSException {
        // 设置请求数据
        DecryptEnvelopRequestSet request = new DecryptEnvelopRequestSet(envelopData);
        // envelopMode is 1 from decryptEnvelop and 2 from decryptSignEnvelop; the envelope data
        // stream is sent as given.
        request.setEnvelopMode(envelopMode); // 信封方式

        // 处理请求
        Processor processor = new HttpProcessor(connection);
        ResponseSet response = processor.process(request);

        // 处理响应
        if (response instanceof ExceptionRespSet || !response.isSucceed()) { // 交易发生异常/交易失败
            throw new CSSException(response.getErrorCode(), response.getErrorMessage());
        }

        // The full response set is returned so the caller can read both the decrypted data and the
        // status fields.
        return (DecryptEnvelopResponseSet) response;
    }

    /**
     * 本地比较原文摘要
     * 
     * @param response
     *            VSignResponseSet
     * @param source
     *            原文<code>InputStream</code>
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    private static void verifyLocalDigest(VSignResponseSet response, InputStream source)
                                                                                        throws NoSuchAlgorithmException,
                                                                                        IOException {
        // 服务器端验证的摘要算法
        String vHashAlg = response.getDigestAlg();

        // Starts false, so a response missing either the algorithm name or the digest bytes counts
        // as a mismatch rather than a pass.
        boolean vCompHashResult = false;
        // Both the algorithm and the returned digest must be non-empty before any hashing;
        // otherwise the local source is never read.
        if (vHashAlg != null && vHashAlg.length() > 0 && response.getDigestData() != null
            && response.getDigestData().length > 0) {
            // Hashes the local source with the algorithm the server reports, so both sides use the
            // same algorithm whatever the caller configured.
            byte[] localDigestData = SecurityUtil.doDigest(source, vHashAlg);
            // The server's digest arrives as Base64 text and is decoded to raw bytes before
            // comparison; for example, a 32-byte digest arrives as 44 Base64 characters and
            // decodes back to 32 bytes.
            byte[] vDigestData = Base64.decodeBase64(response.getDigestData());

            // Arrays.equals checks both length and every byte, so a digest of a different length
            // fails as well as one with differing content.
            vCompHashResult = Arrays.equals(localDigestData, vDigestData);
        }

        if (!vCompHashResult) {

            // A mismatch does not throw. It turns the server's successful response into a failed
            // one with the verification-failure code from ErrorProcess, and leaves the other
            // returned fields as the server sent them.
            response.setSucceed(false);
            response.setErrorCode(ErrorProcess.vVerifyFailErrNo);

        }

    }

    /**
     * 数字摘要
     * 
     * @param connection
     *            到平台的连接
     * @param source
     *            原文
     * @param digestAlg
     *            摘要算法
     * @return 摘要结果
     * @throws CSSException
     *             生成摘要过程中出现异常
     */
    private static DigestResponseSet digest(Connection connection, InputStream source,
                                            String digestAlg) throws CSSException {
        // 设置请求数据
        DigestRequestSet request = new DigestRequestSet(source);
        request.setDigestAlg(digestAlg); // 设置摘要算法

        // 处理请求
        Processor processor = new HttpProcessor(connection);
        ResponseSet response = processor.process(request);

        // 处理响应
        if (response instanceof ExceptionRespSet || !response.isSucceed()) {
            throw new CSSException(response.getErrorCode(), response.getErrorMessage());
        }
        // Failures reach the public digest method as CSSException, and that method does not catch
        // them.
        return (DigestResponseSet) response;
    }

    /**
     * 说明：加密数据，提供给第三方的加密算法接口 输入参数:<br>
     * ①keyId 对称密钥号<br>
     * ②source 加密原文数据输入流<br>
     * 
     * <p>
     * 输出： <br>
     * encyptData:加密数据
     * </p>
     * 
     * @param connection
     * @param keyId
     * @param source
     * @return
     * @exception CSSException
     */
    private static InputStream symmEncrypt(Connection connection, String keyId, InputStream source)
                                                                                                   throws CSSException {
        // Rejects null, empty and whitespace-only key ids before any request is built; for
        // example, "  " trims to length 0 and fails with this code.
        if (keyId == null || keyId.trim().length() == 0) {
            throw new CSSException("-10703200", "加密操作：对称密钥号不能为空");
        }
        // Only a null stream is rejected; an empty stream is sent as it is.
        if (source == null) {
            throw new CSSException("-10703201", "加密操作：加密原文数据不能为空");
        }
        // 设置请求数据
        SymmEncryptRequestSet request = new SymmEncryptRequestSet();
        request.setSymmKeyNo(keyId);
        request.setPlainData(source);

        // 处理请求
        Processor processor = new HttpProcessor(connection);
        ResponseSet response = processor.process(request);

        // 处理响应
        if (response instanceof ExceptionRespSet || !response.isSucceed()) {
            throw new CSSException(response.getErrorCode(), response.getErrorMessage());
        }

        // Only the encrypted stream is taken from the response. The public symmEncrypt lets any
        // CSSException from here reach its caller.
        return ((SymmEncryptResponseSet) response).getEncryptDataStream();

    }

    /**
     * 
     * 说明：解密数据，提供给第三方的解密算法 输入参数:　<br>
     * ①对称密钥号：keyId <br>
     * ②待解密数据：encryptDataIn <br>
     * 
     * <p>
     * 输出参数：<br>
     * ①解密后的数据：data <br>
     * ②成功或失败，失败时错误错误码errCode和错误信息errMsg <br>
     * </p>
     * 
     * @param connection
     * @param keyId
     * @param encryptDataIn
     * @return
     */
    private static SymmDecryptResponseSet symmDecrypt(Connection connection, String keyId,
                                                      InputStream encryptDataIn)
                                                                                throws CSSException {
        // Decryption applies the same key id checks as encryption, with its own error codes.
        if (keyId == null || keyId.trim().length() == 0) {
            throw new CSSException("-10703202", "解密操作：对称密钥号不能为空");
        }
        // Only null encrypted data is rejected before the request.
        if (encryptDataIn == null) {
            throw new CSSException("-10703203", "解密操作：加密数据不能为空");
        }
        // 设置请求数据
        SymmDecryptRequestSet request = new SymmDecryptRequestSet();
        request.setSymmKeyNo(keyId);
        request.setEncryptData(encryptDataIn);

        // 处理请求
        Processor processor = new HttpProcessor(connection);
        ResponseSet response = processor.process(request);

        // 处理响应
        if (response instanceof ExceptionRespSet || !response.isSucceed()) {
            throw new CSSException(response.getErrorCode(), response.getErrorMessage());
        }
        // The whole response set is returned so the public symmDecrypt can hand back both the data
        // and the status.
        return (SymmDecryptResponseSet) response;
    }

    /**
     * TSA签名
     * 
     * @param connection
     * @param digestAlg
     * @param source
     * @return
     */
    private TSASignResponseSet signTimeStamp(Connection connection, String digestAlg,
                                             InputStream source) throws CSSException {
        // 设置请求数据
        TSASignRequestSet request = new TSASignRequestSet();
        // The digest algorithm goes into the request in every TSA mode, and in rfc3161 mode it is
        // also used for the local hash below.
        request.setDigestAlg(digestAlg); // 摘要算法

        // TSAType is read again on every call. When it is null or any value other than rfc3161,
        // the source is sent unchanged.
        String tsaType = properties.getProperty("TSAType");
        // The comparison puts the literal first, so a missing TSAType yields false instead of a
        // NullPointerException. In the rfc3161 branch only the digest bytes leave the client,
        // never the original data.
        if ("rfc3161".equals(tsaType)) {// RFC3161方式下先在本地做摘要
            try {
                byte[] sourceDigest = SecurityUtil.doDigest(source, digestAlg);
                source = new ByteArrayInputStream(sourceDigest);
            } catch (Exception e) {
                // Any failure of the local digest, an unknown algorithm among them, is logged and
                // rethrown as a CSSException with the cause, before any request is sent.
                LOGGER.error("TSA signature occuer error: do local digest TSAType [" + tsaType
                                 + "]", e);
                throw new CSSException("TSA signature occuer error: do local digest TSAType ["
                                       + tsaType + "]", e);
            }
        }
        // source is now either the caller's stream or the digest wrapped in a
        // ByteArrayInputStream, depending on the branch above.
        request.setSource(source); // 原文
        // The same TSAType string that chose the branch above is sent, even when it is null.
        request.setTsaType(tsaType); // 时间戳类型

        // 处理请求
        Processor processor = new HttpProcessor(connection);
        ResponseSet response = processor.process(request);

        // 处理响应
        if (response instanceof ExceptionRespSet || !response.isSucceed()) {
            throw new CSSException(response.getErrorCode(), response.getErrorMessage());
        }

        return (TSASignResponseSet) response;
    }

    /**
     * TSA时间戳验证
     * 
     * @param connection
     * @param tsaData
     * @return
     */
    private TSAVerifyResponseSet verifyTimeStamp(Connection connection, InputStream tsaData)
                                                                                            throws CSSException {
        // 设置请求数据
        TSAVerifyRequestSet request = new TSAVerifyRequestSet();
        request.setTsaData(tsaData); // 时间戳数据
        // TSAType comes from the properties on every call, and tsaData is sent without any local
        // processing.
        request.setTsaType(properties.getProperty("TSAType")); // 时间戳类型

        // 处理请求
        Processor processor = new HttpProcessor(connection);
        ResponseSet response = processor.process(request);

        // 处理响应
        if (response instanceof ExceptionRespSet || !response.isSucceed()) {
            throw new CSSException(response.getErrorCode(), response.getErrorMessage());
        }

        return (TSAVerifyResponseSet) response;
    }

    /**
     * TSA时间戳查询
     * 
     * @param connection
     * @param tsaID
     * @return
     */
    private static InputStream findTimeStampByID(Connection connection, String tsaID)
                                                                                     throws CSSException {
        // 设置请求数据
        TSAFindRequestSet request = new TSAFindRequestSet();
        request.setTsaId(tsaID); // 时间戳ID

        // 处理请求
        Processor processor = new HttpProcessor(connection);
        ResponseSet response = processor.process(request);

        // 处理响应
        if (response instanceof ExceptionRespSet || !response.isSucceed()) {
            throw new CSSException(response.getErrorCode(), response.getErrorMessage());
        }

        // Only the timestamp data stream is returned; the public findTimeStampByID lets failures
        // reach its caller.
        return ((TSAFindResponseSet) response).getTsaData();
    }

    /**
     * Builds a P1 verification request from the issuer-and-serial string, the algorithms, the
     * source, the signed data and the requested return items, adds the p1VerifyCertId property,
     * and sends it like the other helpers. A failure becomes a CSSException, which p1Verify turns
     * into a failed response.
     */
    private VSignResponseSet verifyP1Sign(Connection connection, String issuerAndSN,
                                          String digestAlg, String encryptAlg,
                                          InputStream source, InputStream signedData,
                                          VSignResponseItems responseItems, int verifySignMode)
                                                                                               throws CSSException {

        // 设置请求数据
        P1VSignRequestSet request = new P1VSignRequestSet(source, signedData);

        request.setIssuerAndSN(issuerAndSN);
        request.setDigestAlg(digestAlg);
        request.setEncryptAlg(encryptAlg);

        // 需要返回的项目信息
        request.setResponseItems(responseItems);
        request.setVerifyMode(verifySignMode);
        // Uses Properties.get with a String cast, so a missing key sends null, and a non-String
        // value stored under the key raises ClassCastException.
        request.setP1VerifyCertId((String) properties.get("p1VerifyCertId"));

        // 处理请求
        Processor processor = new HttpProcessor(connection);
        ResponseSet response = processor.process(request);

        // 处理响应
        if (response instanceof ExceptionRespSet || !response.isSucceed()) {
            throw new CSSException(response.getErrorCode(), response.getErrorMessage());
        }

        return (VSignResponseSet) response;
    }

    /**
     * 获取服务器版本信息
     * 
     * @param connection
     * @return
     * @throws CSSException
     */
    private String getServerVersion(Connection connection) throws CSSException {
        // 设置请求数据
        ServerVersionRequestSet request = new ServerVersionRequestSet(this);

        // 处理请求
        Processor processor = new HttpProcessor(connection);
        // This request is built from the client itself rather than from call arguments, unlike the
        // other requests here.
        ResponseSet response = processor.process(request);

        // 处理响应
        if (response instanceof ExceptionRespSet || !response.isSucceed()) {
            throw new CSSException(response.getErrorCode(), response.getErrorMessage());
        }

        // The version string is taken from the response only after the shared failure check has
        // passed.
        return ((ServerVersionResponseSet) response).getServerVersion();

    }

    /**
     * 原文附加数字签名，将原文附加到签名结果中。
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#attachSign(java.lang.String,
     *      java.lang.String, java.io.InputStream)
     */
    @Override
    public InputStream attachSign(String appID, String digestAlgID, InputStream source)
                                                                                      throws CSSException {
        // The abstract getConnection decides which connection is used; this class never opens or
        // closes it, as connect and close are left to the subclass.
        Connection connection = getConnection();
        // Attach signing uses sign mode 3 with plainDateType 0. The source is always sent
        // unhashed, whatever HashActionPosition says.
        return sign(connection, appID, source, digestAlgID, 3, 0);
    }

    /**
     * 原文附加数字签名，将原文附加到签名结果中。<br>
     * 
     * <p>
     * 内容见：{@link #attachSign(String, String, InputStream)}
     * </p>
     * 
     * <p>
     * 不同点：传入原文文件及输出签名结果文件。<br>
     * <p>
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#attachSign(java.lang.String,
     *      java.lang.String, java.io.File, java.io.File)
     */
    @Override
    public void attachSign(String appID, String digestAlgID, File sourceFile, File outputFile)
                                                                                              throws CSSException {
        // File variant with the same modes; the result goes to outputFile, or into the response
        // fields when outputFile is null.
        Connection connection = getConnection();
        // 设置请求数据
        sign(connection, appID, digestAlgID, sourceFile, outputFile, 3, 0);
    }

    /**
     * detach签名<br>
     * 
     * <p>
     * 内容见：{@link #attachSign(String, String, InputStream)}
     * </p>
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#detachSign(java.lang.String,
     *      java.lang.String, java.io.InputStream)
     */
    @Override
    public InputStream detachSign(String appID, String digestAlgID, InputStream source)
                                                                                      throws CSSException {
        Connection connection = getConnection();
        int plainDateType = 0;
        // Read with Properties.get and a String cast. An absent key or the value "0" keeps the
        // default, where the source goes to the server as it is.
        String hp = (String) this.properties.get("HashActionPosition");
        // Any other value, for example "1", hashes locally: the stream is replaced by its digest
        // under digestAlgID, and the type changes from 0 to 1.
        if (hp != null && !hp.equals("0")) {
            try {
                // 前置摘要模式下先在本地对原文做摘要
                source = new ByteArrayInputStream(SecurityUtil.doDigest(source, digestAlgID));
                // 将签名类型设置为已做摘要
                plainDateType = 1;
            } catch (NoSuchAlgorithmException e) {
                // Both checked exceptions from the local digest are wrapped with their own message
                // as the CSSException text.
                throw new CSSException(e.getMessage(), e);
            } catch (IOException e) {
                throw new CSSException(e.getMessage(), e);
            }

        }
        // Detach signing uses sign mode 1. The source and plainDateType are either the caller's
        // values or the local-digest pair set above.
        return sign(connection, appID, source, digestAlgID, 1, plainDateType);
    }

    /**
     * detach签名<br>
     * 
     * <p>
     * 内容见：{@link #detachSign(String, String, InputStream)}
     * </p>
     * 
     * <p>
     * 不同点：传入原文文件及输出签名结果文件。<br>
     * <p>
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#detachSign(java.lang.String,
     *      java.lang.String, java.io.File, java.io.File)
     */
    @Override
    public void detachSign(String appID, String digestAlgID, File sourceFile, File outputFile)
                                                                                              throws CSSException {
        Connection connection = getConnection();
        // The file variant always sends plainDateType 0 and does not consult HashActionPosition,
        // so the whole file goes to the server.
        int plainDateType = 0;
        // 设置请求数据
        sign(connection, appID, digestAlgID, sourceFile, outputFile, 1, plainDateType);

    }

    /**
     * 对指定的二进制数据生成数字签名，不将原文附加到签名结果中。
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#simpleSign(java.lang.String,
     *      java.lang.String, java.io.InputStream)
     */
    @Override
    public InputStream simpleSign(String applyID, String digestAlgID, InputStream source)
                                                                                         throws CSSException {
        Connection connection = getConnection();
        int plainDateType = 0;
        String hp = (String) this.properties.get("HashActionPosition");
        // Same local-digest switch as detachSign: any value other than absent or "0" sends only
        // the hash, with plainDateType 1.
        if (hp != null && !hp.equals("0")) {
            try {
                // 前置摘要模式下先在本地对原文做摘要
                source = new ByteArrayInputStream(SecurityUtil.doDigest(source, digestAlgID));
                // 将签名类型设置为已做摘要
                plainDateType = 1;
            } catch (NoSuchAlgorithmException e) {
                // Digest failures are wrapped with their own message, as in detachSign.
                throw new CSSException(e.getMessage(), e);
            } catch (IOException e) {
                throw new CSSException(e.getMessage(), e);
            }

        }
        // Simple signing differs from detachSign only in using sign mode 0.
        return sign(connection, applyID, source, digestAlgID, 0, plainDateType);
    }

    /**
     * 生成供后续验证签名使用的签名。<br>
     * 与{@link #verifySubsequent(InputStream, VSignResponseItems) verifySubsequent}联合使用。
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#sign4SubsequentVSign(java.lang.String,
     *      java.lang.String, java.io.InputStream)
     */
    @Override
    public InputStream sign4SubsequentVSign(String appID, String digestAlgID, InputStream source)
                                                                                                 throws CSSException {
        Connection connection = getConnection();
        // Signing for later verification uses mode 4 with plainDateType 0 and no local hashing;
        // verifySubsequent checks its output.
        return sign(connection, appID, source, digestAlgID, 4, 0);
    }

    /**
     * 生成供后续验证签名使用的签名。<br>
     * 
     * <p>
     * 内容见：{@link #sign4SubsequentVSign(String, String, InputStream)}
     * </p>
     * 
     * <p>
     * 不同点：传入原文文件及输出签名结果文件。<br>
     * <p>
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#sign4SubsequentVSign(java.lang.String,
     *      java.lang.String, java.io.File, java.io.File)
     */
    @Override
    public void sign4SubsequentVSign(String appID, String digestAlgID, File sourceFile,
                                     File signDataOutFile) throws CSSException {
        // File variant with mode 4; signDataOutFile null stores the result in the response fields
        // instead.
        Connection connection = getConnection();
        // 设置请求数据
        sign(connection, appID, digestAlgID, sourceFile, signDataOutFile, 4, 0);

    }

    /**
     * @see cn.com.talvevo.assp.client.DSSClient#verifyAttachSign(java.io.InputStream,
     *      cn.com.talvevo.assp.client.response.VSignResponseItems)
     */
    @Override
    public VSignResponseSet verifyAttachSign(InputStream signedResult,
                                             VSignResponseItems responseItems) {
        Connection connection = getConnection();
        VSignResponseSet response = null;
        // The source stays null because the attached signature carries its own data, so the stream
        // overload of verifySign builds a request without a separate source.
        InputStream source = null;
        try {
            // Attached signatures are verified with mode 0 and no local digest comparison.
            response = verifySign(connection, source, signedResult, responseItems, 0);
        } catch (CSSException e) {
            // A CSSException becomes a failed VSignResponseSet with version "1.0" and the
            // exception's code and description, so this method never throws CSSException. Other
            // exceptions are not caught here.
            response = new VSignResponseSet("1.0");
            response.setSucceed(false);
            response.setErrorCode(e.getCode());
            response.setErrorMessage(e.getDescription());
        }
        return response;
    }

    /**
     * 用于验证对原文的detach签名，并根据指定的需要返回项返回签名数据相应信息
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#verifyDetachSign(java.io.InputStream,
     *      java.io.InputStream,
     *      cn.com.talvevo.assp.client.response.VSignResponseItems)
     */
    @Override
    public VSignResponseSet verifyDetachSign(InputStream source, InputStream signedResult,
                                             VSignResponseItems responseItems) {
        Connection connection = getConnection();
        VSignResponseSet response = null;
        // Keeps the caller's stream in source while sourceIn may become null below, because the
        // local digest check still needs the original data.
        InputStream sourceIn = source;

        int verifySignMode = 0;

        String hp = (String) this.properties.get("HashActionPosition");
        // When hashing is requested, the source is not sent, and verifySignMode 2 is used so the
        // server returns the digest for local comparison.
        if (hp != null && !hp.equals("0")) {
            // 前置摘要模式下不发送原文，由本地比较摘要
            verifySignMode = 2;
            sourceIn = null;
        }
        try {
            response = verifySign(connection, sourceIn, signedResult, responseItems, verifySignMode);
            if (!response.isSucceed()) {
                return response;
            }

            // 如果为前置摘要模式，则为本地摘要运算
            if (hp != null && !hp.equals("0")) {

                // In hash mode the result is final only after the local digest of source matches
                // the server's digest; a mismatch marks the response failed instead of throwing.
                verifyLocalDigest(response, source);
            }
            return response;
        } catch (CSSException e) {
            response = new VSignResponseSet("1.0");
            response.setSucceed(false);
            response.setErrorCode(e.getCode());
            response.setErrorMessage(e.getDescription());
            // This variant logs service failures, while the attach and subsequent variants return
            // them without logging.
            LOGGER.error(e.getMessage(), e);
            return response;
        } catch (Exception e) {
            response = new VSignResponseSet("1.0");
            response.setSucceed(false);
            // Any other exception, such as a NoSuchAlgorithmException or IOException from the
            // local digest, is reported under this fixed general code with its message, and
            // logged.
            response.setErrorCode("-10700000");
            response.setErrorMessage(e.getMessage());
            LOGGER.error("errorcode: 10700000, errorMessage: " + e.getMessage(), e);
            return response;
        }

    }

    /**
     * 用于验证对原文的detach签名，并根据指定的需要返回项返回签名数据相应信息。<br>
     * 
     * <p>
     * 内容见：{@link #verifyDetachSign(InputStream, InputStream, VSignResponseItems)}
     * </p>
     * 
     * <p>
     * 不同点：传入原文文件。<br>
     * <p>
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#verifyDetachSign(java.io.File,
     *      java.io.InputStream,
     *      cn.com.talvevo.assp.client.response.VSignResponseItems)
     */
    @Override
    public VSignResponseSet verifyDetachSign(File source, InputStream signedResult,
                                             VSignResponseItems responseItems) {
        Connection connection = getConnection();
        VSignResponseSet response = null;
        // The file variant always uses mode 0 and does not consult HashActionPosition; the file
        // itself is sent.
        int verifySignMode = 0;
        try {
            response = verifySign(connection, source, signedResult, responseItems, verifySignMode);

        } catch (CSSException e) {
            // Service failures become a failed "1.0" response without logging; unexpected
            // exceptions below are logged.
            response = new VSignResponseSet("1.0");
            response.setSucceed(false);
            response.setErrorCode(e.getCode());
            response.setErrorMessage(e.getDescription());
        } catch (Exception e) {
            response = new VSignResponseSet("1.0");
            response.setSucceed(false);
            response.setErrorCode("-10700000");
            response.setErrorMessage(e.getMessage());
            LOGGER.error("errorcode: 10700000, errorMessage: " + e.getMessage(), e);
        }
        return response;
    }

    /**
     * 验证由sign4SubsequentVSign生成的签名
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#verifySubsequent(java.io.InputStream,
     *      cn.com.talvevo.assp.client.response.VSignResponseItems)
     */
    @Override
    public VSignResponseSet verifySubsequent(InputStream signedData, VSignResponseItems responseItems) {
        Connection connection = getConnection();
        VSignResponseSet response = null;
        // The source is null because the signature from sign4SubsequentVSign is verified on its
        // own, with mode 0.
        InputStream source = null;
        try {
            response = verifySign(connection, source, signedData, responseItems, 0);
        } catch (CSSException e) {
            // A CSSException becomes a failed "1.0" response with the exception's code and
            // description, so no CSSException leaves this method.
            response = new VSignResponseSet("1.0");
            response.setSucceed(false);
            response.setErrorCode(e.getCode());
            response.setErrorMessage(e.getDescription());
        }

        return response;
    }

    /**
     * 用户申请证书的数字信封方式需要用户提供证书的信息，证书的ID或DN
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#encryptEnvelop(java.lang.String[],
     *      java.io.InputStream, java.lang.String, java.lang.String)
     */
    @Override
    public InputStream encryptEnvelop(String[] encryptCertAlias, InputStream source, String encAlg,
                                      String digestAlg) throws CSSException {
        Connection connection = getConnection();
        // Envelope only: the signing alias is null and the mode is 1.
        return encryptEnvelop(connection, null, encryptCertAlias, source, encAlg, digestAlg, 1);
    }

    /**
     * 对指定的二进制数据生成数字信封。并对加密结果进行数字签名
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#encryptSignEnvelop(java.lang.String,
     *      java.lang.String[], java.io.InputStream, java.lang.String,
     *      java.lang.String)
     */
    @Override
    public InputStream encryptSignEnvelop(String signCertAlias, String[] encryptCertAlias,
                                          InputStream source, String encAlg, String digestAlg)
                                                                                              throws CSSException {
        Connection connection = getConnection();

        // Encrypt-and-sign envelope: the caller's signing alias is passed and the mode is 2.
        return encryptEnvelop(connection, signCertAlias, encryptCertAlias, source, encAlg, digestAlg, 2);
    }

    /**
     * 用户申请证书的数字信封(大文件)
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#encryptEnvelop(java.lang.String[],
     *      java.io.File, java.io.File, java.lang.String, java.lang.String)
     */
    @Override
    public void encryptEnvelop(String[] encryptCertAlias, File sourceFile, File outEnvelopFile,
                               String encAlg, String digestAlgID) throws CSSException {
        Connection connection = getConnection();
        // File-based envelope only, with a null signing alias and mode 1; outEnvelopFile null
        // stores the result in the response fields.
        encryptEnvelop(connection, null, encryptCertAlias, sourceFile, outEnvelopFile, encAlg,
                       digestAlgID, 1);
    }

    /**
     * 对指定的二进制数据生成数字信封。并对加密结果进行数字签名(大文件)
     * 
     * @see cn.com.talvevo.assp.client.DSSClient#encryptSignEnvelop(java.lang.String,
     *      java.lang.String[], java.io.File, java.io.File, java.lang.String,
     *      java.lang.String)
     */
    @Override
    public void encryptSignEnvelop(String signCertAlias, String[] encryptCertAlias,
                                   File sourceFile, File outEnvelopFile, String encAlg, String digestAlgID)
                                                                                                    throws CSSException {
        Connection connection = getConnection();
        // File-based encrypt-and-sign envelope with the caller's signing alias and mode 2.
        encryptEnvelop(connection, signCertAlias, encryptCertAlias, sourceFile, outEnvelopFile, encAlg,
                       digestAlgID, 2);

    }

    /**
     * 生成数字信封并将结果写入文件
     * 
     * @param encryptCertAlias
     *            接收方签名证书的别名
     * @param sourceFilePath
     *            原文文件
     * @param outFile
     *            输出文件
     * @param encAlg
     * @param digestAlgID
     * @throws CSSException
     */
    @Override
    public void encryptSignEnvelop(String[] encryptCertAlias, File sourceFilePath, File outFile,
                                   String encAlg, String digestAlgID) throws CSSException {
        // Opens the source file as a stream, reuses the stream envelope helper with a null signing
        // alias and mode 1, then copies the returned stream into outFile.
        Connection connection = getConnection();

        InputStream sourceIn = null;
        try {
            // A missing file throws FileNotFoundException, an IOException, which the catch below
            // turns into a CSSException.
            sourceIn = new FileInputStream(sourceFilePath);
            InputStream envelopData = encryptEnvelop(connection, null, encryptCertAlias,
                                                     sourceIn, encAlg,
                                                     digestAlgID, 1);
            // A null envelope stream counts as an error rather than producing an empty output
            // file.
            if (envelopData == null) {
                throw new CSSException("Encrypt signEnvelop occuer error: the envelop data is null!");
            }
            // Unlike the file-based helper, this path never touches the responseData fields.
            FileUtils.writeStream2File(outFile, envelopData);

        } catch (IOException e) {
            throw new CSSException("Encrypt signEnvelop occuer error", e);
        } finally {
            // The input stream is closed on every path. A close failure is only logged as a
            // warning, so it cannot replace the operation's own result or exception.
            if (sourceIn != null) {
                try {
                    sourceIn.close();
                } catch (IOException e) {
                    LOGGER.warn(e.getMessage(), e);
                }
            }
        }

    }

    /**
     * 用户解数字信封并获取解密后的原文
     * 
     * @param envelopDataIn
     *            数字信封数据
     * @return 解密后的原文
     */
    @Override
    public DecryptEnvelopResponseSet decryptEnvelop(InputStream envelopDataIn) {
        Connection connection = getConnection();
        DecryptEnvelopResponseSet response = null;
        try {
            // Plain envelopes are opened with mode 1.
            response = decryptEnvelop(connection, envelopDataIn, 1);
        } catch (CSSException e) {
            // A CSSException becomes a failed DecryptEnvelopResponseSet with version "1.0", so
            // callers check isSucceed instead of catching.
            response = new DecryptEnvelopResponseSet("1.0");
            response.setSucceed(false);
            response.setErrorCode(e.getCode());
            response.setErrorMessage(e.getDescription());
        }
        return response;
    }

    /**
     * 用户解带签名的数字信封并获取解密后的原文
     * 
     * @param envelopDataIn
     *            数字信封数据
     * @return 解密后的原文
     */
    @Override
    public DecryptEnvelopResponseSet decryptSignEnvelop(InputStream envelopDataIn) {
        Connection connection = getConnection();
        DecryptEnvelopResponseSet response = null;
        try {
            // Signed envelopes are opened with mode 2, and failures are reported the same way as
            // in decryptEnvelop.
            response = decryptEnvelop(connection, envelopDataIn, 2);
        } catch (CSSException e) {
            response = new DecryptEnvelopResponseSet("1.0");
            response.setSucceed(false);
            response.setErrorCode(e.getCode());
            response.setErrorMessage(e.getDescription());
        }
        return response;
    }

    /**
     * 数字摘要
     */
    @Override
    public DigestResponseSet digest(InputStream source, String digestAlg) throws CSSException {
        Connection connection = getConnection();
        // Service failures reach the caller as CSSException.
        return digest(connection, source, digestAlg);
    }

    /**
     * Validation errors and service failures both reach the caller as CSSException.
     */
    @Override
    public InputStream symmEncrypt(String keyId, InputStream source) throws CSSException {
        Connection connection = getConnection();
        return symmEncrypt(connection, keyId, source);
    }

    /**
     * Failures, including an empty key id or null data, come back as a failed
     * SymmDecryptResponseSet with version "1.0" instead of an exception.
     */
    @Override
    public SymmDecryptResponseSet symmDecrypt(String keyId, InputStream encryptDataIn) {
        Connection connection = getConnection();
        SymmDecryptResponseSet response = null;
        try {
            response = symmDecrypt(connection, keyId, encryptDataIn);
        } catch (CSSException e) {
            response = new SymmDecryptResponseSet("1.0");
            response.setSucceed(false);
            response.setErrorCode(e.getCode());
            response.setErrorMessage(e.getDescription());
        }
        return response;
    }

    /**
     * TSA签名
     * 
     * @param digestAlg
     * @param source
     * @return
     */
    @Override
    public TSASignResponseSet signTimeStamp(String digestAlg, InputStream source)
                                                                                 throws CSSException {
        Connection connection = getConnection();
        // Whether the source is hashed locally first depends on the TSAType property at the time
        // of the call.
        return signTimeStamp(connection, digestAlg, source);
    }

    /**
     * TSA时间戳验证
     * 
     * @param tsaData
     * @return
     */
    @Override
    public TSAVerifyResponseSet verifyTimeStamp(InputStream tsaData) {
        Connection connection = getConnection();
        TSAVerifyResponseSet response = null;
        try {
            // A failure becomes a failed TSAVerifyResponseSet with version "1.0" and the
            // exception's code and description.
            response = verifyTimeStamp(connection, tsaData);
        } catch (CSSException e) {
            response = new TSAVerifyResponseSet("1.0");
            response.setSucceed(false);
            response.setErrorCode(e.getCode());
            response.setErrorMessage(e.getDescription());
        }
        return response;
    }

    /**
     * TSA时间戳查询
     * 
     * @param tsaID
     * @return
     */
    @Override
    public InputStream findTimeStampByID(String tsaID) throws CSSException {
        Connection connection = getConnection();
        // Lookup failures reach the caller as CSSException.
        return findTimeStampByID(connection, tsaID);
    }

    // 以下为P1接口

    /**
     * P1签名
     */
    @Override
    public InputStream p1Sign(String certDN, String digestAlg, InputStream source)
                                                                                 throws CSSException {
        Connection connection = getConnection();
        // P1 signing reuses the generic sign helper, passing the certificate DN in the app id slot
        // with sign mode 0 and plainDateType 3, and never hashes locally.
        return sign(connection, certDN, source, digestAlg, 0, 3);
    }

    /**
     * P1验证签名
     * 
     * @param issuerAndSN
     *            颁发者DN和证书序列号的拼接
     * @param digestAlg
     *            摘要算法
     * @param encryptAlg
     *            加密算法
     * @param signedData
     *            签名结果
     * @return 服务器端返回结果
     */
    @Override
    public VSignResponseSet p1Verify(String issuerAndSN, String digestAlg, String encryptAlg,
                                     InputStream signedData, InputStream source,
                                     VSignResponseItems responseItems) {
        Connection connection = getConnection();
        VSignResponseSet response = null;
        try {
            // P1 verification is sent with verifySignMode 3, and the source is passed before the
            // signed data, in the order verifyP1Sign expects.
            response = verifyP1Sign(connection, issuerAndSN, digestAlg, encryptAlg, source,
                                    signedData, responseItems, 3);
        } catch (CSSException e) {
            // The failed response here carries version "3", while the other verification methods
            // use "1.0".
            response = new VSignResponseSet("3");
            response.setSucceed(false);
            response.setErrorCode(e.getCode());
            response.setErrorMessage(e.getDescription());
        }

        return response;

    }

    // 以上为P1接口

    /**
     * 获取服务器版本信息
     * 
     * @return
     * @throws CSSException
     */
    @Override
    public String getServerVersion() throws CSSException {
        Connection connection = getConnection();
        // Failures reach the caller as CSSException.
        return getServerVersion(connection);
    }

    /**
     * 关闭客户端
     * 
     * @throws CSSException
     */
    @Override
    public abstract void close() throws CSSException;

    /**
     * 获取客户端的连接
     * 
     * @return
     */
    protected abstract Connection getConnection();

    /**
     * 连接服务器
     * 
     * @throws CSSException
     */
    @Override
    public abstract void connect() throws CSSException;
}
