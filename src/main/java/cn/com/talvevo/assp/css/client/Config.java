/*
 * Holds the client's settings in one shared instance: getInstance creates it once under a
 * class-level lock, and loadConfig reads a properties file into both a raw Properties object and
 * typed fields. Callers then read the fields through getters or override them with setters, and no
 * setter writes back into the Properties object. putConfigValues2Properties copies a subset of
 * fields into that object only while it is empty. The server address is kept both as text and as a
 * parsed URL, and the URL changes only when the text parses. Only instance creation is
 * synchronized; loading and the setters are not.
 */
package cn.com.talvevo.assp.css.client;

import cn.com.talvevo.assp.css.client.util.UtilTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Config {
	private static final Log LOGGER = LogFactory.getLog(Config.class);

	/**
	 * Raw key/value pairs read by loadConfig. Successive loads merge into it, because
	 * Properties.load adds entries without clearing old ones, so a key dropped from a reloaded
	 * file keeps its old entry here and its field is read back from that old entry.
	 */
	private Properties configFileProp = null;

	private String serverURLStr = "";

	private String digestAlg = "";

	private String appID = "";

	private String state;
	private boolean isRtnCertBaseInfo = false;

	private String certBaseInfo = "";
	private String tsaCertBaseInfo = "";
	private String certExtendInfo = "";

	private String baseInfo = "";


	private long localeDigestSize = 0;

	private long msgCompTranseSize = 0;

	private long overSizeForCompose = 3;

	private long plainLimiteSize = 0;

	private String commCertPath = null;

	private String serverURL = null;

	/**
	 * Parsed form of serverURLStr. It is null until a ServerURL value parses and is left unchanged
	 * whenever a new value fails to parse, so it can lag behind the text.
	 */
	private URL _serverUrl = null;

	private int sendMsgFormat = 0;

	private int hashActionPosition = 0;

	private String configFile = "";

	private String timeout = null;
	/**
	 * Resolved against the JVM's working directory, not against the filePath given to loadConfig.
	 */
	private String defaultConfigFile = "./cssconfig.properties";

	private boolean isLoadedConfig = false;

	private boolean isSuccessLoadConfig = false;

	private boolean printLog = false;

	private String certAlias = "";

	private String logTarget;

	private String logFilePath;

	private boolean compatible = false;

	private String encAlg;

	private String tsaType;

	private String p1VerifyCertId;

	private String localInitClass;

	private String localFilePath;

	private String localClassFilePath;

	private String dssClientImpl;

	private String envelopType;

	private String vstkVersion;

	private String encryptMode;

	private int packageSize;

	private String fileSystemCharSet;

	private String systemCharSet;

	private String connectTimeOut;
	/**
	 * These defaults hold until loadConfig replaces them: 1,048,576 bytes for sendSize and
	 * 20,971,520 bytes for bigdataLimit.
	 */
	private int sendSize = 1024 * 1024;
	private int bigdataLimit = 20 * 1024 * 1024;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getLocalInitClass() {
		return localInitClass;
	}

	public void setLocalInitClass(String localInitClass) {
		this.localInitClass = localInitClass;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public String getLocalClassFilePath() {
		return localClassFilePath;
	}

	public void setLocalClassFilePath(String localClassFilePath) {
		this.localClassFilePath = localClassFilePath;
	}

	public String getVstkVersion() {
		return vstkVersion;
	}

	public void setVstkVersion(String vstkVersion) {
		this.vstkVersion = vstkVersion;
	}

	public void setP1VerifyCertId(String verifyCertId) {
		this.p1VerifyCertId = verifyCertId;
	}

	private static Config config = null;

	/**
	 * Holding the Config class lock for both the null check and the assignment stops two threads
	 * from creating separate instances; every call takes the lock, even after the instance exists.
	 */
	public static Config getInstance() {
		synchronized (Config.class) {
			if (null == config) {
				config = new Config();
			}
			return config;
		}
	}

	/**
	 * Private, so getInstance is the only way to obtain a Config.
	 */
	private Config() {
		configFileProp = new Properties();
	}

	/**
	 * Overwrites the typed fields from the file. Missing string keys set them to null rather than
	 * keeping initializers such as the empty string, and missing boolean keys give false. Missing
	 * timeout and connectTimeOut keys give the text 10000.
	 */
	public void loadConfig(String filePath, boolean isReload) throws CSSException {
		InputStream in = null;
		File file = new File(filePath);
		// Records the requested path even when a fallback source is what actually gets read.
		this.configFile = filePath;
		try {
			// Fall back to the default file, then to a classpath resource
			if (!file.exists() || file.isDirectory()) {
				file = new File(defaultConfigFile);
				// The classpath lookup uses the original filePath, not the default name; a name
				// without a leading slash resolves relative to this class's package.
				if (!file.exists() || file.isDirectory()) {
					in = this.getClass().getResourceAsStream(filePath);
				} else {
					in = new FileInputStream(file);
				}
			} else {
				in = new FileInputStream(file);
			}
			// Only a failed getResourceAsStream lookup leaves in null, because FileInputStream
			// either returns a stream or throws.
			if (null == in) {
				throw new CSSException("-10700006", ".loadConfig(String filePath,boolean isReload)", "未找到指定配置文件！");
			}
			configFileProp.load(in);
			serverURLStr = configFileProp.getProperty("ServerURL");
			digestAlg = configFileProp.getProperty("DigestAlg");
			appID = configFileProp.getProperty("AppID");
			certBaseInfo = configFileProp.getProperty("CertBaseInfo");
			tsaCertBaseInfo = configFileProp.getProperty("TSACertBaseInfo");
			certExtendInfo = configFileProp.getProperty("CertExtendInfo");
			certAlias = configFileProp.getProperty("CertAlias");
			baseInfo = configFileProp.getProperty("BaseInfo");
			sendMsgFormat = UtilTool.convertStr2Int(configFileProp.getProperty("SendMsgFormat"), 0);
			hashActionPosition = UtilTool.convertStr2Int(
					configFileProp.getProperty("HashActionPosition"), 0);
			// Boolean.valueOf gives true only for the text true in any letter case, so absent
			// values or values such as yes or 1 give false; the same holds for IsRtnCertBaseInfo
			// and Compatible.
			printLog = Boolean.valueOf(configFileProp.getProperty("PrintLog")).booleanValue();
			logTarget = configFileProp.getProperty("logTarget");
			logFilePath = configFileProp.getProperty("logFilePath");
			// The field is assigned directly, so a path loaded from the file does not set the
			// trustStore system property the way setCommCertPath does.
			commCertPath = configFileProp.getProperty("CommCertPath");
			isRtnCertBaseInfo = Boolean.valueOf(configFileProp.getProperty("IsRtnCertBaseInfo"))
					.booleanValue();
			compatible = Boolean.valueOf(configFileProp.getProperty("Compatible")).booleanValue();
			encAlg = configFileProp.getProperty("EncAlg");
			tsaType = configFileProp.getProperty("TSAType");
			p1VerifyCertId = configFileProp.getProperty("p1VerifyCertId");
			dssClientImpl = configFileProp.getProperty("dss.client.class");
			envelopType = configFileProp.getProperty("envelopType");
			// Taken from the JVM's file.encoding property, not from the configuration file.
			systemCharSet = System.getProperties().getProperty("file.encoding");
			fileSystemCharSet = configFileProp.getProperty("FileSystemCharSet");
			packageSize = UtilTool.convertStr2Int(configFileProp.getProperty("packageSize"), 1024);
			// Kept as text; the 10000 fallback applies only when the key is absent, so an empty
			// value stays empty.
			timeout = null == configFileProp.getProperty("timeout") ? "10000" : configFileProp
					.getProperty("timeout");
			connectTimeOut = null == configFileProp.getProperty("connectTimeOut") ? "10000"
					: configFileProp.getProperty("connectTimeOut");
			vstkVersion = configFileProp.getProperty("vstkVersion");
			state = configFileProp.getProperty("state");
			localInitClass = configFileProp.getProperty("localInitClass");
			localFilePath = configFileProp.getProperty("localFilePath");
			localClassFilePath = configFileProp.getProperty("localClassFilePath");
			encryptMode = configFileProp.getProperty("EncryptMode");
			// An exception here is discarded and sendSize keeps its previous value, which on first
			// load is the 1,048,576-byte initializer; bigdata_limit below is handled the same way
			// with 20,971,520.
			try {
				sendSize = UtilTool.convertStr2Int(configFileProp.getProperty("send_size"), 1024 * 1024);
			} catch (Exception e) {
			}
			try {
				bigdataLimit = UtilTool.convertStr2Int(configFileProp.getProperty("bigdata_limit"), 20 * 1024 * 1024);
			} catch (Exception e) {
			}

			// A null or malformed ServerURL is logged and otherwise ignored. _serverUrl keeps its previous value (null
			// on first load), while serverURLStr already holds the new text.
			try {
				this._serverUrl = new URL(serverURLStr);
			} catch (Exception e) {
				LOGGER.error(e.getMessage(), e);
			}
		} catch (FileNotFoundException e) {
			// This catch comes before the IOException catch because FileNotFoundException is a
			// subclass; FileInputStream throws it when the file cannot be opened.
			LOGGER.error("errorCode: -10700006, errorMessage: 未找到指定配置文件！", e);
			throw new CSSException("-10700006", ".loadConfig(String filePath,boolean isReload)", "未找到指定配置文件！");
		} catch (IOException e) {
			LOGGER.error("errorCode: -10700007, errorMessage: 读取指定配置文件出现IO错误！", e);
			throw new CSSException("-10700007", ".loadConfig(String filePath,boolean isReload)", "读取指定配置文件出现IO错误！");
		} finally {
			// Runs on success and failure alike; an error while closing is ignored so it cannot
			// replace the original exception.
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Fills configFileProp from the fields only when it is null or empty, so after a successful
	 * loadConfig it does nothing. Properties rejects null values, so the settings that start out
	 * unset are left out while they are null.
	 */
	public void putConfigValues2Properties() {
		if (null == configFileProp || configFileProp.isEmpty()) {
			if (null == configFileProp) {
				configFileProp = new Properties();
			}
			configFileProp.put("ServerURL", getServerURLStr());
			configFileProp.put("DigestAlg", getDigestAlg());
			configFileProp.put("AppID", getAppID());
			configFileProp.put("CertBaseInfo", getCertBaseInfo());
			configFileProp.put("CertExtendInfo", getCertExtendInfo());
			configFileProp.put("CertAlias", getCertAlias());
			configFileProp.put("BaseInfo", getBaseInfo());

			// Stored as text because Properties.getProperty returns null for values that are not
			// Strings, so a boxed Integer would read back as missing.
			configFileProp.put("HashActionPosition", Integer.toString(getHashActionPosition()));

			configFileProp.put("PrintLog", Boolean.toString(isPrintLog()));
			putIfNotNull("logTarget", getLogTarget());
			putIfNotNull("logFilePath", getLogFilePath());

			configFileProp.put("Compatible", Boolean.toString(isCompatible()));
			putIfNotNull("EncAlg", getEncAlg());
			putIfNotNull("TSAType", getTsaType());
			putIfNotNull("p1VerifyCertId", getP1VerifyCertId());

			putIfNotNull("dss.client.class", getDssClientImpl());
		}
	}

	private void putIfNotNull(String key, String value) {
		if (value != null) {
			configFileProp.put(key, value);
		}
	}

	/**
	 * The text is updated unconditionally; if it does not parse, the error is logged and
	 * getServerUrl keeps returning the earlier URL.
	 */
	public void setServerURLStr(String urlstr) {
		this.serverURLStr = urlstr;
		try {
			this._serverUrl = new URL(serverURLStr);
		} catch (MalformedURLException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	public String getServerURLStr() {
		return serverURLStr;
	}

	public URL getServerUrl() {
		return _serverUrl;
	}

	/**
	 * Works like setServerURLStr but also records the value in serverURL, keeping both text fields
	 * equal.
	 */
	public void setServerURL(String urlstr) {
		this.serverURL = urlstr;
		this.serverURLStr = urlstr;
		try {
			this._serverUrl = new URL(serverURL);
		} catch (MalformedURLException e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * A non-blank path is also written to the process-wide javax.net.ssl.trustStore system
	 * property. A null or blank path only updates the field and leaves any earlier property value
	 * in place.
	 */
	public void setCommCertPath(String certPathStr) {

		if (null != certPathStr && certPathStr.trim().length() > 0) {
			System.setProperty("javax.net.ssl.trustStore", certPathStr);
		}
		this.commCertPath = certPathStr;
	}

	/**
	 * Returns the path stored by setCommCertPath or read from the CommCertPath key.
	 */
	public String getCertPath() {
		return commCertPath;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getCertAlias() {
		return certAlias;
	}

	public void setCertAlias(String certAlias) {
		this.certAlias = certAlias;
	}

	public String getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(String baseInfo) {
		this.baseInfo = baseInfo;
	}

	public String getCertBaseInfo() {
		return certBaseInfo;
	}

	public void setCertBaseInfo(String certBaseInfo) {
		this.certBaseInfo = certBaseInfo;
	}

	public String getCertExtendInfo() {
		return certExtendInfo;
	}

	public void setCertExtendInfo(String certExtendInfo) {
		this.certExtendInfo = certExtendInfo;
	}

	public String getDigestAlg() {
		return digestAlg;
	}

	public void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public long getLocaleDigest() {
		return localeDigestSize;
	}

	public long getOverSizeForCompose() {
		return overSizeForCompose;
	}

	public int getSendMsgFormat() {
		return sendMsgFormat;
	}

	public void setSendMsgFormat(int sendMsgFormat) {
		this.sendMsgFormat = sendMsgFormat;
	}

	public int getHashActionPosition() {
		return hashActionPosition;
	}

	public void setHashActionPosition(int hashActionPosition) {
		this.hashActionPosition = hashActionPosition;
	}

	public long getMsgCompTranseSize() {
		return msgCompTranseSize;
	}

	public void setMsgCompTranseSize(long msgCompTranseSize) {
		this.msgCompTranseSize = msgCompTranseSize;
	}

	public void setOverSizeForCompose(long overSizeForCompose) {
		this.overSizeForCompose = overSizeForCompose;
	}

	public boolean isPrintLog() {
		return printLog;
	}

	public void setPrintLog(boolean printLog) {
		this.printLog = printLog;
	}

	public String getLogTarget() {
		return logTarget;
	}

	public void setLogTarget(String logTarget) {
		this.logTarget = logTarget;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	public boolean isCompatible() {
		return compatible;
	}

	public void setCompatible(boolean compatible) {
		this.compatible = compatible;
	}

	/**
	 * Returns the live object, so changes callers make to it appear in later reads and in the
	 * emptiness check of putConfigValues2Properties.
	 */
	public Properties getConfigFileProp() {
		return configFileProp;
	}

	/**
	 * A null argument is tolerated by putConfigValues2Properties, which then creates a fresh
	 * Properties.
	 */
	public void setConfigFileProp(Properties configFileProp) {
		this.configFileProp = configFileProp;
	}

	public void setEncAlg(String encAlg) {
		this.encAlg = encAlg;
	}

	public String getEncAlg() {
		return encAlg;
	}

	public String getTsaType() {
		return tsaType;
	}

	public void setTsaType(String tsaType) {
		this.tsaType = tsaType;
	}

	public String getP1VerifyCertId() {
		return p1VerifyCertId;
	}

	public String getDssClientImpl() {
		return dssClientImpl;
	}

	public void setDssClientImpl(String dssClientImpl) {
		this.dssClientImpl = dssClientImpl;
	}

	public String getEnvelopType() {
		return this.envelopType;
	}

	public void setEnvelopType(String envelopType) {
		this.envelopType = envelopType;
	}

	public int getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(int packagesize) {
		this.packageSize = packagesize;
	}

	public String getFileSystemCharSet() {
		return fileSystemCharSet;
	}

	public void setFileSystemCharSet(String fileSystemCharSet) {
		this.fileSystemCharSet = fileSystemCharSet;
	}

	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getSystemCharSet() {
		return systemCharSet;
	}

	public void setSystemCharSet(String systemCharSet) {
		this.systemCharSet = systemCharSet;
	}

	public String getTsaCertBaseInfo() {
		return tsaCertBaseInfo;
	}

	public void setTsaCertBaseInfo(String tsaCertBaseInfo) {
		this.tsaCertBaseInfo = tsaCertBaseInfo;
	}

	public String getConnectTimeOut() {
		return connectTimeOut;
	}

	public void setConnectTimeOut(String connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
	}

	public String getEncryptMode() {
		return encryptMode;
	}

	public void setEncryptMode(String encryptMode) {
		this.encryptMode = encryptMode;
	}

	/**
	 * 1,048,576 unless loadConfig read a send_size value.
	 */
	public int getSendSize() {
		return sendSize;
	}

	public int getBigdataLimit() {
		return bigdataLimit;
	}

}
