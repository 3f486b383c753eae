/*
 * Base for one HTTP exchange: a subclass supplies the target URL and receives the decoded response
 * through onHttpResObject. Callers add URL parameters, headers, a body object and two converter
 * chains before sending; the sending side reads getFullUrl, getReqHeaderParams and getReqBody,
 * which runs the body through the request converters and demands a String. When a response
 * arrives, parse records its error code and description, stores the response headers and status,
 * runs the HttpRes through the response converters and hands the result to the subclass. Each
 * instance gets a sequence-based request id at construction, which HttpTool uses to track and
 * cancel it.
 */
package com.lanraren.tools.libs.http;

import com.lanraren.tools.libs.http.convert.CovertRuntimeException;
import com.lanraren.tools.libs.http.convert.IConvert;
import com.lanraren.tools.libs.http.httpcore.EErrorCode;
import com.lanraren.tools.libs.http.httpcore.HttpRes;
import com.lanraren.tools.libs.http.utils.HttpLog;
import com.lanraren.tools.libs.http.utils.SeqUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseRequest {

    private static final String TAG = "BaseRequest";

    private String url;                         //目标地址

    /**
     * Filled from the response in onHttpResParser; null until a response is parsed.
     */
    private Map<String, String> resHeaderParams;//服务端返回HTTP头内容

    /**
     * Overwritten by each parse call with the response's error code.
     */
    protected EErrorCode errorCode = EErrorCode.SUCCESSS;//目标程序运行时返回给调用者的错误码。

    /**
     * Grows across parses: each new description is appended after " -> ".
     */
    protected String errorDesc = null;//目标程序运行时返回给调用者的错误描述，用于调试。

    /**
     * Set once in the constructor and not changed afterwards; HttpTool keys its in-flight map on
     * it.
     */
    private String requestId = null;    //用于关联取消，和生成对应的返回对象

    private Map<String, String> urlParams = null;   //url参数

    private Map<String, String> reqHeaderParams = null;   //HTTP头内容

    /**
     * Stays 200 until a response is parsed, so on its own it does not show that the request
     * succeeded.
     */
    private int resHttpStatus = 200;//服务端返回的HTTP状态，默认为200

    private Object reqBodyObj = null;   //请求的body对象

    //网络请求的参数设置
    private HttpConfig httpConfig = new HttpConfig();

    /**
     * Applied in list order to the body object in getReqBody; the last one must yield a String or
     * null.
     */
    private List<IConvert> convertsIn = new ArrayList<>();

    /**
     * Applied in list order to the HttpRes in onHttpResParser; the final result is what
     * onHttpResObject receives.
     */
    private List<IConvert> convertsOut = new ArrayList<>();

    protected BaseRequest(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url can't be null!!!");
        }

        this.url = url;
        //生成请求ID
        genReqID();
    }

    /**
     * Receives the output of the last response converter, or the raw HttpRes if no converter is
     * set.
     */
    protected abstract void onHttpResObject(Object pojo);

    public final HttpConfig getHttpConfig() {
        return httpConfig;
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{\nurl:" + url);
        sb.append("\nurlParams:" + urlParams);
        sb.append("\nheaderParams:" + reqHeaderParams);
        sb.append("\nbody:" + reqBodyObj + "\n}");
        return sb.toString();
    }

    /**设置url参数*/
    public final void setUrlParam(String key, String value) {
        if (null == this.urlParams) {
            this.urlParams = new HashMap<String, String>();
        }
        this.urlParams.put(key, value);
    }

    /**设置HTTP头部*/
    public final void setReqHeaderParam(String key, String value) {
        if (null == this.reqHeaderParams) {
            this.reqHeaderParams = new HashMap<String, String>();
        }
        this.reqHeaderParams.put(key, value);
    }

    /**设置报文body部分*/
    public final void setReqBodyObject(Object body) {
        this.reqBodyObj = body;
    }

    /**
     * Replaces rather than extends the request chain; null entries are kept but skipped when
     * converting.
     */
    public final void setReqConvert(IConvert... converts) {
        this.convertsIn.clear();
        if (converts != null) {
            for (IConvert c : converts) {
                convertsIn.add(c);
            }
        }
    }

    /**
     * 设置输出转换器列表
     */
    public final void setResConvert(IConvert... converts) {
        this.convertsOut.clear();
        if (converts != null) {
            for (IConvert c : converts) {
                convertsOut.add(c);
            }
        }
    }

    /**
     * 获取url组合
     */
    final String getFullUrl() {
        // Appends '?' or '&' only when the url does not already end with one. Example: url
        // "/p?a=1" with parameter b="x y" gives "/p?a=1&b=x+y&". With no parameters ever set the
        // url is returned unchanged, but a created map adds the separator.
        StringBuilder sb = new StringBuilder(this.url);

        if (null != urlParams) {
            if (!url.endsWith("?") && !url.endsWith("&")) {
                if (url.contains("?")) {
                    sb.append('&');
                } else {
                    sb.append('?');
                }
            }

            Set<Map.Entry<String, String>> paramsSet = this.urlParams.entrySet();
            if (null != paramsSet) {
                for (Map.Entry<String, String> entry : paramsSet) {
                    // Entries with null values are skipped, keys and values are URL-encoded as
                    // UTF-8, and a trailing "&" is always left after the last pair.
                    if ((null != entry) && (null != entry.getValue())) {
                        sb.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append("=")
                                .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8)).append("&");
                    }
                }
            }

        }
        return sb.toString();
    }

    final Map<String, String> getReqHeaderParams() {
        return this.reqHeaderParams;
    }

    /**
     * 获取请求的主体内容
     */
    final String getReqBody() throws CovertRuntimeException {
        Object tempObj = this.reqBodyObj;
        try {
            for (IConvert convert : this.convertsIn) {
                if (convert != null) {
                    tempObj = convert.convert(tempObj);
                }
            }
        } catch (CovertRuntimeException e) {
            // Rethrown with a prefixed message; the original exception is not attached as the
            // cause.
            throw new CovertRuntimeException("request param convet error:" + e.getMessage());
        }

        // With no converters a non-String body fails here; a null body passes and is returned as
        // null.
        if (tempObj != null && !(tempObj instanceof String)) {
            throw new CovertRuntimeException("request last convet not retun String.");
        }
        return (String) tempObj;
    }

    private void genReqID() {
        this.requestId = SeqUtils.getSeq();
    }

    public final EErrorCode getErrorCode() {
        return errorCode;
    }

    public final String getErrorDesc() {
        return errorDesc;
    }

    public final Map<String, String> getResHeaderParams() {
        return this.resHeaderParams;
    }

    public final int getHttpStatus() {
        return this.resHttpStatus;
    }

    /**
     * 一般用户无需调用，请勿调用
     */
    public final void parse(HttpRes res) {
        HttpLog.log(HttpLog.ELogType.D, TAG, "res:" + res);
        // Errors are recorded before conversion, so getErrorCode already holds the new code inside
        // onHttpResObject.
        callBackError(res.getErrCode(), res.getErrDesc());
        this.onHttpResParser(res);
    }

    private void onHttpResParser(HttpRes res) {
        this.resHeaderParams = res.getHeaders();
        this.resHttpStatus = res.getStatusCode();
        Object tempObj = res;
        for (IConvert convert : this.convertsOut) {
            if (convert != null) {
                tempObj = convert.convert(tempObj);
            }
        }
        onHttpResObject(tempObj);
    }

    private void callBackError(EErrorCode errCode, String des) {
        this.errorCode = errCode;
        // Example: an earlier "timeout" and a new "retry failed" give "timeout -> retry failed"; a
        // null new description appends the text "null".
        errorDesc = errorDesc != null ? errorDesc + " -> " + des : des;
        // Only non-success codes are logged at error level.
        if (!EErrorCode.SUCCESSS.equals(errorCode)) {
            HttpLog.log(HttpLog.ELogType.E, TAG, "errorCode:" + errorCode + " errorDesc:" + errorDesc);
        }
    }

}
