/*
 * Log back end whose message methods discard their input. The debug stream methods hand the given
 * stream back unchanged, while the info stream methods return null. Its level flags and print-log
 * switch come from AbstractDSSLog.
 */
package cn.com.talvevo.assp.client.log;

import java.io.InputStream;
import java.io.OutputStream;

public class Log4jDSSLog extends AbstractDSSLog {

	public void debug(Object message)
	{
	}

	

	public void debug(Object message, Throwable e) 
	{
	}

	public InputStream debug(InputStream in) {
		return in;
	}

	public OutputStream debug(OutputStream out) {
		return out;
	}

	

	public void info(Object message) {
	}
	

	public void info(Object message, Throwable e) {
	}

	

	public void error(Object message, Throwable e) {
	}

	@Override
	public void error(Object message) {
	}
	
	public InputStream info(InputStream in) {
		return null;
	}

	public OutputStream info(OutputStream out) {
		return null;
	}
}
