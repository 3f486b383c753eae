/*
 * Sends one HTTP request through HttpURLConnection and always reports the outcome to an
 * IHttpResultParser instead of throwing. doRequestInterner opens the connection, applies TLS,
 * method, timeout, redirect and header settings, connects, writes a POST body, then wraps status,
 * headers and response stream in an HttpRes. Any exception becomes an HttpRes carrying an error
 * code, with timeouts told apart from other failures. callbackResult closes the response stream
 * once the parser returns, and the connection is disconnected afterwards, so the parser must
 * consume the stream inside doParse.
 */
package com.lanraren.tools.libs.http.httpcore.httpurlconnection;

import com.lanraren.tools.libs.http.httpcore.EErrorCode;
import com.lanraren.tools.libs.http.httpcore.EHttpMethod;
import com.lanraren.tools.libs.http.httpcore.HttpReq;
import com.lanraren.tools.libs.http.httpcore.HttpRes;
import com.lanraren.tools.libs.http.httpcore.IHttpResultParser;
import com.lanraren.tools.libs.http.utils.HttpLog;
import com.lanraren.tools.libs.http.utils.HttpUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpUrlConnection请求处理
 */
class HttpUrlconnectionCore {

	/** 取消请求（无操作）*/
	void cancel() {

	}

	/** 发送请求*/
	void doRequest(HttpReq request, IHttpResultParser parser) {
		// Runs on the calling thread, so the parser has been called before this returns.
		doRequestInterner(request,parser);
	}

    /**
     *处理请求
     */
    void doRequestInterner(HttpReq request, IHttpResultParser parser){
        // Declared outside the try so the finally block can disconnect even when a later step
        // throws.
        HttpURLConnection urlCon = null;
        try {
            String strUrl = request.getUrl();
            URL url = new URL(strUrl);
            urlCon = (HttpURLConnection) url.openConnection();
            // TLS, method and header settings must all be applied before connect(), because
            // HttpURLConnection rejects most setters once connected.
            trustSSL(request,urlCon);
            setConfig(urlCon, request);
            setHeaders(urlCon, request);

            urlCon.connect();
            // A body is sent only for POST with a non-null body; for any other method it is
            // ignored, and only POST has output enabled in setConfig.
            if (request.getBody() != null && request.getMethod() == EHttpMethod.POST) {
                writeRequestBodyStream(request, urlCon);
            }

            // getResponseCode inside getHttpResult reads the response, so the body must already be
            // written at this point.
            HttpRes result  = getHttpResult(urlCon);
            callbackResult(parser,result);
        } catch (Exception ex) {
            // Every exception, from URL parsing to body writing, is turned into an error result,
            // so none reaches the caller.
            callbackExceptionResult(parser,ex);
        } finally {
            // Runs after the parser has returned and the response stream has been closed.
            if(urlCon!=null) urlCon.disconnect();
        }
    }

    /**异常结果回调*/
    private void callbackExceptionResult(IHttpResultParser parser,Exception e){
        if(parser!=null){
            String msg = e==null?"<null>":e.toString();
            HttpRes res;
            // Covers both connect and read timeouts set in setConfig; error results carry status 0
            // and null headers and stream.
            if(e instanceof SocketTimeoutException){
                res = getResItem(EErrorCode.NETWORKERR_TIMEOUT,msg,0,null,null);
            }else{
                res = getResItem(EErrorCode.NETWORKERR_OTHER,msg,0,null,null);
            }

            callbackResult(parser,res);
        }
    }

    /**结果回调*/
    private void callbackResult(IHttpResultParser parser,HttpRes result){
        // getHttpResult yields null only for a null connection, in which case the parser is not
        // called at all.
        if(parser!=null && result!=null){
            try{
                parser.doParse(result);
            }catch(Exception e){
                // Parser exceptions are logged and swallowed, so the stream is still closed and
                // nothing propagates.
                HttpLog.log(HttpLog.ELogType.E,"doParse in callbackResult:",e==null?"null":e.getMessage());
            }finally{
                HttpUtils.close(result.getStream());
            }
        }
    }

    /**获取结果*/
    private HttpRes getHttpResult(HttpURLConnection con)throws IOException {
        HttpRes res = null;
        if (con != null) {
            // Read before the stream: for a status such as 404, getInputStream throws and the
            // error stream is used instead.
            int resCode = con.getResponseCode();
            InputStream stream;
            try {
                stream = con.getInputStream();
            } catch (IOException e) { // HTTP error code will come here.
                // getErrorStream may return null when the server sent no body, so the parser can
                // receive a null stream.
                stream = con.getErrorStream();
                HttpLog.log(HttpLog.ELogType.W, "getHttpResult", " exMsg:" + (e==null?"null":e.getMessage()));
            }

            Map<String, String> headers = getHeaders(con);
            // SUCCESSS only means the exchange completed; an HTTP status such as 500 is still
            // reported through statusCode.
            res = getResItem(EErrorCode.SUCCESSS, null, resCode, headers, stream);
        }

        return res;
    }

    /**获取头*/
    private Map<String, String> getHeaders(HttpURLConnection urlConnection){
        if (urlConnection != null) {
            Map<String, List<String>> httpHeaders = urlConnection.getHeaderFields();
            if (httpHeaders != null) {
                Set<String> keys = httpHeaders.keySet();
                if (keys != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    for (String key : keys) {
                        // getHeaderField returns only the last value of a repeated header, so with
                        // two Set-Cookie lines one is kept.
                        map.put(key, urlConnection.getHeaderField(key));
                    }
                    return  map;
                }
            }
        }

        // Null when the connection or its header fields are absent.
        return null;
    }

    /**写本文数据流*/
    private void writeRequestBodyStream(HttpReq request, HttpURLConnection connection) throws IOException {
        String body = request.getBody();
        if (body != null) {
            // getOutputStream requires doOutput, which setConfig enables only for POST.
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            try{
                // An encoding failure here propagates and is reported as NETWORKERR_OTHER.
                byte[] buf = body.getBytes(request.getCharset()); // 按请求指定的字符集编码
                if(buf!=null){
                    wr.write(buf);
                    wr.flush();
                }
            }finally{
                // Closed even when the write fails.
                HttpUtils.close(wr);
            }
        }
    }

    /**获取结果项*/
    private HttpRes getResItem(EErrorCode errCode, String errDesc,
                               int status, Map<String, String> headers, InputStream stream) {
        // Shared by success and error paths so both produce the same result shape.
        HttpRes res = new HttpRes();
        res.setErrCode(errCode);
        res.setErrDesc(errDesc);
        res.setStatusCode(status);
        res.setHeaders(headers);
        res.setStream(stream);

        return res;
    }

    /** 设置链接参数*/
    private void setConfig(HttpURLConnection connection, HttpReq req) throws ProtocolException{
        if (connection != null && req != null){
            EHttpMethod mtdType = req.getMethod();
            if(mtdType!= null){
                if(mtdType.equals(EHttpMethod.POST)) {
                    connection.setDoInput(true); //允许从服务器获取数据 ：缺省为true
                    connection.setDoOutput(true); //允许向服务器提交数据   ：缺省为false
                }
                // An unrecognised method name makes setRequestMethod throw ProtocolException,
                // which fails the request.
                connection.setRequestMethod(mtdType.getMethod());
            }

            // Values are in milliseconds; zero means no timeout.
            connection.setConnectTimeout(req.getConnectTimeout()); // 设置连接超时时间
            connection.setReadTimeout(req.getReadTimeout()); // 设置读取超时时间
            connection.setInstanceFollowRedirects(req.isAutoRedirect());
        }
    }

    /**设置http头*/
    private void setHeaders(HttpURLConnection connection,HttpReq req){
        // Defaults are set first, so caller headers with the same name replace them, since
        // setRequestProperty overwrites.
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        connection.setRequestProperty("Content-Type", req.getContentType());

        Map<String, String> headerParams = req.getHeaderParams();
        if(headerParams!=null && !headerParams.isEmpty()){
            Set<Map.Entry<String, String>> params = headerParams.entrySet();
            if (params != null) {
                for (Map.Entry<String, String> entry : params) {
                    // Null entries are skipped.
                    if (entry != null) connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /** SSL证书操作*/
    private static void trustSSL(HttpReq request,HttpURLConnection urlcon){
        String httpType = request.getUrl().trim().substring(0, 5).toLowerCase(Locale.getDefault());
        if ("https".equals(httpType)) {
            // The cast holds because an https URL opens an HttpsURLConnection.
            HttpsURLConnection httpsConn = (HttpsURLConnection) urlcon;
            if (request.isNeedAuthServer()) {
                try {
                    // init with all-null arguments uses the installed default key managers, trust
                    // managers and random source.
                    SSLContext sslContext = SSLContext.getInstance("SSL");
                    sslContext.init(null,null, null);
                    SSLSocketFactory ssf = sslContext.getSocketFactory();
                    httpsConn.setSSLSocketFactory(ssf);
                } catch (NoSuchAlgorithmException e) {
                    // On failure the connection keeps its default socket factory.
                    HttpLog.log(HttpLog.ELogType.E, "SSLContext init NoSuchAlgorithmException:", e.getMessage());
                } catch (KeyManagementException e) {
                    HttpLog.log(HttpLog.ELogType.E, "SSLContext init KeyManagementException:", e.getMessage());
                }
            } else {
                // 使用自定义TrustManager，主机名按平台默认规则校验
                SecureNetSSLSocketFactory snsf = null;
                try {
                    // Constructor failures are logged, leaving snsf null so the default factory
                    // remains.
                    snsf = new SecureNetSSLSocketFactory();
                } catch (Exception e) {
                    HttpLog.log(HttpLog.ELogType.E,
                            "SSLContext init failed:", e.getMessage());
                }
                if (snsf != null) {
                    httpsConn.setSSLSocketFactory(snsf);
                }

                // Replaces any verifier previously set on this connection with the process-wide
                // default.
                HostnameVerifier v = HttpsURLConnection.getDefaultHostnameVerifier();
                httpsConn.setHostnameVerifier(v);
            }
        }
    }
}
