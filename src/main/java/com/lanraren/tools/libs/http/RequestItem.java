/*
 * Wraps one BaseRequest for a single run. It builds an IHttpBaseRequest from the request's
 * HttpConfig, turns the request into an HttpReq and sends it, then lets the request parse the
 * HttpRes and tells the listener. Completion, cancel and a failed HttpReq build all end the item
 * the same way: under the write lock of the shared OPERATE_LOCK each rechecks isValid, sets it
 * false, feeds the request a result and calls the listener. Because of this, the listener is
 * called at most once per item. Parsing a live response takes the read lock, so it never overlaps
 * one of these endings.
 */
package com.lanraren.tools.libs.http;

import com.lanraren.tools.libs.http.convert.CovertRuntimeException;
import com.lanraren.tools.libs.http.httpcore.EErrorCode;
import com.lanraren.tools.libs.http.httpcore.EHttpCoreType;
import com.lanraren.tools.libs.http.httpcore.EHttpMethod;
import com.lanraren.tools.libs.http.httpcore.HttpReq;
import com.lanraren.tools.libs.http.httpcore.HttpRes;
import com.lanraren.tools.libs.http.httpcore.IHttpBaseRequest;
import com.lanraren.tools.libs.http.httpcore.IHttpResultParser;
import com.lanraren.tools.libs.http.httpcore.httpurlconnection.HttpUrlconnectionRequest;
import com.lanraren.tools.libs.http.utils.HttpLog;

import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;

/**
 * 请求包装
 * <p>
 * 其中T表示对应的Request类型
 *
 */
class RequestItem<T extends BaseRequest> {
    private static final String TAG = "RequestItem";

    /**
     * 请求实现的接口
     */
    private IHttpBaseRequest httpRequest;
    /**
     * The wrapped request; it parses each HttpRes itself and is the object handed to the listener
     * as the result.
     */
    private T request;
    /**
     * May be null, in which case results are still parsed but nobody is notified.
     */
    private IHttpListener<T> listener;

    /**
     * OPERATE_LOCK 添加该请求锁，用来保证各操作的事务性
     * <p>
     * OPERATE_LOCK is static, so every RequestItem shares one lock; a cancel on one request
     * serialises with finishing any other request.
     */
    private static final ReentrantReadWriteLock OPERATE_LOCK = new ReentrantReadWriteLock();
    /**
     * 表示该请求是否有效
     */
    private volatile boolean isValid = true;

    /**
     * Throws IllegalArgumentException for a null request and, through getNewHttpRequest, for a
     * request whose HttpConfig is null.
     */
    RequestItem(T request, IHttpListener<T> listener) {
        if (request == null) {
            throw new IllegalArgumentException("In RequestItem constructor param is error.");
        }

        // 构造具体的请求
        this.httpRequest = getNewHttpRequest(request);
        this.request = request;
        this.listener = listener;
    }

    /**
     * 获取getRequest中的request
     *
     * @return request
     */
    T getRequest() {
        return request;
    }

    /**
     * 取消请求
     */
    void cancel() {
        // Checked under the read lock and again under the write lock, so when two threads both
        // pass the first check only the first to take the write lock acts.
        if (isCurRequestValid()) {
            WriteLock wl = OPERATE_LOCK.writeLock();
            try {
                wl.lock();
                if (!this.isValid) {
                    return;
                }
                this.isValid = false;
                // The core is told to stop before the synthetic cancel result is parsed.
                httpRequest.cancel();

                // The request parses a REQUEST_CANCELED result with status 0 and no stream, so it
                // already holds the cancel error when the listener runs; the listener runs while
                // the write lock is still held.
                parseResult(createCanceldResItem());
                callbackResult();
            } finally {
                wl.unlock();
            }
        }
    }

    /**
     * 执行请求操作
     */
    void doRequest() {
        HttpReq httpReq;
        try {
            // A CovertRuntimeException while reading the URL, headers or body ends the item
            // through onCreateHttpReqErr without any network call.
            httpReq = createHttpReqItemFromRequest(this.request);
            HttpLog.log(HttpLog.ELogType.D, TAG, "reqParams:" + httpReq);
        } catch (CovertRuntimeException e) {
            HttpLog.log(HttpLog.ELogType.E, TAG, "reqParams: create params exception");
            onCreateHttpReqErr("create httpreq err:" + e.getMessage());
            return;
        }

        //执行请求操作
        this.httpRequest.request(httpReq, new IHttpResultParser() {
            @Override
            public void doParse(HttpRes res) {
                // Parsing happens on whatever thread the core delivers on, under the read lock, so a
                // cancel waits for it; a cancel that ran first makes this a no-op.
                ReadLock rl = OPERATE_LOCK.readLock();
                try {
                    rl.lock();
                    if (isValid) {
                        parseResult(res);
                    }
                } finally {
                    rl.unlock();
                }
            }
        });
        // Reached once request() returns; if cancel already ended the item, the listener is not
        // called a second time.
        if (isCurRequestValid()) {
            WriteLock wl = OPERATE_LOCK.writeLock();
            try {
                wl.lock();
                if (!this.isValid) {
                    return;
                }
                // Unlike cancel, no result is parsed here, because the request already parsed the
                // real response inside doParse.
                this.isValid = false;
                // 将请求结果回调出去
                callbackResult();
            } finally {
                wl.unlock();
            }
        }
    }

    /**
     * The core implementation is chosen from HttpConfig.getCoreType(); a missing config is
     * rejected here, so the constructor fails before any request is built.
     */
    private IHttpBaseRequest getNewHttpRequest(T request) {
        // 验证httpConfig
        HttpConfig httpCfg = request.getHttpConfig();
        if (httpCfg == null) {
            throw new IllegalArgumentException("http config can not be null.");
        }
        // 构造具体的请求
        IHttpBaseRequest httpRequest = null;
        if (httpCfg.getCoreType() == EHttpCoreType.HTTPURLCONNECTION) {
            httpRequest = new HttpUrlconnectionRequest();
        }
        return httpRequest;
    }

    /**
     * Same single-ending pattern as cancel, but the request parses a PARAMS_CONVERT_ERR result
     * carrying the exception message.
     */
    private void onCreateHttpReqErr(String exceptionMessage) {
        if (isCurRequestValid()) {
            WriteLock wl = OPERATE_LOCK.writeLock();
            try {
                wl.lock();
                if (!this.isValid) {
                    return;
                }
                this.isValid = false;
                //parseResult
                parseResult(createHttpReqErrResItem(exceptionMessage));
                //callBackResult
                callbackResult();
            } finally {
                wl.unlock();
            }
        }
    }

    private void callbackResult() {
        if (listener != null) {
            listener.onRequestResponsed(request);
        }
    }

    /**
     * Exceptions from request.parse are swallowed. The response's error fields are rewritten to
     * RESPONESE_PARSE_ERROR only when it had no error code or SUCCESSS, so an existing code such
     * as REQUEST_CANCELED is kept.
     */
    private void parseResult(HttpRes resItem) {
        try {
            request.parse(resItem);
        } catch (Exception e) {
            EErrorCode err = resItem.getErrCode();
            if (err == null || err == EErrorCode.SUCCESSS) {
                resItem.setErrCode(EErrorCode.RESPONESE_PARSE_ERROR);
                resItem.setErrDesc("in doParse:" + e.getMessage());
            }
        }
    }

    /**
     * Status 0 with null headers and stream marks that no server response was received.
     */
    private HttpRes createCanceldResItem() {
        HttpRes resItem = new HttpRes();
        resItem.setErrCode(EErrorCode.REQUEST_CANCELED);
        resItem.setErrDesc("request:" + request.getRequestId() + " canceled!");
        resItem.setHeaders(null);
        resItem.setStatusCode(0);
        resItem.setStream(null);
        return resItem;
    }

    private HttpRes createHttpReqErrResItem(String exceptionDes) {
        HttpRes resItem = new HttpRes();
        resItem.setErrCode(EErrorCode.PARAMS_CONVERT_ERR);

        resItem.setErrDesc("request:" + request.getRequestId() + exceptionDes);
        resItem.setHeaders(null);
        resItem.setStatusCode(0);
        resItem.setStream(null);
        return resItem;
    }

    /**
     * Copies the URL, headers and body from the request and, when an HttpConfig exists, its
     * charset, method, timeouts, redirect, auth and content type.
     */
    private HttpReq createHttpReqItemFromRequest(BaseRequest requestTmp) throws CovertRuntimeException {
        HttpReq item = new HttpReq();
        if (requestTmp != null) {
            item.setUrl(requestTmp.getFullUrl());
            item.setHeaderParams(requestTmp.getReqHeaderParams());
            item.setBody(requestTmp.getReqBody());

            HttpConfig config = requestTmp.getHttpConfig();
            if (config != null) {
                item.setCharset(config.getCharsetName());
                item.setMethod(config.getMethod());
                item.setConnectTimeout(config.getConnectTimeout());
                item.setReadTimeout(config.getReadTimeout());
                item.setAutoRedirect(config.isAutoRedirect());
                item.setNeedAuthServer(config.isNeedAuthServer());
                item.setContentType(config.getContentType());
            }
        }
        // With no method from the config, the body decides: a null body gives GET, and any
        // non-null body gives POST.
        if (item.getMethod() == null) {
            item.setMethod(item.getBody() == null ? EHttpMethod.GET : EHttpMethod.POST);
        }

        return item;
    }

    /**
     * 判断curRequest是否有效
     *
     * @return curRequest是否有效
     */
    private boolean isCurRequestValid() {
        // Reading under the read lock makes the check wait while another thread holds the write
        // lock to end the item.
        ReadLock readLock = OPERATE_LOCK.readLock();
        try {
            readLock.lock();
            return isValid;
        } finally {
            readLock.unlock();
        }
    }
}
