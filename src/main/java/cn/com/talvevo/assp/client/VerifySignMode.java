/*
 * Four sequential int codes, 0x0 to 0x3, each named as a separate mode.
 */
package cn.com.talvevo.assp.client;

public class VerifySignMode {
	
	public static final int STANDARD_VERIFY			= 0x0;
	public static final int DIGEST_VERIFY 			= 0x1;	
	public static final int PART_VERIFY				= 0x2;
	public static final int P1_STANDARD_VERIFY		= 0x3;	
	
	
}
