/*
 * Carries one request's address, headers, body, charset, method, timeouts and two flags as mutable
 * fields with plain getters and setters and no checks. Any field left unset stays null, 0 or
 * false.
 */
package com.lanraren.tools.libs.http.httpcore;

import java.util.Map;

/**
 * <p> Title: HttpReq </p>
 * <p> Description: 交给网络核心发送的请求内容</p>
 */

public class HttpReq {

    private String url;

    /**
     * The setter keeps the caller's map itself. Later changes the caller makes to that map show
     * through getHeaderParams and toString.
     */
    private Map<String, String> headerParams;

    private String body;

    private String charset;

    /**
     * Null until setMethod is called. Once set, toString prints the constant's name, such as GET.
     */
    private EHttpMethod method;

    /**
     * Both timeouts start at 0 when never set.
     */
    private int connectTimeout;

    private int readTimeout;

    private boolean autoRedirect;

    private boolean needAuthServer;

    private String contentType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public void setHeaderParams(Map<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public EHttpMethod getMethod() {
        return method;
    }

    public void setMethod(EHttpMethod method) {
        this.method = method;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    public void setAutoRedirect(boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

    public boolean isNeedAuthServer() {
        return needAuthServer;
    }

    public void setNeedAuthServer(boolean needAuthServer) {
        this.needAuthServer = needAuthServer;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Builds a one-line summary of every field, including the full body and header map as they
     * stand. A null field prints as "null".
     */
    public String toString() {
        return "{method:" + method + ", url:" + url + ", headers:" + headerParams
                + ", contentType:" + contentType + ", charset:" + charset
                + ", connectTimeout:" + connectTimeout + ", readTimeout:" + readTimeout
                + ", autoRedirect:" + autoRedirect + ", needAuthServer:" + needAuthServer
                + ", body:" + body + "}";
    }
}
