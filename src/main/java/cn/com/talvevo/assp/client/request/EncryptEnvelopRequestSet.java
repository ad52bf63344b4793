/*
 * Builds the envelope-creation request. Mode 2 sends doSignEnvelop with ApplyID, mode 1 sends
 * doEnvelop, and both then carry PlainData, one alias element per certificate alias, and the
 * encryption and digest algorithms. Plain data comes from the constructor stream or from
 * setSrcFile, which wraps the file in the XML envelope stream. EncryptEnvelopXMLResponseParser
 * handles the reply.
 */
package cn.com.talvevo.assp.client.request;

import cn.com.talvevo.assp.client.parser.EncryptEnvelopXMLResponseParser;
import cn.com.talvevo.assp.client.parser.XMLResponseParser;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EncryptEnvelopRequestSet extends AbstractRequestSet
{

  private final static Log LOGGER =
      LogFactory.getLog(EncryptEnvelopRequestSet.class);
  private int envelopMode;
  private String appId;
  /**
   * Each entry becomes one alias element inside CertAlias; a null or empty array leaves CertAlias
   * empty.
   */
  private String[] certAlias;
  private String encryptAlg;
  private String digestAlg;
  private InputStream srcIn;
  private File srcFile;

  public EncryptEnvelopRequestSet(InputStream srcIn)
  {
    this.srcIn = srcIn;
  }

  /**
   * 把证书别名逐个写成alias元素
   * @param writer 输出用的Writer
   * @throws IOException
   */
  private void addAlias2XML(Writer writer) throws IOException
  {
    // For example, {"a", "b"} yields two alias elements holding a and then b. A null entry inside
    // the array makes write throw NullPointerException.
    if (this.certAlias != null && this.certAlias.length > 0)
    {
      for (int i = 0; i < this.certAlias.length; i++)
      {
        writer.write("<alias>");
        writer.write(this.certAlias[i]);
        writer.write("</alias>");
      }
    }
    else
    {
      writer.write("");
    }
  }

  /* (non-Javadoc)
   * @see cn.com.talvevo.assp.client.request.AbstractRequestSet#writeIn2OutAsXml(java.io.OutputStream)
   */
  public void writeIn2OutAsXml(OutputStream out) throws CSSException
  {
    Writer writer = null;
    try
    {
      writer = getWriterFromOutputStream(out);
      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" " +
          "standalone=\"no\"?>");
      writer.write("<DSignContext Version =\"1.0\">");
      // only when envelopMode is 1 the plain data is Base64 encoded
      boolean doBase64 = false;
      // Mode 2 copies the plain bytes unencoded and only mode 1 sets doBase64. Any other mode
      // writes no Request start tag and copies the data raw.
      if (this.envelopMode == 2)
      {
        writer.write("<Request svcid=\"doSignEnvelop\">");
        writer.write("<ApplyID>");
        writer.write(this.appId);
        writer.write("</ApplyID>");
      }
      else if (this.envelopMode == 1)
      {
        writer.write("<Request svcid=\"doEnvelop\">");
        doBase64 = true;
      }
      // Unlike the signing request, the type attribute here is fixed at 0.
      writer.write("<PlainData type=\"0\">");

      // The flush puts the PlainData tag on out before writeInputStream copies the payload
      // directly.
      writer.flush();
      writeInputStream(this.srcIn, out, doBase64);

      writer.write("</PlainData>");
      writer.write("<CertAlias>");
      addAlias2XML(writer);
      writer.write("</CertAlias>");
      writer.write("<EncAlg>");
      // A null algorithm becomes an empty element rather than being left out or throwing;
      // DSDigestALG below follows the same rule.
      writer.write(this.encryptAlg == null ? "" : this.encryptAlg);
      writer.write("</EncAlg>");
      writer.write("<DSDigestALG>");
      writer.write(this.digestAlg == null ? "" : this.digestAlg);
      writer.write("</DSDigestALG>");
      writer.write("</Request>");
      writer.write("</DSignContext>");
      writer.flush();
    }
    catch (IOException e)
    {
      LOGGER.error("errorCode: -10703204, errorMessage: " +
              "信封操作：构造并发送XML输出流出现异常！", e);
      // The IOException is logged with the code but not attached to the thrown CSSException, so
      // the log is where its cause appears.
      throw new CSSException("-10703204", "信封操作：构造并发送XML输出流出现异常！");
    }
    finally
    {
      if (writer != null)
      {
        try
        {
          // Closing the writer also closes out; a failure here replaces any exception from the try
          // block.
          writer.close();
        }
        catch (IOException e)
        {
          LOGGER.error("errorCode: -10703204, errorMessage: " +
                  "信封操作：构造并发送XML输出流出现异常！", e);
          throw new CSSException("-10703204", "信封操作：构造并发送XML输出流出现异常！");
        }
      }
    }
  }

  /* (non-Javadoc)
   * @see cn.com.talvevo.assp.client.request.AbstractRequestSet#getResponseParser()
   */
  public XMLResponseParser getResponseParser()
  {
    return new EncryptEnvelopXMLResponseParser();
  }

  public String[] getCertAlias()
  {
    return certAlias;
  }

  public void setCertAlias(String[] certAlias)
  {
    this.certAlias = certAlias;
  }

  public String getEncryptAlg()
  {
    return encryptAlg;
  }

  public void setEncryptAlg(String encryptAlg)
  {
    this.encryptAlg = encryptAlg;
  }

  public String getAppId()
  {
    return appId;
  }

  public void setAppId(String appId)
  {
    this.appId = appId;
  }

  public String getDigestAlg()
  {
    return digestAlg;
  }

  public void setDigestAlg(String digestAlg)
  {
    this.digestAlg = digestAlg;
  }

  public File getSrcFile()
  {
    return srcFile;
  }

  public void setSrcFile(File srcFile) throws IOException
  {
    // The file is opened immediately; if that fails, srcIn and srcFile keep their old values.
    this.srcIn = new AbstractRequestSet.XMLEncapFileInputStream(srcFile);
    this.srcFile = srcFile;
  }

  public int getEnvelopMode() {
    return envelopMode;
  }
  public void setEnvelopMode(int envelopMode) {
    this.envelopMode = envelopMode;
  }
}
