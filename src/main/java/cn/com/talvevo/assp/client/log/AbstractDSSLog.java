/*
 * Base class for the log back ends. The constructor reads the print-log switch from the Config
 * singleton. Subclasses call writeTime2Log to stamp each entry with a time and level header before
 * they write its content.
 */
package cn.com.talvevo.assp.client.log;

import cn.com.talvevo.assp.css.client.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractDSSLog implements DSSLog {
	private boolean debug ;
	private boolean info;
	private boolean error;
	private boolean printLog;
	
	public AbstractDSSLog(){
		Config config = Config.getInstance();
		this.printLog  = config.isPrintLog();
	}
	
	
	public boolean isPrintLog() {
		return printLog;
	}

	public void setPrintLog(boolean printLog) {
		this.printLog = printLog;
	}

	protected void writeTime2Log(OutputStream out, String logLevel)
			throws IOException {
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// threads; the time ends in milliseconds after a colon.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		String currentDate = df.format(new Date());
		out.write(("[" + currentDate + " " + logLevel + "] ").getBytes("UTF-8"));
		out.flush();
	}


	
	public boolean isDebug() {
		return debug;
	}
	public boolean isInfo() {
		return info;
	}
	public boolean isError() {
		return error;
	}
	
	


}
