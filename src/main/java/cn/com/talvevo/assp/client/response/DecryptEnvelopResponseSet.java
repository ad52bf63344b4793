package cn.com.talvevo.assp.client.response;

import cn.com.talvevo.assp.client.parser.ReaderInputStream;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reply to an envelope decryption: the recovered data together with signer certificate details
 * held in dsCertInfo.
 */
public class DecryptEnvelopResponseSet extends AbstractRespSet {

    private static final long serialVersionUID = -8963181765785571559L;
    
    private static final Log LOGGER = LogFactory
            .getLog(DecryptEnvelopResponseSet.class);
    
    public DecryptEnvelopResponseSet(String version) {
        super(4, version);
    }

    /**
     * the inputstream of source data
     */
    private InputStream sourceDataStream;

    /**
     * the reader of source data
     */
    private Reader sourceDataReader;

    /**
     * file name
     */
    private String fileName;

    /**
     * certificate information
     */
    private Map dsCertInfo;

    /**
     * certificate in Base64
     */
    private String dsCertBase64;

    /**
     * Digest algorithm
     */
    private String digestAlg;

    /**
     * @return Returns the sourceData.
     * @throws CSSException
     */
    public InputStream getSourceDataStream() throws CSSException {
        // Follows the same lazy rule as DSignResponseSet. An explicit stream wins; otherwise the
        // reader is wrapped as UTF-8 once and cached, and a failure gives code -10703206.
        if (this.sourceDataReader != null && this.sourceDataStream == null) {
            try {
                this.sourceDataStream = new ReaderInputStream(
                        this.sourceDataReader, "UTF-8");
            } catch (IOException e) {
                LOGGER.error(
                        "errorcode: -10703206, errorMessage: 类型转换：由Reader转换为InputStream出现异常！",
                        e);
                throw new CSSException("-10703206",
                        "类型转换：由Reader转换为InputStream出现异常！", e);
            }
        }
        return sourceDataStream;
    }

    /**
     * @param sourceDataStream The sourceData to set.
     */
    public void setSourceDataStream(InputStream sourceDataStream) {
        this.sourceDataStream = sourceDataStream;
    }

    /**
     * @return Returns the sourceDataReader.
     */
    protected Reader getSourceDataReader() {
        // Protected, so outside callers get the data only through getSourceDataStream.
        return this.sourceDataReader;
    }

    /**
     * @param sourceDataReader The sourceDataReader to set.
     */
    public void setSourceDataReader(Reader sourceDataReader) {
        this.sourceDataReader = sourceDataReader;
    }

    /**
     * @return Returns the file name.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName The file name to set.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @param dsCertInfo
     */
    public void setDsCertInfo(Map dsCertInfo) {
        // The map is stored as given, so later changes to it show through the certificate getters
        // below.
        this.dsCertInfo = dsCertInfo;
    }

    /**
     * @return Returns the certificate information.
     */
    public Map getDsCertInfo() {
        return dsCertInfo;
    }

    /**
     * @return Returns the certificate in Base64.
     */
    public String getDsCertBase64() {
        return dsCertBase64;
    }

    /**
     * @param dsCertBase64
     */
    public void setDsCertBase64(String dsCertBase64) {
        this.dsCertBase64 = dsCertBase64;
    }

    /**
     * @return Returns the digest algorithm.
     */
    public String getDigestAlg() {
        return digestAlg;
    }

    /**
     * @param digestAlg
     */
    public void setDigestAlg(String digestAlg) {
        this.digestAlg = digestAlg;
    }
    
    /**
     * Each certificate getter returns null when no map was set or the key is absent. A value that
     * is not a String throws ClassCastException.
     */
    public String getSerialnumber(){
        return dsCertInfo != null ? (String)dsCertInfo.get("serialnumber"):null;
    }

    public String getIssuerDN() {
        return dsCertInfo != null ? (String)dsCertInfo.get("issuerdn"):null;
    }

    public String getSubjectDN() {
        return dsCertInfo != null ? (String)dsCertInfo.get("subjectdn"):null;
    }

    public String getCertVersion() {
        return dsCertInfo != null ? (String)dsCertInfo.get("version"):null;
    }
}
