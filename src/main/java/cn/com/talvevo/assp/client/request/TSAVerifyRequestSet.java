/*
 * Builds a verifyTsa XML request that sends an existing time-stamp token and asks the server to
 * return a fixed list of fields. The tsaData stream is copied between TsaData tags, then
 * RequestRtnContent names one base item (digestalg) and four certificate items. Those names are
 * the keys that TSAVerifyResponseSet later reads from its dsBaseInfo and dsCertInfo maps.
 */
package cn.com.talvevo.assp.client.request;

import cn.com.talvevo.assp.client.parser.TSAVerifyXMLResponseParser;
import cn.com.talvevo.assp.client.parser.XMLResponseParser;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TSAVerifyRequestSet extends AbstractRequestSet {

    private static final Log LOGGER = LogFactory
            .getLog(TSAVerifyRequestSet.class);

    private InputStream tsaData;

    /**
     * Unlike the doTsa request there is no default, so an unset type is concatenated into the
     * TsaData tag as the text null.
     */
    private String tsaType;


    public XMLResponseParser getResponseParser() {
        return new TSAVerifyXMLResponseParser();
    }

    public void writeIn2OutAsXml(OutputStream out) throws CSSException {
        Writer writer = null;

        try {
            writer = getWriterFromOutputStream(out);

            writer
                    .write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
            writer.write("<DSignContext Version=\"1.0\">");

            writer.write("<Request svcid=\"verifyTsa\">");
            writer.write("<TsaData type=\"" + tsaType + "\">");
            // Needed because writeInputStream writes to out directly; without the flush, markup
            // still buffered in writer would follow the token bytes.
            writer.flush();
                writeInputStream(tsaData, out, false);// write tsaData
            writer.write("</TsaData>");
            // The requested item list is fixed; to get another field back, add an Item here and a
            // getter that reads the matching key on the response side.
            writer.write("<RequestRtnContent>");
            writer.write("<DSBaseInfo>");
            writer.write("<Item name=\"digestalg\"/>");
            writer.write("</DSBaseInfo>");
            writer.write("<DSCertBaseInfo>");
            writer.write("<Item name=\"version\"/>");
            writer.write("<Item name=\"issuerdn\"/>");
            writer.write("<Item name=\"subjectdn\"/>");
            writer.write("<Item name=\"serialnumber\"/>");
            writer.write("</DSCertBaseInfo>");
            writer.write("</RequestRtnContent>");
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


    public void setTsaData(InputStream tsaData) {
        this.tsaData = tsaData;
    }


    public InputStream getTsaData() {
        return tsaData;
    }


    public String getTsaType() {
        return tsaType;
    }


    public void setTsaType(String tsaType) {
        this.tsaType = tsaType;
    }

}
