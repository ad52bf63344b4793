/*
 * Parses PKCS#7 signed data into a P7Param through the PKI library's PKCS7 class. Each getP7Param
 * call first initializes JCrypto with the JSOFT_LIB provider and opens a new session; if that
 * throws, the error is logged and PKCS7 is given a null session. Failures in load or in GetP7Cnt
 * are both reported as CSSException -10709125.
 */
package cn.com.talvevo.assp.dsign;

import cn.com.talvevo.assp.css.client.CSSException;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.param.P7Param;
import cn.com.talvevo.ida.util.pki.pkcs.PKCS7;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 工具类
 * 
 */
public class PkiToolUtils {

    /**
     * Logger实例
     */
    private static final Log LOGGER = LogFactory.getLog(PkiToolUtils.class);

    /**
     * 初始化PKI组件
     * 
     * @return 初始化成功时返回会话，失败时返回<code>null</code>
     */
    private static Session initJSoftLib() {
        JCrypto jCrypto = JCrypto.getInstance();
        Session session = null;
        
        try {
            LOGGER.debug("Init PKITool by [JSOFT_LIB].");
            jCrypto.initialize("JSOFT_LIB", null);
            session = jCrypto.openSession("JSOFT_LIB");
            LOGGER.debug("Init PKITool by [JSOFT_LIB] success.");
        } catch (Throwable t) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("Init PKITool by [JSOFT_LIB] failed, the"
                        + " config or code of PKITool has errors.", t);
            }
            session = null;
        }
        return session;
    }
    
    /**
     * 获取P7格式结果
     * 
     * @param srcSignedData P7格式数据
     * @return P7格式结果
     * @throws CSSException 异常信息
     */
    public static P7Param getP7Param(byte[] srcSignedData) throws CSSException {
        // Initialization runs on every call; no session is cached or closed here.
        PKCS7 p7 = new PKCS7(initJSoftLib());
    	try {
            p7.load(srcSignedData);
        } catch (Exception e) {
        	throw new CSSException("-10709125", "签名结果不是合法参数", e);
        }
    	try {
			return p7.GetP7Cnt();
		} catch (PKIException e) {
			throw new CSSException("-10709125", "签名结果不是合法参数", e);
		}
    }
}
