/*
 * Picks a DSSLog back end from the log target in the Config singleton. "file", in any case, gives
 * a FileDSSLog on the configured path, "log4j" gives a Log4jDSSLog, and any other, blank or null
 * target gives a SystemConsoleLog. newInstance lazily creates one shared factory whose settings
 * are read once, while getDSSLog builds a new log on each call.
 */
package cn.com.talvevo.assp.client.log;

import cn.com.talvevo.assp.css.client.Config;

import java.io.File;

public class DSSLogFactory {
	private static DSSLogFactory factory;
	private String logTarget = "console";
	private String logFilePath;
	protected DSSLogFactory(){
		Config config = Config.getInstance();
		this.logTarget = config.getLogTarget();
		this.logFilePath = config.getLogFilePath();
	}
	
	public static DSSLogFactory newInstance(){
		if (factory == null){
			factory = new DSSLogFactory();
		}
		return factory;
	}
	public DSSLog getDSSLog(){
		if (logTarget != null && logTarget.trim().length() != 0){
			if (logTarget.equalsIgnoreCase("file")){
				return new FileDSSLog(new File(this.logFilePath));
			} else if (logTarget.equalsIgnoreCase("log4j")){				
				return new Log4jDSSLog();
			} else {
				return new SystemConsoleLog();
			}
		} else {
			return new SystemConsoleLog();
		}
	}
}
