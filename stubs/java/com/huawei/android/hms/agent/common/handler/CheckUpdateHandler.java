// Stand-in for Huawei HMS (a sign-in and billing service that can't be had here): a callback the SDK implements.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
