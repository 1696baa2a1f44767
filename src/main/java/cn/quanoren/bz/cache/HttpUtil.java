/*
 * Small blocking HTTP helpers built on Apache HttpClient. get and post return the response body as
 * a string, and download streams the body to a file. Each call builds its own client through
 * createClient and shuts down that client's connection manager when it is done, so calls share no
 * connection or state.
 */
package cn.quanoren.bz.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
	public static final HttpUtil instance = new HttpUtil();

	/**
	 * 通过GET方法获取页面内容
	 * 
	 * @return 页面内容
	 * @throws IOException
	 */
	public static String get(String url) throws IOException {
		HttpClient client = createClient();
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = client.execute(httpGet);
		HttpEntity entity = response.getEntity();
		// The body is always decoded as UTF-8, whatever charset the response declares.
		String result = new String(EntityUtils.toByteArray(entity), "utf-8");
		client.getConnectionManager().shutdown();
		// 去掉倒数第二个字符处多余的逗号
		if (result.length() >= 2 && result.charAt(result.length() - 2) == ',') {
			// When the second-to-last character is a comma it is removed, so "[1,2,]" becomes
			// "[1,2]"; bodies shorter than two characters are returned unchanged.
			result = new StringBuilder(result).deleteCharAt(
					result.length() - 2).toString();
		}
		return result;
	}

	/**
	 * 通过POST方法获取页面内容
	 * 
	 * @return 页面内容
	 * @throws IOException
	 */
	public static String post(String url, List<NameValuePair> nameValues,
			String charset) throws IOException {
		HttpClient client = createClient();
		HttpPost httpPost = new HttpPost(url);
		// charset encodes the form fields here and is also used below to decode a response that
		// declares no charset of its own.
		UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(
				nameValues, charset);
		httpPost.setEntity(encodedFormEntity);
		HttpResponse response = client.execute(httpPost);
		HttpEntity entity = response.getEntity();
		String result = EntityUtils.toString(entity, charset);
		client.getConnectionManager().shutdown();
		return result;
	}

	/**
	 * 创建并设置http client
	 */
	private static HttpClient createClient() {
		HttpClient client = new DefaultHttpClient();
		// Connecting may take up to 5000 ms, and a read that sees no data for 60000 ms fails with
		// an IOException.
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 60000);
		return client;
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            文件地址
	 * @param file
	 *            文件保存路径
	 * @throws IOException
	 */
	public static void download(String url, File file) throws IOException {
		HttpClient client = createClient();
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = client.execute(httpGet);
		HttpEntity entity = response.getEntity();
		InputStream is = entity.getContent();
		OutputStream outputStream = new FileOutputStream(file);
		// The body is copied in 8 KB chunks until read returns -1, and any existing content of
		// file is overwritten.
		byte[] buf = new byte[8192];
		try {
			for (int len = -1; (len = is.read(buf)) != -1;) {
				outputStream.write(buf, 0, len);
			}
		} finally {
			// The finally block closes the file, the stream and the connection even when a read or
			// write throws.
			outputStream.close();
			is.close();
			client.getConnectionManager().shutdown();
		}
	}
}
