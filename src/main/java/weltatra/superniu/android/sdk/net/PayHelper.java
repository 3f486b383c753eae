/*
 * init reads the device ID once. Every request then starts from baseParams, which packs the app,
 * channel, device, user, role and server IDs. refresh posts to pay_switch.php and writes the two
 * switches back into ConfigStore. pay posts to create_order.php and, whatever the answer, hands
 * the outcome to dispatchPayRequest on the worker thread. Login and role updates trigger refresh,
 * and logout turns both switches off locally.
 */
package weltatra.superniu.android.sdk.net;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import weltatra.superniu.android.sdk.config.ConfigStore;
import weltatra.superniu.android.sdk.config.ReportManager;
import weltatra.superniu.android.sdk.huawei.NiuSuperSDKHelper;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.utils.Logger;
import weltatra.superniu.android.sdk.utils.Preferences;
import weltatra.superniu.android.sdk.utils.ThreadPool;

/**
 * Keeps the pay and voucher switches in ConfigStore up to date from the game server, and creates
 * the server's order before a payment is handed to the channel helper.
 */
public class PayHelper {

    private static final String TAG = PayHelper.class.getSimpleName();

    private static Context context;
    /**
     * Empty until init runs, so any request sent before then carries an empty device_id.
     */
    private static String deviceId = "";

    public static void init(Context ctx) {
        context = ctx;
        init();
    }

    /**
     * 读取设备ID（由 WeltatraSuper 存入 Preferences），随后的请求都带上它
     */
    public static void init() {
        // Read once here; a device ID stored later is picked up only if init is called again.
        deviceId = Preferences.getInstance().getString("NNGAME_MIIT_MDID", "");
    }

    /**
     * 向服务器查询支付开关和代金券开关
     */
    public static void refresh() {
        new HttpPostTask(ReportManager.getInstance().getBaseUrl() + "/super/pay_switch.php", baseParams(),
                ThreadPool.getExecutor(), new HttpResponseCallbacks.JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                // For any code other than 1 the switches stay as they were. A missing key throws
                // JSONException, which HttpPostTask routes to onFailure.
                if (json.getInt("code") == 1) {
                    // Only the value 1 turns a switch on; 0 or any other number turns it off.
                    ConfigStore.getInstance().setPayEnabled(json.getInt("pay") == 1);
                    ConfigStore.getInstance().setVoucherEnabled(json.getInt("voucher") == 1);
                }
            }

            @Override
            public void onFailure() {
                Logger.error(TAG, "pay_switch failed");
            }
        });
    }

    /**
     * 先向服务器下单，拿到订单号后交给渠道支付
     */
    public static void pay(final Context ctx, final NiuSuperPayParams params) {
        List<NameValuePair> pairs = baseParams();
        // The multiplication runs before the string concatenation, so with int values 6 and 3 the
        // field is "18".
        pairs.add(new BasicNameValuePair("amount", "" + params.getPayAmount() * params.getGoodMultiple()));
        pairs.add(new BasicNameValuePair("goods_id", params.getGoodCode()));
        pairs.add(new BasicNameValuePair("cp_order_id", params.getPayCPOrder()));
        pairs.add(new BasicNameValuePair("expand_data", params.getPayExpandData()));
        new HttpPostTask(ReportManager.getInstance().getBaseUrl() + "/super/create_order.php", pairs,
                ThreadPool.getExecutor(), new HttpResponseCallbacks.JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                // The order ID is set on params before dispatch so the channel helper receives it.
                // On any other code the server's message is passed on, or "" when it has none.
                if (json.getInt("code") == 1) {
                    params.setNiuOrderId(json.getString("order_id"));
                    // This runs on the HttpPostTask worker thread, not the main thread.
                    NiuSuperSDKHelper.getInstance().dispatchPayRequest(ctx, params, true, null);
                } else {
                    NiuSuperSDKHelper.getInstance().dispatchPayRequest(ctx, params, false, json.optString("message"));
                }
            }

            @Override
            public void onFailure() {
                // Network, status and parse failures all reach the channel helper as a failed
                // dispatch with a fixed message. A code-1 reply that lacks order_id also ends up
                // here.
                NiuSuperSDKHelper.getInstance().dispatchPayRequest(ctx, params, false, "请求订单出错");
            }
        });
    }

    public static void onLogin() {
        refresh();
    }

    public static void onRoleUpdate() {
        refresh();
    }

    /**
     * The switches are cleared locally with no request, so pay stays off until a later refresh
     * succeeds.
     */
    public static void onLogout() {
        ConfigStore.getInstance().setPayEnabled(false);
        ConfigStore.getInstance().setVoucherEnabled(false);
    }

    /**
     * Builds a fresh list on each call, so pay can append its own fields without affecting other
     * requests. Null user, role or server IDs become "", while channel and device ID are sent as
     * stored.
     */
    private static List<NameValuePair> baseParams() {
        ConfigStore store = ConfigStore.getInstance();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("app_id", "" + store.getAppId()));
        pairs.add(new BasicNameValuePair("channel", store.getChannel()));
        pairs.add(new BasicNameValuePair("device_id", deviceId));
        pairs.add(new BasicNameValuePair("user_id", store.getUserId() == null ? "" : store.getUserId()));
        pairs.add(new BasicNameValuePair("role_id", store.getRoleId() == null ? "" : store.getRoleId()));
        pairs.add(new BasicNameValuePair("server_id", store.getServerId() == null ? "" : store.getServerId()));
        return pairs;
    }
}
