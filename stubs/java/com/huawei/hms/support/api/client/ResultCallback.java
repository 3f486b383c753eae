// Stand-in for Huawei HMS (a sign-in and billing service that can't be had here): a callback the SDK implements.
package com.huawei.hms.support.api.client;

public interface ResultCallback {
    void onResult(Object result);
}
