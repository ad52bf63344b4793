/*
 * Appends log entries to a file, opening and closing a FileOutputStream in append mode for each
 * message. An entry starts on a new line unless the file is empty, then gives the time and level
 * header, the message text and the throwable's message, in UTF-8. The stream methods write the
 * header, then return a tee that copies every byte passing through into the same file. If opening
 * the file fails, the caller's stream comes back unchanged.
 */
package cn.com.talvevo.assp.client.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.input.TeeInputStream;
import org.apache.commons.io.output.TeeOutputStream;

public class FileDSSLog extends AbstractDSSLog {
	private File logFile;
	protected FileDSSLog(){
		this(null);
	}
	/**
	 * A null file becomes a new temp file in the default temp directory, and a directory becomes a
	 * new temp file inside it. Any other path is used as given. An IOException while creating the
	 * temp file leaves the field as it was.
	 */
	public FileDSSLog(File logFile){
		this.logFile =  logFile;
		try {
			if (this.logFile == null){
				this.logFile = File.createTempFile("jit.dss.vstk.", ".log");
			} else if (this.logFile.isDirectory()) {
				this.logFile = File.createTempFile("jit.dss.vstk.", ".log",this.logFile);
			}
		} catch (IOException e) {
		}

	}
	
	private void formatLogFile(OutputStream out, String logLevel) throws IOException{
		// An empty file needs no separator, so the first entry starts at the top and each later
		// entry begins with CRLF.
		if (this.logFile.length() == 0L){
			this.writeTime2Log(out, logLevel);
		} else {
			out.write("\r\n".getBytes());
			out.flush();
			this.writeTime2Log(out, logLevel);
		}
	}
	
	private void writeMessage2LogFile(Object message, Throwable e, String logLevel){
		OutputStream fout = null;
		try {
			fout =  new FileOutputStream(logFile, true);
			this.formatLogFile(fout, logLevel);
			if (message != null){
				fout.write(message.toString().getBytes("UTF-8"));
			} 
			if (e != null){
				// String.valueOf turns a null exception message into the text "null" instead of
				// throwing.
				fout.write(String.valueOf(e.getMessage()).getBytes("UTF-8"));
			}
			fout.flush();
		} catch (IOException e1) {
		} finally {
			try {
				if (fout != null){
					fout.close();
				}
			} catch (IOException e2) {
			}
		}
	}
	
	private InputStream writeInputStream2LogFile(InputStream stream, String logLevel){
		OutputStream out = null;
		InputStream outStream = null;
		try {
			out = new FileOutputStream(logFile, true);
			this.formatLogFile(out, logLevel);
			// With closeBranch set to true, closing the returned stream also closes the log file's
			// stream opened above.
			outStream = new TeeInputStream(stream, out, true);
			
		}catch (IOException ex){
			
		}
		if (outStream != null){
			return outStream;
		} else {
			return stream;
		}
	}
	
	private OutputStream writeOutputStream2LogFile(OutputStream stream, String logLevel){
		OutputStream fout = null;
		OutputStream out  = null;
		try {
			fout =  new FileOutputStream(logFile, true);
			this.formatLogFile(fout, logLevel);
			out = new TeeOutputStream(stream, fout);
		} catch (IOException ex){
			
		}
		if (out != null){
			return out;
		} else {
			return stream;
		}
	}
	
	
	public void debug(Object message) {
		this.writeMessage2LogFile(message, null, "DEBUG");
	}
	public void debug(Object message, Throwable e) {
		this.writeMessage2LogFile(message, e, "DEBUG");
	}
	public void error(Object message) {
		this.writeMessage2LogFile(message, null, "ERROR");
	}
	public void error(Object message, Throwable e) {
		this.writeMessage2LogFile(message, e, "ERROR");
	}
	public void info(Object message) {
		this.writeMessage2LogFile(message, null, "INFO");
	}
	public void info(Object message, Throwable e) {
		this.writeMessage2LogFile(message, e, "INFO");
	}
	public InputStream debug(InputStream in) {
		return this.writeInputStream2LogFile(in, "DEBUG");
	}
	public OutputStream debug(OutputStream out) {
		return this.writeOutputStream2LogFile(out, "DEBUG");
	}
	public InputStream info(InputStream in) {
		return this.writeInputStream2LogFile(in, "INFO");
	}
	public OutputStream info(OutputStream out) {
		return this.writeOutputStream2LogFile(out, "INFO");
	}
}
