package cn.com.talvevo.assp.client.processor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 请求-回复调用式的连接接口，其实例代表一个连接。<br/> */
public interface Connection {

	/** 打开连接。 */
	public void open() throws IOException;

	/** 关闭连接，以释放相关资源。 */
	public void close() throws IOException;

	/**
	 * 获取发送数据的输出流。<br/>
	 * 
	 * @return 输出流。
	 */
	public OutputStream getOutputStream() throws IOException;

	/**
	 * 获取包含从另一端所收信息的输入流。<br/>
	 * 
	 * @return 输入流。
	 */
	public InputStream getInputStream() throws IOException;
}
