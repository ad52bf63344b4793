package cn.com.talvevo.assp.client;

import cn.com.talvevo.assp.client.response.DecryptEnvelopResponseSet;
import cn.com.talvevo.assp.client.response.DigestResponseSet;
import cn.com.talvevo.assp.client.response.SymmDecryptResponseSet;
import cn.com.talvevo.assp.client.response.TSASignResponseSet;
import cn.com.talvevo.assp.client.response.TSAVerifyResponseSet;
import cn.com.talvevo.assp.client.response.VSignResponseItems;
import cn.com.talvevo.assp.client.response.VSignResponseSet;
import cn.com.talvevo.assp.css.client.CSSException;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.Properties;

/**
 * Contract for a client of the signing server. Instances come from DSSClientFactory.newClient,
 * which calls setProperties before returning the client.
 */
public interface DSSClient {
	
	/**
	 * DSSClientFactory.newClient calls this right after instantiation, so implementations can read
	 * their settings from here before connect().
	 */
	public void setProperties(Properties props);
	
	/**
	 * Connect to the server
	 * @return void
	 */
	public void connect() throws CSSException;
	
	/**
	 * Close the connection
	 * @return void
	 */
	public void close() throws CSSException;
	

	/**
	 * Return server version
	 * @return String
	 */
	public String getServerVersion() throws CSSException;
	
	/**
	 * This method will return a inputStream as a client request response.
	 * @return InputStream
	 */
	public InputStream getResponseDataAsStream();
	
	
	/**
	 * This method will return a Reader as a client request response.
	 * @return Reader return client response data as a reader
	 */
	public Reader getResponseDataAsReader();
	
	/**
	 * Do digest  
	 * @param inData data to be digested
	 * @param algorithm digest algorithm
	 * @return Digest	
	 *  
	 */
	public DigestResponseSet digest(InputStream inData , String algorithm  ) throws CSSException;
	

	
	/**
	 * Generate attach signature
	 * @param uuid
	 * @param policyName
	 * @param source	data to be signed 
	 * @return 
	 */
	public InputStream attachSign(String uuid, String policyName,
			InputStream source) throws CSSException;
	
	/**
	 * File variant of attachSign. The signed result is written to outfile instead of being
	 * returned as a stream.
	 */
	public void attachSign(String uuid, String policyName,File infile,
			File outfile) throws CSSException;
	
	/**
	 * Generate simple signature
	 * @param uuid
	 * @param policyName
	 * @param source
	 * @return
	 */
	public InputStream simpleSign( String uuid ,  String policyName , InputStream source ) throws CSSException;

	
	
	/**
	 * Generate signature for subsequent verification
	 * @param uuid
	 * @param policyName
	 * @param source
	 * @return
	 * @throws CSSException 
	 */
	public InputStream sign4SubsequentVSign(String uuid,  String policyName,InputStream source )  throws CSSException;
	
	/**
	 * File variant. The result goes to outfile rather than a returned stream.
	 */
	public void sign4SubsequentVSign(String uuid,  String policyName,File infile,
    File outfile )  throws CSSException;
	
	/**
	 * Generate P1 signature
	 * @param uuid uuid
	 * @param policyName
	 * @param source	data to be signed
	 * @return
	 */
	public InputStream p1Sign(String uuid,String policyName, InputStream source) throws CSSException;
	
	
	/**
	 * 单独构造P1体验证
	 * @param uuid
	 * @param digestAlgorithm
	 * @param signAlgorithm
	 * @param signInfo
	 * @param plainData
	 * @param types
	 * @return
	 */
	public VSignResponseSet p1Verify(String uuid,String digestAlgorithm,String signAlgorithm,
			InputStream signInfo, InputStream plainData,VSignResponseItems types);

 
	
	/**
	 * Generate detach signature
	 * @param uuid
	 * @param policyName
	 * @param source	data to be signed
	 * @return
	 */
	public void detachSign(String uuid ,   String policyName , File infile,File outfile  ) throws CSSException;
	/**
	 * Stream variant of detachSign. It returns the detached signature as a stream instead of
	 * writing it to a file.
	 */
	public InputStream detachSign( String uuid ,   String policyName , InputStream source ) throws CSSException;


	/**
	 * verify attach signature
	 * @param signInfo
	 * @param types
	 * @return
	 */
	public  VSignResponseSet verifyAttachSign(InputStream signInfo,VSignResponseItems types);
 

	
	/**
	 * verify detach signature
	 * @param signInfo
	 * @param source
	 * @param types
	 * @return
	 */
	public VSignResponseSet verifyDetachSign(InputStream signInfo,
			InputStream source,VSignResponseItems types) ;
	/**
	 * Same as the stream overload, except the signature is read from a file. This method declares
	 * no CSSException, so failures cannot arrive as that checked exception.
	 */
	public VSignResponseSet verifyDetachSign(File signInfo,
			InputStream source,VSignResponseItems types) ;
	
	/**
	 * verify subsequent signature
	 * @param signInfo
	 * @param types
	 * @return
	 */
	public VSignResponseSet verifySubsequent(InputStream signInfo,VSignResponseItems types) ;
	
	
	
	/**
	 * Finds a time stamp by its ID
	 * @param no
	 * @return
	 */
	public InputStream findTimeStampByID( String no)  throws CSSException;
	
	
	
	/**
	 * encrypt envelop
	 * @param certs
	 * @param source
	 * @param enveloperAlgorithm
	 * @param symmalgorithm
	 * @return
	 */
	public InputStream encryptEnvelop(String[] certs,
			InputStream source,String enveloperAlgorithm,String symmalgorithm)throws CSSException;
	
	/**
	 * File variant of encryptEnvelop. Note that the algorithm arguments come after the files here,
	 * unlike the stream overload.
	 */
	public void encryptEnvelop(String[] certs,
		File infile,File outfile,String enveloperAlgorithm,String symmalgorithm)throws CSSException;
	
	
	 
	 
	/**
	 * sign time stamp
	 * @param uuid
	 * @param source
	 * @return
	 */
	public TSASignResponseSet signTimeStamp(String uuid , InputStream source)  throws CSSException;
	
	/**
	 * verify time stamp
	 * @param source
	 * @return
	 */
	public TSAVerifyResponseSet verifyTimeStamp(InputStream source) ;

	 /**
	  * decrypt envelop
	  * @param source
	  * @return
	  */
	 public DecryptEnvelopResponseSet decryptEnvelop( InputStream source) ;
	
	 /**
	  * symmetric decrypt
	  * @param password
	  * @param source
	  * @return
	  */
	public SymmDecryptResponseSet symmDecrypt(String  password,InputStream source) ; 
	
	
	/**
	 * encrypt signed envelop
	 * @param uuid
	 * @param certs
	 * @param source
	 * @param encryptMode
	 * @param signature
	 * @return
	 */
	public InputStream encryptSignEnvelop( String uuid, String[] certs, 
			InputStream source , String encryptMode,String signature) throws CSSException;
	/**
	 * File variant with a uuid. The result is written to outfile.
	 */
	public void encryptSignEnvelop( String uuid, String[] certs, 
			File infile, File outfile, String encryptMode,String signature) throws CSSException;
	/**
	 * Takes no uuid, unlike the two overloads above. Keep the parameter order in step with them.
	 */
	public void encryptSignEnvelop( String[] certs, 
			File infile, File outfile, String encryptMode,String signature) throws CSSException;
	
	/**
	 * decrypt signed envelop
	 * @param source
	 * @return
	 */
	public DecryptEnvelopResponseSet decryptSignEnvelop(InputStream source) ;
	
	 /**
	  * symmetric encrypt
	  * @param algorithm
	  * @param source
	  * @return
	  */
	 public InputStream symmEncrypt(String algorithm,InputStream source)throws CSSException;






}
