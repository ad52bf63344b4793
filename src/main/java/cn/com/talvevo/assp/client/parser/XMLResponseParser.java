/*
 * Base class for reply parsers: it reads an XML reply as UTF-8 with SimpleDOMParser, checks that
 * the first child is a Response element with a non-empty svcid, and then dispatches. An svcid of
 * "errBussiness" goes to parserErrorRespMsg, which builds an ExceptionRespSet; any other value
 * goes to the subclass's parse. Read and encoding failures surface as CSSException -10700000, and
 * a missing or unnamed Response as -10700104.
 */
package cn.com.talvevo.assp.client.parser;

import cn.com.talvevo.assp.client.response.ExceptionRespSet;
import cn.com.talvevo.assp.client.response.ResponseSet;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/** 对XML报文进行解析的基类。<br/>
 */
public abstract class XMLResponseParser {
    /** 本类的全限定名。 */ 
    public static final String CLASS_NAME = XMLResponseParser.class.getName();
    
    /** 解析来自字符串的报文，按UTF-8编码转为字节流后解析。
     * 
     * @param _xmlStr  含报文的字符串。
     * @return  返回的请求响应集合；字符串为空时返回null。
     * @throws CSSException 报文读取异常。
     */
     public ResponseSet parserXML(String _xmlStr)
                    throws CSSException {
         ResponseSet tResponseSet = null;
         // A null, empty or whitespace-only string returns null before any parsing, so callers
         // must handle a null result.
         if (_xmlStr == null || _xmlStr.trim().length() == 0) return tResponseSet;
         try {
             ByteArrayInputStream vByteArrayInputStream =
                            new ByteArrayInputStream(_xmlStr.getBytes("UTF-8"));
             tResponseSet = parserXML(vByteArrayInputStream);
         } catch (UnsupportedEncodingException ex) {
             throw new CSSException("-10700000", ex.getMessage(), ex);
         }
         return tResponseSet;
     }

    /** 解析来自二进制输入流的报文，按UTF-8编码读取。<br/>
     * 
     * @param _in  含XML字节流的输入流。
     * @return 返回的请求响应集合。
     * @throws CSSException 报文读取异常，或首个元素不是带svcid属性的Response元素。
     */
    public ResponseSet parserXML(InputStream _in)
                 throws CSSException {
        ResponseSet tResponseSet = null;
        try {
            BufferedReader vBufferedReader =
                        new BufferedReader(new InputStreamReader(_in,"UTF-8"));
            SimpleDOMParser vDOMParser = new SimpleDOMParser();
            SimpleElement tSe;
            String tStr;
            SimpleElement vSeTemplate = vDOMParser.parse(vBufferedReader);
            // Only the first child of the parsed root is checked; later siblings are ignored, and
            // a document with no child elements makes the method return null without an exception.
            Object[] tObjse = vSeTemplate.getChildElements();
            // 只处理第一个元素，它必须是Response
            if (tObjse.length > 0) {
                tSe = (SimpleElement) tObjse[0];
                if (tSe == null || !tSe.getTagName().equals("Response"))
                    throw new CSSException("-10700104", "报文中未取到服务请求ID！");

                tStr = tSe.getAttribute("svcid");
                
                if (tStr == null || tStr.length() == 0)
                    throw new CSSException("-10700104", "报文中未取到服务请求ID！");
                
                // The comparison is exact and case-sensitive, so only this spelling selects the
                // business error path.
                if (tStr.equals("errBussiness")) {
                    tResponseSet = parserErrorRespMsg(tSe);
                } else {
                    // 通过XMLResponseParser的不同子类传递不同Element来获取数据
                    tResponseSet = parse(tSe);
                }
            }
        } catch (IOException ioe) {
            // Any IOException, including one thrown from a subclass's parse, surfaces as a
            // CSSException carrying the original message and cause.
            throw new CSSException("-10700000", ioe.getMessage(), ioe);
        }  
        return tResponseSet;
    }
    
    /** <p>解析业务错误报文，取Exception子元素的errcode属性作为错误码。<br/></p>
     *  
     * @param _selement 要解析的元素
     * @return 包含了错误码的ResponseSet对象
     */
    public ResponseSet parserErrorRespMsg(SimpleElement _selement){
        // The service type is 0 and no success flag is set here; only the error code is filled in.
        ResponseSet _response = new ExceptionRespSet(0, "1.0");

        Object[] vObjse = _selement.getChildElements();
        for (int j = 0; j < vObjse.length; j++) {
            SimpleElement vSimElement = (SimpleElement) vObjse[j];
            if (vSimElement == null) continue;
            // When several Exception children exist, each overwrites the error code, so the last
            // one's errcode is what the caller sees.
            if (vSimElement.getTagName().equals("Exception")) {
                //设置错误码
                String tStr = vSimElement.getAttribute("errcode");
                _response.setErrorCode(tStr);
            }
        }
        return _response;
    }
    
    /** 由子类实现的具体报文解析。<br/>
     * @param selement 报文的Response元素，其细节的解析参见子类的实现说明。
     * @return 请求服务的响应结果。
     * @throws IOException 报文读取异常。
     */
    protected abstract ResponseSet parse(SimpleElement selement) throws IOException;
}
