/*
 * Defines lowercase key names and fixed value strings as constants; the class holds no state and
 * no logic.
 */
package cn.com.talvevo.assp.css.client;

public class Constants {
	public static final String DIGEST_ALG = "digestalg";
	/**
	 * Takes one of the two CERT_MODE_ values below: dscert or issuerdnandsn.
	 */
	public static final String CERT_MODE = "certmode";
	/**
	 * DSCERT and CERT_MODE_DSCERT hold the same text, so both compare equal to it.
	 */
	public static final String DSCERT = "dscert";
	public static final String DN = "dn";
	public static final String SN = "sn";
	public static final String ISSDN = "issdn";
	public static final String CERT_MODE_DSCERT = "dscert";
	public static final String CERT_MODE_ISSUERDNANDSN = "issuerdnandsn";
	/**
	 * The BUSINESS_TYPE_ values that follow cover envelope creation and decryption, digest, three
	 * signing forms with a matching verification for each, and symmetric encryption and
	 * decryption.
	 */
	public static final String BUSINESS_TYPE = "businesstype";
	public static final String BUSINESS_TYPE_ENVELOP = "envelop";
	public static final String BUSINESS_TYPE_DECRYPT_ENVELOP = "decryptenvelop";
	public static final String BUSINESS_TYPE_DIGEST = "digest";
	public static final String BUSINESS_TYPE_SIGN_P1 = "p1sign";
	public static final String BUSINESS_TYPE_SIGN_ATTACH = "attachsign";
	public static final String BUSINESS_TYPE_SIGN_DETACH = "detachsign";
	public static final String BUSINESS_TYPE_VERIFY_P1 = "p1verifysign";
	public static final String BUSINESS_TYPE_VERIFY_ATTACH = "attachverifysign";
	public static final String BUSINESS_TYPE_VERIFY_DETACH = "detachverifysign";
	public static final String BUSINESS_TYPE_SYMM_ENCRYPT = "symmencrypt";
	public static final String BUSINESS_TYPE_SYMM_DECRYPT = "symmdecrypt";
	public static final String CERT_ID = "certid";
	public static final String EXPORT_SYMM_KEY = "exportsymmkey";
	public static final String SYMM_ALG = "symmalg";
	public static final String ENCRYPT_MODE = "encryptmode";
	public static final String SYMM_KEY_ID = "symmkeyid";
	public static final String SIGN_DATA_LENGTH = "signdatalength";

	/**
	 * The constant's name VERSION differs from its text, certversion.
	 */
	public static final String VERSION = "certversion";

	public static final String CERT_INFO = "certinfo";

	public static final String ERROR_CODE = "errorcode";
	public static final String ERROR_MSG = "errormsg";
	public static final String RESULT_LENGTH = "datalength";

	public static final String TOTAL_LENGTH = "totallength";

	public static final String CONNECTION = "connection";
	public static final String ASYMMALG = "asymmalg";

	public static final String MESSAGE_TYPE = "messagetype";

	public static final String NOT_BEFORE = "notbefore";

	public static final String NOT_AFTER = "notafter";

	/**
	 * The HTTP Content-Length header name, written in lower case.
	 */
	public static final String CONTENT_LENGTH = "content-length";

}
