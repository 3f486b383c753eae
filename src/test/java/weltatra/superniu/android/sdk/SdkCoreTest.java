/*
 * Exercises WeltatraSuper's public calls as a game makes them: init, login under different HMS
 * sign-in and certification answers, role report, logout, the exit dialog, debug logging, the
 * floating button and the menu. Each test gets a fresh SdkTestSupport, which clears the SDK
 * singletons and resets the HMS answers, so no login or config carries over between tests.
 * Outcomes are read from the recorded listener calls, from ConfigStore, NiuSuperUserInfo and
 * Preferences, and from Robolectric shadows of dialogs, started activities and logs. Where work is
 * queued on the main looper, the tests run it with SdkTestSupport.idle before asserting.
 */
package weltatra.superniu.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.GetCertificationInfoApi;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import weltatra.superniu.android.sdk.activity.NiuSuperMenuAct;
import weltatra.superniu.android.sdk.config.ConfigStore;
import weltatra.superniu.android.sdk.floatpermission.AVCallFloatView;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.NiuSuperUserInfo;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.android.sdk.utils.AppHelper;
import weltatra.superniu.android.sdk.utils.Preferences;

/** The SDK's jobs through WeltatraSuper, as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

    private SdkTestSupport sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkTestSupport();
    }

    @Test
    public void initReportsAndStoresAppChannelAndDeviceId() {
        // ANDROID_ID is set before init so the id stored under NNGAME_MIIT_MDID can be matched
        // against a known value.
        Settings.Secure.putString(sdk.game.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        sdk.init();
        // The first listener call is the one init makes.
        assertEquals(66173005, sdk.calls.get(0).code);
        assertEquals("初始化成功", sdk.calls.get(0).message);
        assertEquals(SdkTestSupport.APP_ID, ConfigStore.getInstance().getAppId());
        assertEquals(SdkTestSupport.APP_KEY, ConfigStore.getInstance().getAppKey());
        assertEquals("huawei", NiuSuperUserInfo.getInstance().getChannel());
        assertEquals("android-id-1", Preferences.getInstance().getString("NNGAME_MIIT_MDID", ""));
    }

    @Test
    public void loginBeforeInitOnlyLogs() {
        // Without init, login calls no listener and leaves the SDK logged out.
        sdk.login("p0");
        assertTrue(sdk.calls.isEmpty());
        assertFalse(WeltatraSuper.getInstance().isLogined());
    }

    @Test
    public void loginWithSignedInPlayerThenFromCachedToken() {
        sdk.init().login("p1");
        assertEquals(66173000, sdk.last().code);
        assertEquals("登录成功", sdk.last().message);
        assertTrue(WeltatraSuper.getInstance().isLogined());
        // The user id is the player id followed by "_[]" and the channel. The token is the sign
        // field "sign=p1", with "=" written as "[66173]", then level 7 from SdkTestSupport.login
        // and the timestamp, all joined by [NNWL].
        assertEquals("p1_[]huawei", NiuSuperUserInfo.getInstance().getUserId());
        assertEquals("sign[66173]p1[NNWL]7[NNWL]1700000000", NiuSuperUserInfo.getInstance().getUserToken());

        // After signing out on HMS, a second login still adds exactly one success call, so it
        // works from the token kept by the first.
        HMSAgent.Game.signIn(null);
        int before = sdk.calls.size();
        WeltatraSuper.getInstance().login(sdk.game);
        assertEquals(before + 1, sdk.calls.size());
        assertEquals(66173000, sdk.last().code);
    }

    @Test
    public void loginWithoutPlayerFails() {
        sdk.init();
        WeltatraSuper.getInstance().login(sdk.game);
        // Runs the queued failure report before reading the last call.
        SdkTestSupport.idle();
        assertEquals(66173009, sdk.last().code);
        assertEquals("登录失败：" + HMSAgent.NOT_SIGNED_IN, sdk.last().message);
        assertFalse(WeltatraSuper.getInstance().isLogined());
    }

    @Test
    public void certificationAnswersDecideTheSession() throws Exception {
        sdk.init();
        // With -1 in the certification info, login stops at the real-name dialog and the SDK stays
        // logged out.
        GetCertificationInfoApi.setResult(0, new PlayerCertificationInfo(new Status(0), -1));
        sdk.login("minor");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("实名认证", shadowOf(dialog).getTitle().toString());
        assertFalse(WeltatraSuper.getInstance().isLogined());

        // Code -1002 with no info lets login go ahead and succeed.
        GetCertificationInfoApi.setResult(-1002, null);
        sdk.login("unknown");
        assertEquals(66173000, sdk.last().code);
        assertEquals("unknown_[]huawei", NiuSuperUserInfo.getInstance().getUserId());

        // The earlier session is ended before the next certification case.
        WeltatraSuper.getInstance().logout(sdk.game);
        GetCertificationInfoApi.setResult(0, new PlayerCertificationInfo(new Status(0), 0));
        sdk.login("kid");
        assertEquals("kid_[]huawei", NiuSuperUserInfo.getInstance().getUserId());
        // adult is private, so it is read by reflection; 0 in the certification info leaves it
        // false.
        Field adult = ConfigStore.class.getDeclaredField("adult");
        adult.setAccessible(true);
        assertFalse(adult.getBoolean(ConfigStore.getInstance()));
    }

    @Test
    public void roleReportIsStoredForPayParams() {
        sdk.init().login("p2");
        NiuSuperUpLoadData data = new NiuSuperUpLoadData();
        data.setRoleId("r9");
        data.setRoleName("hero");
        data.setRoleLevel(12);
        data.setServerID("s3");
        data.setServerName("east");
        WeltatraSuper.getInstance().submitExtendData(sdk.game, data);
        SdkTestSupport.idle();
        // A new, empty NiuSuperPayParams is filled from the stored role report and the logged-in
        // player, and its user id is the bare player id, unlike NiuSuperUserInfo's.
        NiuSuperPayParams params = new NiuSuperPayParams();
        assertEquals("r9", params.getRoleId());
        assertEquals("hero", params.getRoleName());
        assertEquals("s3", params.getServerId());
        assertEquals("east", params.getServerName());
        assertEquals("p2", params.getUserId());
    }

    @Test
    public void logoutExitDialogAndDebugSwitch() {
        sdk.init().login("p3");
        WeltatraSuper.getInstance().logout(sdk.game);
        assertEquals(66173001, sdk.last().code);
        assertEquals("注销成功", sdk.last().message);
        assertFalse(WeltatraSuper.getInstance().isLogined());
        assertEquals("", NiuSuperUserInfo.getInstance().getUserId());

        WeltatraSuper.getInstance().doExitGame(sdk.game);
        assertEquals("您确定要退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // reset clears the latest dialog, so the next assertion proves that onBackPressed opened
        // one of its own.
        ShadowAlertDialog.reset();
        WeltatraSuper.getInstance().onBackPressed(sdk.game);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        WeltatraSuper.getInstance().onResume(sdk.game);
        // Debug is off after init, so onResume logs nothing under this tag until isDebug(true).
        assertTrue(ShadowLog.getLogsForTag("NiuSuperSDKHelper").isEmpty());
        WeltatraSuper.getInstance().isDebug(true);
        WeltatraSuper.getInstance().onResume(sdk.game);
        assertEquals("onResume", ShadowLog.getLogsForTag("NiuSuperSDKHelper").get(0).msg);
    }

    private AVCallFloatView floatView(int x, int y) {
        AVCallFloatView view = new AVCallFloatView(sdk.game);
        // Size WRAP_CONTENT with type, flags and format 0; the tests rely only on x and y, which
        // the view reads through setParams.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0);
        params.x = x;
        params.y = y;
        view.setParams(params);
        sdk.game.getWindowManager().addView(view, params);
        view.setIsShowing(true);
        SdkTestSupport.idle();
        return view;
    }

    private static void touch(AVCallFloatView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Events go straight to onTouchEvent with the same down time and event time, bypassing
        // view dispatch.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void floatButtonTapOpensMenuWhenLoggedInAndLogsInOtherwise() {
        sdk.init();
        AVCallFloatView view = floatView(0, 200);
        // The player is signed in on HMS but not through the SDK: the first tap logs in and starts
        // nothing, and the second tap, now logged in, opens NiuSuperMenuAct.
        HMSAgent.Game.signIn(new com.huawei.hms.support.api.entity.game.GameUserData("p4", "p4", 1, 1, "s", "1"));
        shadowOf(sdk.game).clearNextStartedActivities();
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        SdkTestSupport.idle();
        assertEquals(66173000, sdk.last().code);
        assertNull(shadowOf(sdk.game).getNextStartedActivity());

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        Intent started = shadowOf(sdk.game).getNextStartedActivity();
        assertEquals(NiuSuperMenuAct.class.getName(), started.getComponent().getClassName());
    }

    /** The slide is timed by the wall clock: let frames run for a while. */
    private static void slide() throws InterruptedException {
        // 50 frames of 16 ms advance both the looper and the wall clock by about 0.8 s, enough for
        // the slide to settle.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            Thread.sleep(16);
        }
    }

    @Test
    public void floatButtonDragSlidesToTheNearerSide() throws Exception {
        sdk.init();
        AVCallFloatView view = floatView(0, 200);
        int screenWidth = sdk.game.getResources().getDisplayMetrics().widthPixels;
        int margin = view.dp2px(15);

        // released left of the middle: it slides left, to the margin
        int left = screenWidth / 2 - 40;
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, left + 10, 110);
        touch(view, MotionEvent.ACTION_UP, left + 10, 110);
        slide();
        int x = view.getParams().x;
        assertTrue("x=" + x, x >= margin && x < left);

        // released right of the middle: it slides right, to the margin
        int right = screenWidth / 2 + 10;
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, right + 10, 110);
        touch(view, MotionEvent.ACTION_UP, right + 10, 110);
        slide();
        x = view.getParams().x;
        assertTrue("x=" + x, x > right && x <= screenWidth - view.getWidth() - margin);
    }

    @Test
    public void menuShowsUserIdAndLogsOut() {
        sdk.init().login("p5");
        ActivityController<NiuSuperMenuAct> menu = Robolectric.buildActivity(NiuSuperMenuAct.class).setup();
        TextView userId = menu.get().findViewById(AppHelper.getViewId("niusuper_menu_user_id"));
        // The menu shows the same user id that NiuSuperUserInfo holds after logging in as p5.
        assertEquals("用户ID：p5_[]huawei", userId.getText().toString());
        menu.get().findViewById(AppHelper.getViewId("niusuper_menu_logout")).performClick();
        assertEquals(66173001, sdk.last().code);
        assertTrue(menu.get().isFinishing());
    }
}
