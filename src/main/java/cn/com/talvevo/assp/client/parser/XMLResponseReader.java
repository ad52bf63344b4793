/*
 * Wraps a character stream and reports end of stream at the first '<', so only the text before the
 * next tag is delivered.
 */
package cn.com.talvevo.assp.client.parser;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/** 过滤读取器：读到'&lt;'字符时视为流结束。<br/>
 */
public class XMLResponseReader extends FilterReader {
	/** 已读到'<'的标记，此后read(char[], int, int)直接返回-1。 */
	private boolean finished = false;

	/**
	 * 构造函数
	 * 
	 * @param in
	 *            原字符流
	 */
	public XMLResponseReader(Reader in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		// peek marks and resets the underlying reader, so the '<' is not consumed and every later
		// call also returns -1.
		if (peek() != '<') {
			return super.read();
		}
		return -1;
	}

	/**
	 * 读取数据至cbuf，从下标off起最多len个字符；遇到'<'时只返回其之前的字符个数，并结束读取。
	 */
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		if (finished){
			return -1;
		}
		// super-class读取原字符流写入参数cbuf，返回本次操作的数据字符个数
		int realLen = super.read(cbuf, off, len);	
		if(realLen>0){
			for (int i = off; i < (off + realLen); i++) {
				if (cbuf[i] == '<'){
					finished = true;
					// Example: with off 2 and five characters read where cbuf[4] is '<', this
					// returns 2, and later calls return -1.
					return i - off;		//返回'<'之前读到的数据个数
				}
			}
		}
		return realLen;
	}

	/**
	 * 读取流中当前位置的字符后重置回原位置。
	 * 
	 * @return 下一个字符，流结束时为-1
	 * @throws IOException
	 */
	private int peek() throws IOException {
		super.mark(1);
		int result = super.read();	
		super.reset();
		return result;
	}
}
