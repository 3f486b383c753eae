// Stand-in for Huawei HMS (a sign-in and billing service that can't be had here): a callback the SDK implements.
package com.huawei.android.hms.agent.game.handler;

public interface LoginHandler {
    void onResult(int retCode, Object userData);

    void onChange();
}
