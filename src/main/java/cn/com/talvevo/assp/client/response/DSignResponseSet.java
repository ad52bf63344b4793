package cn.com.talvevo.assp.client.response;

import cn.com.talvevo.assp.client.parser.ReaderInputStream;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reply to a signing request. The signed data arrives either as a stream or as a reader.
 */
public class DSignResponseSet extends AbstractRespSet {

    private static final long serialVersionUID = -4325007590525511631L;
    private static final Log LOGGER = LogFactory.getLog(DSignResponseSet.class);
    
    public DSignResponseSet(String version) {
        super(1, version);
    }

    /**
     * the inputstream of signed data
     */
    private InputStream signedDataStream;

    /**
     * the reader of signed data
     */
    private Reader signedDataReader;

    /** 
     * @return Returns the reader of signed data
     */
    public Reader getSignedDataReader() {
        return signedDataReader;
    }

    /**
     * @param signedDataReader The reader of signed data to set.
     */
    public void setSignedDataReader(Reader signedDataReader) {
        // Once a stream has been built, setting a new reader has no effect on getSignedDataStream.
        this.signedDataReader = signedDataReader;
    }

    /**
     * @return Returns the signed data stream, converted from the reader if needed.
     * @throws CSSException
     */
    public InputStream getSignedDataStream() throws CSSException {
        // A stream that was already set wins. Otherwise the reader is wrapped as UTF-8 bytes once,
        // and that wrapper is returned on later calls.
        if (this.signedDataReader != null && this.signedDataStream == null) {
            try {
                this.signedDataStream = new ReaderInputStream(this.signedDataReader,
                        "UTF-8");
            } catch (IOException e) {
                LOGGER
                        .error(
                                "errorcode: -10703206, errorMessage: 类型转换：由Reader转换为InputStream出现异常！",
                                e);
                // A failed conversion is reported with code -10703206.
                throw new CSSException("-10703206",
                        "类型转换：由Reader转换为InputStream出现异常！", e);
            }
        }
        return signedDataStream;
    }

    /**
     * @param signature The signed data stream to set.
     */
    public void setSignedDataStream(InputStream signature) {
        this.signedDataStream = signature;
    }

}
