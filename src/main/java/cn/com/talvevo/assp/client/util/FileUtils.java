/*
 * Copies an InputStream or a Reader into a file, overwriting it, and reads a whole file into a
 * byte array. Each method closes only the file stream it opened, so the caller's stream or Reader
 * is left open.
 */
package cn.com.talvevo.assp.client.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

public final class FileUtils {

	/** 
	 * 将InputStream数据类型写入文件中
	 * 
	 * @param outputFile  输出的文件
	 * @param resultData 待写入的文件流  
	 */
	public static void writeStream2File(File outputFile, InputStream resultData)
			throws IOException {
		OutputStream os = null;
		try {
			// Opens the file by its canonical path and copies through a 1 MB buffer until read
			// returns -1.
			os = new FileOutputStream(outputFile.getCanonicalPath());
			byte[] buf = new byte[1024*1024];
			int len;
			while ((len = resultData.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			os.flush();
		} finally {
			if (os != null) {
				os.close();
			}
		}
	}

	public static void wirteReader2File(File outputFile, Reader reader)
			throws IOException {
		FileWriter writer = null;
		try {
			// false means the file is overwritten, not appended to. FileWriter encodes the
			// characters with the platform default charset.
			writer = new FileWriter(outputFile, false);
			char[] ch = new char[1024];
			int len;
			while ((len = reader.read(ch)) != -1) {
				writer.write(ch, 0, len);
			}
			writer.flush();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	public static byte[] readByteFromFile(File file) throws IOException {
		// A null file returns null instead of throwing.
		if (null == file) {
			return null;
		}

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				bout.write(buf, 0, len);
			}
			bout.flush();
			return bout.toByteArray();
		} finally {
			if (null != in) {
				in.close();
			}
			// Closing a ByteArrayOutputStream has no effect; the bytes were already copied by
			// toByteArray.
			bout.close();
		}
	}
}
