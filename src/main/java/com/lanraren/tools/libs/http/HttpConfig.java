/*
 * Per-request transport settings held by each BaseRequest: HTTP method, body MIME type and
 * charset, core type, redirect and mutual-authentication flags, retry count, and connect and read
 * timeouts. Every setter stores its value as given with no range or null check; getContentType is
 * the only method that combines fields.
 */
package com.lanraren.tools.libs.http;

import com.lanraren.tools.libs.http.httpcore.EHttpCoreType;
import com.lanraren.tools.libs.http.httpcore.EHttpMethod;
import com.lanraren.tools.libs.http.httpcore.EMIMEType;

/**基本请求配置*/
public class HttpConfig {

    private static final String APPEND_TAG = "; charset=";
    private static final String DEF_CHARSET = "utf-8";    //默认字符集
    /**
     * No retries unless setRetryTimes raises it.
     */
    private static final int DEF_RETRY_TIMES = 0;         //默认重试次数
    /**
     * 60 000 ms, used as the default for both the connect and the read timeout.
     */
    private static final int DEF_TIMEOUT = 60 * 1000;     //默认超时时间
    private static final EHttpCoreType DEF_CORETYPE = EHttpCoreType.HTTPURLCONNECTION;
    private static final EMIMEType DEF_MIME = EMIMEType.MIMETYPE_TXT;

    //--------------------------------------------------------------------------
    /**
     * 是否自动重定向，默认为true
     * */
    private boolean autoRedirect = true;

    /**
     * 是否跟服务端进行双向认证（客户端认证服务端，服务端认证客户端），默认为false,不认证
     * */
    private boolean needAuthServer = false;

    /**字符集，默认为UTF-8*/
    private String charsetName = DEF_CHARSET;

    /**HTTP/HTTPS的METHOD，默认为null*/
    private EHttpMethod method = null;

    /**发送报文的MIME TYPE，默认为MIMETYPE_TXT*/
    private EMIMEType mimeType = DEF_MIME;

    /**当前支持的核心*/
    private EHttpCoreType coreType = DEF_CORETYPE;
    //--------------------------------------------------------------------------

    /**失败重试次数，默认为0*/
    private int retryTimes = DEF_RETRY_TIMES;

    /**连接超时时间（ms），默认为60秒*/
    private int connectTimeout = DEF_TIMEOUT;

    /**读超时时间（ms），默认为60秒*/
    private int readTimeout = DEF_TIMEOUT;

    /**
     * Null unless setMethod has been called.
     */
    public EHttpMethod getMethod() {
        return method;
    }

    public void setMethod(EHttpMethod method) {
        this.method = method;
    }

    public EMIMEType getMimeType() {
        return mimeType;
    }

    public void setMimeType(EMIMEType mimeType) {
        this.mimeType = mimeType;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Stored as given in milliseconds; zero or negative values are not rejected here.
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean isNeedAuthServer() {
        return this.needAuthServer;
    }

    public void setNeedAuthServer(boolean needAuth){
        this.needAuthServer = needAuth ;
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public void setAutoRedirect(boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

    /**
     * Also feeds getContentType; the name is not validated here.
     */
    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public String getCharsetName() {
        return this.charsetName;
    }

    public EHttpCoreType getCoreType() {
        return coreType;
    }

    public void setCoreType(EHttpCoreType coreType) {
        this.coreType = coreType;
    }

    /**根据mimeType和charsetName重组头*/
    public String getContentType() {
        // Joins MIME type and charset; e.g. if the MIME type string were "text/plain", the result
        // is "text/plain; charset=utf-8". A null mimeType from setMimeType makes this throw
        // NullPointerException.
        return this.mimeType.getMIMEType() + APPEND_TAG + this.charsetName;
    }
}
