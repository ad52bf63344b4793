/*
 * Writes log entries to the standard streams: ERROR messages go to System.err and other levels to
 * System.out. Each entry is the time and level header, followed by the message and the throwable's
 * message on lines of their own. The stream methods start a fresh line on System.out, print the
 * header, then return a tee that echoes each byte read or written to System.out. The inner tee
 * classes ignore close, so neither the caller's stream nor the console is closed through the
 * returned wrapper.
 */
package cn.com.talvevo.assp.client.log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.apache.commons.io.input.TeeInputStream;
import org.apache.commons.io.output.TeeOutputStream;

public class SystemConsoleLog extends AbstractDSSLog {
	private void printMessage2Console(Object message, Throwable e, String logLevel)
 {
		
		PrintStream print;
		// The match ignores case, so "error" also selects System.err, and a null level falls back
		// to System.out.
		if (logLevel != null && logLevel.equalsIgnoreCase("ERROR")){
			print = System.err;
		} else {
			print = System.out;
		}
		
		try {
			this.writeTime2Log(print, logLevel);
		} catch (IOException e1) {
		}
			if (message != null){
				print.println(message.toString());
			}
			if (e != null){
				// Only the throwable's message is printed; its stack trace is not.
				print.println(e.getMessage());
			}
		
	}
	
	private InputStream writeInputStream2Console(InputStream stream, String logLevel){
		SystemTeeInputStream outStream = null;
		try {
			System.out.println();
			this.writeTime2Log(System.out, logLevel);
			// Because close on this tee does nothing, the caller stays responsible for closing the
			// original input stream.
			outStream = new SystemTeeInputStream(stream,System.out, false);
		}catch (IOException ex){
			
		}
		if (outStream != null){
			return outStream;
		} else {
			return stream;
		}
	}
	
	private OutputStream writeOutputStream2Console(OutputStream stream, String logLevel)
	{
		SystemTeeOutputStream outStream = null;
		try {
			System.out.println();
			this.writeTime2Log(System.out, logLevel);
			// Each write goes to the caller's stream first and then to System.out; closing the
			// result closes neither.
			outStream = new SystemTeeOutputStream(stream,System.out);
		}catch (IOException ex){
			
		}
		if (outStream != null){
			return outStream;
		} else {
			return stream;
		}
	}
	
	
	public void debug(Object message) {
		this.printMessage2Console(message, null, "DEBUG");
	}
	public void debug(Object message, Throwable e) {
		this.printMessage2Console(message, e, "DEBUG");
	}
	public void error(Object message) {
		this.printMessage2Console(message, null, "ERROR");
	}
	public void error(Object message, Throwable e) {
		this.printMessage2Console(message, e, "ERROR");
	}
	public void info(Object message) {
		this.printMessage2Console(message, null, "INFO");
	}
	public void info(Object message, Throwable e) {
		this.printMessage2Console(message, e, "INFO");
	}
	

	
	public InputStream debug(InputStream in) {
		return this.writeInputStream2Console(in, "DEBUG");
	}
	public OutputStream debug(OutputStream out) {
		return this.writeOutputStream2Console(out, "DEBUG");
	}
	public InputStream info(InputStream in) {
		return this.writeInputStream2Console(in, "INFO");
	}
	public OutputStream info(OutputStream out) {
		return this.writeOutputStream2Console(out, "INFO");
	}
	class SystemTeeOutputStream extends TeeOutputStream {
		public SystemTeeOutputStream(OutputStream out, OutputStream branch) {
			super(out, branch);
		}

		@Override
		public void close() throws IOException {
			// 不关闭底层流及控制台输出流
		}
	}

	class SystemTeeInputStream extends TeeInputStream {

		public SystemTeeInputStream(InputStream input, OutputStream branch) {
			super(input, branch);
		}

		public SystemTeeInputStream(InputStream input, OutputStream branch,
				boolean closeBranch) {
			super(input, branch, closeBranch);
		}

		@Override
		public void close() throws IOException {
			// 不关闭底层流及控制台输出流
		}
	}

}
