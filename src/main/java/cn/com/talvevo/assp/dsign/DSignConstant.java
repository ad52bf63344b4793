/*
 * Holds the tag names of the DSign XML envelope in bare, opening and closing forms: the DSign
 * root, Data children for raw bytes, and File children that hold a name and a content element. It
 * also holds a semicolon string named ENV_CERT_ALIAS_REGEX.
 */
package cn.com.talvevo.assp.dsign;

public class DSignConstant {
	public final static String XML_CONTENT_B = "<content>";
	public final static String XML_CONTENT = "content";
	public final static String XML_CONTENT_E = "</content>";
	public final static String XML_NAME_B = "<name>";
	public final static String XML_NAME_E = "</name>";
	public final static String XML_NAME = "name";
	/**
	 * content_byte is the only tag name here without matching opening and closing forms.
	 */
	public final static String XML_CONTENT_BYTE = "content_byte";
	public final static String XML_DSIGN = "DSign";
	public final static String XML_DSIGN_B= "<DSign>";
	public final static String XML_DSIGN_E= "</DSign>";
	public final static String XML_DATA="Data";
	public final static String XML_DATA_B="<Data>";
	public final static String XML_DATA_E="</Data>";
	public final static String XML_FILE = "File";
	public final static String XML_FILE_B = "<File>";
	public final static String XML_FILE_E = "</File>";
	public final static String ENV_CERT_ALIAS_REGEX = ";";
}
