// Stand-in for Huawei HMS (a sign-in and billing service that can't be had here): a result that is handed to the callback set on it.
package com.huawei.hms.support.api.client;

public class PendingResult {

    private final Object result;

    public PendingResult(Object result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback callback) {
        // Calls back at once on the calling thread; HMS calls back when the call completes.
        callback.onResult(result);
    }
}
