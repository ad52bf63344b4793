/*
 * Builds the request that opens an envelope. The envelope bytes are copied raw into
 * SignedEnvelopData under verifyDSignEnvelop for mode 2, or into EnvelopData under verifyEnvelop
 * for mode 1. A fixed return list follows: plain data, the signing certificate, and the
 * certificate serial, version, subject DN and issuer DN. DecryptEnvelopXMLResponseParser reads the
 * reply.
 */
package cn.com.talvevo.assp.client.request;

import cn.com.talvevo.assp.client.parser.DecryptEnvelopXMLResponseParser;
import cn.com.talvevo.assp.client.parser.XMLResponseParser;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

public class DecryptEnvelopRequestSet extends AbstractRequestSet {

  /**
   * Chooses the request shape, 2 or 1; it is 0 until set.
   */
  private int envelopMode;
  private InputStream envelopDataIn;

  public DecryptEnvelopRequestSet(InputStream envelopDataIn) {
    this.envelopDataIn = envelopDataIn;
  }
  /* (non-Javadoc)
   * @see cn.com.talvevo.assp.client.request.AbstractRequestSet#writeIn2OutAsXml(java.io.OutputStream)
   */
  public void writeIn2OutAsXml(OutputStream out) throws CSSException {
    Writer writer = null;

    try {
      writer = getWriterFromOutputStream(out);

      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
      writer.write("<DSignContext Version =\"1.0\">");

      // For any other mode, neither a Request start tag nor envelope data is written, but the
      // return list and the closing Request tag still are.
      if (this.envelopMode == 2) {
        writer.write("<Request svcid=\"verifyDSignEnvelop\">");
        writer.write("<SignedEnvelopData>");

        // The flush puts the open tag ahead of the envelope bytes, which go in unchanged with no
        // Base64 step.
        writer.flush();
        writeInputStream(this.envelopDataIn, out, false);

        writer.write("</SignedEnvelopData>");
      } else if (this.envelopMode == 1) {
        writer.write("<Request svcid=\"verifyEnvelop\">");
        writer.write("<EnvelopData>");
        writer.flush();
        writeInputStream(this.envelopDataIn, out, false);
        writer.write("</EnvelopData>");
      }

      writer.write("<RequestRtnContent>");
      writer.write("<DSBaseInfo>");
      writer.write("<Item name=\"plaindata\"/>");
      writer.write("<Item name=\"dscert\"/>");
      writer.write("</DSBaseInfo>");
      writer.write("<DSCertBaseInfo>");
      writer.write("<Item name=\"sn\"/>");
      writer.write("<Item name=\"version\"/>");
      writer.write("<Item name=\"subjectdn\"/>");
      writer.write("<Item name=\"issuerdn\"/>");
      writer.write("</DSCertBaseInfo>");
      writer.write("</RequestRtnContent>");
      writer.write("</Request>");
      writer.write("</DSignContext>");

      writer.flush();
    } catch (IOException e) {
      // Write failures become CSSException code -10704205 with the IOException as cause and
      // nothing logged; the close in finally uses the same code.
      throw new CSSException("-10704205", "解信封：构造请求报文并向服务器发送请求时产生异常！", e);
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
          throw new CSSException("-10704205", "解信封：构造请求报文并向服务器发送请求时产生异常！", e);
        }
      }
    }
  }

  /* (non-Javadoc)
   * @see cn.com.talvevo.assp.client.request.AbstractRequestSet#getResponseParser()
   */
  public XMLResponseParser getResponseParser() {
    return new DecryptEnvelopXMLResponseParser();
  }

  public int getEnvelopMode() {
    return envelopMode;
  }

  public void setEnvelopMode(int envelopMode) {
    this.envelopMode = envelopMode;
  }

  public InputStream getEnvelopDataIn() {
    return envelopDataIn;
  }

  public void setEnvelopDataIn(InputStream envelopDataIn) {
    this.envelopDataIn = envelopDataIn;
  }

}
