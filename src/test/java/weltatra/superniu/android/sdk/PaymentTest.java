/*
 * Drives the SDK's pay flow under Robolectric against a GameServerStub on PORT, with HMS pay
 * results scripted through HMSAgent.Pay. setUp builds a fresh SdkTestSupport, which clears the SDK
 * singletons, and starts the server; tearDown stops it, so each test starts with its own switches
 * and app key. readyToPay and openVoucherPage chain init, login, role report and pay to reach the
 * voucher page, whose WebView is shadowed by PostRecordingWebView so the posted URL and body can
 * be checked. Answers that arrive off the main thread are awaited by polling the main looper.
 */
package weltatra.superniu.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.PayReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import gameserver.GameServerStub;
import weltatra.superniu.android.sdk.activity.NiuSuperVoucherActivity;
import weltatra.superniu.android.sdk.activity.NiuSuperVoucherResultActivity;
import weltatra.superniu.android.sdk.config.ConfigStore;
import weltatra.superniu.android.sdk.huawei.HelperProvider;
import weltatra.superniu.android.sdk.jslocalobj.NiuSuperPaymentInJavascriptLocalObj;
import weltatra.superniu.android.sdk.net.PayHelper;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.android.sdk.utils.AppHelper;

/** Payments against the game server stand-in on the manifest's NNSDK_BASE_URL. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentTest.PostRecordingWebView.class)
public class PaymentTest {

    /**
     * Must match the port in the base URL the SDK posts to, as the voucher URL assertion shows;
     * GameExample hard-codes the same number.
     */
    private static final int PORT = 18573;

    /** Robolectric's WebView keeps no record of postUrl: this one does. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Only the last call is kept: each postUrl overwrites both fields, so tests read them
         * right after the page has loaded.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    private SdkTestSupport sdk;
    private GameServerStub server;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkTestSupport();
        // The server uses APP_KEY, the key the SDK is initialised with, so signatures on both
        // sides agree.
        server = new GameServerStub(PORT, SdkTestSupport.APP_KEY).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static NiuSuperPayParams params() {
        NiuSuperPayParams params = new NiuSuperPayParams();
        params.setGameName("牛牛");
        params.setGoodCode("g1");
        // 600 is in hundredths: the HMS request shows "6.00" and the voucher post shows
        // payamount=6.
        params.setPayAmount(600);
        params.setGoodCount(60);
        params.setPayCPOrder("cp-1");
        return params;
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Toasts come from callbacks that finish later, so the latest toast text is polled rather
        // than read once.
        SdkTestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void readyToPay(boolean voucher) throws Exception {
        // The first flag is the pay switch and the second the voucher switch, as the await below
        // reads them back from ConfigStore.
        server.setSwitches(true, voucher);
        sdk.init().login("p1");
        // The switches arrive from the server asynchronously; waiting for both values makes pay()
        // see the server's answer rather than defaults.
        SdkTestSupport.await(() -> ConfigStore.getInstance().isPayEnabled()
                && ConfigStore.getInstance().isVoucherEnabled() == voucher);
    }

    @Test
    public void refreshSetsSwitchesAndPayOffStopsThePay() throws Exception {
        server.setSwitches(false, true);
        sdk.init();
        SdkTestSupport.await(() -> ConfigStore.getInstance().isVoucherEnabled());
        assertFalse(ConfigStore.getInstance().isPayEnabled());
        // Cleared so that the null check below sees only what this pay() starts.
        shadowOf(sdk.game).clearNextStartedActivities();
        WeltatraSuper.getInstance().pay(sdk.game, params());
        // With pay off, pay() shows this toast and starts no activity.
        assertEquals("支付未开启，快快联系客服~~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sdk.game).getNextStartedActivity());

        server.setSwitches(true, false);
        // refresh asks the server for the switches again without a new init.
        PayHelper.refresh();
        SdkTestSupport.await(() -> ConfigStore.getInstance().isPayEnabled() && !ConfigStore.getInstance().isVoucherEnabled());
    }

    @Test
    public void payCreatesOrderSignsAndReachesHmsUnpaidThenPaid() throws Exception {
        readyToPay(false);
        NiuSuperPayParams params = params();
        // seen counts the listener calls made before pay, so awaitCall returns the one this pay
        // produced.
        int seen = sdk.calls.size();
        WeltatraSuper.getInstance().pay(sdk.game, params);
        SdkTestSupport.Call call = sdk.awaitCall(seen);
        // SdkTestSupport sets the HMS pay result to PAY_CANCELLED, which gives this code and
        // message.
        assertEquals(66173013, call.code);
        assertEquals("您已取消支付", call.message);

        // The request handed to HMS carries the SDK order id as requestId, a 32-character sign,
        // the fixed product name and description, and the amount 600 formatted as "6.00".
        PayReq request = HMSAgent.Pay.getLastRequest();
        assertFalse(params.getNiuOrderId().isEmpty());
        assertEquals(params.getNiuOrderId(), request.requestId);
        assertEquals(32, request.sign.length());
        assertEquals("牛牛游戏充值", request.productName);
        assertEquals("牛牛游戏充值", request.productDesc);
        assertEquals("6.00", request.amount);
        assertEquals("100200300", request.applicationID);
        assertEquals("900800700", request.merchantId);

        // With the HMS result now SUCCESS, a fresh params() orders again and gets the success
        // code.
        HMSAgent.Pay.setResult(HMSAgent.SUCCESS);
        seen = sdk.calls.size();
        WeltatraSuper.getInstance().pay(sdk.game, params());
        call = sdk.awaitCall(seen);
        assertEquals(66173003, call.code);
        assertEquals("充值成功", call.message);
    }

    @Test
    public void refusedOrderRefusedSignAndNoServerReachTheUser() throws Exception {
        // init runs but no one logs in, so the order has no user; the test expects the
        // missing-order-parameter toast.
        server.setSwitches(true, false);
        sdk.init();
        SdkTestSupport.await(() -> ConfigStore.getInstance().isPayEnabled());
        WeltatraSuper.getInstance().pay(sdk.game, params());
        awaitToast("下单参数缺失");

        // A direct dispatch with null as its last argument is expected to end in the
        // missing-signature toast.
        HelperProvider.getInstance().dispatchPayRequest(sdk.game, params(), true, null);
        awaitToast("签名参数缺失");

        // With the server stopped, the order request fails and the request-error toast appears.
        server.stop();
        WeltatraSuper.getInstance().pay(sdk.game, params());
        awaitToast("请求订单出错");
    }

    private NiuSuperVoucherActivity openVoucherPage() throws Exception {
        readyToPay(true);
        NiuSuperUpLoadData role = new NiuSuperUpLoadData();
        role.setRoleId("r1");
        role.setServerID("s1");
        // The role report supplies the role_id and area_server_id that the voucher post carries.
        WeltatraSuper.getInstance().submitExtendData(sdk.game, role);
        shadowOf(sdk.game).clearNextStartedActivities();
        WeltatraSuper.getInstance().pay(sdk.game, params());
        // With voucher on, pay starts NiuSuperVoucherActivity; Robolectric launches nothing
        // itself, so the recorded intent is built into an activity by hand.
        Intent intent = shadowOf(sdk.game).getNextStartedActivity();
        assertEquals(NiuSuperVoucherActivity.class.getName(), intent.getComponent().getClassName());
        NiuSuperVoucherActivity page = Robolectric.buildActivity(NiuSuperVoucherActivity.class, intent).setup().get();
        // Runs the page's queued work so postUrl has been recorded before tests read it.
        SdkTestSupport.idle();
        return page;
    }

    private static boolean progressShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void voucherPagePostsUserDataWhileProgressShows() throws Exception {
        NiuSuperVoucherActivity page = openVoucherPage();
        PostRecordingWebView web = Shadow.extract(page.getWebView());
        // The URL is the assertion message, so a failure shows it; the timestamp varies, so only
        // the prefix and suffix are fixed.
        assertTrue(web.postedUrl, web.postedUrl.startsWith("http://127.0.0.1:" + PORT + "/super/voucher.php?v=3&timestamp="));
        assertTrue(web.postedUrl, web.postedUrl.endsWith("&app_id=1001&goodid=g1"));
        String post = new String(web.postedData, StandardCharsets.UTF_8);
        assertTrue(post, post.startsWith("ua="));
        // The body is "ua=" followed by Base64 of a query string; substring(3) drops "ua=".
        // payamount 6 comes from 600, role_name and area_server_name are empty because the role
        // report left them unset, and user_id is the bare player id p1.
        String ua = new String(Base64.getDecoder().decode(post.substring(3)), StandardCharsets.UTF_8);
        assertTrue(ua, ua.startsWith("gamename=牛牛&payamount=6&currencycount=60&goodmultiple=1&goodsid=g1&app_id=1001"
                + "&area_server_id=s1&role_name=&role_id=r1&area_server_name=&user_id=p1"));
        // The token and md5 change from run to run, so only their presence and order are checked.
        assertTrue(ua, ua.contains("&usertoken=" + ConfigStore.getInstance().getUserToken() + "&md5="));

        // The progress dialog stays up until the page reports it has finished; onPageFinished is
        // called by hand because the shadow loads nothing.
        assertTrue(progressShowing());
        web.getWebViewClient().onPageFinished(page.getWebView(), web.postedUrl);
        SdkTestSupport.idle();
        assertFalse(progressShowing());
    }

    @Test
    public void onpayChecksTheOrderSignAndSigningWithThePlaceholderKeyFails() throws Exception {
        server.stop();
        // A server with a different key signs orders that the SDK rejects, so onpay shows the
        // order-data error and drops the progress dialog.
        server = new GameServerStub(PORT, "another-key").start();
        NiuSuperVoucherActivity page = openVoucherPage();
        PostRecordingWebView web = Shadow.extract(page.getWebView());
        // The bridge object registered under "nsdk_obj" is taken from the shadow and called
        // directly, as the page's script would call it.
        NiuSuperPaymentInJavascriptLocalObj nsdk = (NiuSuperPaymentInJavascriptLocalObj) web.getJavascriptInterface("nsdk_obj");
        nsdk.onpay("g1");
        awaitToast("订单数据异常，请重新尝试！");
        assertFalse(progressShowing());

        server.stop();
        server = new GameServerStub(PORT, SdkTestSupport.APP_KEY).start();
        // Kept so the identity check below can show that onpay opened a new dialog.
        Dialog earlier = ShadowDialog.getLatestDialog();
        nsdk.onpay("g1");
        // With matching keys the expected toast is the server-request failure, and the page stays
        // open.
        awaitToast("请求服务器失败");
        // a new progress dialog came up for the order and went with its answer
        assertNotSame(earlier, ShadowDialog.getLatestDialog());
        assertFalse(progressShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void closewebClosesAndTheTitleBarOpensTheResultPage() throws Exception {
        NiuSuperVoucherActivity page = openVoucherPage();
        PostRecordingWebView web = Shadow.extract(page.getWebView());
        ((NiuSuperPaymentInJavascriptLocalObj) web.getJavascriptInterface("nsdk_obj")).closeweb();
        SdkTestSupport.idle();
        assertTrue(page.isFinishing());

        // A second page is built from the same intent because the first is finishing; its title
        // bar's left view reports a user cancel through the result page with type 0.
        NiuSuperVoucherActivity second = Robolectric.buildActivity(NiuSuperVoucherActivity.class, page.getIntent()).setup().get();
        second.findViewById(AppHelper.getViewId("mLeftView_niusuper_view_titlebar")).performClick();
        Intent result = shadowOf(second).getNextStartedActivity();
        assertEquals(NiuSuperVoucherResultActivity.class.getName(), result.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the cancel type 0.
        assertEquals(0, result.getIntExtra("WELTATRA_TYPE", -1));
        assertEquals("用户取消支付", result.getStringExtra("APPAAME_BACKSENDMESSAGE"));
        assertTrue(second.isFinishing());
    }

    private Activity resultPage(Integer type, String message) {
        Intent intent = new Intent(sdk.game, NiuSuperVoucherResultActivity.class);
        // A null type builds an intent with no extras, which the result page reports as an unknown
        // result.
        if (type != null) {
            intent.putExtra("WELTATRA_TYPE", type.intValue());
            intent.putExtra("APPAAME_BACKSENDMESSAGE", message);
        }
        return Robolectric.buildActivity(NiuSuperVoucherResultActivity.class, intent).setup().get();
    }

    @Test
    public void resultPageReportsPaidFailedUnknownAndGoesBackToGame() {
        sdk.init();
        resultPage(1, "");
        // Type 1 reports the success code; type 0 puts the failure text in front of the passed
        // message.
        assertEquals("66173003 充值成功", sdk.last().toString());
        resultPage(0, "6001-用户中途取消");
        assertEquals("66173013 支付失败：6001-用户中途取消", sdk.last().toString());
        Activity unknown = resultPage(null, null);
        assertEquals("66173013 支付结果未知支付参数接收异常", sdk.last().toString());

        // The back-to-game button reports its own code and finishes the page.
        unknown.findViewById(AppHelper.getViewId("niusuper_btn_pay_success_result_goto_game")).performClick();
        assertEquals("66173012 返回游戏", sdk.last().toString());
        assertTrue(unknown.isFinishing());
    }
}
