/*
 * Contract shared by the file, console and log4j back ends. It has level methods for messages with
 * an optional throwable, and stream methods that return the stream the caller should use in place
 * of the one given. It also has level and print-log queries.
 */
package cn.com.talvevo.assp.client.log;

import java.io.InputStream;
import java.io.OutputStream;

public interface DSSLog {
	public void debug(Object message);
	public void debug(Object message, Throwable t);
	public void info(Object message);
	public void info(Object message, Throwable t);
	public void error(Object message);
	public void error(Object message, Throwable t);
	public InputStream debug(InputStream in);
	public OutputStream debug(OutputStream out);
	public InputStream info(InputStream in);
	public OutputStream info(OutputStream out);
	public boolean isDebug() ;
	public boolean isInfo() ;
	public boolean isError();
	
	public boolean isPrintLog();
}
