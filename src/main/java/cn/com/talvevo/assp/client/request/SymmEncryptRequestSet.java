/*
 * Serializes a symmetric-encryption request (service id doSymEncrypt) as XML: the plain-data
 * stream is copied between PlainData tags and the key number follows in KeyID. Both fields must be
 * set before writeIn2OutAsXml runs, and the reply is read by the parser from getResponseParser.
 */
package cn.com.talvevo.assp.client.request;

import cn.com.talvevo.assp.client.parser.SymmEncryptXMLResponseParser;
import cn.com.talvevo.assp.client.parser.XMLResponseParser;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SymmEncryptRequestSet extends AbstractRequestSet {

    private static final Log LOGGER = LogFactory
            .getLog(SymmEncryptRequestSet.class);

    private String symmKeyNo;

    private InputStream plainData;


    public XMLResponseParser getResponseParser() {
        return new SymmEncryptXMLResponseParser();
    }

    public void writeIn2OutAsXml(OutputStream out) throws CSSException {

        Writer writer = null;

        try {
            writer = getWriterFromOutputStream(out);

            writer
                    .write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\r");
            writer.write("<DSignContext Version =\"1.0\">");

            writer.write("<Request svcid=\"doSymEncrypt\">");
            writer.write("<PlainData>");
            // Flushing hands the opening tag to out before writeInputStream writes the plain data
            // to out itself; without it the markup and the payload could end up in the wrong
            // order.
            writer.flush();
                writeInputStream(plainData, out, true);
            writer.write("</PlainData>");

            writer.write("<KeyID>");
            writer.write(symmKeyNo);
            writer.write("</KeyID>");

            writer.write("</Request>");

            writer.write("</DSignContext>");
            writer.flush();

        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CSSException(e.getMessage(), e);
        } finally {
            // If close fails, its CSSException replaces any exception already leaving the try
            // block, so the caller sees only the close failure, though the first one was logged
            // above.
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


    public InputStream getPlainData() {
        return plainData;
    }


    public void setPlainData(InputStream plainData) {
        this.plainData = plainData;
    }

}
