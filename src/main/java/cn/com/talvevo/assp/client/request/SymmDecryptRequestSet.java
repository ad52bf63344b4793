/*
 * Serializes a symmetric-decryption request (service id doSymDecrypt) as XML onto a caller's
 * output stream, and names the parser for the reply. The caller sets the key number and the
 * encrypted-data stream, then calls writeIn2OutAsXml once. The stream's bytes are copied between
 * the EncryptedData tags, and the key number follows in KeyID. Markup goes through a Writer built
 * on the same output stream, while the payload is copied straight to that stream.
 */
package cn.com.talvevo.assp.client.request;

import cn.com.talvevo.assp.client.parser.SymmDecryptXMLResponseParser;
import cn.com.talvevo.assp.client.parser.XMLResponseParser;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SymmDecryptRequestSet extends AbstractRequestSet {

    private static final Log LOGGER = LogFactory
            .getLog(SymmDecryptRequestSet.class);

    private String symmKeyNo;
    private InputStream encryptData;


    /**
     * Each call returns a new parser instance; the request itself keeps no parser state.
     */
    public XMLResponseParser getResponseParser() {
        return new SymmDecryptXMLResponseParser();
    }

    public void writeIn2OutAsXml(OutputStream out) throws CSSException {

        Writer writer = null;

        try {
            writer = getWriterFromOutputStream(out);

            writer
                    .write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\r");
            writer.write("<DSignContext Version =\"1.0\">");

            writer.write("<Request svcid=\"doSymDecrypt\">");

            writer.write("<EncryptedData>");
            // The payload below is written to out directly, not through writer, so buffered markup
            // must reach out first or the opening tag could land after the data.
            writer.flush();
            writeInputStream(encryptData, out, false);// write encryptData
            writer.write("</EncryptedData>");

            writer.write("<KeyID>");
            // symmKeyNo must be set beforehand: Writer.write throws NullPointerException for a
            // null String, and the IOException handler does not catch that.
            writer.write(symmKeyNo);
            writer.write("</KeyID>");

            writer.write("</Request>");
            writer.write("</DSignContext>");
            writer.flush();

        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CSSException(e.getMessage(), e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                    throw new CSSException(e.getMessage(), e);
                }
            }
        }
    }


    public String getSymmKeyNo() {
        return symmKeyNo;
    }


    public void setSymmKeyNo(String symmKeyNo) {
        this.symmKeyNo = symmKeyNo;
    }


    public InputStream getEncryptData() {
        return encryptData;
    }


    public void setEncryptData(InputStream encryptData) {
        this.encryptData = encryptData;
    }

}
