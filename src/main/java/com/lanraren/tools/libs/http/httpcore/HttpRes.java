/*
 * Holds the result of one send: an error code and description, the HTTP status, the response
 * headers and the body as a stream. Each part is filled in through plain setters.
 */
package com.lanraren.tools.libs.http.httpcore;

import java.io.InputStream;
import java.util.Map;

/**
 * <p> Title: HttpRes </p>
 * <p> Description: 网络核心返回的结果</p>
 */

public class HttpRes {

    private EErrorCode errCode;

    private String errDesc;

    private int statusCode;

    private Map<String, String> headers;

    /**
     * The stream is stored as given and is never read or closed by this class.
     */
    private InputStream stream;

    public EErrorCode getErrCode() {
        return errCode;
    }

    public void setErrCode(EErrorCode errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public InputStream getStream() {
        return stream;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Leaves the stream out, so printing a response never reads or consumes the body.
     */
    public String toString() {
        return "{errCode:" + errCode + ", errDesc:" + errDesc + ", status:" + statusCode
                + ", headers:" + headers + "}";
    }
}
