// Stand-in for Huawei HMS (a sign-in and billing service that can't be had here): the game API entry. The
// certification page lookup answers status 0 with an Intent for the page.
package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public final class HuaweiGame {

    public static final GameApi HuaweiGameApi = new GameApi();

    private HuaweiGame() {
    }

    public static final class GameApi {

        public PendingResult getPlayerCertificationIntent(HuaweiApiClient client) {
            return new PendingResult(new CertificateIntentResult(new Status(0), new Intent()));
        }
    }
}
