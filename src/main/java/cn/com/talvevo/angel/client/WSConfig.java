/*
 * Holds client settings in one lazily created instance for the whole process, filled either from a
 * properties file by loadConfig or through setters. loadConfig looks for a source in order: the
 * given path, then ./cssconfig.properties, then the class path. It copies the recognised keys into
 * typed fields and parses the two server URL strings into URL objects. putConfigValues2Properties
 * goes the other way: when the Properties object holds nothing, it writes field values into it
 * under the key names loadConfig reads. Every caller of getInstance shares these fields, so a load
 * or a setter call changes what all later readers see.
 */
package cn.com.talvevo.angel.client;

import cn.com.talvevo.angel.exception.SOR_IOException;
import cn.com.talvevo.angel.exception.SOR_JDOMException;
import cn.com.talvevo.assp.css.client.CSSException;
import cn.com.talvevo.assp.css.client.log.ErrorProcess;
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

public class WSConfig {
    private static final Log LOGGER = LogFactory.getLog(WSConfig.class);

    /**
     * This is the single shared instance, created on the first getInstance call and never
     * reassigned after that.
     */
    private static WSConfig config = null;

    /**
     * Holds the raw pairs from loading. Properties.load adds entries without clearing old ones, so
     * keys from an earlier file survive unless a later file redefines them.
     */
    private Properties configFileProp = null;

    private String serverURLStr = "";

    private String serverURLStr2 = "";

    private String digestAlg = "";

    private String appID = "";

    private boolean isRtnCertBaseInfo = false;

    private String certBaseInfo = "";

    private String certExtendInfo = "";

    private String baseInfo = "";

    private long localeDigestSize = 0;

    private long msgCompTranseSize = 0;

    /**
     * Starts at 3 rather than 0 and is changed only through setOverSizeForCompose.
     */
    private long overSizeForCompose = 3;

    private long plainLimiteSize = 0;

    private String commCertPath = null;

    /**
     * These change only when parsing succeeds, so after a bad string they keep their earlier
     * value, which is null at first.
     */
    private URL serverUrl = null;

    private URL serverUrl2 = null;

    private int sendMsgFormat = 0;

    private int hashActionPosition = 0;

    private String configFile = "";

    private String timeout = null;

    /**
     * Resolved against the working directory of the process; used when the path given to
     * loadConfig is missing or is a directory.
     */
    private String defaultConfigFile = "./cssconfig.properties";

    private boolean isLoadedConfig = false;

    private boolean isSuccessLoadConfig = false;

    private boolean printLog = false;

    private String certAlias = "";

    private String logTarget;

    private String logFilePath;

    private boolean compatible = false;

    private String p1VerifyCertId;

    private String encAlg;

    private String tsaType;

    private String dssClientImpl;

    private String envelopType;

    private int packageSize;

    private String fileSystemCharSet;

    private String systemCharSet;

    private String connectTimeOut = null;

    private ErrorProcess errprocess = null;

    /**
     * Private, so the only instance comes from getInstance; the Properties object is ready for
     * loadConfig to load into.
     */
    private WSConfig() {
        configFileProp = new Properties();
    }

    public String getConnectTimeOut() {
        return connectTimeOut;
    }

    public void setConnectTimeOut(String connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public void setP1VerifyCertId(String verifyCertId) {
        this.p1VerifyCertId = verifyCertId;
    }

    /**
     * Locks on the class object so that two threads calling at once cannot each create an
     * instance; every call takes the lock, even after creation.
     */
    public static WSConfig getInstance() {
        synchronized (WSConfig.class) {
            if (config == null) {
                config = new WSConfig();
            }
            return config;
        }
    }

    /**
     * Each call reads a source again and overwrites every field assigned below. A key absent from
     * the file leaves its string field null and its boolean field false.
     */
    public void loadConfig(String filePath, boolean isReload)
            throws CSSException, SOR_JDOMException, SOR_IOException {

        File configfile = new File(filePath);

        // Records the requested path even when a fallback source is the one actually read.
        configFile = filePath;

        InputStream is = null;

        try {
            try {
                // Example: if "conf/a.properties" and ./cssconfig.properties both do not exist,
                // getResourceAsStream("conf/a.properties") is tried, and Class resolves that name
                // relative to this class's package because it has no leading slash.
                if (configfile.exists() && !configfile.isDirectory()) {
                    is = new FileInputStream(configfile);
                } else {
                    File defaultFile = new File(defaultConfigFile);

                    // 仅当默认配置文件不存在时才从类路径加载
                    if (defaultFile.exists() && !defaultFile.isDirectory()) {
                        is = new FileInputStream(defaultFile);
                    } else {
                        is = getClass().getResourceAsStream(filePath);
                    }
                    // Only the class path lookup can leave is null here; the two FileInputStream
                    // branches either return a stream or throw.
                    if (is == null) {
                        throw new SOR_JDOMException(
                                errprocess
                                        .getErrDesc("-90900003",
                                                ErrorProcess.vDefServerInfo));
                    }
                }
                configFileProp.load(is);

                // 把配置文件的参数赋值给WSConfig的变量

                serverURLStr = configFileProp.getProperty("ServerURL");
                serverURLStr2 = configFileProp.getProperty("ServerURL2");

                digestAlg = configFileProp.getProperty("DigestAlg");
                appID = configFileProp.getProperty("AppID");

                certBaseInfo = configFileProp.getProperty("CertBaseInfo");
                certExtendInfo = configFileProp.getProperty("CertExtendInfo");
                certAlias = configFileProp.getProperty("CertAlias");

                baseInfo = configFileProp.getProperty("BaseInfo");

                sendMsgFormat = UtilTool.convertStr2Int(configFileProp
                        .getProperty("SendMsgFormat"), 0);
                hashActionPosition = UtilTool.convertStr2Int(configFileProp
                        .getProperty("HashActionPosition"), 0);

                // Boolean.valueOf gives true only for "true" in any letter case; a missing key or
                // any other text gives false.
                printLog = Boolean.valueOf(
                        configFileProp.getProperty("PrintLog")).booleanValue();

                logTarget = configFileProp.getProperty("logTarget");
                logFilePath = configFileProp.getProperty("logFilePath");

                // Assigned directly, so unlike setCommCertPath this does not set the
                // javax.net.ssl.trustStore system property.
                commCertPath = configFileProp.getProperty("CommCertPath");

                isRtnCertBaseInfo = Boolean.valueOf(
                        configFileProp.getProperty("IsRtnCertBaseInfo"))
                        .booleanValue();
                compatible = Boolean.valueOf(
                        configFileProp.getProperty("Compatible"))
                        .booleanValue();

                encAlg = configFileProp.getProperty("EncAlg");

                tsaType = configFileProp.getProperty("TSAType");

                p1VerifyCertId = configFileProp.getProperty("p1VerifyCertId");

                dssClientImpl = configFileProp.getProperty("dss.client.class");

                envelopType = configFileProp.getProperty("envelopType");

                // Comes from the JVM's file.encoding property on each load, not from the file, and
                // setSystemCharSet can overwrite it later.
                String systemProperCharSet = System.getProperties()
                        .getProperty("file.encoding"); // 系统默认字符编码
                this.systemCharSet = systemProperCharSet;

                fileSystemCharSet = configFileProp
                        .getProperty("FileSystemCharSet");

                packageSize = UtilTool.convertStr2Int(configFileProp
                        .getProperty("packageSize"), 1024);

                // Both timeouts stay strings. An absent key stores the text "10000", while a value
                // that is present is kept as written, even if it is not numeric.
                timeout = (configFileProp.getProperty("timeout") == null) ? "10000"
                        : configFileProp.getProperty("timeout");

                connectTimeOut = (configFileProp.getProperty("connectTimeOut") == null) ? "10000"
                        : configFileProp.getProperty("connectTimeOut");
                // A missing or malformed ServerURL is only logged, and serverUrl keeps the value
                // it had before this load.
                try {
                    this.serverUrl = new URL(serverURLStr);
                } catch (Exception ex) {
                    LOGGER.error("serverUrl is not connect ", ex);
                }
                // Handled apart from the first URL, so either one may parse without the other.
                try {
                    this.serverUrl2 = new URL(serverURLStr2);
                } catch (Exception ex) {
                    LOGGER.error("serverUrl2 is not connect ", ex);
                }
            } catch (FileNotFoundException e) {
                // FileInputStream throws this when a file exists but cannot be opened for reading,
                // for example for lack of permission.
                throw new SOR_JDOMException(
                        errprocess
                                .getErrDesc("-90900003",
                                        ErrorProcess.vDefServerInfo));
            } catch (IOException e) {
                // Read errors inside Properties.load end up here.
                throw new SOR_IOException(errprocess.getErrDesc("90900002",
                        ErrorProcess.vDefServerInfo));
            }

        } finally {
            // Runs on any exit from the try. An error while closing is swallowed so that it cannot
            // replace an exception already being thrown.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {

                }
            }
        }
    }

    /**
     * 配置未从文件载入时，把WSConfig的属性值赋值给Properties的对象
     */
    public void putConfigValues2Properties() {
        // Does nothing once any key is present. After a successful loadConfig, or after
        // setConfigFileProp with a non-empty object, later setter changes are not copied in.
        if ((configFileProp == null) || (configFileProp.isEmpty())) {
            if (configFileProp == null) {
                configFileProp = new Properties();
            }
            configFileProp.put("ServerURL", getServerURLStr());
            configFileProp.put("ServerURL2", getServerURLStr2());
            configFileProp.put("DigestAlg", getDigestAlg());
            configFileProp.put("AppID", getAppID());
            configFileProp.put("CertBaseInfo", getCertBaseInfo());
            configFileProp.put("CertExtendInfo", getCertExtendInfo());
            configFileProp.put("CertAlias", getCertAlias());
            configFileProp.put("BaseInfo", getBaseInfo());
            // Stored as text because Properties.getProperty returns null for values that are not
            // strings.
            configFileProp.put("HashActionPosition", Integer
                    .toString(getHashActionPosition()));
            configFileProp.put("PrintLog", Boolean.toString(isPrintLog()));
            // The fields passed to putIfNotNull start out null, so until they are set their keys
            // are simply left out.
            putIfNotNull("logTarget", getLogTarget());
            putIfNotNull("logFilePath", getLogFilePath());
            configFileProp.put("Compatible", Boolean.toString(isCompatible()));
            putIfNotNull("EncAlg", getEncAlg());
            putIfNotNull("TSAType", getTsaType());
            putIfNotNull("p1VerifyCertId", getP1VerifyCertId());
            putIfNotNull("dss.client.class", getDssClientImpl());

        }
    }

    /**
     * Skips null because Properties, being a Hashtable, throws NullPointerException on a null
     * value.
     */
    private void putIfNotNull(String key, String value) {
        if (value != null) {
            configFileProp.put(key, value);
        }
    }

    public String getServerURLStr2() {
        return serverURLStr2;
    }

    /**
     * Keeps the string even when it fails to parse; getServerURLStr and getServerURL then
     * disagree, with the URL holding its earlier value.
     */
    public void setServerURL(String urlstr) {
        this.serverURLStr = urlstr;
        try {
            this.serverUrl = new URL(serverURLStr);
        } catch (MalformedURLException ex) {
            LOGGER.error("serverUrl is not connect ", ex);
        }
    }

    /**
     * Follows the same rules as setServerURL, for the second server.
     */
    public void setServerURL2(String urlstr) {
        this.serverURLStr2 = urlstr;
        try {
            this.serverUrl2 = new URL(serverURLStr2);
        } catch (MalformedURLException ex) {
            LOGGER.error("serverUrl2 is not connect ", ex);
        }
    }

    public String getServerURLStr() {
        return serverURLStr;
    }

    /**
     * Read by WSClinet.requestWS; null until a server URL string has parsed.
     */
    public URL getServerURL() {
        return serverUrl;
    }

    public URL getServerURL2() {
        return serverUrl2;
    }

    /**
     * A non-blank path sets the trust store property for the whole JVM. Null or a whitespace-only
     * value is still stored in the field but leaves the property untouched.
     */
    public void setCommCertPath(String certPathStr) {

        if ((certPathStr != null) && (certPathStr.trim().length() > 0)) {
            System.setProperty("javax.net.ssl.trustStore", certPathStr);
        }
        this.commCertPath = certPathStr;
    }

    /**
     * Returns the value from the CommCertPath key or from setCommCertPath.
     */
    public String getCertPath() {
        return this.commCertPath;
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
     * Returns the live object held in the field, so changes made by callers affect later
     * putConfigValues2Properties checks.
     */
    public Properties getConfigFileProp() {
        return configFileProp;
    }

    /**
     * Null is accepted; putConfigValues2Properties then creates a new empty Properties before
     * filling it.
     */
    public void setConfigFileProp(Properties configFileProp) {
        this.configFileProp = configFileProp;
    }

    public void setEncAlg(String encAlg) {
        this.encAlg = encAlg;
    }

    public String getEncAlg() {
        return this.encAlg;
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
        return this.dssClientImpl;
    }

    public void setDssClientImpl(String dssClientImpl) {
        this.dssClientImpl = dssClientImpl;
    }

    public String getEnvelopType() {
        return envelopType;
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

}
