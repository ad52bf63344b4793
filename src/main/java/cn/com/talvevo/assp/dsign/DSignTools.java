/*
 * Builds the DSign XML text that wraps original data for signing, and reads or writes files as
 * byte arrays. Each builder writes a GB2312 XML declaration, Base64-encodes each payload and
 * appends it between tags in a StringBuffer; content always passes through
 * UtilTool.processBase64Code first. File names are stored as Base64 of their bytes in the
 * configured file-system charset, or in the system charset when that is null or "default". Every
 * file read goes through readAll. Failures surface as CSSException: -10700001 for a missing file,
 * -10700002 for other IO errors and -10700005 for empty input.
 */
package cn.com.talvevo.assp.dsign;

import cn.com.talvevo.assp.css.client.CSSException;
import cn.com.talvevo.assp.css.client.Config;
import cn.com.talvevo.assp.css.client.util.Base64;
import cn.com.talvevo.assp.css.client.util.UtilTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * 原文处理类
 */
public class DSignTools {
	/**
	 * Prefixed to the method signature to form the location string of most CSSExceptions thrown
	 * here.
	 */
	public final static String CLASS_NAME = DSignTools.class.getName();

	/**
	 * 构建XML数据
	 * 
	 * @param strFileNameIn
	 *            明文文件名
	 * @return XML数据
	 * @throws CSSException
	 *             异常信息
	 */
	public static String constructXmlPlainFileInfo(String strFileNameIn)
			throws CSSException {
		// Reads the whole file into memory and returns a DSign document with exactly one File
		// element holding its name and content.
		byte[] byteData = null;
		StringBuffer bufSignData = new StringBuffer();
		FileInputStream fin = null;
		// 获取原始文件名
		File file = new File(strFileNameIn);
		// Only the last path component goes into name, so "dir/a.txt" and "a.txt" give the same
		// name element.
		String fileName = file.getName();
		try {
			// 处理文件名，转码
			byte[] fileNameBase64;
			String fileSystemChartSet = Config.getInstance()
					.getFileSystemCharSet();
			// A charset name the platform does not support makes getBytes throw
			// UnsupportedEncodingException, which is an IOException and so ends up as -10700002.
			if (fileSystemChartSet == null || "default".equals(fileSystemChartSet)) {
				fileNameBase64 = Base64.encode(fileName.getBytes(Config.getInstance().getSystemCharSet()));
			}else {
				fileNameBase64 = Base64.encode(fileName.getBytes(fileSystemChartSet));
			}

			// 处理文件内容，转码
			fin = new FileInputStream(strFileNameIn);
			// Content is read before any XML is appended, and the buffer is returned only when
			// every step succeeded.
			byteData = readAll(fin);
			byte[] fileDataBase64 = Base64.encode(byteData);

			bufSignData.append("<?xml version=\"1.0\" encoding=\"GB2312\" standalone=\"no\"?>\r\n");
			bufSignData.append("<DSign>");
			bufSignData.append("\r\n\t");
			bufSignData.append("<File>");
			bufSignData.append("\r\n\t\t");
			bufSignData.append("<name>");
			// Here the name goes in as plain Base64, whereas the content, and the names in the
			// list builders, also pass through processBase64Code.
			bufSignData.append(new String(fileNameBase64));
			bufSignData.append("</name>");
			bufSignData.append("\r\n\t\t");
			bufSignData.append("<content>");
			bufSignData.append(UtilTool.processBase64Code(new String(fileDataBase64)));
			bufSignData.append("</content>");
			bufSignData.append("\r\n\t");
			bufSignData.append("</File>");
			bufSignData.append("\r\n");
			bufSignData.append("</DSign>");

		} catch (FileNotFoundException e) {
			throw new CSSException("-10700001", CLASS_NAME + ".constructXmlPlainFileInfo(String strFileNameIn)", "没有找到相应的文件", e.getMessage());
		} catch (IOException e) {
			throw new CSSException("-10700002", ".constructXmlPlainFileInfo(String strFileNameIn)", "IO流错误", e.getMessage());
		} finally {
			// Close failures are ignored so they cannot replace the result or an exception already
			// being thrown.
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
			}
		}

		return bufSignData.toString();
	}

	/**
	 * 把内容追加到文件末尾，使用RandomAccessFile
	 * 
	 * @param fileName
	 *            文件名
	 * @param content
	 *            追加的内容
	 */
	public static void addFileContent(String fileName, String content) {
		// Opens the file for reading and writing, creating it if absent, and writes at its current
		// end. writeBytes keeps only the low eight bits of each char, so text is written one byte
		// per character and characters above U+00FF are altered. IO errors are printed, not
		// thrown, so the caller cannot tell whether the append happened.
		RandomAccessFile randomFile = null;
		try {
			// 打开一个随机访问文件流，按读写方式访问
			randomFile = new RandomAccessFile(fileName, "rw");
			// 文件长度，字节数
			long fileLength = randomFile.length();
			// 将写文件指针移到文件尾。
			randomFile.seek(fileLength);
			randomFile.writeBytes(content);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 把签名返回结果写入文件中
	 * 
	 * @param strFileNameOut 输出签名数据文件名
	 * @param bData 签名结果
	 * @throws CSSException
	 *             异常信息
	 */
	public static void writeByteToFile(String strFileNameOut, byte[] bData)
			throws CSSException {
		// Writes bData as the whole file, replacing any earlier content. Missing parent
		// directories are created first: for "out/sig.p7" the folder out is made, while a bare
		// "sig.p7" has no parent and lands in the working directory. A failed mkdirs is reported
		// as -10700001 with no detail message.
		FileOutputStream fos = null;
		File f = new File(strFileNameOut);
		// 没有上级目录时直接写入当前目录
		if (f.getParent() != null) {
			File f1 = new File(f.getParent());
			if (!f1.exists()) {
				if (!f1.mkdirs()) {
					throw new CSSException("-10700001", CLASS_NAME + ".writeByteToFile(String strFileNameOut, byte[] bData)", "没有找到相应的文件", null);
				}
			}
		}
		try {
			// false selects overwrite rather than append.
			fos = new FileOutputStream(strFileNameOut, false);
			fos.write(bData);
		} catch (FileNotFoundException e) {
			throw new CSSException("-10700001", CLASS_NAME + ".writeByteToFile(String strFileNameOut, byte[] bData)", "没有找到相应的文件", e.getMessage());
		} catch (IOException e) {
			throw new CSSException("-10700002", ".writeByteToFile(String strFileNameOut, byte[] bData)", "IO流错误", e.getMessage());
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 读取文件内容
	 * 
	 * @param strFileNameIn
	 *            输入文件名
	 * @return 包含文件数据的byte类数组
	 * @throws CSSException
	 *             异常信息
	 */
	public static byte[] readFile(String strFileNameIn) throws CSSException {
		// Returns the full file contents through readAll; an empty file gives a zero-length array,
		// and any failure throws instead of returning null.
		byte[] bOrgData = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(strFileNameIn);
			bOrgData = readAll(fis);
		} catch (FileNotFoundException e) {
			throw new CSSException("-10700001", CLASS_NAME + ".readFile(String strFileNameIn)", "没有找到相应的文件", e.getMessage());
		} catch (IOException e) {
			throw new CSSException("-10700002", ".readFile(String strFileNameIn)", "IO流错误", e.getMessage());
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
		return bOrgData;
	}

	/**
	 * 构建包含原始数据的XML数据
	 * 
	 * @param alData
	 *            输入数据列表
	 * @param strDataType
	 *            原文类型，"D"为byte[]数据，否则为文件名
	 * @return 包含原始数据的XML数据SB型
	 * @throws CSSException
	 *             异常信息
	 */
	public static StringBuffer generateSignDataXmlSB(ArrayList alData,
			String strDataType) throws CSSException {
		// In mode "D" each list element must be a byte[] and becomes one Data element; a null list
		// returns null, and an empty list gives a DSign root with no children. Any other mode
		// treats the elements as String paths and emits one File element per path, in list order.
		// strDataType must not be null, since equals is called on it.
		StringBuffer bufSignData = null;
		if (strDataType.equals("D")) {
			if (alData == null) {
				return null;
			} else {
				bufSignData = new StringBuffer();
				bufSignData.append("<?xml version=\"1.0\" encoding=\"GB2312\" standalone=\"no\"?>\r\n");
				bufSignData.append("<DSign>");
				for (int i = 0; i < alData.size(); i++) {
					byte[] data = (byte[]) alData.get(i);
					data = Base64.encode(data);
					bufSignData.append("\r\n").append("\t").append("<Data>");
					String strData = new String(data);
					bufSignData.append(UtilTool
							.processBase64Code(strData).toString());
					bufSignData.append("</Data>");
				}
				bufSignData.append("\r\n").append("</DSign>");
			}
		} else {
			bufSignData = new StringBuffer();
			// 未输入任何文件时报错
			if (alData.size() > 0) {
				bufSignData.append("<?xml version=\"1.0\" encoding=\"GB2312\" standalone=\"no\"?>\r\n");
				bufSignData.append("<DSign>");
				try {
					for (int i = 0; i < alData.size(); i++) {
						bufSignData.append("\r\n").append("\t").append("<File>");
						// As in constructXmlPlainFileInfo, only the last path component is
						// recorded as the name.
						File file = new File((String) alData.get(i));
						// 得到文件名字
						String strFileName = file.getName();
						// 文件名按字符集转码后Base64编码
						byte[] fileNameBase64;
						String fileSystemChartSet = Config.getInstance().getFileSystemCharSet();
						if (fileSystemChartSet == null || "default".equals(fileSystemChartSet)) {
							fileNameBase64 = Base64.encode(strFileName.getBytes(Config.getInstance().getSystemCharSet()));
						}else {
							fileNameBase64 = Base64.encode(strFileName.getBytes(fileSystemChartSet));
						}
						strFileName = UtilTool.processBase64Code(new String(
								fileNameBase64));

						bufSignData.append("\r\n").append("\t\t").append("<name>");
						bufSignData.append(strFileName);
						bufSignData.append("</name>");

						// Each stream is closed in the inner finally before the next file is
						// opened, so at most one file is open at a time; any failure ends the loop
						// and the partly built buffer is dropped.
						FileInputStream fin = new FileInputStream((String) alData.get(i));
						byte[] data;
						try {
							data = readAll(fin);
						} finally {
							fin.close();
						}
						byte[] b = Base64.encode(data);
						bufSignData.append("\r\n").append("\t\t").append("<content>");
						bufSignData.append(UtilTool.processBase64Code(
								new String(b)).toString());
						bufSignData.append("</content>");
						bufSignData.append("\r\n").append("\t").append("</File>");
					}
					bufSignData.append("\r\n").append("</DSign>");
				} catch (FileNotFoundException e) {
					throw new CSSException("-10700001", CLASS_NAME + ".generateSignDataXmlSB(ArrayList alData,String strDataType)", "没有找到相应的文件", e.getMessage());
				} catch (IOException e) {
					throw new CSSException("-10700002", ".generateSignDataXmlSB(ArrayList alData,String strDataType)", "IO流错误", e.getMessage());
				}
			} else {
				throw new CSSException("-10700005", CLASS_NAME + ".generateSignDataXmlSB(ArrayList alData,String strDataType)", "构建XML数据，未输入原始数据", null);
			}
		}
		return bufSignData;
	}

	/**
	 * 构建包含原始数据的XML数据
	 * 
	 * @param alData
	 *            输入数据列表,PDF数据文件
	 * @param strDataType
	 *            原文类型，"D"为byte[]数据，否则为文件名
	 * @param strPDFFileName
	 *            pdf规范文件名
	 * @return 包含原始数据的XML数据SB型
	 * @throws CSSException
	 *             异常信息
	 */
	public static StringBuffer generateSignDataXmlSB(ArrayList alData,
			String strDataType, String strPDFFileName) throws CSSException {
		// Same layout as the two-argument overload, except that every File element takes its name
		// from the last path component of strPDFFileName, while its content still comes from the
		// matching path in alData. With three paths, three File elements carry the same name
		// value.
		StringBuffer bufSignData = null;
		if (strDataType.equals("D")) {
			if (alData == null) {
				return null;
			} else {
				bufSignData = new StringBuffer();
				bufSignData.append("<?xml version=\"1.0\" encoding=\"GB2312\" standalone=\"no\"?>\r\n");
				bufSignData.append("<DSign>");
				for (int i = 0; i < alData.size(); i++) {
					byte[] data = (byte[]) alData.get(i);
					data = Base64.encode(data);
					bufSignData.append("\r\n").append("\t").append("<Data>");
					String strData = new String(data);
					bufSignData.append(UtilTool
							.processBase64Code(strData).toString());
					bufSignData.append("</Data>");
				}
				bufSignData.append("\r\n").append("</DSign>");
			}
		} else {
			bufSignData = new StringBuffer();
			// 未输入任何文件时报错
			if (alData.size() > 0) {
				bufSignData.append("<?xml version=\"1.0\" encoding=\"GB2312\" standalone=\"no\"?>\r\n");
				bufSignData.append("<DSign>");
				try {
					for (int i = 0; i < alData.size(); i++) {
						bufSignData.append("\r\n").append("\t").append("<File>");
						File file = new File((String) alData.get(i));
						// 文件名取自pdf规范文件名
						String strFileName = new File(strPDFFileName).getName();
						// 文件名按字符集转码后Base64编码
						byte[] fileNameBase64;
						String fileSystemChartSet = Config.getInstance().getFileSystemCharSet();
						if (fileSystemChartSet == null|| "default".equals(fileSystemChartSet)) {
							// As in the two-argument overload, "default" here uses the configured
							// system charset.
							fileNameBase64 = Base64.encode(strFileName.getBytes(Config.getInstance().getSystemCharSet()));
						}else {
							fileNameBase64 = Base64.encode(strFileName.getBytes(fileSystemChartSet));
						}
						strFileName = UtilTool.processBase64Code(new String(
								fileNameBase64));

						bufSignData.append("\r\n").append("\t\t").append("<name>");
						bufSignData.append(strFileName);
						bufSignData.append("</name>");

						FileInputStream fin = new FileInputStream((String) alData.get(i));
						byte[] data;
						try {
							data = readAll(fin);
						} finally {
							fin.close();
						}
						byte[] b = Base64.encode(data);
						bufSignData.append("\r\n").append("\t\t").append("<content>");
						bufSignData.append(UtilTool.processBase64Code(
								new String(b)).toString());
						bufSignData.append("</content>");
						bufSignData.append("\r\n").append("\t").append("</File>");
					}
					bufSignData.append("\r\n").append("</DSign>");
				} catch (FileNotFoundException e) {
					throw new CSSException("-10700001", CLASS_NAME + ".generateSignDataXmlSB(ArrayList alData,String strDataType)","没有找到相应的文件", e.getMessage());
				} catch (IOException e) {
					throw new CSSException("-10700002", ".generateSignDataXmlSB(ArrayList alData,String strDataType)","IO流错误", e.getMessage());
				}
			} else {
				throw new CSSException("-10700005", CLASS_NAME + ".generateSignDataXmlSB(ArrayList alData,String strDataType)", "构建XML数据，未输入原始数据", null);
			}
		}
		return bufSignData;
	}

	/**
	 * 构建对称加密的数据
	 * 
	 * @param alData
	 *            对称加密数据
	 * @param name
	 *            文件名
	 * @return 包含对称加密数据的XML数据SB型
	 * @throws CSSException
	 *             异常信息
	 */
	public static StringBuffer generatesymmDataXmlSB(byte[] alData, String name)
			throws CSSException {
		// Wraps a single byte array as one File element named name. A null array fails with
		// NullPointerException at length and a null name fails at getBytes; an empty array is
		// rejected as -10700005.
		StringBuffer bufSignData = new StringBuffer();
		// 未输入数据时报错
		if (alData.length > 0) {
			bufSignData
					.append("<?xml version=\"1.0\" encoding=\"GB2312\" standalone=\"no\"?>\r\n");
			bufSignData.append("<DSign>");
			try {
				bufSignData.append("\r\n").append("\t").append("<File>");
				String strFileName = name;
				// 文件名按字符集转码后Base64编码
				byte[] fileNameBase64;
				String fileSystemChartSet = Config.getInstance().getFileSystemCharSet();
				if (fileSystemChartSet == null || "default".equals(fileSystemChartSet)) {
					fileNameBase64 = Base64.encode(strFileName.getBytes(Config.getInstance().getSystemCharSet()));
				}else {
					fileNameBase64 = Base64.encode(strFileName.getBytes(fileSystemChartSet));
				}
				strFileName = UtilTool.processBase64Code(new String(
						fileNameBase64));

				bufSignData.append("\r\n").append("\t\t").append("<name>");
				bufSignData.append(strFileName);
				bufSignData.append("</name>");
				byte[] b = Base64.encode(alData);
				bufSignData.append("\r\n").append("\t\t").append("<content>");
				bufSignData.append(UtilTool.processBase64Code(new String(b))
						.toString());
				bufSignData.append("</content>");
			} catch (IOException e) {
				throw new CSSException("-10700002", ".generateSignDataXmlSB(ArrayList alData,String strDataType)","IO流错误", e.getMessage());
			}
			// The closing tags are appended after the try, so they are reached only when the name
			// and content were written.
			bufSignData.append("\r\n").append("\t").append("</File>");
			bufSignData.append("\r\n").append("</DSign>");
		} else {
			throw new CSSException("-10700005", CLASS_NAME + ".generateSignDataXmlSB(ArrayList alData,String strDataType)", "构建XML数据，未输入原始数据", null);
		}
		return bufSignData;
	}

	/**
	 * Reads the bytes the stream reports as available, keeping only those actually read.
	 */
	private static byte[] readAll(FileInputStream fin) throws IOException {
		// The buffer is sized once from available(); bytes beyond that count are not read.
		byte[] data = new byte[fin.available()];
		int off = 0;
		int n;
		// read may return fewer bytes than requested, so the loop keeps filling from off until the
		// buffer is full or end of file is reached.
		while (off < data.length && (n = fin.read(data, off, data.length - off)) != -1) {
			off += n;
		}
		// If end of file came early, the array is cut to the bytes actually read: with available
		// 10, reads of 6 and then -1 leave off at 6, and a 6-byte copy is returned.
		if (off < data.length) {
			byte[] read = new byte[off];
			System.arraycopy(data, 0, read, 0, off);
			data = read;
		}
		return data;
	}

}
