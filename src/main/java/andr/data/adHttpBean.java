package andr.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP请求接口
 * 有get，post，带文件的post的接口
 * 
 */
public class adHttpBean {
	
	
	/**
	 * Prefix put in front of relative paths by every request method; it is public, static and
	 * mutable, so a change affects all later calls from any instance.
	 */
	public static String gl_Server="http://www.appserver.example";

	/** The code's own server addresses, which the setting below points elsewhere. */
	private static final String[] CODE_SERVERS={"http://203.0.113.10:8084","http://203.0.113.1:8084","http://203.0.113.10:9080"};

	/**
	 * The server setting: the system property "ydxgy.server" (e.g. http://127.0.0.1:8090) takes the place
	 * of the code's server addresses in a url; unset, the url stays as written. Every transport passes here.
	 */
	public static String serverUrl(String url){
		// Read on every call, so the property can be set or changed at runtime without restarting.
		String server=System.getProperty("ydxgy.server");
		if(server==null||server.length()==0||url==null){
			return url;
		}
		// Entries are tried in array order and the first prefix match wins. With the property set
		// to host H, a url of the first entry followed by "/a.jsp" becomes H + "/a.jsp", and the
		// rest of the url is kept as is.
		for(String s:CODE_SERVERS){
			if(url.startsWith(s)){
				return server+url.substring(s.length());
			}
		}
		return url;
	}
	
	
	
	/**
	 * 发送http请求 post
	 * @param url 请求地址，不含"http://"时加上gl_Server。
	 * @param para 请求参数
	 * @return String 请求返回的文本数据，出错时为null。
	 */
	public String post(String url,String para){
		if(url.indexOf("http://")<0){
			url=gl_Server+url;
		}
		// Runs after prefixing, so a gl_Server value that starts with a listed server is
		// redirected too.
		url=serverUrl(url);
		String jsonres = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		httpParams.setParameter("charset", "UTF-8");
		// Timeouts are in milliseconds: 120 s to connect and 90 s of socket inactivity while
		// reading.
		HttpConnectionParams.setConnectionTimeout(httpParams, 120000);//连接最长时间，连接可能被阻塞
		HttpConnectionParams.setSoTimeout(httpParams, 90000);//读数据最长时间，必须再该时间内从服务器获取数据
		try{
			HttpPost httpPost=new HttpPost(url);
			httpPost.setHeader("Connection", "Keep-Alive"); 
			StringEntity se = new StringEntity(para, "UTF-8");
			// A non-chunked entity is sent with a fixed Content-Length instead of chunked transfer
			// encoding.
			se.setChunked(false);
			se.setContentType("application/x-www-form-urlencoded");
			httpPost.setEntity(se);
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status except 200, including other 2xx codes and redirects, gives null, so
			// callers cannot tell an HTTP error from a network failure.
			if (statusCode != 200) {
				System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04e6\ufffd\ufffd\ufffd\ub8fa"+statusCode);
				return null;
			}
			StringBuilder sb=new StringBuilder();  
			HttpEntity entity = response.getEntity();

			if(entity!=null){
				BufferedReader br=new BufferedReader(new InputStreamReader(entity.getContent(),"UTF-8"),8*1024);
				String szLine="";
				// readLine strips line terminators and a "\n" is appended to each line. So a body
				// "a\r\nb" comes back as "a\nb\n", always ending in a newline when it is not
				// empty.
				while((szLine=br.readLine())!=null){
					sb.append(szLine+"\n");
				}
				br.close();
			}else{
				System.err.println("entity\u03aaNull");
				sb.append("");
			}
			jsonres = sb.toString();
			return jsonres;
		}catch(ClientProtocolException e){
			e.printStackTrace();  
		}catch(NoHttpResponseException ex){
			System.out.println("NoHttpResponseException");
			ex.printStackTrace(); 
		}catch(UnsupportedEncodingException e){
			e.printStackTrace(); 
		}catch(IllegalStateException ex){
			ex.printStackTrace();
		}catch(SocketTimeoutException ex){
			System.out.println("SocketTimeoutException");
			ex.printStackTrace();
		}catch(IOException ex){
			System.out.println("url访问异常:"+ex.getMessage());
			ex.printStackTrace();
		}catch(Exception ex){
			System.out.println("url访问异常:"+ex.getMessage());
			ex.printStackTrace();
		}finally{
			// Runs even after the early returns, closing this call's connections; the client is
			// not reused.
			httpClient.getConnectionManager().shutdown();
		}
		return null;

	}
	
	
	/**
	 * 发送http请求 GET，返回内容按GBK读取
	 * @param url 请求地址，不含"http://"时加上gl_Server。
	 * @param para 未使用
	 * @return String 请求返回的文本数据，出错时为null。
	 */
	public String get(String url,String para){
		// Same prefixing and server rewriting as the form POST; para is never sent.
		if(url.indexOf("http://")<0){
			url=gl_Server+url;
		}
		url=serverUrl(url);
		String jsonres = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		httpParams.setParameter("charset", "ASCII");
		// 99 s to connect and 89 s read timeout, slightly shorter than the form POST.
		HttpConnectionParams.setConnectionTimeout(httpParams, 99000);//连接最长时间，连接可能被阻塞 
		HttpConnectionParams.setSoTimeout(httpParams, 89000);//读数据最长时间，必须再该时间内从服务器获取数据
		try{
			HttpGet httpGet=new HttpGet(url);
			httpGet.addHeader("charset","ASCII");
			httpGet.setHeader("Connection", "Keep-Alive");

			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04e6\ufffd\ufffd\ufffd\ub8fa"+statusCode);
				return null;
			}
			StringBuilder sb=new StringBuilder();  
			HttpEntity entity = response.getEntity();
			
			if(entity!=null){

				// The body is decoded as GBK, unlike the UTF-8 used by both POST methods. A UTF-8
				// reply would decode wrongly here.
				BufferedReader br=new BufferedReader(new InputStreamReader(entity.getContent(),"GBK"),8*1024);
				String szLine="";
				while((szLine=br.readLine())!=null){
					sb.append(szLine+"\n");
				}

				br.close();
			}else{
				System.err.println("entity\u03aaNull\ufffd\ufffd");
				sb.append("");
			}
			jsonres = sb.toString();
			return jsonres;
		}catch(ClientProtocolException e){
			e.printStackTrace();  
		}catch(NoHttpResponseException ex){
			System.out.println("NoHttpResponseException");
			ex.printStackTrace(); 
		}catch(UnsupportedEncodingException e){
			e.printStackTrace(); 
		}catch(IllegalStateException ex){
			ex.printStackTrace();
		}catch(SocketTimeoutException ex){
			System.out.println("SocketTimeoutException");
			ex.printStackTrace();
		}catch(IOException ex){
			System.out.println("url\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3:"+ex.getMessage());
			ex.printStackTrace();
		}catch(Exception ex){
			System.out.println("url\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3:"+ex.getMessage());
			ex.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return null;

	} 
	
	
	/*
	 * 发送包含参数和文件的multipart post请求，
	 * 不存在的文件会被跳过，返回请求返回的文本数据，出错时为null。
	 */
	public String post(String url,Map<String, String> param,Map<String, File> uploadfiles){
		// Null and empty maps are allowed. Either map may be skipped, giving a multipart body with
		// only fields, only files, or no parts.
		if(url.indexOf("http://")<0){
			url=gl_Server+url;
		}
		url=serverUrl(url);
		String jsonres = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		httpParams.setParameter("charset", "UTF-8");
		// 99 s to connect and 80 s read timeout.
		HttpConnectionParams.setConnectionTimeout(httpParams, 99000);//连接最长时间，连接可能被阻塞 
		HttpConnectionParams.setSoTimeout(httpParams, 80000);//读数据最长时间，必须再该时间内从服务器获取数据
		try {
			HttpPost httpPost=new HttpPost(url);
			// The fixed boundary is used both in the Content-Type header and in the entity below.
			// The part delimiters in the body must match the header for the server to split the
			// parts.
			String boundary="--03sY1n9spgpaLDb7IRladdoCThsWeQ5";
			httpPost.addHeader("Content-Type","multipart/form-data;boundary="+boundary);
			httpPost.addHeader("charset", "UTF-8");
			httpPost.setHeader("Connection", "Keep-Alive"); 
			//实体使用与Content-Type头相同的boundary
			MultipartEntity mulentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, boundary, null);
			//添加页面上的input数据。
			if(param!=null && !param.isEmpty()){
				// Each field is a UTF-8 text part named by its map key. Order follows the map's
				// iteration order, so it is unspecified for a HashMap.
				for (Map.Entry<String, String> entry : param.entrySet()) { 
					mulentity.addPart(entry.getKey(),new StringBody(entry.getValue(), Charset.forName("UTF-8")));
				} 
			}
			//添加文件数据，等于<input type="file">标签
			if(uploadfiles!=null && !uploadfiles.isEmpty()){
				for (Map.Entry<String, File> entry : uploadfiles.entrySet()) { 
					// Null or nonexistent files are dropped silently. The server cannot tell a
					// skipped file from one never given, so callers must check beforehand if it
					// matters.
					if(entry.getValue()!=null && entry.getValue().exists())
					{
						mulentity.addPart(entry.getKey(),new FileBody(entry.getValue()));
					} 
				}
			}
			// The entity takes ownership of the parts; files are only read when execute streams
			// the body.
			httpPost.setEntity(mulentity);
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04e6\ufffd\ufffd\ufffd\ub8fa"+statusCode);
				return null;
			}
			StringBuilder sb=new StringBuilder();  
			// This inner catch sees only ClientProtocolException from reading. Other read errors
			// go to the outer clauses, and both paths end at return null.
			try{
				HttpEntity entity = response.getEntity();
				if(entity!=null){
					BufferedReader br=new BufferedReader(new InputStreamReader(entity.getContent(),"UTF-8"),8*1024);
					String szLine="";
					while((szLine=br.readLine())!=null){
						sb.append(szLine+"\n");
					}
					br.close();
				}else{
					System.err.println("entity\u03aaNull\ufffd\ufffd");
					sb.append("");
				}
				jsonres = sb.toString();
				return jsonres;
			}catch (ClientProtocolException e) {
				e.printStackTrace();  
			}
			
		}catch(ClientProtocolException e){
			e.printStackTrace();  
		}catch(NoHttpResponseException ex){
			System.out.println("NoHttpResponseException");
			ex.printStackTrace(); 
		}catch(UnsupportedEncodingException e){
			e.printStackTrace(); 
		}catch(IllegalStateException ex){
			ex.printStackTrace();
		}catch(SocketTimeoutException ex){
			System.out.println("SocketTimeoutException");
			ex.printStackTrace();
		}catch(IOException ex){
			System.out.println("url\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3:"+ex.getMessage());
			ex.printStackTrace();
		}catch(Exception ex){
			System.out.println("url\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3:"+ex.getMessage());
			ex.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return null;

	} 
	
	/**
	 * Example call: builds two form fields and two files from a device directory, then posts them
	 * to a relative path so gl_Server is put in front. Missing files are left out by the skip rule
	 * in post.
	 */
	private void test(){
		//HTTP接口测试：
		adHttpBean adhttp=new adHttpBean();
		String url ="",jsondata="";
		try{
			 Map<String, String> param = new HashMap<String, String>();
			 Map<String, File> uploadfiles = new HashMap<String, File>();
			 param.put("savepath", "/androidserver/");
			 param.put("filename", "11.txt");	
			 
			 //上传文件：
			 String srcUrl="/sdcard/fhb/";
			 String fileName="11.txt";
			 File file= new File(srcUrl+fileName);			     
			uploadfiles.put("file1", file);					     
			fileName="12.jpg";
			file= new File(srcUrl+fileName);			     
			uploadfiles.put("file2", file);
			
			//发送http请求：
			url="/Mobile/androidserver/service_getfilelist.jsp";
			// The result is null on any failure, so the print below may output "null".
			jsondata=adhttp.post(url,param,uploadfiles);
			
			System.out.print(jsondata);
		}catch(Exception ex){
			System.out.print(ex.getMessage());
		}
	}    
	
	
}
