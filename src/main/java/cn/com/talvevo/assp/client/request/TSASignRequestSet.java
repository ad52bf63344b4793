/*
 * Builds a doTsa XML request: the source stream is copied between PlainData tags typed by tsaType,
 * followed by the digest algorithm name in DSDigestALG. Callers set source and digestAlg, with
 * tsaType optional, then call writeIn2OutAsXml once; getResponseParser supplies the parser for the
 * reply.
 */
package cn.com.talvevo.assp.client.request;

import cn.com.talvevo.assp.client.parser.TSASignXMLResponseParser;
import cn.com.talvevo.assp.client.parser.XMLResponseParser;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TSASignRequestSet extends AbstractRequestSet {

    private static final Log LOGGER = LogFactory.getLog(TSASignRequestSet.class);

    private InputStream source;

    private String digestAlg;

    /**
     * Defaults to the empty string so that an unset type yields type="" in the PlainData tag
     * instead of the text null.
     */
    private String tsaType = "";


    public XMLResponseParser getResponseParser() {
        return new TSASignXMLResponseParser();
    }

    public void writeIn2OutAsXml(OutputStream out) throws CSSException {
        Writer writer = null;

        try {
            writer = getWriterFromOutputStream(out);

            writer
                    .write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
            writer.write("<DSignContext Version =\"1.0\">");

            writer.write("<Request svcid=\"doTsa\">");
            writer.write("<PlainData type=\"" + tsaType + "\">");
            // The source bytes go straight to out, bypassing writer, so the opening tag must be
            // flushed first to keep it ahead of the data.
            writer.flush();
                writeInputStream(source, out, true);//write PlainData
            writer.write("</PlainData>");

            writer.write("<DSDigestALG>");
            // digestAlg is required: Writer.write throws NullPointerException for a null String,
            // and the handler below does not turn that into a CSSException.
            writer.write(digestAlg);
            writer.write("</DSDigestALG>");

            writer.write("</Request>");
            writer.write("</DSignContext>");
            writer.flush();
        }

        catch (IOException ioe) {
            LOGGER.error("errorCode: -10701105, errorMessage: " + ioe.getMessage(),ioe);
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


    public String getDigestAlg() {
        return digestAlg;
    }


    public void setDigestAlg(String digestAlg) {
        this.digestAlg = digestAlg;
    }


    public InputStream getSource() {
        return source;
    }


    public void setSource(InputStream source) {
        this.source = source;
    }


    public String getTsaType() {
        return tsaType;
    }


    public void setTsaType(String tsaType) {
        this.tsaType = tsaType;
    }
}
