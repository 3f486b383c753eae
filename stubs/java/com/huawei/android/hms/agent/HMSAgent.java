// Stand-in for Huawei HMS (a sign-in and billing service that can't be had here): the HMSAgent
// calls the SDK makes. Connect and update checks answer success; login answers the player a caller
// signed in with Game.signIn, or a failure code while there is none; pay answers "cancelled"
// (not paid) unless a test sets another result with Pay.setResult. Answers come at once, on the
// calling thread.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

public final class HMSAgent {

    /** Result code for success. */
    public static final int SUCCESS = 0;

    /** Login answer while no player is signed in. */
    public static final int NOT_SIGNED_IN = -1005;

    /** Pay answer of the stand-in unless a test sets another: the user cancelled. */
    public static final int PAY_CANCELLED = 30000;

    private HMSAgent() {
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(SUCCESS);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        handler.onResult(SUCCESS);
    }

    public static final class Game {

        private static GameUserData player;

        private Game() {
        }

        /** Signs a player in on the stand-in (null signs out): what login answers. */
        public static void signIn(GameUserData signedIn) {
            player = signedIn;
        }

        public static void login(LoginHandler handler, int forceLogin) {
            if (player == null) {
                handler.onResult(NOT_SIGNED_IN, null);
            } else {
                handler.onResult(SUCCESS, player);
            }
        }

        public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
            handler.onResult(player == null ? NOT_SIGNED_IN : SUCCESS);
        }

        /**
         * Shows nothing, unlike HMS, which shows its floating toolbar over the game.
         */
        public static void showFloatWindow(Activity activity) {
        }

        /**
         * Does nothing; HMS hides its floating toolbar here.
         */
        public static void hideFloatWindow(Activity activity) {
        }
    }

    public static final class Pay {

        private static int result = PAY_CANCELLED;
        private static PayReq lastRequest;

        private Pay() {
        }

        /** The code that pay answers; only SUCCESS comes with a PayResultInfo. */
        public static void setResult(int retCode) {
            result = retCode;
        }

        /** The last request that reached pay, or null. */
        public static PayReq getLastRequest() {
            return lastRequest;
        }

        public static void pay(PayReq request, PayHandler handler) {
            lastRequest = request;
            handler.onResult(result, result == SUCCESS ? new PayResultInfo() : null);
        }
    }
}
