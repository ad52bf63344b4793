/*
 * Sends each request through Apache Commons HttpClient as a streamed POST, while connect and close
 * do nothing. getConnection builds a Connection whose open starts a background thread that
 * executes the POST. That thread reads the request body from a pipe the caller fills through
 * getOutputStream. getInputStream then waits on the client's monitor until the thread reports
 * done, and returns the response body. The PostMethod sits in a client field, so every Connection
 * from one client shares it.
 */
package cn.com.talvevo.assp.client;

import cn.com.talvevo.assp.client.processor.Connection;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Properties;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of {@link DSSClient} using org.apache.commons.httpclient
 */
public class DSSClientHttpClientImpl extends BaseDSSClient implements DSSClient {

  private final static Log LOGGER = LogFactory.getLog(DSSClientHttpClientImpl.class);

  /**
   * Set by open and cleared by the connection's close; getInputStream reads the response from it.
   */
  private PostMethod method;

  public DSSClientHttpClientImpl() { 
  }
  
  public DSSClientHttpClientImpl(Properties props) {
    super(props);
  }

  public void connect() throws CSSException {

  }

  public void close() throws CSSException {
  }
  
  protected Connection getConnection() {
    final Connection connection = new Connection() {
      private PipedOutputStream out;
      // Set to true only in the request thread's finally block, under the client's monitor, so a
      // waiter wakes whether the POST succeeded or failed.
      private boolean done;
      // Null means success; otherwise it holds the non-200 status or the exception thrown in the
      // request thread.
      private IOException failure;
      public InputStream getInputStream() throws IOException {
        // This blocks on the client instance's monitor until the request thread has finished,
        // whatever the outcome. A non-200 status or a request error is thrown here.
        synchronized (DSSClientHttpClientImpl.this) {
          try {
            // The caller must write and close the output stream first: the POST cannot finish
            // until the pipe reaches end of stream, so done stays false and this loop keeps
            // waiting.
            while (!done) {
              DSSClientHttpClientImpl.this.wait();
            }
          } catch (InterruptedException e) {
            LOGGER.error(e.getMessage(), e );
            throw new IOException(e.getMessage());
          }
          if (failure != null) {
            throw failure;
          }
          return method.getResponseBodyAsStream();          
        }        
      }
  
      public OutputStream getOutputStream() throws IOException {
        return out;
      }
      public void open() throws IOException {        
        // Reset so a reused connection does not report an earlier request's outcome.
        done = false;
        failure = null;
        method = new PostMethod(getServerURL());
        out = new PipedOutputStream();

        // A piped stream pair needs separate writer and reader threads, which is why the POST
        // executes on its own thread below.
        method.setRequestEntity(new InputStreamRequestEntity(new PipedInputStream(out)));
        method.setRequestHeader("Connection", "close");
        method.setRequestHeader("Content-type", "text/xml; charset=UTF-8");
        // The request runs on its own thread so the caller can write the body into the pipe
        Thread thread = new Thread(new Runnable() {
          // Exceptions thrown here end the request thread only. The error is also recorded and
          // rethrown to callers of getInputStream().
          public void run() {
            HttpClient client = new HttpClient();
         
            try {
              int result = client.executeMethod(method);
              if ( result != HttpStatus.SC_OK )
              {
                failure = new IOException("HTTP status " + result);
              }
            } catch (HttpException e) {
              LOGGER.error(e.getMessage(), e);
              failure = e;
              throw new RuntimeException(e.getMessage(), e);
            } catch (IOException e) {
              LOGGER.error(e.getMessage(), e);
              failure = e;
              throw new RuntimeException(e.getMessage(), e);
            } finally {
              synchronized (DSSClientHttpClientImpl.this) {
                done = true;
                DSSClientHttpClientImpl.this.notifyAll();
              }
            }
          }
        });
        thread.start();
      }
  
      public void close() throws IOException {
        if ( method != null){
          method.releaseConnection();
          method = null;
        }
      }
      
    };
    return connection;
  }
}
