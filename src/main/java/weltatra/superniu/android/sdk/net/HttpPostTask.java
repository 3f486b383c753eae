/*
 * Each constructor schedules the POST on an executor at once, so building the object is the whole
 * call. The worker posts the form, decodes the reply as UTF-8 and parses it as a JSON object. A
 * null reply or any exception, including one thrown by onSuccess, ends in onFailure on that same
 * worker thread.
 */
package weltatra.superniu.android.sdk.net;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.Executor;

import weltatra.superniu.android.sdk.utils.Logger;
import weltatra.superniu.android.sdk.utils.NetworkUtils;
import weltatra.superniu.android.sdk.utils.ThreadPool;

/**
 * A form POST that starts as soon as it is built and hands the JSON answer to its callback.
 */
public class HttpPostTask {

    private static final String TAG = HttpPostTask.class.getSimpleName();

    public HttpPostTask(String url, List<NameValuePair> params, Executor executor,
                        HttpResponseCallbacks.JsonCallback callback) {
        start(url, params, null, executor, callback);
    }

    public HttpPostTask(String url, List<NameValuePair> params, String userAgent,
                        HttpResponseCallbacks.JsonCallback callback) {
        // This form runs on the shared ThreadPool executor. The other constructor passes null as
        // the user agent.
        start(url, params, userAgent, ThreadPool.getExecutor(), callback);
    }

    private static void start(final String url, final List<NameValuePair> params, final String userAgent,
                              Executor executor, final HttpResponseCallbacks.JsonCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String text = NetworkUtils.getResponseUtf8(NetworkUtils.postForm(url, params, userAgent));
                    // A null text means there was no usable answer. It goes straight to onFailure
                    // without logging.
                    if (text == null) {
                        callback.onFailure();
                        return;
                    }
                    callback.onSuccess(new JSONObject(text));
                } catch (Exception e) {
                    // This catch also traps exceptions thrown from onSuccess, so a callback can
                    // get onFailure after its onSuccess has already started.
                    Logger.error(TAG, url + ": " + e);
                    callback.onFailure();
                }
            }
        });
    }
}
