/*
 * Sends a request, serialized to XML, to a server and turns the reply into a ResponseSet. The
 * server URL comes either from the WSConfig held by the client or from the caller. A CSSException
 * raised while sending or parsing is not rethrown; it comes back as an error code and description
 * on the returned ResponseSet.
 */
package cn.com.talvevo.angel.client;

import cn.com.talvevo.angel.request.WSRequestSet;
import cn.com.talvevo.assp.css.client.CSSException;
import cn.com.talvevo.assp.css.client.communication.RequestClient;
import cn.com.talvevo.assp.css.util.ResponseSet;
import cn.com.talvevo.assp.css.util.parser.ResponseParser;

import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WSClinet {
    private static final Log log = LogFactory.getLog(WSClinet.class);
    private WSConfig config ;
    public WSClinet(WSConfig config) {
        this.config = config;
    }
    /**
     * Posts to config.getServerURL(), which stays null until a server URL string has parsed.
     * Serialization runs before the try, so anything write2XMLString throws reaches the caller.
     */
    public ResponseSet requestWS(WSRequestSet request) throws CSSException {
        
        String reqXML = request.write2XMLString();
        
        ResponseSet response = new ResponseSet();
        
        try {
        	 String resStr = RequestClient.send(config.getServerURL(), reqXML);
        	
        	 ResponseParser parser = new ResponseParser();
             response = parser.parserXML(resStr);
            
        } catch (CSSException e) {
            // On failure the caller gets the empty ResponseSet made above, carrying only these two
            // error fields.
            response.setErrCode(e.getCode());
            response.setErrDesc(e.getDescription());
            log.error("Send request to server or parse response occure error"
                    + e.getDescription(), e);
        }
        return response;
    }
    
    /**
     * Follows the same flow as the other overload but sends to the given url, not to the
     * configured server URL.
     */
    public ResponseSet requestWS(WSRequestSet request, URL url) throws CSSException {
        
        String reqXML = request.write2XMLString();
        
        ResponseSet response = new ResponseSet();
        
        try {
        	 String resStr = RequestClient.send(url, reqXML);
        	
        	 ResponseParser parser = new ResponseParser();
             response = parser.parserXML(resStr);
            
        } catch (CSSException e) {
            response.setErrCode(e.getCode());
            response.setErrDesc(e.getDescription());
            log.error("Send request to server or parse response occure error"
                    + e.getDescription(), e);
        }
        return response;
    }
}
