// Stand-in for Huawei HMS (a sign-in and billing service that can't be had here): the real-name
// certification lookup. It answers what a caller set with setResult; by default status 0 with a
// known adult age.
package com.huawei.android.hms.agent.game;

import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;

public class GetCertificationInfoApi {

    private static int rtnCode = 0;
    private static PlayerCertificationInfo info = new PlayerCertificationInfo(new Status(0), 1);

    public HuaweiApiClient mHuaweiApiClient = new HuaweiApiClient();

    /** The answer of the next lookups. */
    public static void setResult(int code, PlayerCertificationInfo result) {
        rtnCode = code;
        info = result;
    }

    public void getCertificationInfo(GetCertificationInfoHandler handler) {
        handler.onResult(rtnCode, info);
    }
}
