/*
 * Collects the shared constants of the signing client: numeric service ids, each paired with a
 * service tag (1 doSign, 2 verifySign, 3 doDigest, 4 doCertParser, 5 doGetServerInfo), the digest
 * algorithm names, and the keys of the certificate info map. VSignResponseSet reads that map with
 * these keys, so the keys must match the ones the map is filled with. It also holds one
 * process-wide flag that says whether logging is on.
 */
package cn.com.talvevo.assp.css.client;

public class CSSConstant {

	/**
	 * 签名服务标识
	 */
	public static final int SVC_ID_DSIGN = 1;

	/**
	 * 服务名称：doSign
	 */
	public static final String SVC_TAG_DSIGN = "doSign";
	/**
	 * 验签服务标识
	 */
	public static final int SVC_ID_VSIGN = 2;

	/**
	 * 服务名称：verifySign
	 */
	public static final String SVC_TAG_VSIGN = "verifySign";
	/**
	 * 摘要服务标识
	 */
	public static final int SVC_ID_DIGEST = 3;
	/**
	 * 服务名称：doDigest
	 */
	public static final String SVC_TAG_DIGEST = "doDigest";
	/**
	 * 证书解析服务标识
	 */
	public static final int SVC_ID_PARSERCERT = 4;
	/**
	 * 服务名称：doCertParser
	 */
	public static final String SVC_TAG_PARSERCERT = "doCertParser";
	/**
	 * 获取服务端信息
	 */
	public static final int SVC_ID_GETSERVERINFO = 5;
	/**
	 * 服务名称：doGetServerInfo
	 */
	public static final String SVC_TAG_GETSERVERINFO = "doGetServerInfo";

	/**
	 * 字符串分隔符
	 */
	public static final String CLASS_METHOD_SEPARATOR = ".";

	/** 摘要算法===MD2： */
	public static final String HASH_ALG_MD2 = "MD2";
	/** 摘要算法===MD5： */
	public static final String HASH_ALG_MD5 = "MD5";
	/** 摘要算法===SHA-1： */
	public static final String HASH_ALG_SHA1 = "SHA-1";
	/** 摘要算法===SHA-192： */
	public static final String HASH_ALG_SHA192 = "SHA-192";
	/** 摘要算法===SHA-224： */
	public static final String HASH_ALG_SHA224 = "SHA-224";
	/** 摘要算法===SHA-256： */
	public static final String HASH_ALG_SHA256 = "SHA-256";
	/** 摘要算法===SHA-384： */
	public static final String HASH_ALG_SHA384 = "SHA-384";
	/** 摘要算法===SHA-512： */
	public static final String HASH_ALG_SHA512 = "SHA-512";

	/** 证书基础信息------序列号 */
	public static final String BAS_CERT_SN = "serialnumber";
	/** 证书基础信息------版本 */
	public static final String BAS_CERT_VER = "version";
	/** 证书基础信息------主题 */
	public static final String BAS_CERT_DN = "subjectdn";
	/** 证书基础信息------发布者 */
	public static final String BAS_CERT_ISSUER = "issuerdn";
	/** 证书基础信息------生效期起 */
	public static final String BAS_CERT_NOTBEFORE = "notbefore";
	/** 证书基础信息------生效期止 */
	public static final String BAS_CERT_NOTAFTER = "notafter";
	/** 证书基础信息------电子邮件 */
	public static final String BAS_CERT_EMAIL = "email";
	/** 证书基础信息------签名算法表述 */
	public static final String BAS_CERT_SIGALGNAME = "sigalgname";
	/** 证书基础信息------签名算法编码 */
	public static final String BAS_CERT_SIGALGOID = "sigalgoid";
	/** 证书基础信息------签名算法参数 */
	public static final String BAS_CERT_SIGALGPARAMS = "sigalgparams";
	/** 证书基础信息------签名算法值 */
	public static final String BAS_CERT_SIGNATURE = "signature";
	/** 证书基础信息------密钥用法 */
	public static final String BAS_CERT_KEYUSAGE = "keyusage";
	/** 证书基础信息------保存签名证书Base64 */
	public static final String BAS_CERT_DSCERT = "dscert";

	/**
	 * Public and static, so one value is shared by every caller in the JVM; it can be changed
	 * either directly or through setPrintLog.
	 */
	public static boolean printLog = false;

	/**
	 * Every other member is static, so an instance holds no state of its own.
	 */
	public CSSConstant() {

	}

	public static void setPrintLog(boolean isPrintLog) {
		printLog = isPrintLog;
	}

	/**
	 * 是否打印日志
	 * 
	 * @return true 打印，false不打印
	 */
	public static boolean isPrintLog() {
		return printLog;
	}
}
