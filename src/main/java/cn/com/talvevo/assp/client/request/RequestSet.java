package cn.com.talvevo.assp.client.request;

import cn.com.talvevo.assp.client.parser.XMLResponseParser;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.OutputStream;

/**
 * 封装了各种不同类型的请求
 * @see AbstractRequestSet
 * @see DecryptEnvelopRequestSet
 * @see DSignRequestSet
 * @see EncryptEnvelopRequestSet
 * @see P1VSignRequestSet
 * @see VSignRequestSet
 */
public interface RequestSet {
  /** 把由客户请求设置而生成的XML发送给服务器
   * @param out 用来发送请求的输出流
   */
  public abstract void writeIn2OutAsXml(OutputStream out) throws CSSException;

  /** 返回用来解释服务器响应当前请求XML报文的报文解释器
   * @return XMLResponseParser 解释服务器响应报文的解释器
   */
  public XMLResponseParser getResponseParser();
}
