/*
 * Builds the doDSign signing request. It writes ApplyID, a PlainData element holding the source
 * Base64-encoded, the sign mode and an optional digest algorithm, and returns a
 * DSignXMLResponseParser for the reply. The source is the constructor stream or, after setFile, an
 * XMLEncapFileInputStream; that stream's whole XML output is then Base64-encoded again. The
 * setters are meant to be called before writeIn2OutAsXml.
 */
package cn.com.talvevo.assp.client.request;

import cn.com.talvevo.assp.client.parser.DSignXMLResponseParser;
import cn.com.talvevo.assp.client.parser.XMLResponseParser;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DSignRequestSet extends AbstractRequestSet{
  private final static Log LOGGER = LogFactory.getLog(DSignRequestSet.class);
  private String appId;
  /**
   * Written as the type attribute of PlainData; it stays 0 if never set.
   */
  private int plainDateType;
  private int dsignMode;
  private String digestAlg;
  private InputStream srcIn;
  private File file;

  public DSignRequestSet(InputStream srcIn) {
    this.srcIn = srcIn;
  }

  /* (non-Javadoc)
   * @see cn.com.talvevo.assp.client.request.AbstractRequestSet#writeIn2OutAsXml(java.io.OutputStream)
   */
  public void writeIn2OutAsXml(OutputStream out) throws CSSException {
    // A null source is rejected before anything reaches out, so nothing is sent.
    if (srcIn == null) {
      throw new CSSException("-10701108", "签名时原文不能为空！");
    }

    Writer writer = null;

    try {
      writer = getWriterFromOutputStream(out);

      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\r");
      writer.write("<DSignContext Version =\"1.0\">");
      writer.write("<Request svcid=\"doDSign\">");
      writer.write("<ApplyID>");
      // appId is written verbatim; a null appId makes write throw NullPointerException, which is
      // not caught here.
      writer.write(appId);
      writer.write("</ApplyID>");
      //把原文写入到out中
      writer.write("<PlainData type=\"");
      writer.write(Integer.toString(plainDateType));
      writer.write("\">");

      // Without this flush the buffered opening PlainData tag would land after the Base64 bytes
      // copied directly to out.
      writer.flush();
      writeInputStream(srcIn, out, true);

      writer.write("</PlainData>");
      writer.write("<DSignMode>");
      writer.write(String.valueOf(dsignMode));
      writer.write("</DSignMode>");
      // When digestAlg is null the DSDigestALG element is left out entirely.
      if(digestAlg != null) {
        writer.write("<DSDigestALG>");
        writer.write(digestAlg);
        writer.write("</DSDigestALG>");
      }

      writer.write("</Request>");
      writer.write("</DSignContext>");

      writer.flush();

    } catch (IOException e) {
      LOGGER.error("errorCode: -10701105, errorMessage: 签名时向服务器发送请求报文时产生异常！", e);
      throw new CSSException("-10701105", "签名时向服务器发送请求报文时产生异常！", e);
    } finally {
      // Closing the writer also closes out. A failure here uses the same code as a write failure,
      // and it replaces any exception already thrown by the try block.
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
          LOGGER.error("errorCode: -10701105, errorMessage: 签名时向服务器发送请求报文时产生异常！", e);
          throw new CSSException("-10701105", "签名时向服务器发送请求报文时产生异常！", e);
        }
      }
    }
  }

  /* (non-Javadoc)
   * @see cn.com.talvevo.assp.client.request.AbstractRequestSet#getResponseParser()
   */
  public XMLResponseParser getResponseParser() {
    XMLResponseParser parser = new DSignXMLResponseParser();

    return parser;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public int getDsignMode() {
    return dsignMode;
  }

  public void setDsignMode(int dsignMode) {
    this.dsignMode = dsignMode;
  }

  public String getDigestAlg() {
    return digestAlg;
  }

  public void setDigestAlg(String digestAlg) {
    this.digestAlg = digestAlg;
  }

  public int getPlainDateType() {
    return plainDateType;
  }

  public void setPlainDateType(int plainDateType) {
    this.plainDateType = plainDateType;
  }

  public File getFile() {
    return file;
  }

  /**
   * The file is opened here, so a missing file throws IOException and leaves both srcIn and file
   * unchanged.
   */
  public void setFile(File file) throws IOException{
    this.srcIn = new XMLEncapFileInputStream(file);
    this.file = file;
  }
}
