package weltatra.superniu.android.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.GetCertificationInfoApi;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

/**
 * Starts the SDK as a game does, with a listener that records its calls. The SDK keeps its state in
 * singletons, which outlive a Robolectric test, so each start clears them first.
 */
public class SdkTestSupport {

    public static final int APP_ID = 1001;
    public static final String APP_KEY = "test-app-key";

    /** A listener call: code and "supersdkmsg". */
    public static final class Call {
        public final int code;
        public final String message;

        Call(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return code + " " + message;
        }
    }

    /**
     * Copy-on-write lets the test thread read while listener calls arrive from other threads.
     */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    public final NiuSuperSDKListener listener = new NiuSuperSDKListener() {
        @Override
        public void finishProcess(int code, Bundle bundle) {
            calls.add(new Call(code, bundle.getString("supersdkmsg")));
        }
    };
    public final Activity game;

    public SdkTestSupport() throws Exception {
        // Field names must match the SDK's exactly. A missing one makes getDeclaredField throw and
        // the constructor fail.
        clear("weltatra.superniu.android.sdk.open.WeltatraSuper", "instance");
        clear("weltatra.superniu.android.sdk.huawei.NiuSuperSDKHelper", "instance", "listener", "activityContext", "appContext");
        clear("weltatra.superniu.android.sdk.config.ConfigStore", "instance");
        clear("weltatra.superniu.android.sdk.config.ReportManager", "instance");
        clear("weltatra.superniu.android.sdk.utils.AppHelper", "context", "toast", "progressDialog");
        clear("weltatra.superniu.android.sdk.floatpermission.FloatWindowManager", "instance");
        // HMS state is static and tests change it, so every start restores: no player signed in,
        // pay cancelled, certification value 1.
        HMSAgent.Game.signIn(null);
        HMSAgent.Pay.setResult(HMSAgent.PAY_CANCELLED);
        GetCertificationInfoApi.setResult(0, new PlayerCertificationInfo(new Status(0), 1));
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void clear(String className, String... fields) throws Exception {
        for (String name : fields) {
            Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            // A null receiver works here because every listed field is static.
            field.set(null, null);
        }
    }

    /** init as a game calls it, then the main looper's queued work. */
    public SdkTestSupport init() {
        WeltatraSuper.getInstance().init(game, APP_ID, APP_KEY, 0, listener);
        idle();
        return this;
    }

    /** Signs a player in on the HMS stand-in and logs in through the SDK. */
    public SdkTestSupport login(String playerId) {
        // Level 7, the "sign=" prefix and 1700000000 reappear in the token that SdkCoreTest
        // asserts.
        HMSAgent.Game.signIn(new GameUserData(playerId, "player " + playerId, 1, 7, "sign=" + playerId, "1700000000"));
        WeltatraSuper.getInstance().login(game);
        idle();
        return this;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; work on other threads runs meanwhile. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep each: about 10 s plus idle time before timing out.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits for the listener's next call after the first seen ones and returns it. */
    public Call awaitCall(int seen) throws InterruptedException {
        await(() -> calls.size() > seen);
        // Returns the call at index "seen", the first after those already counted, even if more
        // have arrived.
        return calls.get(seen);
    }

    public Call last() {
        // Null when the listener has not been called.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }
}
