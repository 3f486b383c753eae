/*
 * Runs a game's whole sequence once under Robolectric, printing each listener call: init, login,
 * role report, pay and logout, against a GameServerStub on port 18573 and scripted HMS answers.
 * The listener counts calls, and waitForCalls polls the main looper until the count reaches the
 * total expected after each step, so each step starts only after the one before has reported. The
 * server is stopped in finally, so a failing step does not leave the port bound for later tests.
 */
package weltatra.superniu.android.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import gameserver.GameServerStub;
import weltatra.superniu.android.sdk.SdkTestSupport;
import weltatra.superniu.android.sdk.config.ConfigStore;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.NiuSuperUserInfo;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

/**
 * The README's example: a game's part under Robolectric, against the game server and HMS
 * stand-ins, printing each listener call. Run it with: mvn -B -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * A field rather than a local, so that both the listener and the lambda in waitForCalls can
     * reach it.
     */
    private final AtomicInteger calls = new AtomicInteger();

    @Test
    public void play() throws Exception {
        // The SDK is initialised below with this same key, so signatures on both sides agree.
        GameServerStub server = new GameServerStub(18573, "example-app-key").start();
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            NiuSuperSDKListener listener = new NiuSuperSDKListener() {
                @Override
                public void finishProcess(int code, Bundle bundle) {
                    System.out.println("listener: " + code + " " + bundle.getString("supersdkmsg"));
                    calls.incrementAndGet();
                }
            };

            System.out.println("== init");
            WeltatraSuper.getInstance().init(game, 1001, "example-app-key", 0, listener);
            // init reports once, so a count of one means init is done.
            waitForCalls(1);

            System.out.println("== login (player p-42 signed in on the HMS stand-in)");
            // The player must be signed in on HMS before login, or login reports failure, as
            // SdkCoreTest shows.
            HMSAgent.Game.signIn(new GameUserData("p-42", "Player 42", 1, 10, "auth=sign", "1700000000"));
            WeltatraSuper.getInstance().login(game);
            waitForCalls(2);
            System.out.println("user: " + NiuSuperUserInfo.getInstance().getUserId());

            System.out.println("== role report");
            NiuSuperUpLoadData role = new NiuSuperUpLoadData();
            role.setRoleId("r-1");
            role.setRoleName("Hero");
            role.setRoleLevel(10);
            role.setServerID("s-1");
            role.setServerName("East");
            WeltatraSuper.getInstance().submitExtendData(game, role);
            SdkTestSupport.idle();

            System.out.println("== pay 6.00 (the HMS stand-in answers: cancelled)");
            NiuSuperPayParams params = new NiuSuperPayParams();
            params.setGoodCode("gold-60");
            params.setCurrencyName("60 gold");
            params.setPayAmount(600);
            // the pay switch comes from the game server after login
            SdkTestSupport.await(() -> ConfigStore.getInstance().isPayEnabled());
            WeltatraSuper.getInstance().pay(game, params);
            waitForCalls(3);
            // pay fills the order id into params, so it can be printed after the call.
            System.out.println("order: " + params.getNiuOrderId());

            System.out.println("== logout");
            WeltatraSuper.getInstance().logout(game);
            waitForCalls(4);
        } finally {
            server.stop();
        }
    }

    private void waitForCalls(int count) throws InterruptedException {
        // An at-least comparison, so an extra call does not stall the wait; await throws after 500
        // polls of 20 ms each.
        SdkTestSupport.await(() -> calls.get() >= count);
    }
}
