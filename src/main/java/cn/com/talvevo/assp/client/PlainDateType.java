/*
 * Four distinct int codes, 0 through 3, held as constants.
 */
package cn.com.talvevo.assp.client;

public class PlainDateType {
	
	public static final int PLAIN_DATA			= 0;
	public static final int HASH_DATA 			= 1;	
	public static final int OTHER_DATA			= 2;
	public static final int P1_PLAIN_DATA		= 3;	
}
