/*
 * Sends one request over a Connection and parses its reply: process opens the connection, writes
 * the request as XML to the output stream, flushes it, then hands the input stream to the
 * request's own XMLResponseParser. When logging is switched on, both streams are wrapped by the
 * logger's debug wrappers. The connection and the output stream are closed in the finally block
 * whether or not the exchange succeeds.
 */
package cn.com.talvevo.assp.client.processor;

import cn.com.talvevo.assp.client.log.DSSLog;
import cn.com.talvevo.assp.client.log.DSSLogFactory;
import cn.com.talvevo.assp.client.parser.XMLResponseParser;
import cn.com.talvevo.assp.client.request.RequestSet;
import cn.com.talvevo.assp.client.response.ResponseSet;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.InputStream;
import java.io.OutputStream;

/** http处理器。<br/> */
public class HttpProcessor implements Processor {
    private static DSSLog log = DSSLogFactory.newInstance().getDSSLog();
    
    /** 用于发送请求并接收响应的连接。 */
    private Connection connection = null;

    /**
     * Leaves the connection null, so process fails with -10702002.
     */
    protected HttpProcessor(){
    	
    }
    
    /** 处理器的构造器。<br/>
     * 
     * @param connection 可发送请求至服务器且能够接收到其响应的连接。
     */
    public HttpProcessor(Connection connection) {
        this.connection = connection;
    }

    /**
     * 将请求以XML形式写入输出流。
     * @param request 请求
     * @param out 输出流
     * @throws CSSException 写入请求时的异常。
     */
    private void marshalling(RequestSet request,OutputStream out)
        throws CSSException{
    	request.writeIn2OutAsXml(out);
    }

    /**
     * 通过连接发送请求，并解析服务器的响应。
     * @param request 请求
     * @return 解析后的响应。
     * @throws CSSException 连接为空或请求处理失败时抛出。
     */
    public ResponseSet process(RequestSet request)
        throws CSSException {
        if (connection == null){
            throw new CSSException("-10702002",
                          "参数不合法，xml报文输入为空！");
        }
        OutputStream out = null;
        ResponseSet res;
        try {
        	connection.open();
        	out = connection.getOutputStream();
            if(log.isPrintLog()){
            	out = log.debug(out);
            }
        	
            marshalling(request, out);
            // The whole request is flushed before the input stream is fetched, so the server has
            // the complete message before the reply is read.
            out.flush();
            InputStream in =connection
            	.getInputStream();
            if(log.isPrintLog()){
            	in = log.debug(in);
            }
            res = unmarshalling(in,request);
            
        } catch (CSSException e) {
            log.error(e.getLocalizedMessage(),e);
            throw e;
        } catch (Exception e) {
            // Any other failure, including runtime errors from writing or parsing, is logged and
            // rethrown as CSSException -10702003 with the original as cause.
            log.error(e.getLocalizedMessage(),e);
            // 请求超时
            throw new CSSException(
                    "-10702003",
                    "发送请求超时！", e);
        } finally {
            // Errors while closing are only logged, so a parsed response is still returned when
            // cleanup fails.
            try {
                connection.close();
                if(out!=null) out.close();
            } catch (Exception ex) {
                log.error(ex.getLocalizedMessage(),ex);
            }
        }
        return res;
    }

    /**
     * 用请求对应的解析器解析收到的响应数据。
     * 
     * @return 解析后的响应。
     * @throws CSSException 报文解析异常。
     */
    protected ResponseSet unmarshalling(InputStream in,RequestSet request)
            throws CSSException{
    	
    	XMLResponseParser parser = request.getResponseParser();
    	
    	ResponseSet resp = parser.parserXML(in);
    	
    	return resp;
    }
}
