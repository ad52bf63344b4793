/*
 * Builds the XML request for service id getTsa, which carries only tsaID as a Data element of type
 * sid, and supplies the parser for the reply. Set the ID with either setter before calling
 * writeIn2OutAsXml.
 */
package cn.com.talvevo.assp.client.request;

import cn.com.talvevo.assp.client.parser.TSAFindXMLResponseParser;
import cn.com.talvevo.assp.client.parser.XMLResponseParser;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TSAFindRequestSet extends AbstractRequestSet {

    private static final Log LOGGER = LogFactory.getLog(TSAFindRequestSet.class);

    private String tsaID;


    public XMLResponseParser getResponseParser() {
        return new TSAFindXMLResponseParser();
    }

    public void writeIn2OutAsXml(OutputStream out) throws CSSException {
        Writer writer = null;

        try {
            writer = getWriterFromOutputStream(out);

            writer
                    .write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
            writer.write("<DSignContext Version =\"1.0\">");

            writer.write("<Request svcid=\"getTsa\">");
            // tsaID is joined by string concatenation, so an unset ID is sent as the text null
            // rather than failing.
            writer.write("<Data type=\"sid\">"+ tsaID +"</Data>");
            writer.write("</Request>");

            writer.write("</DSignContext>");
            writer.flush();
        }

        catch (IOException ioe) {
            LOGGER.error("errorCode: -10701105, errorMessage: " + ioe.getMessage(),ioe);
            // The write failure here and a close failure below both carry the same fixed code, in
            // the log line and in the CSSException.
            throw new CSSException("-10701105",ioe.getMessage(),ioe);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LOGGER.error("errorCode: -10701105, errorMessage: " + e.getMessage(),e);
                    throw new CSSException("-10701105",e.getMessage(),e);
                }
            }
        }

    }

    /**
     * setTsaId and setTsaID write the same field; either may be used.
     */
    public void setTsaId(String tsaID) {
        this.tsaID = tsaID;
    }


    public String getTsaID() {
        return tsaID;
    }


    public void setTsaID(String tsaID) {
        this.tsaID = tsaID;
    }

}
