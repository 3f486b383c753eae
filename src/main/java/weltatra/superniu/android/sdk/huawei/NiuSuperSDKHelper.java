/*
 * Connects a game to the HMS game and payment APIs through one lazily created helper object and
 * reports outcomes to a static listener as a status code plus a Bundle whose "supersdkmsg" entry
 * holds the text. init must run first: it stores product settings in ConfigStore and starts the
 * HMS connection, and only the connect callback sets the flag that login checks. Login runs from
 * the HMS login callback through a real-name certification query to saveUserSession, which writes
 * the user into ConfigStore on the main thread and then reports success. Payment builds a PayReq
 * and posts its fields to the server for a signature on the shared thread pool. The signed request
 * comes back through messageHandler, which either starts HMS payment or shows a toast. Most
 * lifecycle hooks only log; onResume and onPause show and hide the HMS float window, and
 * onBackPressed asks before killing the app.
 */
package weltatra.superniu.android.sdk.huawei;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.GetCertificationInfoApi;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.ArrayList;
import java.util.Locale;

import weltatra.superniu.android.sdk.config.ConfigStore;
import weltatra.superniu.android.sdk.config.ReportManager;
import weltatra.superniu.android.sdk.floatpermission.FloatWindowManager;
import weltatra.superniu.android.sdk.model.SignResponse;
import weltatra.superniu.android.sdk.net.HttpPostTask;
import weltatra.superniu.android.sdk.net.HttpResponseCallbacks;
import weltatra.superniu.android.sdk.net.MessageHandler;
import weltatra.superniu.android.sdk.net.PayHelper;
import weltatra.superniu.android.sdk.utils.AppHelper;
import weltatra.superniu.android.sdk.utils.ObjectUtils;
import weltatra.superniu.android.sdk.utils.Logger;
import weltatra.superniu.android.sdk.utils.ThreadPool;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields are shared across every caller, while initialized and messageHandler belong to the
 * single object that getInstance returns.
 */
public class NiuSuperSDKHelper {
    /**
     * Target of every notifyCallback report; init assigns it before connecting, so the connect
     * callback's init report can reach it, and setListener can replace it at any time.
     */
    public static NiuSuperSDKListener listener;
    private static NiuSuperSDKHelper instance;
    /**
     * Screen orientation given to init and returned unchanged by getOrientation; it stays 0 until
     * init runs.
     */
    private static int orientation = 0;
    /**
     * Context of the latest login that reached HMS; the certification dialog is built on it and it
     * is cast to Activity to launch the certification screen, so login must be given an Activity.
     */
    private static Context activityContext;
    /**
     * Context of the most recent payment, stored by beginPayment before the sign request starts.
     */
    private static Context appContext;
    /**
     * Message codes for messageHandler: errorWhat messages carry a String to toast, and payWhat
     * messages carry a signed PayReq.
     */
    private static int errorWhat = 131231;
    private static int payWhat = 131232;
    /**
     * Set only inside the HMS connect callback; while it is false, login logs an error and returns
     * without reporting anything.
     */
    private boolean initialized = false;
    /**
     * Moves sign-request outcomes from the HTTP callback into startPay or a toast, chosen by
     * msg.what; messages with any other what value are ignored.
     */
    MessageHandler messageHandler = new MessageHandler(
            activityContext, new MessageHandler.MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            if (errorWhat == msg.what) {
                AppHelper.showToast(msg.obj.toString());
            }
            if (payWhat == msg.what) {
                startPay((PayReq) msg.obj);
            }
        }
    });

    /**
     * Creates the helper on the first call and returns that same object on every later call.
     */
    public static NiuSuperSDKHelper getInstance() {
        if (NiuSuperSDKHelper.instance == null) {
            NiuSuperSDKHelper.instance = new NiuSuperSDKHelper();
        }

        return NiuSuperSDKHelper.instance;
    }

    /**
     * Only logs; onConfigurationChanged, onStop, onDestroy, onStart, onRestart, onActivityResult
     * and onNewIntent likewise do nothing but log.
     */
    public void onCreate(Context context) {
        Logger.error("NiuSuperSDKHelper", "onCreate");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Logger.error("NiuSuperSDKHelper", "onConfigurationChanged");
    }

    public void onStop(Context context) {
        Logger.error("NiuSuperSDKHelper", "onStop");
    }

    public void onDestroy(Context context) {
        Logger.error("NiuSuperSDKHelper", "onDestroy");
    }

    /**
     * Shows the HMS float window again on resume; the context must be an Activity or the cast
     * throws ClassCastException.
     */
    public void onResume(Context context) {
        Logger.error("NiuSuperSDKHelper", "onResume");
        HMSAgent.Game.showFloatWindow((Activity) context);
    }

    /**
     * Hides the float window while paused, pairing with the show call in onResume.
     */
    public void onPause(Context context) {
        Logger.error("NiuSuperSDKHelper", "onPause");
        HMSAgent.Game.hideFloatWindow((Activity) context);
    }

    public void onStart(Context context) {
        Logger.error("NiuSuperSDKHelper", "onStart");
    }

    public void onRestart(Context context) {
        Logger.error("NiuSuperSDKHelper", "onRestart");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.error("NiuSuperSDKHelper", "onActivityResult");
    }

    public void onNewIntent(Intent intent) {
        Logger.error("NiuSuperSDKHelper", "onNewIntent");
    }

    /**
     * Does not finish anything itself; leaving the game happens only if the player confirms in the
     * exit dialog.
     */
    public void onBackPressed(Context context) {
        Logger.error("NiuSuperSDKHelper", "onBackPressed");
        showExitDialog(context);
    }

    /**
     * The listener and ConfigStore values are set before initHuawei so the connect callback can
     * already report to the listener. The context is cast to Activity for the connect, the update
     * check and the permission request, so it must be one. The product id and key go to
     * ConfigStore as app id and key, and the channel is fixed to "huawei".
     */
    public void init(Context context, int product_id, String product_key, int screenOrientation, NiuSuperSDKListener callback) {
        AppHelper.setContext(context);
        listener = callback;
        orientation = screenOrientation;
        ConfigStore.getInstance().setAppId(product_id);
        ConfigStore.getInstance().setAppKey(product_key);
        ConfigStore.getInstance().setChannel("huawei");
        ConfigStore.getInstance().setSdkLoginEnabled(false);

        // PayHelper is set up before HMS connects; this class later calls its onLogin, onLogout
        // and onRoleUpdate hooks.
        PayHelper.init(context);
        // Only starts the connection: init returns before HMS is ready, and onInitSuccess and the
        // initialized flag follow later in the connect callback.
        initHuawei(context, 0);
        // Runtime permission requests exist only from API 23; on older versions
        // WRITE_EXTERNAL_STORAGE is granted at install, so the check is skipped there.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
        HMSAgent.checkUpdate((Activity) context, new CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
            }
        });
    }

    public void onEmptyHook() {
    }

    public void initHuawei(Context context, int trace) {
        HMSAgent.connect((Activity) context, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                // rst is not examined, so any connect result reports init success. The flag is set
                // after the report, so a login call made from inside the listener's finishProcess
                // would still see initialized as false and stop.
                NiuSuperSDKHelper.this.onInitSuccess();
                NiuSuperSDKHelper.this.initialized = true;
            }
        });
        HMSAgent.checkUpdate((Activity) context, new CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
            }
        });
    }

    public void setListener(NiuSuperSDKListener callback) {
        listener = callback;
    }

    /**
     * Three outcomes: before init it only logs; with a cached token it reports success at once
     * without contacting HMS; otherwise it runs the HMS game login, whose result reaches
     * saveUserSession through certification. The context is cast to Activity for the float window.
     */
    public void login(Context context) {
        if (!this.initialized) {
            Logger.error("HMSAgent", "can`t login before init");
        } else if (hasCachedLogin()) {
            onLoginSuccess();
        } else {
            // Stored so the certification dialog, shown later from an asynchronous callback, has a
            // context to build on.
            activityContext = context;
            HMSAgent.Game.login(new LoginHandler() {
                @Override
                public void onResult(int retCode, Object obj) {
                    handleLoginResult(retCode, (GameUserData) obj);
                }

                public void handleLoginResult(int retCode, GameUserData user) {
                    // Success needs both retCode 0 and a user object; anything else goes to
                    // notifyError, which reports status 66173009 with the code appended to the
                    // text.
                    if (retCode == 0 && user != null) {
                        Logger.error("HuaWeiSDK", "game login: onResult: retCode=" + retCode + "  user=" + user.getDisplayName() + "|" + user.getPlayerId() + "|" + user.getIsAuth() + "|" + user.getPlayerLevel());
                        // Only a getIsAuth value of 1 leads on to certification and a saved
                        // session; for any other value nothing is reported, though the float
                        // window is still shown.
                        if (user.getIsAuth().intValue() == 1) {
                            // Joins the auth sign, player level and timestamp with "[NNWL]"
                            // separators, then replaces every '=' with "[66173]". For example,
                            // sign "ab=", level 3 and ts 99 give "ab=[NNWL]3[NNWL]99", which
                            // becomes "ab[66173][NNWL]3[NNWL]99".
                            final String token = (user.getGameAuthSign() + "[NNWL]" + user.getPlayerLevel() + "[NNWL]" + user.getTs()).replace("=", "[66173]");
                            Logger.error("HuaWeiSDK", "game login: onResult: getPlayerId:" + user.getPlayerId());
                            // Posting to the main looper starts the certification query on the UI
                            // thread, whichever thread delivered the login result.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    // The player id is passed as both the user id and the charge
                                    // id.
                                    NiuSuperSDKHelper.this.checkCertification(user.getPlayerId(), token, user.getPlayerId());
                                }
                            });
                        }
                        HMSAgent.Game.showFloatWindow((Activity) context);
                    } else {
                        NiuSuperSDKHelper.this.notifyError("登录失败：" + retCode);
                        Logger.error("HuaWeiSDK", "game login: onResult: retCode=" + retCode);
                    }
                }

                @Override
                public void onChange() {
                    Logger.error("HuaWeiSDK", "game login: login changed!");
                    NiuSuperSDKHelper.this.login(context);
                }
            }, 1);
        }
    }

    /**
     * Every branch except the hasAdault == -1 branch ends in saveUserSession, and so in a
     * login-success callback. Failure codes save the session with isAdult false and logoutTime 0.
     * A known adult gets isAdult true and logoutTime 19; a known minor gets isAdult false and 16.
     */
    private void checkCertification(final String userId, final String token, final String chargeId) {
        // Kept in a local so that its HuaweiApiClient can be reused by checkCertificationIntent
        // when the adult state is unknown.
        GetCertificationInfoApi certificationInfoApi = new GetCertificationInfoApi();
        certificationInfoApi.getCertificationInfo(new GetCertificationInfoHandler() {
            @Override
            public void onResult(int rtnCode, Object o) {
                this.handleCertificationInfo(rtnCode, (PlayerCertificationInfo) o);
            }

            public void handleCertificationInfo(int rtnCode, PlayerCertificationInfo certificationInfo) {
                // These two codes are tested first because the later branches call getStatus on
                // certificationInfo.
                if (-1002 == rtnCode) {
                    NiuSuperSDKHelper.this.saveUserSession(userId, token, chargeId, false, 0);
                    Logger.error("HuaWeiSDK == ", "HMSAgent.AgentResultCode.RESULT_IS_NULL");
                } else if (-1003 == rtnCode) {
                    NiuSuperSDKHelper.this.saveUserSession(userId, token, chargeId, false, 0);
                    Logger.error("HuaWeiSDK == ", "HMSAgent.AgentResultCode.STATUS_IS_NULL");
                } else if (certificationInfo.getStatus().getStatusCode() == 0) {
                    //success
                    Logger.error("HuaWeiSDK == ", "HMSAgent.AgentResultCode.GAME_STATE_SUCCESS");
                    if (certificationInfo.hasAdault() == -1) {
                        checkCertificationIntent(userId, token, chargeId, certificationInfoApi.mHuaweiApiClient);
                        Logger.error("HuaWeiSDK == ", "HMSAgent.AgentResultCode. hasAdault -1");
                    } else if (certificationInfo.hasAdault() == 1) {
                        NiuSuperSDKHelper.this.saveUserSession(userId, token, chargeId, true, 19);
                        Logger.error("HuaWeiSDK == ", "HMSAgent.AgentResultCode. hasAdault 1");
                    } else {
                        NiuSuperSDKHelper.this.saveUserSession(userId, token, chargeId, false, 16);
                        Logger.error("HuaWeiSDK == ", "HMSAgent.AgentResultCode. hasAdault 0");
                    }
                } else {
                    NiuSuperSDKHelper.this.saveUserSession(userId, token, chargeId, false, 0);
                }
            }

        });
    }

    /**
     * Asks HMS for the intent that opens real-name certification. A null result or null status
     * saves a non-adult session with logoutTime 0 and so reports login success. Status code 0 only
     * shows the dialog and saves nothing. Any other status code neither saves nor reports.
     */
    private void checkCertificationIntent(final String userId, final String token, final String chargeId, HuaweiApiClient mClient) {
        HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(mClient).setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Object o) {
                handleIntentResult((CertificateIntentResult) o);
            }

            public void handleIntentResult(final CertificateIntentResult result) {
                if (result == null) {
                    NiuSuperSDKHelper.this.saveUserSession(userId, token, chargeId, false, 0);
                    Logger.error("HuaWeiSDK == ", "getVerifyInfo2 0");
                } else {
                    if (result.getStatus() == null) {
                        NiuSuperSDKHelper.this.saveUserSession(userId, token, chargeId, false, 0);
                        Logger.error("HuaWeiSDK == ", "getVerifyInfo2 1");
                    } else {
                        Logger.error("HuaWeiSDK == ", "getVerifyInfo2 2");
                        if (result.getStatus().getStatusCode() == 0) {
                            Logger.error("HuaWeiSDK == ", "getVerifyInfo2 3");
                            // Built on activityContext from the last login; the dialog has only a
                            // positive button.
                            final AlertDialog.Builder alt_bld = new AlertDialog.Builder(activityContext);
                            alt_bld.setTitle("实名认证");
                            alt_bld.setMessage("根据相关规定，未实名认证的用户将无法登录游戏，请尽快完成实名认证并重新登录");
                            alt_bld.setPositiveButton("前往实名认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Launches the certification screen for a result with request
                                    // code 1000; onActivityResult in this class only logs what
                                    // comes back.
                                    Intent rstIntent = result.getCertificationIntent();
                                    ((Activity) activityContext).startActivityForResult(rstIntent, 1000);
                                }
                            });
                            AlertDialog alert = alt_bld.create();
                            alert.show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Posting to the main looper makes the ConfigStore writes and the login-success report run on
     * the UI thread, in the order user id, token, charge id, adult flag, logout time, then
     * onLoginSuccess. Because the token is stored before the report, hasCachedLogin is already
     * true for any login call made from the listener.
     */
    public void saveUserSession(final String userId, final String token, final String chargeId, final boolean isAdult, final int logoutTime) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                ConfigStore.getInstance().setUserId(userId);
                ConfigStore.getInstance().setToken(token);
                ConfigStore.getInstance().setChargeId(chargeId);
                ConfigStore.getInstance().setAdult(isAdult);
                ConfigStore.getInstance().setLogoutTime(logoutTime);
                NiuSuperSDKHelper.this.onLoginSuccess();
            }
        });
    }

    /**
     * Payment entry point, run on the main thread: active true begins signing and payment, while
     * false only toasts errorMsg and sends no report to the listener.
     */
    public void dispatchPayRequest(final Context context, final NiuSuperPayParams params, final boolean active, final String errorMsg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                if (active) {
                    NiuSuperSDKHelper.this.beginPayment(context, params);
                } else {
                    //一些错误情况
                    AppHelper.showToast(errorMsg);
                }
            }
        });
    }

    private void beginPayment(Context context, NiuSuperPayParams params) {
        NiuSuperSDKHelper.appContext = context;
        requestPaymentSign(context, params);
    }

    /**
     * Stores the role and server in ConfigStore, with the level turned into a string, notifies
     * PayHelper, and then sends area, rank and role to HMS. The HMS save result is only logged.
     * Rank is "level " plus the level, so level 12 gives "level 12".
     */
    public void uploadRoleData(Context context, NiuSuperUpLoadData params) {
        ConfigStore.getInstance().setRoleId(params.getRoleId());
        ConfigStore.getInstance().setRoleName(params.getRoleName());
        ConfigStore.getInstance().setRoleLevel("" + params.getRoleLevel());
        ConfigStore.getInstance().setServerId(params.getServerID());
        ConfigStore.getInstance().setServerName(params.getServerName());
        PayHelper.onRoleUpdate();
        GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();
        gamePlayerInfo.area = params.getServerName();
        gamePlayerInfo.rank = "level " + params.getRoleLevel();
        gamePlayerInfo.role = params.getRoleName();
        HMSAgent.Game.savePlayerInfo(gamePlayerInfo, new SaveInfoHandler() {
            @Override
            public void onResult(int rstCode) {
                Logger.error("HuaWeiSDK", "game savePlayerInfo: onResult=" + rstCode);
            }
        });

    }

    /**
     * Logout stays local: no HMS call is made, and onLogoutSuccess resets PayHelper, ConfigStore
     * and the float window before reporting.
     */
    public void logout(Context context) {
        onLogoutSuccess();
    }

    /**
     * One flag drives both debug mode and logging; a null Boolean throws NullPointerException when
     * it is unboxed.
     */
    public void setSdkFlags(Boolean params) {
        ConfigStore.getInstance().setDebugMode(params.booleanValue());
        ConfigStore.getInstance().setLogEnabled(params.booleanValue());
    }

    /**
     * True when ObjectUtils finds the stored token neither null nor empty; the token write in
     * saveUserSession is what sets it.
     */
    public boolean hasCachedLogin() {
        return !ObjectUtils.isNull(ConfigStore.getInstance().getToken()) &&
                !ObjectUtils.isEmpty(ConfigStore.getInstance().getToken());
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Reports status 66173012 to the listener with the text of the niu_super_toast_gobackgame
     * string resource; nothing is displayed here.
     */
    public void showReturnToGameToast() {
        notifyCallback(66173012, AppHelper.getStringRes(AppHelper.getStringId("niu_super_toast_gobackgame")));
    }

    /**
     * Each report helper from here to notifyPayFailed pairs one fixed status code with its text
     * through notifyCallback: init 66173005, login 66173000, error 66173009, logout 66173001, pay
     * success 66173003 and pay failure 66173013.
     */
    public void onInitSuccess() {
        Logger.error("HMSAgent", "初始化成功");
        notifyCallback(66173005, AppHelper.getStringRes(AppHelper.getStringId("niu_super_toast_init_success")));
    }

    /**
     * The listener hears of the login before PayHelper.onLogin runs.
     */
    public void onLoginSuccess() {
        notifyCallback(66173000, AppHelper.getStringRes(AppHelper.getStringId("niu_super_toast_login_sucess")));
        PayHelper.onLogin();
    }

    public void notifyError(String errorMsg) {
        notifyCallback(66173009, errorMsg);
    }

    /**
     * PayHelper and ConfigStore are reset and the float window is dismissed before the listener
     * hears of the logout.
     */
    public void onLogoutSuccess() {
        PayHelper.onLogout();
        ConfigStore.clearUserData();
        FloatWindowManager.getInstance().dismiss();
        notifyCallback(66173001, AppHelper.getStringRes(AppHelper.getStringId("niu_super_toast_logout_success")));
    }

    public void notifyPaySuccess(String paySuccessMsg) {
        notifyCallback(66173003, paySuccessMsg);
    }

    public void notifyPayFailed(String payFailedMsg) {
        notifyCallback(66173013, payFailedMsg);
    }

    /**
     * Does nothing; account changes are handled by the onChange callback of the HMS login instead.
     */
    public void onAccountSwitch(Context context) {
        return;
    }

    /**
     * The app ends only through the positive button, which calls AppHelper.killApp. The negative
     * button has no listener and simply closes the dialog.
     */
    public void showExitDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage("您确定要退出游戏吗？");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppHelper.killApp(context);
            }
        });
        builder.setNegativeButton("继续玩", null);
        builder.show();
    }

    /**
     * Wraps the text in a fresh Bundle under the key "supersdkmsg"; listener is called directly,
     * so it must already be set.
     */
    private void notifyCallback(int statusCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("supersdkmsg", message);
        listener.finishProcess(statusCode, bundle);
    }

    /**
     * Builds the HMS PayReq locally and posts its fields to the server's huawei_order_sign.php
     * endpoint. Only a code of 1 with a non-empty sign hands the request to messageHandler for
     * startPay. An empty sign, another code or a network failure posts an error text instead.
     */
    private void requestPaymentSign(Context context, NiuSuperPayParams params) {
        final PayReq payReq = new PayReq();
        String productName = params.getCurrencyName();
        // A null or empty currency name falls back to the app name followed by a fixed suffix; the
        // description below uses the same fallback.
        payReq.productName = (ObjectUtils.isNull(productName) || ObjectUtils.isEmpty(productName)) ? (AppHelper.getAppName() + "充值") : productName;
        String productDesc = params.getOrderDesc();
        payReq.productDesc = (ObjectUtils.isNull(productDesc) || ObjectUtils.isEmpty(productDesc)) ? (AppHelper.getAppName() + "充值") : productDesc;
        // The first six characters of the app id meta-data and the first five of the cp id are
        // dropped; a shorter value makes substring throw StringIndexOutOfBoundsException.
        String appId = AppHelper.getMetaData(context, "com.huawei.hms.client.appid").substring(6);
        payReq.merchantId = AppHelper.getMetaData(context, "com.huawei.hms.client.cpid").substring(5);
        payReq.applicationID = appId;
        // Amount is in cents, scaled by the goods multiple, and formatted with two decimals. For
        // example, payAmount 600 with multiple 1 gives "6.00", and 150 with multiple 2 gives
        // "3.00". The decimal separator is always '.', whatever the default locale.
        payReq.amount = String.format(Locale.US, "%.2f", 1.00 * params.getPayAmount() * params.getGoodMultiple() / 100.00);
        // The order id is used as both requestId and extReserved.
        payReq.requestId = params.getNiuOrderId();
        payReq.country = "CN";
        payReq.currency = "CNY";
        payReq.sdkChannel = 3;
        payReq.merchantName = AppHelper.getStringRes(AppHelper.getStringId("com_huawei_hms_client_name"));
        payReq.serviceCatalog = "X6";
        payReq.extReserved = params.getNiuOrderId();
        // The form pairs repeat the PayReq fields, preceded by app_id and channel read from
        // ConfigStore.
        ArrayList<NameValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicNameValuePair("app_id", "" + ConfigStore.getInstance().getAppId()));
        pairList.add(new BasicNameValuePair("channel", "" + ConfigStore.getInstance().getChannel()));
        pairList.add(new BasicNameValuePair("productName", payReq.productName));
        pairList.add(new BasicNameValuePair("productDesc", payReq.productDesc));
        pairList.add(new BasicNameValuePair("amount", payReq.amount));
        pairList.add(new BasicNameValuePair("requestId", payReq.requestId));
        pairList.add(new BasicNameValuePair("country", payReq.country));
        pairList.add(new BasicNameValuePair("currency", payReq.currency));
        pairList.add(new BasicNameValuePair("sdkChannel", "" + payReq.sdkChannel));
        pairList.add(new BasicNameValuePair("urlVer", payReq.urlVer));
        pairList.add(new BasicNameValuePair("merchantName", payReq.merchantName));
        pairList.add(new BasicNameValuePair("serviceCatalog", payReq.serviceCatalog));
        pairList.add(new BasicNameValuePair("extReserved", payReq.extReserved));
        // The endpoint path is appended to ReportManager's base URL, and the POST runs on the
        // shared ThreadPool executor.
        String orderUrl = ReportManager.getInstance().getBaseUrl().concat("/super/huawei_order_sign.php");
        new HttpPostTask(orderUrl, pairList,
                ThreadPool.getExecutor(), new HttpResponseCallbacks.JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {
                Logger.error("HuaWeiSDK", "huawei_order_sign=" + json);
                SignResponse signResponse = new SignResponse(json);
                // Only code 1 goes on to check the sign; any other code sends the server's own
                // message as the error text.
                if (signResponse.getCode() == 1) {
                    if (ObjectUtils.isEmpty(signResponse.getSign())) {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = errorWhat;
                        msg.obj = "请求华为sign为空";
                        messageHandler.sendMessage(msg);
                    } else {
                        Message msg = messageHandler.obtainMessage();
                        // The sign is set on the PayReq built above before that object becomes
                        // msg.obj.
                        payReq.sign = signResponse.getSign();
                        msg.what = payWhat;
                        msg.obj = payReq;
                        messageHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = errorWhat;
                    msg.obj = signResponse.getMessage();
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure() {
                Message msg = messageHandler.obtainMessage();
                msg.what = errorWhat;
                msg.obj = "请求订单出错";
                messageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Starts HMS payment with the signed request and reports pay success or pay failure, with a
     * message chosen by retCode.
     */
    private void startPay(final PayReq payReq) {
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int retCode, Object obj) {
                handlePayResult(retCode, (PayResultInfo) obj);
            }

            public void handlePayResult(int retCode, PayResultInfo payResultInfo) {
                // Success needs retCode 0 plus a result object. For example, retCode 0 with a null
                // result skips every coded branch and reaches the last one, which reports the
                // generic failure text with 0 appended.
                if (retCode == 0 && payResultInfo != null) {
                    NiuSuperSDKHelper.this.notifyPaySuccess("充值成功");
                } else if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
                    NiuSuperSDKHelper.this.notifyPayFailed("充值状态未知，请联系客服查询");
                } else if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
                    NiuSuperSDKHelper.this.notifyPayFailed("充值状态未知，请联系客服查询");
                } else if (retCode == 30000) {
                    NiuSuperSDKHelper.this.notifyPayFailed("您已取消支付");
                } else if (retCode == 30005) {
                    NiuSuperSDKHelper.this.notifyPayFailed("网络连接异常");
                } else if (retCode == 30001) {
                    NiuSuperSDKHelper.this.notifyPayFailed("参数错误，包含无参");
                } else {
                    NiuSuperSDKHelper.this.notifyPayFailed("充值失败" + retCode);
                }
            }
        });
    }

    /**
     * Here finish simply returns, and isFromGameCenter and isExitBlocked always return false.
     */
    public void finish(Context context) {
        return;
    }

    public boolean isFromGameCenter(Context context) {
        return false;
    }

    public boolean isExitBlocked(Context context) {
        return false;
    }
}
