package cn.com.talvevo.assp.client;

import cn.com.talvevo.assp.client.response.DecryptEnvelopResponseSet;
import cn.com.talvevo.assp.client.response.DigestResponseSet;
import cn.com.talvevo.assp.client.response.SymmDecryptResponseSet;
import cn.com.talvevo.assp.client.response.TSASignResponseSet;
import cn.com.talvevo.assp.client.response.TSAVerifyResponseSet;
import cn.com.talvevo.assp.client.response.VSignResponseItems;
import cn.com.talvevo.assp.client.response.VSignResponseSet;
import cn.com.talvevo.assp.client.util.StringUtils;
import cn.com.talvevo.assp.css.client.CSSException;
import cn.com.talvevo.assp.css.client.Config;
import cn.com.talvevo.assp.css.client.util.UtilTool;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ASSP API 实现类
 */
public class DSignImpl extends AbstractDSign implements DSign {

	/** 日志组件 */
	private static final Log LOGGER = LogFactory.getLog(DSignImpl.class);

	/**
	 * 构造方法
	 * 
	 * @param configFilePath
	 *            配置文件路径
	 */
	public DSignImpl(String configFilePath) {
		super(configFilePath);
	}

	/**
	 * 构造方法
	 * 
	 * @param config
	 *            配置对象
	 */
	public DSignImpl(Config config) {
		super(config);
	}

	/**
	 * 附加PKCS#7签名。
	 * 
	 * @param signCertId
	 *            签名者ID。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param source
	 *            原文输入流。
	 * @param signedDataStore
	 *            签名结果的输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long attachSign(String signCertId, InputStream source,
			OutputStream signedDataStore) {
		// Sign type 1 is the same type verifyAttachSign passes to verify. Each sign and verify
		// pair (1 attached, 2 detached, 3 simple, 4 subsequent, 5 P1) must change together.
		return signature(signCertId, source, signedDataStore, 1);
	}

	/**
	 * 附加PKCS#7签名。
	 * 
	 * @param signCertId
	 *            签名者ID。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param source
	 *            原文输入文件（{@link File}）。
	 * @param signedDataStore
	 *            签名结果的输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long attachSign(String signCertId, File source,
			OutputStream signedDataStore) {
		return signature(signCertId, source, signedDataStore, 1);
	}

	/**
	 * 分离PKCS#7签名。
	 * 
	 * @param signCertId
	 *            签名者ID。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param source
	 *            原文输入流。
	 * @param signedDataStore
	 *            签名结果的输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long detachSign(String signCertId, InputStream source,
			OutputStream signedDataStore) {
		return signature(signCertId, source, signedDataStore, 2);
	}

	/**
	 * 分离PKCS#7签名。
	 * 
	 * @param signCertId
	 *            签名者ID。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param source
	 *            原文输入文件（{@link File}）。
	 * @param signedDataStore
	 *            签名结果的输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long detachSign(String signCertId, File source,
			OutputStream signedDataStore) {
		return signature(signCertId, source, signedDataStore, 2);
	}

	/**
	 * 简单签名。
	 * 
	 * @param signCertId
	 *            签名者ID。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param source
	 *            原文输入流。
	 * @param signedDataStore
	 *            签名结果的输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long simpleSign(String signCertId, InputStream source,
			OutputStream signedDataStore) {
		return signature(signCertId, source, signedDataStore, 3);
	}

	/**
	 * 附属签名。
	 * 
	 * @param signCertId
	 *            签名者ID。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param source
	 *            原文输入流。
	 * @param signedDataStore
	 *            签名结果的输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long subsequentSign(String signCertId, InputStream source,
			OutputStream signedDataStore) {
		return signature(signCertId, source, signedDataStore, 4);
	}

	/**
	 * 附属签名。
	 * 
	 * @param signCertId
	 *            签名者ID。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param source
	 *            原文输入文件（{@link File}）。
	 * @param signedDataStore
	 *            签名结果的输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long subsequentSign(String signCertId, File source,
			OutputStream signedDataStore) {
		return signature(signCertId, source, signedDataStore, 4);
	}

	/**
	 * P1签名。
	 * 
	 * @param signCertId
	 *            签名者ID。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param source
	 *            原文输入流。
	 * @param signedDataStore
	 *            签名结果的输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long p1Sign(String signCertId, InputStream source,
			OutputStream signedDataStore) {
		return signature(signCertId, source, signedDataStore, 5);
	}

	/**
	 * 验证PKCS#7附加签名。
	 * 
	 * @param signedData
	 *            签名结果的输入流。
	 * @param sourceStore
	 *            签名中的原文输出流。
	 * @return 验签结果。
	 */
	@Override
	public VSignResponseSet verifyAttachSign(InputStream signedData,
			OutputStream sourceStore) {
		// No separate source is passed, because the attached signature carries its own source. The
		// source is written to sourceStore when one is given.
		return (VSignResponseSet) verify(null, signedData, sourceStore, 1);
	}

	/**
	 * 验证PKCS#7附加签名。
	 * 
	 * @param signedData
	 *            签名结果的输入流。
	 * @param sourceStoreDirectory
	 *            签名中的原文存放路径。
	 * @return 验签结果。
	 */
	@Override
	public VSignResponseSet verifyAttachSign(InputStream signedData,
			String sourceStoreDirectory) {
		return (VSignResponseSet) verify(null, signedData, sourceStoreDirectory,
				1);
	}

	/**
	 * 验证PKCS#7分离签名。
	 * 
	 * @param source
	 *            原文输入流。
	 * @param signedData
	 *            签名结果的输入流。
	 * @param sourceStore
	 *            原文输出流。
	 * @return 验签结果。
	 */
	@Override
	public VSignResponseSet verifyDetachSign(InputStream source,
			InputStream signedData, OutputStream sourceStore) {
		// The detached form needs the source as a separate input, unlike types 1 and 4.
		return (VSignResponseSet) verify(source, signedData, sourceStore, 2);
	}

	/**
	 * 验证PKCS#7分离签名。
	 * 
	 * @param source
	 *            原文输入文件（{@link File}）。
	 * @param signedData
	 *            签名结果的输入流。
	 * @param sourceStoreDirectory
	 *            原文存放路径。
	 * @return 验签结果。
	 */
	@Override
	public VSignResponseSet verifyDetachSign(File source,
			InputStream signedData, String sourceStoreDirectory) {
		return (VSignResponseSet) verify(source, signedData,
				sourceStoreDirectory, 2);
	}

	/**
	 * 验证简单签名。
	 * 
	 * @param source
	 *            原文输入流。
	 * @param signedData
	 *            签名结果的输入流。
	 * @param sourceStore
	 *            签名中的原文输出流。
	 * @return 验签结果。
	 */
	@Override
	public VSignResponseSet verifySimpleSign(InputStream source,
			InputStream signedData, OutputStream sourceStore) {
		return (VSignResponseSet) verify(source, signedData, sourceStore, 3);
	}

	/**
	 * 验证附属签名。
	 * 
	 * @param signedData
	 *            签名结果的输入流。
	 * @param sourceStore
	 *            签名中的原文输出流。
	 * @return 验签结果。
	 */
	@Override
	public VSignResponseSet verifySubsequentSign(InputStream signedData,
			OutputStream sourceStore) {
		return (VSignResponseSet) verify(null, signedData, sourceStore, 4);
	}

	/**
	 * 验证附属签名。
	 * 
	 * @param signedData
	 *            签名结果的输入流。
	 * @param sourceStoreDirectory
	 *            签名中的原文存放路径。
	 * @return 验签结果。
	 */
	@Override
	public VSignResponseSet verifySubsequentSign(InputStream signedData,
			String sourceStoreDirectory) {
		return (VSignResponseSet) verify(null, signedData, sourceStoreDirectory,
				4);
	}

	/**
	 * P1签名验证。
	 * 
	 * @param certId
	 *            P1验签所使用证书标识（颁发者加序列号或证书实体）。
	 * @param source
	 *            原文输入流。
	 * @param signedData
	 *            签名结果的输入流。
	 * @param sourceStore
	 *            签名中的原文输出流。
	 * @return 验签结果。
	 */
	@Override
	public VSignResponseSet p1Verify(String certId, InputStream source,
			InputStream signedData, OutputStream sourceStore) {
		// This delegates with type 5, the same type p1Sign uses, to the private overload, which
		// does the validation and the client call.
		return p1Verify(certId, source, signedData, sourceStore, 5);
	}

	/**
	 * P1签名验证。
	 * 
	 * @param certId
	 *            P1验签所使用证书标识（颁发者加序列号或证书实体）。
	 * @param source
	 *            原文输入流。
	 * @param signedData
	 *            签名结果的输入流。
	 * @param sourceStore
	 *            签名中的原文输出流。
	 * @param type
	 *            验签类型
	 * @return 验签结果。
	 */
	private VSignResponseSet p1Verify(String certId, InputStream source,
			InputStream signedData, OutputStream sourceStore, int type) {
		// res stays null on every validation failure. Callers must check the error code rather
		// than rely on a result object.
		VSignResponseSet res = null;
		DSSClient client = null;
		InputStream sourceData = null;

		// 参数验证
		if (StringUtils.isEmpty(certId)) {
			// 输入的p1验签使用证书为空！
			setErrorCode(UtilTool.convertStr2Long("-10703210", -10700000L));
			setErrorMessage("参数不合法：p1验签所使用证书标识（颁发者加序列号或证书实体）为空！");
			return res;
		}
		// The checks run in a fixed order (certificate id, source, signed data), so only the first
		// missing input is reported.
		if (source == null) {
			// 原文输入为空！
			setErrorCode(UtilTool.convertStr2Long("-10701001", -10700000L));
			setErrorMessage("参数不合法，原文输入为空！");
			return res;
		}
		if (signedData == null) {
			// 签名结果的Base64编码为空！
			setErrorCode(UtilTool.convertStr2Long("-10704201", -10700000L));
			setErrorMessage("参数不合法，签名结果的Base64编码为空！");
			return res;
		}

		// The configuration is read only after validation passes, so invalid input never touches
		// it.
		Config config = getConfig();
		String digestAlg = config.getDigestAlg();
		String encAlg = config.getEncAlg();

		try {
			try {
				client = getClient();
				// Each call connects a client from getClient and closes it in finally. No
				// connection is held between calls.
				client.connect();
				// 取得VSignResponseItems对象
				VSignResponseItems items = getVSignResponseItems();
				// The client takes signedData before source, the reverse of this method's
				// parameter order. The digest and encryption algorithms always come from the
				// configuration, never from the caller.
				res = client.p1Verify(certId, digestAlg, encAlg, signedData,
						source, items);
				// 获取验签结果中的sourceData输入流
				sourceData = res.getSourceDataStream();
				// With a null sourceStore the decoded source is skipped and only the verification
				// result is returned. A null sourceData is skipped the same way.
				if (sourceData != null && sourceStore != null) {
					// 对返回的原文进行Base64解码后输出
					IOUtils.copy(new Base64InputStream(sourceData, false),
							sourceStore);
					// 清缓存
					sourceStore.flush();
				}
			} catch (CSSException e) {
				// 处理CSS异常，设置错误码与错误信息
				LOGGER.error(e.getMessage(), e);
				setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
				setErrorMessage(e.getDescription());
			} catch (Exception e) {
				setErrorCode(UtilTool.convertStr2Long(e.getMessage(),
						-10700000L));
				setErrorMessage(e.getMessage());
				LOGGER.error(e.getMessage(), e);
			}
		} finally {
			// A failure while closing overwrites any code and message set in the main try. The
			// caller then sees only the last failure, while the earlier one is only in the log.
			try {
				// The response stream is closed before the client, so its data is released while
				// the connection is still open.
				if (sourceData != null)
					sourceData.close();
				if (client != null)
					client.close();
			} catch (CSSException e) {
				setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
				setErrorMessage(e.getDescription());
				LOGGER.error(e.getMessage(), e);
			} catch (Exception e) {
				setErrorCode(UtilTool.convertStr2Long(e.getMessage(),
						-10700000L));
				setErrorMessage(e.getMessage());
				LOGGER.error(e.getMessage(), e);
			}

		}
		return res;
	}

	/**
	 * 为输入的文件生成时间戳。
	 * 
	 * @param digestAlg
	 *            生成时间戳的摘要算法。
	 * @param source
	 *            原文输入流。
	 * @param timeStampedDataStore
	 *            已生成时间戳的原文输出流。
	 * @return 生成时间戳的结果。
	 */
	@Override
	public TSASignResponseSet signTimeStamp(String digestAlg,
			InputStream source, OutputStream timeStampedDataStore) {
		TSASignResponseSet res = null;
		InputStream tsaData = null;
		DSSClient client = null;
		String da = digestAlg;
		// The digest algorithm fallback is resolved before the source check, so it applies even
		// when the call then fails validation.
		if (StringUtils.isEmpty(da)) {
			da = getConfig().getDigestAlg();
		}

		// 参数检查
		if (source == null) {
			// 原文输入为空！
			setErrorCode(UtilTool.convertStr2Long("-10701001", -10700000L));
			setErrorMessage("参数不合法，原文输入为空！");
			return res;
		}

		try {
			// The client is connected only after the source check, so missing input never opens a
			// connection.
			client = getClient();
			client.connect();
			// res is assigned before the copy, so if the copy or flush fails, the caller gets a
			// non-null response along with an error code.
			res = client.signTimeStamp(da, source);
			// 获取签名结果中的时间戳数据输入流
			tsaData = res.getTsaDataStream();
			// timeStampedDataStore must not be null. A null one makes the copy or flush throw, and
			// that is reported through the generic Exception branch.
			IOUtils.copy(tsaData, timeStampedDataStore);
			// 清缓存
			timeStampedDataStore.flush();
		} catch (CSSException e) {
			// 处理CSS异常，设置错误码与错误信息
			LOGGER.error(e.getMessage(), e);
			setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
			setErrorMessage(e.getDescription());
		} catch (Exception e) {
			setErrorCode(UtilTool.convertStr2Long(e.getMessage(), -10700000L));
			setErrorMessage(e.getMessage());
			LOGGER.error(e.getMessage(), e);
		} finally {
			try {
				if (tsaData != null)
					tsaData.close();
				if (client != null)
					client.close();
			} catch (CSSException e) {
				setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
				setErrorMessage(e.getDescription());
				LOGGER.error(e.getMessage(), e);
			} catch (Exception e) {
				setErrorCode(UtilTool.convertStr2Long(e.getMessage(),
						-10700000L));
				setErrorMessage(e.getMessage());
				LOGGER.error(e.getMessage(), e);
			}

		}
		return res;
	}

	/**
	 * 验证时间戳。
	 * 
	 * @param timeStampedData
	 *            已生成时间戳的原文输入流。
	 * @param sourceStore
	 *            原文输出流。
	 * @return 验证时间戳的结果。
	 */
	@Override
	public TSAVerifyResponseSet verifyTimeStamp(InputStream timeStampedData,
			OutputStream sourceStore) {
		TSAVerifyResponseSet res = null;
		DSSClient client = null;

		// A null input returns null at once, with the same error code used for missing signed data
		// in p1Verify.
		if (timeStampedData == null) {
			// 签名结果的Base64编码为空！
			setErrorCode(UtilTool.convertStr2Long("-10704201", -10700000L));
			setErrorMessage("参数不合法，签名结果的Base64编码为空！");
			return res;
		}

		try {
			client = getClient();
			client.connect();
			// Only CSSException is caught here and in the finally block. Any other exception
			// leaves this method, and res is null whenever the call fails.
			res = client.verifyTimeStamp(timeStampedData);
		} catch (CSSException e) {
			// 处理CSS异常，设置错误码与错误信息
			setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
			setErrorMessage(e.getDescription());
		} finally {
			try {
				if(client != null){
					client.close();
				}
			} catch (CSSException e) {
				setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
				setErrorMessage(e.getDescription());
			}
		}
		return res;
	}

	/**
	 * 根据时间戳ID查找时间戳。
	 * 
	 * @param timeStampId
	 *            时间戳ID。
	 * @param timeStampStore
	 *            时间戳数据输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long findTimeStampById(String timeStampId, OutputStream timeStampStore) {
		// This clears earlier error state, so a successful run returns 0 rather than a code left
		// by a previous call. Most other methods here do not reset it.
		setErrorCode(0L);
		setErrorMessage("");
		DSSClient dssClient = null;
		InputStream timeStampData = null;

		// 检查传入参数
		if (StringUtils.isEmpty(timeStampId)) {
			// 时间戳ID为空！
			setErrorCode(UtilTool.convertStr2Long("-10703211", -10700000L));
			setErrorMessage("参数不合法：时间戳ID为空！");
			return getErrorCode();
		}

		try {

			dssClient = getClient();
			dssClient.connect();
			// The returned stream is closed in finally before the client, even when the copy
			// fails.
			timeStampData = dssClient.findTimeStampByID(timeStampId);

			// timeStampStore must not be null. If it is, the copy or flush throws, and the
			// returned code comes from the generic Exception branch.
			IOUtils.copy(timeStampData, timeStampStore);
			// 清缓存
			timeStampStore.flush();
		} catch (CSSException e) {
			// 处理CSS异常，设置错误码与错误信息
			LOGGER.error(e.getMessage(), e);
			setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
			setErrorMessage(e.getDescription());
		} catch (Exception e) {
			setErrorCode(UtilTool.convertStr2Long(e.getMessage(), -10700000L));
			setErrorMessage(e.getMessage());
			LOGGER.error(e.getMessage(), e);
		} finally {
			try {
				if (timeStampData != null)
					timeStampData.close();
				if (dssClient != null)
					dssClient.close();
			} catch (CSSException e) {
				setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
				setErrorMessage(e.getDescription());
				LOGGER.error(e.getMessage(), e);
			} catch (Exception e) {
				setErrorCode(UtilTool.convertStr2Long(e.getMessage(),
						-10700000L));
				setErrorMessage(e.getMessage());
				LOGGER.error(e.getMessage(), e);
			}
		}
		// The result is 0 only if neither the main call nor the close step set an error.
		return getErrorCode();
	}

	/**
	 * 加密数字信封。
	 * 
	 * @param encryptCertsId
	 *            输入信封加密证书ID数组。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param source
	 *            原文输入流。
	 * @param envelopedDataStore
	 *            生成的数字信封原文输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long encryptEnvelop(String[] encryptCertsId, InputStream source,
			OutputStream envelopedDataStore) {
		// A null signer id together with type 6 selects the unsigned envelope. decryptEnvelop uses
		// type 6 to open it.
		return encryptEnvelop(null, encryptCertsId, source, envelopedDataStore,
				6);
	}

	/**
	 * 加密数字信封。
	 * 
	 * @param encryptCertsId
	 *            输入信封加密证书ID数组。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param source
	 *            原文输入文件（{@link File}）。
	 * @param envelopedDataStore
	 *            生成的数字信封原文输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long encryptEnvelop(String[] encryptCertsId, File source,
			OutputStream envelopedDataStore) {
		return encryptEnvelop(null, encryptCertsId, source, envelopedDataStore,
				6);
	}

	/**
	 * 加密带签名的数字信封。
	 * 
	 * @param signCertId
	 *            签名者ID。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param encryptCertsId
	 *            输入信封加密证书ID数组。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param source
	 *            原文输入流。
	 * @param envelopedDataStore
	 *            生成的数字信封原文输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long encryptSignedEnvelop(String signCertId,
			String[] encryptCertsId, InputStream source,
			OutputStream envelopedDataStore) {
		// Type 7 marks the signed envelope and must match the type passed by decryptSignedEnvelop.
		return encryptEnvelop(signCertId, encryptCertsId, source,
				envelopedDataStore, 7);
	}

	/**
	 * 加密带签名的数字信封。
	 * 
	 * @param signCertId
	 *            签名者ID。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param encryptCertsId
	 *            输入信封加密证书ID数组。可通过数字证书序列号并转换为Hex编码字符串得到。也可为数字证书的实体。
	 * @param source
	 *            原文输入文件（{@link File}）。
	 * @param envelopedDataStore
	 *            生成的数字信封原文输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long encryptSignedEnvelop(String signCertId,
			String[] encryptCertsId, File source,
			OutputStream envelopedDataStore) {
		return encryptEnvelop(signCertId, encryptCertsId, source,
				envelopedDataStore, 7);
	}

	/**
	 * 解密数字信封。
	 * 
	 * @param envelopedData
	 *            数字信封输入流。
	 * @param sourceStore
	 *            生成的数字信封原文输出流。
	 * @return 解密数字信封的结果。
	 */
	@Override
	public DecryptEnvelopResponseSet decryptEnvelop(InputStream envelopedData,
			OutputStream sourceStore) {
		// The cast relies on the shared decryptEnvelop returning a DecryptEnvelopResponseSet for
		// types 6 and 7.
		return (DecryptEnvelopResponseSet) decryptEnvelop(envelopedData,
				sourceStore, 6);
	}

	/**
	 * 解密数字信封。
	 * 
	 * @param envelopedData
	 *            数字信封输入流。
	 * @param sourceStoreDirectory
	 *            生成的数字信封原文存放路径。
	 * @return 解密数字信封的结果。
	 */
	@Override
	public DecryptEnvelopResponseSet decryptEnvelop(InputStream envelopedData,
			String sourceStoreDirectory) {
		return (DecryptEnvelopResponseSet) decryptEnvelop(envelopedData,
				sourceStoreDirectory, 6);
	}

	/**
	 * 解密带签名的数字信封。
	 * 
	 * @param envelopedData
	 *            签名数字信封输入流。
	 * @param sourceStore
	 *            生成的签名数字信封原文输出流。
	 * @return 解密签名数字信封的结果。
	 */
	@Override
	public DecryptEnvelopResponseSet decryptSignedEnvelop(
			InputStream envelopedData, OutputStream sourceStore) {
		return (DecryptEnvelopResponseSet) decryptEnvelop(envelopedData,
				sourceStore, 7);
	}

	/**
	 * 解密带签名的数字信封。
	 * 
	 * @param envelopedData
	 *            签名数字信封输入流。
	 * @param sourceStoreDirectory
	 *            生成的签名数字信封原文存放路径。
	 * @return 解密签名数字信封的结果。
	 */
	@Override
	public DecryptEnvelopResponseSet decryptSignedEnvelop(
			InputStream envelopedData, String sourceStoreDirectory) {
		return (DecryptEnvelopResponseSet) decryptEnvelop(envelopedData,
				sourceStoreDirectory, 7);
	}

	/**
	 * 对称加密。
	 * 
	 * @param symmKeyId
	 *            视具体实现。可为密钥ID，也可以为密钥本身。
	 * @param source
	 *            原文输入流。
	 * @param encryptedDataStore
	 *            密文输出流。
	 * @return 函数执行结果的错误码。
	 */
	@Override
	public long symmEncrypt(String symmKeyId, InputStream source,
			OutputStream encryptedDataStore) {
		setErrorCode(0L);
		setErrorMessage("");
		DSSClient client = null;
		InputStream encryptedData = null;
		try {
			client = getClient();
			client.connect();
			// No null checks are made on the key id or source here, so invalid input is reported
			// only by the client or the copy.
			encryptedData = client.symmEncrypt(symmKeyId, source);
			// The encrypted stream is copied as received, without the Base64 decoding that
			// symmDecrypt applies to its output.
			IOUtils.copy(encryptedData, encryptedDataStore);
			// 清缓存
			encryptedDataStore.flush();
		} catch (CSSException e) {
			// 处理CSS异常，设置错误码与错误信息
			LOGGER.error(e.getMessage(), e);
			setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
			setErrorMessage(e.getDescription());
		} catch (Exception e) {
			setErrorCode(UtilTool.convertStr2Long(e.getMessage(), -10700000L));
			setErrorMessage(e.getMessage());
			LOGGER.error(e.getMessage(), e);
		} finally {
			try {
				if (encryptedData != null)
					encryptedData.close();
				if (client != null)
					client.close();
			} catch (CSSException e) {
				setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
				setErrorMessage(e.getDescription());
				LOGGER.error(e.getMessage(), e);
			} catch (Exception e) {
				setErrorCode(UtilTool.convertStr2Long(e.getMessage(),
						-10700000L));
				setErrorMessage(e.getMessage());
				LOGGER.error(e.getMessage(), e);
			}
		}
		// The return value is the error code set during this call, or 0 on success.
		return getErrorCode();
	}

	/**
	 * 对称解密。
	 * 
	 * @param symmKeyId
	 *            视具体实现。可为密钥ID，也可以为密钥本身。
	 * @param encryptedData
	 *            密文输入流。
	 * @param sourceStore
	 *            原文输出流。
	 * @return 对称解密的结果。
	 */
	@Override
	public SymmDecryptResponseSet symmDecrypt(String symmKeyId,
			InputStream encryptedData, OutputStream sourceStore) {
		DSSClient client = null;
		InputStream sourceData = null;
		SymmDecryptResponseSet res = null;
		try {
			client = getClient();
			client.connect();
			// The key id is passed through unchanged, whether it is an id or the key itself. No
			// parameter checks are made before the call.
			res = client.symmDecrypt(symmKeyId, encryptedData);
			// 获取解密结果中的sourceData输入流
			sourceData = res.getSourceDataStream();
			// A null sourceStore skips the copy, and the caller still gets the decryption result
			// object.
			if (sourceStore != null && sourceData != null) {
				// 对返回的原文进行Base64解码后输出
				IOUtils.copy(new Base64InputStream(sourceData, false),
						sourceStore);
				// 清缓存
				sourceStore.flush();
			}
		} catch (CSSException e) {
			// 处理CSS异常，设置错误码与错误信息
			setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
			setErrorMessage(e.getDescription());
			LOGGER.error(e.getMessage(), e);
		} catch (Exception e) {
			setErrorCode(UtilTool.convertStr2Long(e.getMessage(), -10700000L));
			setErrorMessage(e.getMessage());
			LOGGER.error(e.getMessage(), e);
		} finally {
			try {
				if (sourceData != null)
					sourceData.close();
				if (client != null)
					client.close();
			} catch (CSSException e) {
				setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
				setErrorMessage(e.getDescription());
				LOGGER.error(e.getMessage(), e);
			} catch (Exception e) {
				setErrorCode(UtilTool.convertStr2Long(e.getMessage(),
						-10700000L));
				setErrorMessage(e.getMessage());
				LOGGER.error(e.getMessage(), e);
			}
		}
		return res;
	}

	/**
	 * 计算摘要。
	 * 
	 * @param digestAlg
	 *            摘要算法。
	 * @param source
	 *            原文输入流。
	 * @return 计算摘要的结果。
	 */
	@Override
	public DigestResponseSet doDigest(String digestAlg, InputStream source) {
		DSSClient client = null;
		DigestResponseSet res = null;
		String da = digestAlg;
		try {
			// An empty or null algorithm falls back to the configured digest algorithm, for
			// example "" becomes config.getDigestAlg().
			if (StringUtils.isEmpty(da)) {
				da = getConfig().getDigestAlg();
			}
			// Only CSSException is handled. Other exceptions propagate to the caller, and res
			// stays null on any failure.
			client = getClient();
			client.connect();
			// The client takes the source first and the algorithm second, the reverse of
			// client.signTimeStamp(da, source). Swapping them compiles, because both are typed
			// loosely enough.
			res = client.digest(source, da);
		} catch (CSSException e) {
			// 处理CSS异常，设置错误码与错误信息
			setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
			setErrorMessage(e.getDescription());
		} finally {
			try {
				if(client != null){
					client.close();
				}
			} catch (CSSException e) {
				setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
				setErrorMessage(e.getDescription());
			}
		}
		return res;
	}

	/**
	 * 产生安全随机数。
	 * 
	 * @param length
	 *            随机数长度。
	 * @return 随机数。若输入参数非法，则返回值为null。
	 */
	@Override
	public byte[] generateRandomData(int length) {
		byte[] random = null;
		if (length < 0) {
			// 随机数长度不能为负数！
			setErrorCode(UtilTool.convertStr2Long("-10703212", -10700000L));
			setErrorMessage("参数不合法：随机数长度不能为负数！");
			return random;
		}
		// A new SecureRandom is created for each call, so no generator state is shared between
		// callers.
		SecureRandom sr = new SecureRandom();
		// A length of 0 gives an empty array, not null. A negative length is rejected above and
		// returns null.
		random = new byte[length];
		sr.nextBytes(random);
		return random;
	}

	/**
	 * 获取服务器版本号。
	 * 
	 * @return 服务器版本号。
	 */
	@Override
	public String getServerVersion() {
		String version = null;
		DSSClient client = null;
		try {
			client = getClient();
			client.connect();
			// Returns null whenever connecting or querying fails with a CSSException. Other
			// exception types propagate.
			version = client.getServerVersion();
		} catch (CSSException e) {
			// 处理CSS异常，设置错误码与错误信息
			setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
			setErrorMessage(e.getDescription());
		} finally {
			try {
				if(client != null){
					client.close();
				}
			} catch (CSSException e) {
				setErrorCode(UtilTool.convertStr2Long(e.getCode(), -10700000L));
				setErrorMessage(e.getDescription());
			}
		}

		return version;
	}
}
