/*
 * Declares a signing and encryption API whose calls take a user name, plain data and an output
 * stream, rather than the uuid and policy name used by DSSClient. Signing, envelope creation,
 * symmetric encryption and timestamp lookup return a long. Verification, decryption, digest and
 * timestamp signing or verifying return response sets, alongside getErrorCode and getErrorMessage.
 * Many operations come in InputStream and File overloads, and several verify and decrypt calls
 * come in pairs taking an OutputStream or a String.
 */
package cn.com.talvevo.assp.client;

import cn.com.talvevo.assp.client.response.DecryptEnvelopResponseSet;
import cn.com.talvevo.assp.client.response.DigestResponseSet;
import cn.com.talvevo.assp.client.response.SymmDecryptResponseSet;
import cn.com.talvevo.assp.client.response.TSASignResponseSet;
import cn.com.talvevo.assp.client.response.TSAVerifyResponseSet;
import cn.com.talvevo.assp.client.response.VSignResponseSet;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public interface DSign {

	/**
	 * Operation kind codes: the nine constants take distinct values 1 through 9, with
	 * SIMPLE_SIGNATURE at 3 although it is declared first; none uses 0.
	 */
	public static final int SIMPLE_SIGNATURE 		= 3;					
	public static final int ATTACH_SIGNATURE 		= 1;
	public static final int DETACH_SIGNATURE 		= 2;
	public static final int SUBSEQUENT_SIGNATURE 	= 4;
	public static final int P1_SIGNATURE			= 5;
	
	public static final int ENVELOP					= 6;
	public static final int SIGN_ENVELOP			= 7;
	
	public static final int TIMESTAMP				= 8;
	
	public static final int SYMM_ENCRYPT			= 9;
	
	

	public long getErrorCode();

	public String getErrorMessage();

	/**
	 * Go by the types here: the InputStream is the second argument. In decryptEnvelop,
	 * decryptSignedEnvelop and symmDecrypt, parameters named password are OutputStreams in some
	 * overloads.
	 */
	public DigestResponseSet doDigest(String decryptAlg, InputStream username);

	public long simpleSign(String username, InputStream plainData,
			OutputStream response);

	public long attachSign(String username, InputStream plainData,
			OutputStream response);

	public long attachSign(String username, File plainData,
			OutputStream response);

	public long detachSign(String username, InputStream plainData,
			OutputStream response);

	public long detachSign(String username, File plainData, OutputStream response);

	public long subsequentSign(String username, InputStream plainData,
			OutputStream response);

	public long subsequentSign(String username, File plainData,
			OutputStream response);

	public long p1Sign(String username, InputStream plainData,
			OutputStream response);

	public VSignResponseSet p1Verify(String username, InputStream signInfo,
			InputStream plainData, OutputStream response);

	public VSignResponseSet verifySimpleSign(InputStream signature,
			InputStream plainData, OutputStream response);

	public VSignResponseSet verifyAttachSign(InputStream signature,
			OutputStream response);

	public VSignResponseSet verifyAttachSign(InputStream signature,
			String originalData);
 

	public VSignResponseSet verifySubsequentSign(
			InputStream subsequentSignature,
			OutputStream response);

	public VSignResponseSet verifySubsequentSign(
			InputStream subsequentSignature, String originalData);

	public VSignResponseSet verifyDetachSign(File signature,
			InputStream plainData, String originalData);

	public VSignResponseSet verifyDetachSign(InputStream signature,
			InputStream plainData, OutputStream response);

	public long encryptEnvelop(String[] certs,
			InputStream plainData, OutputStream response);

	public long encryptEnvelop(String[] certs,
			File plainData, OutputStream response);

	/**
	 * Takes an encryption algorithm name, unlike encryptEnvelop, which takes only the certificate
	 * list.
	 */
	public long encryptSignedEnvelop(String encAlg, String[] certs,  
			File plainData, OutputStream response);
	
	public long encryptSignedEnvelop(String encAlg, String[] certs,
			InputStream plainData, OutputStream response);

	public long symmEncrypt(String encAlg, InputStream plainData,
			OutputStream responseDataAsStream) ;
	
	public DecryptEnvelopResponseSet decryptEnvelop(InputStream username,
			OutputStream password);

	public DecryptEnvelopResponseSet decryptEnvelop(InputStream username,
			String password);

	public DecryptEnvelopResponseSet decryptSignedEnvelop(
			InputStream username, OutputStream password);

	public DecryptEnvelopResponseSet decryptSignedEnvelop(
			InputStream username, String pwd);

	public TSASignResponseSet signTimeStamp(String username, InputStream plainData,
			OutputStream timeStamp) ;

	public long findTimeStampById(String username,
			OutputStream password);

	public TSAVerifyResponseSet verifyTimeStamp(InputStream timeStamp,
			OutputStream response);
	
	public byte[] generateRandomData(int size);

	/**
	 * Unlike DSSClient.getServerVersion, declares no checked exception.
	 */
	public String getServerVersion();
	
	public SymmDecryptResponseSet symmDecrypt(String decryptAlg, InputStream plain,OutputStream password);


}
