/*
 * Sends requests over a single HttpURLConnection held by the client. connect opens it and
 * configures it as a POST with an XML body. The Connection from getConnection only exposes that
 * connection's output and input streams, and its own open and close do nothing. Callers are
 * expected to connect, write the request through getOutputStream, read the reply through
 * getInputStream, then close.
 */
package cn.com.talvevo.assp.client;

import cn.com.talvevo.assp.client.processor.Connection;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implement {@link DSSClient} using HttpUrlConnection
 */
public class DSSClientHttpUrlConnectionImpl extends BaseDSSClient implements DSSClient {
  private static final Log LOGGER = LogFactory.getLog(DSSClientHttpUrlConnectionImpl.class);
  private HttpURLConnection httpUrlConnection;

  public DSSClientHttpUrlConnectionImpl() {
  }
  
  public DSSClientHttpUrlConnectionImpl(Properties props) {
    super(props);
  }

  
  public void connect() throws CSSException{
     try {
        URL url = new URL(getServerURL());
        httpUrlConnection = ( HttpURLConnection )url.openConnection();
        httpUrlConnection.setDoOutput(true);
        httpUrlConnection.setUseCaches(false);
        httpUrlConnection.setRequestMethod("POST");
        httpUrlConnection.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");        
        
      } catch ( ProtocolException e ) {
        LOGGER.error("errorCode: -10700000, errorMessage: "+e.getMessage(), e );
        // All three failure kinds map to the same error code, with the cause attached.
        throw new CSSException( "-10700000", e.getMessage(),e );
      } catch ( MalformedURLException e ) {
        LOGGER.error("errorCode: -10700000, errorMessage: "+e.getMessage(), e );
        throw new CSSException( "-10700000", e.getMessage(),e );
      } catch ( IOException e ) {
        LOGGER.error("errorCode: -10700000, errorMessage: "+e.getMessage(), e );
        throw new CSSException( "-10700000", e.getMessage(),e );
      }
  }
  
  public void close() throws CSSException {
    
    if ( httpUrlConnection != null ) {
      try {
        // Closes the response stream before disconnecting; the finally block disconnects and
        // clears the field even when this throws.
        InputStream in = getConnection().getInputStream();
        if( in != null ) {
          in.close();
        }
      } catch ( IOException e ) {
        LOGGER.error( "Close input stream occure error", e );        
        throw new CSSException( "Close input stream occure error", e );
      } finally {
        httpUrlConnection.disconnect();
        httpUrlConnection = null;
      }
    }
    httpUrlConnection = null;
  }

  /**
   * Every call builds a new wrapper, but each delegates to the current httpUrlConnection, so
   * connect must run first or the stream getters fail on null.
   */
  protected Connection getConnection() {
    final Connection connection = new Connection() {
      private InputStream in;
      public InputStream getInputStream() throws IOException {
        return in==null?httpUrlConnection.getInputStream():in;
      }
  
      public OutputStream getOutputStream() throws IOException {
        return httpUrlConnection.getOutputStream();
      }

	// No-op because the underlying connection is opened by the client's connect.
	public void open() throws IOException {
		
	}
	
  	public void close() throws IOException {}

    };
    return connection;
  }

  public HttpURLConnection getHttpUrlConnection() {
    return httpUrlConnection;
  }
}
