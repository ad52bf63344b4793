/*
 * Bit flags: INCLUDE_CERT | INCLUDE_SOURCE = 0x1 | 0x2 = 0x3, the combined constant.
 */
package cn.com.talvevo.assp.client;

public class DSignMode {
	
	public static final int SIMPLE 						= 0x0;
	public static final int INCLUDE_CERT				= 0x1;	
	public static final int INCLUDE_SOURCE				= 0x2;
	
	public static final int INCLUDE_CERT_AND_SOURCE		= 0x3;	
	public static final int SUBSEQUENT_VERIFY			= 0x4;
}
