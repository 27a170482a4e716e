/*
 * Fetches HTTP resources in two ways. An instance wraps a configured Apache DefaultHttpClient
 * whose execute returns only a status code. Static helpers use HttpURLConnection, optionally
 * through an HTTP proxy. The getRespString variants read a 200 response body line by line into a
 * string and throw for other codes. The getRespInputStream variants follow 302 responses by
 * recursion and return the open connection for the caller to read and disconnect, or null for any
 * other non-200 code.
 */
package com.sun.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求和下载
 * */
public class MyHttpClient {
	/**
	 * 8 KB, used as the socket buffer size of the Apache client.
	 */
	private static final int BUFFER_SIZE = 8 * 1024;
	private static final String USER_AGENT = "SAMSUNG_GT-I9008_TD/1.0"
			+ " OPhone/2.0 (Linux; Android 2.1)"
			+ " Release/5.1.2010 Browser/WAP2.0"
			+ " (AppleWebKit/530.17)"
			+ " Profile/MIDP-2.1 Configuration/CLDC-1.1";
	/**
	 * These timeouts apply only to the Apache client built in the constructor; the static helpers
	 * set 15 s on each connection instead.
	 */
	private static final int CONN_TIME_OUT = 10000;// 1000==1S
	private static final int READ_TIME_OUT = 10000;
	private byte[] buffer = new byte[BUFFER_SIZE];
	private Context context;
	private int times = 0;
	private DefaultHttpClient httpClient = null;

	public MyHttpClient(Context context) {
		// Timeouts, buffer size, redirect following and user agent must all be set on the params
		// before the client is constructed from them.
		HttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParams, READ_TIME_OUT);
		HttpConnectionParams.setSocketBufferSize(httpParams, BUFFER_SIZE);
		HttpClientParams.setRedirecting(httpParams, true);
		HttpProtocolParams.setUserAgent(httpParams, USER_AGENT);
		// cmwap 代理,创建后并未使用
		new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
		httpClient = new DefaultHttpClient(httpParams);

		this.context = context;
	}
	

	/**
	 * Sends a GET through the configured client and returns the status code, or -1 when the
	 * request fails.
	 */
	public int execute(String urlstr) {
		try {
			HttpResponse response = httpClient.execute(new HttpGet(urlstr));
			// Consuming the entity finishes reading the response, so the client's connection can
			// be reused for the next request.
			EntityUtils.consume(response.getEntity());
			return response.getStatusLine().getStatusCode();
		} catch (IOException e) {
			// Only IOException is caught; an invalid URL makes the HttpGet constructor throw
			// IllegalArgumentException, which propagates to the caller.
			return -1;
		}
	}
	/**
	 * 通过给定的请求得到响应数据
	 * @param urlstr 请求地址
	 * @param proxy_host 代理地址
	 * @param proxy_port 代理端口，如80
	 * @throws IOException
	 */
	public static String getRespString(String urlstr,String proxy_host,int proxy_port) throws IOException {
		URL urlConn = new URL(urlstr);
		// The proxy is always used here, and a null proxy_host or a port outside 0 to 65535 makes
		// InetSocketAddress throw IllegalArgumentException.
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy_host, proxy_port));
		HttpURLConnection connection = (HttpURLConnection) urlConn.openConnection(proxy);
		connection.setConnectTimeout(15000);//15秒超时
		connection.setReadTimeout(15000);
		connection.connect();
		int respCode = connection.getResponseCode();
		String charset=connection.getHeaderField("Content-Type");
		// Only the header's charset parameter names a charset, e.g. utf-8 in
		// "text/xml; charset=utf-8"; without one the platform default is used.
		charset = charset != null && charset.contains("charset=") ? charset.substring(charset.indexOf("charset=") + 8).trim() : Charset.defaultCharset().name();
		// getResponseCode returns -1 when no valid status line can be read, which is why codes of
		// zero or less are reported as an I/O failure.
		if(respCode<=0){
			throw new IOException();
		}else if(respCode == 200){
			StringBuffer sb = new StringBuffer();
			BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
			// The whole body is read, blank lines included, and each line keeps its line break.
			try {
				String line = br.readLine();
				if(line!=null){
					do{
						sb.append(line).append('\n');
						line = br.readLine();
					}while(line!=null);
				}
			} finally {
				br.close();
			}
			// Line terminators are normalized, so a body of a, CRLF, b becomes a, LF, b, LF, with
			// a trailing newline even when the body had none.
			return sb.toString();
		}else{
			// Any status other than 200, including redirects and 404, surfaces as a
			// FileNotFoundException with no message.
			throw new FileNotFoundException();
		}
	}
	/**
	 * Same flow as the proxy variant, but it connects directly and does not parse Content-Type, so
	 * the body is decoded with the platform default charset.
	 */
	public static String getRespString(String urlstr) throws IOException {
		URL urlConn = new URL(urlstr);
		HttpURLConnection connection = (HttpURLConnection) urlConn.openConnection();
		connection.setConnectTimeout(15000);//15秒超时
		connection.setReadTimeout(15000);
		connection.connect();
		int respCode = connection.getResponseCode();
		if(respCode<=0){
			throw new IOException();
		}else if(respCode == 200){
			StringBuffer sb = new StringBuffer();
			BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			try {
				String line = br.readLine();
				if(line!=null){
					do{
						sb.append(line).append('\n');
						line = br.readLine();
					}while(line!=null);
				}
			} finally {
				br.close();
			}
			return new String(sb.toString().getBytes());
		}else{
			throw new FileNotFoundException();
		}
	}
	
	/**
	 * On success, returns the connection still open with status 200; the caller must read from it
	 * and disconnect it.
	 */
	public static HttpURLConnection getRespInputStream(String urlstr,String reference,int port)throws IOException {
		URL urlConn = new URL(urlstr);
		HttpURLConnection connection = (HttpURLConnection) urlConn.openConnection();
		if (connection == null) {
			throw new IOException("URLConnection instance is null");
		}
		if(reference!=null)connection.setRequestProperty("referer", reference);
		// URLs containing chinavoice get a fixed mobile browser User-Agent, an empty
		// Content-length and Keep-Alive, and this fixed referer replaces any reference set just
		// above.
		if(urlstr.contains("chinavoice")){
				connection.setRequestProperty("User-Agent",
				"Mozilla/5.0 (Linux; U; Android 2.3.3; zh-cn; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
				connection.setRequestProperty("Content-length","0");	
				connection.setRequestProperty("referer", "http://ting.baidu.com/");
				connection.setRequestProperty("Connection","Keep-Alive"); 
		}
			
		connection.connect();
		int code = connection.getResponseCode();
		// HttpURLConnection already follows same-protocol redirects by default, so a 302 reaches
		// this check mainly when the redirect changes protocol, such as http to https.
		if (code == 302)
			return getRespInputStream(connection.getHeaderField("Location"),reference,port);
		else if (code != 200){
			// Non-200 responses are disconnected and reported as null rather than as an exception,
			// so callers must check for null.
			connection.disconnect();
			return null;
		}
		return connection;
	}
	public static HttpURLConnection getRespInputStreamWithReference(String urlstr,String proxy_host,int proxy_port,String reference)throws IOException {
		URL urlConn = new URL(urlstr);
		HttpURLConnection connection;
		if(proxy_host!=null && proxy_host.length()>0){
			// A proxy_port of zero or less defaults to 80, and a null or empty proxy_host means a
			// direct connection.
			int port = proxy_port<=0?80:proxy_port;
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy_host, port));
			connection = (HttpURLConnection) urlConn.openConnection(proxy);
		}else{
			connection = (HttpURLConnection) urlConn.openConnection();
		}
		if (connection == null) {
			throw new IOException("URLConnection instance is null");
		}
		// This User-Agent is sent on every request made here, and the referer is sent only when
		// reference is non-null.
		connection.setRequestProperty("User-Agent",
				"OPhone 1.5; Android 1.5(cupcake); Linux 2.6; Webkit");
		if(reference!=null)connection.setRequestProperty("referer", reference);
		connection.connect();
		int code = connection.getResponseCode();
		// Each redirect hop recurses with the same proxy and referer, so every hop goes through
		// the same proxy.
		if (code == 302)
			return getRespInputStreamWithReference(connection.getHeaderField("Location"),proxy_host,proxy_port,reference);
		else if (code != 200){
			connection.disconnect();
			return null;
		}
		return connection;
	}
	
	
}
