/*
 * Sends BaseRequest objects through RequestItem, either on the caller's thread or on a shared pool
 * of six threads. Asynchronous requests are tracked by request id in an in-flight map guarded by
 * the HttpTool monitor, so a duplicate id is refused and cancel can find and stop a request. A
 * finished asynchronous request removes its own entry only while that entry is still the same
 * item.
 */
package com.lanraren.tools.libs.http;

import com.lanraren.tools.libs.http.utils.HttpLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**HTTP/HTTPS报文发送入口*/
public final class HttpTool {

    private static final String TAG = "HttpTool";

    /**
     * Single shared instance; the constructor is private.
     */
    public static final HttpTool INST = new HttpTool();

    /**
     * Asynchronous sends beyond six running at once wait in the pool's queue.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(6);

    //正在执行的请求map,和requestId对应
    private Map<String, RequestItem<? extends BaseRequest>> onGoingRequests = new HashMap<String, RequestItem<? extends BaseRequest>>();

    private HttpTool() {
    }

    /**
     * 取消请求
     */
    public boolean cancel(final String reqId) {
        // Removing first means a second cancel for the same id returns false, and the pool task's
        // later removal does nothing.
        final RequestItem<? extends BaseRequest> requestItem = removeFromOnGoingRequests(reqId);
        if (requestItem == null) {
            return false;
        }
        //建一个辅助线程去做关闭
        Thread t = new Thread() {
            public void run() {
                HttpLog.log(HttpLog.ELogType.D, TAG, "begin to cancel the request: " + reqId);
                requestItem.cancel();
                HttpLog.log(HttpLog.ELogType.D, TAG, "end to cancel the request: " + reqId);
            }
        };
        // The cancel runs on its own thread so this method returns without waiting for
        // RequestItem.cancel.
        t.start();
        return true;
    }

    /**
     * 发送同步Http请求
     */
    public <T extends BaseRequest> T synchSend(final T request) {
        if (request == null) {
            throw new IllegalArgumentException("In synchSend request or result can't be null.");
        }
        // Synchronous requests are not put in the in-flight map, so cancel cannot reach them.
        final RequestItem<T> reqItem = new RequestItem<T>(request, null);
        reqItem.doRequest();
        return reqItem.getRequest();
    }

    /**
     * 异步发送请求
     */
    public <T extends BaseRequest> boolean asynchSend(final T request, final IHttpListener<T> listener) {

        if (request == null) {
            throw new IllegalArgumentException("In asynchSend request or result can't be null.");
        }
        HttpLog.log(HttpLog.ELogType.D, TAG, "begin to asynchSend the request: " + request.getRequestId());
        // Quick check for an id already in flight; addToOnGoingRequests repeats it under the lock,
        // which makes check and insert atomic.
        if (getFromOnGoingRequests(request.getRequestId()) != null) {
            return false;
        }
        final RequestItem<T> reqItem = new RequestItem<T>(request, listener);
        if (!addToOnGoingRequests(reqItem)) {
            return false;
        }

        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                reqItem.doRequest();
                // The request is removed after it finishes, whether or not it was cancelled; if it
                // was cancelled, or its id now belongs to a newer request, the removal does nothing.
                synchronized (HttpTool.this) {
                    onGoingRequests.remove(reqItem.getRequest().getRequestId(), reqItem);
                }
                HttpLog.log(HttpLog.ELogType.D, TAG, "end to asynchSend the request: " + request.getRequestId());
            }
        });
        return true;
    }

    /**
     * Check and put happen under the same monitor as remove and get, so two sends with one id
     * cannot both register.
     */
    private synchronized boolean addToOnGoingRequests(RequestItem<? extends BaseRequest> reqItem) {
        String reqId = reqItem.getRequest().getRequestId();
        if (this.onGoingRequests.get(reqId) != null) {
            return false;
        }
        onGoingRequests.put(reqId, reqItem);
        return true;
    }

    private synchronized RequestItem<? extends BaseRequest> removeFromOnGoingRequests(String id) {
        return this.onGoingRequests.remove(id);
    }

    private synchronized RequestItem<? extends BaseRequest> getFromOnGoingRequests(String id) {
        return this.onGoingRequests.get(id);
    }

}
