/*
 * Shared base for the request classes. It lets a subclass mix XML text, written through a UTF-8
 * Writer, with payload bytes copied straight onto the same OutputStream, either raw or
 * Base64-encoded. The subclass writes markup, flushes its writer, calls writeInputStream for the
 * payload, then keeps writing through the same writer; the flush keeps tags and payload in order.
 * XMLEncapFileInputStream turns a file into a small DSign XML document that subclasses use as
 * their source stream.
 */
package cn.com.talvevo.assp.client.request;

import cn.com.talvevo.assp.client.parser.XMLResponseParser;
import cn.com.talvevo.assp.client.util.Enumerator;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.SequenceInputStream;
import java.io.Writer;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Base64InputStream;

public abstract class AbstractRequestSet implements RequestSet {

  public AbstractRequestSet() {

  }

  /** 将输入流中的数据写入到输出流中，doBase64为true时经过Base64编码
   * @param srcIn 输入流
   * @param out 输出流
   * @param doBase64 是否进行Base64编码
   */
  public void  writeInputStream(final InputStream srcIn, final OutputStream out,
      boolean doBase64) throws IOException {

    // Callers flush their own Writer before calling, since this flush acts on out and not on any
    // Writer wrapped around it.
    out.flush(); //让writer中的数据写到写输出流中
    
    // A 1 MiB buffer is allocated on each call. The loop reads until the source returns -1, so the
    // source is drained but not closed here.
    byte[] buffer = new byte[1024 * 1024];
    int len;
    InputStream in = srcIn;
    // Line length 0 gives one unbroken Base64 run with no separators; for example, 3 source bytes
    // become 4 characters.
    if (doBase64) {
       in = new Base64InputStream(srcIn, true, 0, null);  
    }
    while ((len = in.read(buffer)) != -1) {
      out.write(buffer, 0, len);
    }
    out.flush();
  }

  /** 用来把OutputStream转化为对应的UTF-8编码的Writer
   * @param out 输出流
   * @return Writer 对应指定输出流的Writer
   */
  public Writer getWriterFromOutputStream (final OutputStream out)
      throws IOException {

    // Flushing first keeps bytes already on out ahead of anything the new writer emits. Each call
    // returns a fresh writer, and closing it also closes out.
    out.flush();
    return new OutputStreamWriter(out, "UTF-8");
  }

  /* (non-Javadoc)
   * @see cn.com.talvevo.assp.client.request.RequestSet#getResponseParser()
   */
  public abstract XMLResponseParser getResponseParser();
  /* (non-Javadoc)
   * @see cn.com.talvevo.assp.client.request.RequestSet#writeIn2OutAsXml(java.io.OutputStream)
   */
  public abstract void writeIn2OutAsXml(OutputStream out) throws CSSException;

  /**
   * @说明：封装含有签名原文的文件的InputStream
   */
  public static class XMLEncapFileInputStream extends FilterInputStream {
    /**
     * Concatenation of the header, the name, the Base64 content and the closing tags; every read
     * goes here and not to the stream given to super.
     */
    private SequenceInputStream in = null;
    protected XMLEncapFileInputStream(File sourceFile) throws IOException {
      super(new FileInputStream(sourceFile));
      Enumerator setOfInput = new Enumerator();

      setOfInput.getSetOfInputStream()
                .add(new ByteArrayInputStream(
                   ("<?xml version=\"1.0\" encoding=\"GB2312\" " +
                       "standalone=\"no\"?>").getBytes()));
      setOfInput.getSetOfInputStream()
                .add(new ByteArrayInputStream(
                    "\r\n<DSign>\r\n\t<File>\r\n\t\t<name>".getBytes()));
      // The file name's bytes in the platform default charset, Base64-encoded on a single line
      // with no separator.
      setOfInput.getSetOfInputStream().
          add(new ByteArrayInputStream(Base64.encodeBase64(
              sourceFile.getName().getBytes())));
      // The content part that follows breaks its Base64 into 64-character lines, so each full line
      // carries 48 file bytes.
      setOfInput.getSetOfInputStream()
                .add(new ByteArrayInputStream("</name>\r\n\t\t<content>".getBytes()));
      //文件内容以流的方式进行Base64编码，每行64字符＋回车＋换行
      setOfInput.getSetOfInputStream()
                .add(new Base64InputStream(new FileInputStream(sourceFile),
                         true, 64, new byte[] {
          0x0d, 0x0a}));
      setOfInput.getSetOfInputStream()
                .add(new ByteArrayInputStream("</content>\r\n\t</File>\r\n</DSign>".getBytes()));

      // SequenceInputStream reads each part to its end before moving on, in the order the
      // Enumerator yields them.
      this.in = new SequenceInputStream(setOfInput);
    }

    /* (non-Javadoc)
     * @see java.io.InputStream#read()
     */
    public int read() throws IOException {
      return in.read();
    }

    /* (non-Javadoc)
     * @see java.io.InputStream#read(byte[])
     */
    public int read(byte[] buffer) throws IOException {
      return in.read(buffer);

    }

    /* (non-Javadoc)
     * @see java.io.InputStream#read(byte[], int, int)
     */
    public int read(byte[] buffer, int off, int len) throws IOException {
      return in.read(buffer, off, len);
    }

    /* (non-Javadoc)
     * @see java.io.InputStream#close()
     */
    public void close() throws IOException {
      // Closes the sequence and its remaining parts, then, even if that throws, the
      // FileInputStream given to super.
      try {
        in.close();
      } finally {
        super.close();
      }
    }
  }

}
