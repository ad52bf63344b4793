/*
 * Builds the verifyDSign request that checks a signature against a certificate named by issuer and
 * serial. It writes an optional PlainData with the source Base64-encoded, raw DSignData with the
 * verify mode, VerifySignCertIssuerAndSN, and the digest and encryption algorithms. A
 * RequestRtnContent then lists the base, certificate and extension items to return. Streams,
 * verify mode and response items come from VSignRequestSet through its getters; the certificate
 * and algorithm fields are kept here.
 */
package cn.com.talvevo.assp.client.request;

import cn.com.talvevo.assp.css.client.CSSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class P1VSignRequestSet extends VSignRequestSet
{

  private final static Log LOGGER = LogFactory.getLog(P1VSignRequestSet.class);
  private String issuerAndSN;
  private String digestAlg;
  private String encryptAlg;
  /**
   * Written as the paramType attribute of VerifySignCertIssuerAndSN.
   */
  private String p1VerifyCertId;

  public P1VSignRequestSet(InputStream srcIn, InputStream signDataIn)
  {
    super(srcIn, signDataIn);

  }

  /* (non-Javadoc)
   * @see cn.com.talvevo.assp.client.request.AbstractRequestSet#writeIn2OutAsXml(java.io.OutputStream)
   */
  public void writeIn2OutAsXml(OutputStream out) throws CSSException
  {
    // Only the signature stream is required; with a null source the PlainData element is simply
    // left out.
    if (getSignDataIn() == null)
    {
      throw new CSSException("-10701106", "验证签名，签名数据不能为空！");
    }

    Writer writer = null;

    try
    {
      writer = getWriterFromOutputStream(out);

      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\r");
      writer.write("<DSignContext Version =\"1.0\">");
      writer.write("<Request svcid=\"verifyDSign\">");

      if (getSrcIn() != null)
      {
        writer.write("<PlainData>");

        // The flush keeps the PlainData tag ahead of the Base64 bytes that writeInputStream copies
        // straight to out.
        writer.flush();
        writeInputStream(getSrcIn(), out, true);

        writer.write("</PlainData>");
      }

      writer.write("<DSignData verifyMode=\"");
      writer.write(String.valueOf(getVerifyMode()));
      writer.write("\">");

      // Signature bytes are copied without encoding, exactly as the stream holds them.
      writer.flush();
      writeInputStream(getSignDataIn(), out, false);

      writer.write("</DSignData>");
      // p1VerifyCertId is concatenated, so a null becomes the text null in the attribute. A null
      // issuerAndSN, digestAlg or encryptAlg instead makes the following writes throw
      // NullPointerException.
      writer.write("<VerifySignCertIssuerAndSN paramType=\""
          + this.p1VerifyCertId + "\">");
      writer.write(this.issuerAndSN);
      writer.write("</VerifySignCertIssuerAndSN>");
      writer.write("<DSDigestALG>");
      writer.write(this.digestAlg);
      writer.write("</DSDigestALG>");
      writer.write("<EncAlg>");
      writer.write(this.encryptAlg);
      writer.write("</EncAlg>");

      // RequestRtnContent is always written; it stays empty when getResponseItems() is null or its
      // arrays are null or empty.
      writer.write("<RequestRtnContent>");
      //DSBaseRtnItems
      if (getResponseItems() != null)
      {
        String[] returnItems = getResponseItems().getDsBaseRtnItems();
        String tmpStr = null;

        // A group's wrapper element is written only for a non-null, non-empty array. Null and
        // empty names are skipped, so an array of only such names still yields an empty wrapper;
        // for example, {"PlainData", "", null} gives one Item named plaindata.
        if (returnItems != null && returnItems.length > 0)
        {
          writer.write("<DSBaseInfo>");

          for (int i = 0; i < returnItems.length; i++)
          {
            tmpStr = returnItems[i];
            if (tmpStr != null && !tmpStr.equals(""))
            {
              writer.write("<Item name=\"");
              writer.write(tmpStr.toLowerCase());
              writer.write("\"/>");
            }
          }

          writer.write("</DSBaseInfo>");
        }
        //CertBaseItems
        returnItems = getResponseItems().getCertBaseItems();
        if (returnItems != null && returnItems.length > 0)
        {
          writer.write("<DSCertBaseInfo>");

          for (int i = 0; i < returnItems.length; i++)
          {

            tmpStr = returnItems[i];
            if (tmpStr != null && !tmpStr.equals(""))
            {
              writer.write("<Item name=\"");
              // Certificate item names are trimmed before lowercasing, so " SN " becomes sn; base
              // and extension names are only lowercased.
              writer.write(tmpStr.trim().toLowerCase());

              writer.write("\"/>");
            }
          }

          writer.write("</DSCertBaseInfo>");
        }
        //CertExtItems
        returnItems = getResponseItems().getCertExtItems();

        if (returnItems != null && returnItems.length > 0)
        {

          writer.write("<DSCertExtInfo>");

          for (int i = 0; i < returnItems.length; i++)
          {
            tmpStr = returnItems[i];
            // Extension names skip nulls and empty names. These names are
            // lowercased but not trimmed.
            if (tmpStr != null && !tmpStr.equals(""))
            {
              writer.write("<Item name=\"");
              writer.write(tmpStr.toLowerCase());
              writer.write("\"/>");
            }
          }

          writer.write("</DSCertExtInfo>");
        }
      }
      writer.write("</RequestRtnContent>");

      writer.write("</Request>");
      writer.write("</DSignContext>");

      writer.flush();
    }
    catch (IOException e)
    {
      // The IOException is logged and also kept as the cause of the thrown CSSException.
      LOGGER.error("errorCode: -10701107, errorMessage: " +
              "验证签名时向服务器发送请求报文时产生异常！", e);
      throw new CSSException("-10701107", "验证签名时向服务器发送请求报文时产生异常！", e);
    }
    finally
    {
      // Closing the writer also closes out; a close failure is reported with the same code and
      // replaces any exception from the try block.
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (IOException e)
        {
          LOGGER.error("errorCode: -10701107, errorMessage: " +
                  "验证签名时向服务器发送请求报文时产生异常！", e);
          throw new CSSException("-10701107", "验证签名时向服务器发送请求报文时产生异常！", e);
        }
      }
    }
  }

  public String getIssuerAndSN()
  {
    return issuerAndSN;
  }

  public void setIssuerAndSN(String issuerAndSN)
  {
    this.issuerAndSN = issuerAndSN;
  }

  public String getDigestAlg()
  {
    return digestAlg;
  }

  public void setDigestAlg(String digestAlg)
  {
    this.digestAlg = digestAlg;
  }

  public String getEncryptAlg()
  {
    return encryptAlg;
  }

  public void setEncryptAlg(String encryptAlg)
  {
    this.encryptAlg = encryptAlg;
  }

  public String getP1VerifyCertId() {
    return p1VerifyCertId;
  }

  public void setP1VerifyCertId(String p1VerifyCertId) {
    this.p1VerifyCertId = p1VerifyCertId;
  }
}
