/*
 * Checks connectivity and runs blocking HTTP GET and form POST requests with the Apache client.
 * Each request builds a new DefaultHttpClient with a 10 s connect timeout and a 45 s read timeout.
 * A request returns null without sending when the URL is empty, or for POST when the parameter
 * list is empty. Responses are reduced to an entity or decoded text through isResponseOk, so any
 * null or non-200 response yields null plus a debug log line.
 */
package weltatra.superniu.android.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络操作工具类
 *
 */

public class NetworkUtils {

	private static final String TAG = NetworkUtils.class.getSimpleName();
	static int counter = 1;

	/**
	 * Returns true as soon as any listed network reports isConnected. Returns false when the
	 * service or its network list is missing.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info == null)
				return false;
			for (int i = 0; i < info.length; i++) {
				if (info[i].isConnected()) {
					return true;
				}
			}
		}
		return false;
	}

	// 用POST 和 PARAMS请求URL
	public static HttpResponse postForm(String url,
			List<NameValuePair> nameValuePairs,
			String userAgent) throws Exception {

		HttpResponse httpResponse = null;

		if (ObjectUtils.isNotEmpty(url) && ObjectUtils.isNotEmpty(
				nameValuePairs)) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 45000);
			HttpClient client = new DefaultHttpClient(params);
			HttpPost post = new HttpPost(url);

			// The agent string is sent under the header name "User-Agent1", and only when it is
			// non-empty.
			if (ObjectUtils.isNotEmpty(userAgent))
				post.addHeader("User-Agent1",
						userAgent);

			// Parameters are form-encoded as UTF-8, so the pair name=a b is sent as name=a+b.
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

			// execute blocks the calling thread until a response arrives or a timeout fires.
			// Network exceptions propagate to the caller.
			httpResponse = client.execute(post);
		}

		return httpResponse;
	}

	// 用GET请求URL
	public static HttpResponse getRequest(String url,
			String userAgent) throws Exception {
		HttpResponse httpResponse = null;

		if (ObjectUtils.isNotEmpty(url)) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 45000);
			HttpClient client = new DefaultHttpClient(params);
			HttpGet get = new HttpGet(url);

			if (ObjectUtils.isNotEmpty(userAgent))
				get.addHeader("User-Agent1",
						userAgent);

			httpResponse = client.execute(get);
		}
		return httpResponse;
	}

	// 判断http 响应状态码是不是 200
	public static boolean isResponseOk(HttpResponse httpResponse) {
		boolean ret = false;

		try {
			if (ObjectUtils.isNotNull(httpResponse)) {
				int respCode = httpResponse.getStatusLine().getStatusCode();
				if (respCode == HttpStatus.SC_OK) {
					Logger.debug(TAG,"发送成功！");
					ret = true;
				} else {
					Logger.debug(TAG,"发送失败:" + httpResponse.getStatusLine().toString());
				}
			} else {
				Logger.debug(TAG,"服务器无响应！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	// 获取HttpResponse的内容
	public static HttpEntity getResponseEntity(HttpResponse httpResponse) {
		HttpEntity entity = null;
		// 判断其请求是否正常
		if (isResponseOk(httpResponse)) {
			entity = httpResponse.getEntity();
		}
		return entity;
	}

	// 返回UTF-8 编码 HttpResponse的内容
	public static String getResponseUtf8(HttpResponse httpResponse)
			throws IOException {
		return getResponseText(httpResponse, HTTP.UTF_8);
	}

	// 返回 HttpResponse的内容
	public static String getResponseText(HttpResponse httpResponse,
			String charset) throws IOException {
		String responseData = null;

		HttpEntity entity = getResponseEntity(httpResponse);

		if (ObjectUtils.isNotNull(entity)) {
			try {
				responseData = EntityUtils.toString(entity, charset);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return responseData;
	}
}
