/*
 * Serves as the SDK's single entry point and forwards most calls to HelperProvider. init looks up
 * device ids asynchronously on API 21 and above, with the result arriving as message 1000 on the
 * handler. It then records the package name, channel and decoded report channels, initialises
 * HelperProvider, and posts PayHelper init and refresh to the main thread. submitExtendData and
 * pay check their input, show a repeating debug toast on the "nnsuper" channel, and then hand off.
 * pay goes to the voucher activity or straight to PayHelper depending on ConfigStore's flags.
 */
package weltatra.superniu.android.sdk.open;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import weltatra.superniu.android.sdk.config.ConfigStore;
import weltatra.superniu.android.sdk.config.ReportManager;
import weltatra.superniu.android.sdk.activity.NiuSuperVoucherActivity;
import weltatra.superniu.android.sdk.net.PayHelper;
import weltatra.superniu.android.sdk.utils.AppHelper;
import weltatra.superniu.android.sdk.utils.DeviceIdHelper;
import weltatra.superniu.android.sdk.utils.Logger;
import weltatra.superniu.android.sdk.utils.ObjectUtils;
import weltatra.superniu.android.sdk.utils.PacketCodec;
import weltatra.superniu.android.sdk.utils.Preferences;
import weltatra.superniu.android.sdk.huawei.HelperProvider;

public class WeltatraSuper {

    private static WeltatraSuper instance;

    private static final String TAG = WeltatraSuper.class.getSimpleName();

    /**
     * Created lazily without locking. The first call builds the handler field, so it must come
     * from a thread that has a Looper.
     */
    public static WeltatraSuper getInstance() {
        if (instance == null) {
            instance = new WeltatraSuper();
        }
        return instance;
    }


    public void init(final Context context, final int appId, final String appKey, int debugMode, final NiuSuperSDKListener niuSuperSDKListener) {

        // Id lookup runs only on API 21 and above. Any exception is logged and the rest of init
        // continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                DeviceIdHelper deviceIdHelper = new DeviceIdHelper(new DeviceIdHelper.OnIdsAvailableListener() {
                    @Override
                    public void OnIdsAvalid(@NonNull String idInfo) {
                        // The listener's result is posted as message 1000, so storing it and
                        // re-running PayHelper.init happen on the handler's thread.
                        Message message = new Message();
                        message.what = 1000;
                        message.obj = idInfo;
                        handler.sendMessage(message);
                    }
                });
                deviceIdHelper.getDeviceIds(context);
            } catch (Exception e) {
                Logger.error("getDeviceIds", e.toString());
            }
        }
        String packName = context.getApplicationContext().getPackageName();
        ConfigStore.getInstance().setPackageName(packName);

        String channelId = AppHelper.getChannel(context);
        ConfigStore.getInstance().setChannel(channelId);
        String channelData = AppHelper.getSdkChannel(context);
        ReportManager.getInstance().setSdkChannel(PacketCodec.decodePacket("0", 0, channelData));
        ReportManager.getInstance().setSdkChannelR(PacketCodec.decodePacket("0", 0, AppHelper.getSdkChannelR(context)));
        ReportManager.getInstance().setInsChannel(PacketCodec.decodePacket("0", 0, AppHelper.getInsChannel(context)));
        // ConfigStore's package name and channel are already set when HelperProvider.init runs.
        HelperProvider.getInstance().init(context, appId, appKey, debugMode, niuSuperSDKListener);

        // Posting to the main looper runs PayHelper init and refresh on the main thread, after
        // init returns, whichever thread called it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PayHelper.init();
                PayHelper.refresh();
            }
        });

    }


    /**
     * Repeats init's HelperProvider and PayHelper setup but skips the device-id lookup and channel
     * setup. Here HelperProvider is initialised before the package name is stored.
     */
    public void requestData(final Context context, final int appId, final String appKey, final int debugMode, final NiuSuperSDKListener niuSuperSDKListener) {

        HelperProvider.getInstance().init(context, appId, appKey, debugMode, niuSuperSDKListener);
        String packName = context.getApplicationContext().getPackageName();
        ConfigStore.getInstance().setPackageName(packName);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PayHelper.init();
                PayHelper.refresh();
            }
        });
    }


    public void setSDKListener(NiuSuperSDKListener niuSuperSDKListener) {
        HelperProvider.getInstance().setListener(niuSuperSDKListener);
    }


    public void login(Context context) {
        HelperProvider.getInstance().login(context);
    }


    /**
     * Reports HelperProvider's cached login state. The float view uses it to choose between
     * opening the menu and starting login.
     */
    public boolean isLogined() {
        return HelperProvider.getInstance().hasCachedLogin();
    }


    /**
     * This and the lifecycle hooks below pass their arguments to HelperProvider unchanged, so the
     * host must call each from the matching activity callback.
     */
    public void onCreate(Context context) {
        HelperProvider.getInstance().onCreate(context);
    }


    public void onResume(Context context) {
        HelperProvider.getInstance().onResume(context);
    }


    public void onPause(Context context) {
        HelperProvider.getInstance().onPause(context);
    }


    public void onStop(Context context) {
        HelperProvider.getInstance().onStop(context);
    }


    public void onDestroy(Context context) {
        HelperProvider.getInstance().onDestroy(context);
    }


    public void onRestart(Context context) {
        HelperProvider.getInstance().onRestart(context);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HelperProvider.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        HelperProvider.getInstance().onNewIntent(intent);
    }


    public void onBackPressed(Context context) {
        HelperProvider.getInstance().onBackPressed(context);
    }


    public void onStart(Context context) {
        HelperProvider.getInstance().onStart(context);
    }


    public void onConfigurationChanged(Configuration newConfig) {
        HelperProvider.getInstance().onConfigurationChanged(newConfig);
    }


    public void doExitGame(Context context) {
        HelperProvider.getInstance().showExitDialog(context);
    }


    public void logout(Context context) {
        HelperProvider.getInstance().logout(context);
    }


    public void submitExtendData(final Context context, NiuSuperUpLoadData superUpLoadData) {
        // A role id of "0" or empty is logged and not reported. A null role id throws here.
        if (superUpLoadData.getRoleId().equals("0") || superUpLoadData.getRoleId().isEmpty()) {
            Logger.error("submitExtendData", "角色ID不符合，不进行报道参数");
            return;
        }
        // The refresh is queued on the main thread and runs after this call returns when called
        // from that thread, so it does not delay the upload below.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PayHelper.refresh();
            }
        });

        if (ConfigStore.getInstance().getChannel().equals("nnsuper")) {
            // getPartyName here also writes its placeholder into superUpLoadData before
            // uploadRoleData receives it. This happens only on this channel.
            final Toast toast = Toast.makeText(context, "采集类型：" + superUpLoadData.getUploadType()
                    + "\n用户ID:" + superUpLoadData.getUserID()
                    + "\n角色ID:" + superUpLoadData.getRoleId()
                    + "\n角色名称:" + superUpLoadData.getRoleName()
                    + "\n角色等级:" + superUpLoadData.getRoleLevel()
                    + "\n角色创建时间:" + superUpLoadData.getRoleCTime()
                    + "\n角色等级变化时间:" + superUpLoadData.getRoleLevelMTime()
                    + "\n角色战力值:" + superUpLoadData.getPower()
                    + "\n区服ID:" + superUpLoadData.getServerID()
                    + "\n区服名称:" + superUpLoadData.getServerName()
                    + "\n公会社团:" + superUpLoadData.getPartyName()
                    + "\n公会ID:" + superUpLoadData.getGuildId()
                    + "\n公会名称:" + superUpLoadData.getGuildName()
                    + "\n公会等级:" + superUpLoadData.getGuildLevel()
                    + "\n公会会长ID:" + superUpLoadData.getGuildLeader()
                    + "\n", Toast.LENGTH_LONG);

            // Timer threads call show and cancel off the main thread. The repeat runs at 0 and 3 s;
            // at 5 s the same timer cancels it and ends its thread.
            final Timer timer = new Timer();
            // 隔3秒调用一次toast.show()方法，延时0ms启动。相当于让吐司每3秒出现一次。
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toast.show();
                }
            }, 0, 3000);

            // 隔5秒执行，用来停止上面的循环任务。
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toast.cancel();
                    timer.cancel();
                }
            }, 5000);

        }

        // The upload runs on every channel once the role id check passes; the toast above only
        // adds on-screen output.
        HelperProvider.getInstance().uploadRoleData(context, superUpLoadData);

    }


    public void pay(final Context context, NiuSuperPayParams niuSuperPayParams) {
        // The unit price is payAmount / 100, so 600 shows as 6.0元. The user, role and server
        // values come from ConfigStore through NiuSuperPayParams.
        String messageString = "游戏名称：" + niuSuperPayParams.getGameName()
                + "\n用户ID:" + niuSuperPayParams.getUserId()
                + "\n角色ID:" + niuSuperPayParams.getRoleId()
                + "\n角色名称:" + niuSuperPayParams.getRoleName()
                + "\n角色等级:" + niuSuperPayParams.getRoleLevel()
                + "\n角色剩余金币:" + niuSuperPayParams.getRestCoinNum()
                + "\n区服ID:" + niuSuperPayParams.getServerId()
                + "\n区服名称:" + niuSuperPayParams.getServerName()
                + "\n虚拟币名称:" + niuSuperPayParams.getCurrencyName()
                + "\n牛牛商品代码:" + niuSuperPayParams.getGoodCode()
                + "\n充值金额单价:" + niuSuperPayParams.getPayAmount() * 1.0 / 100 + "元"
                + "\n购买数量(单份):" + niuSuperPayParams.getGoodCount()
                + "\n购买份数:" + niuSuperPayParams.getGoodMultiple() + " 份"
                + "\nCP订单号:" + niuSuperPayParams.getPayCPOrder()
                + "\n订单描述:" + niuSuperPayParams.getOrderDesc()
                + "\n额外参数:" + niuSuperPayParams.getPayExpandData();

        // Only this channel requires a product code and shows the details. Other channels skip
        // both and go straight to the pay checks.
        if (ConfigStore.getInstance().getChannel().equals("nnsuper")) {
            if (ObjectUtils.isNull(niuSuperPayParams.getGoodCode()) || ObjectUtils.isEmpty(niuSuperPayParams.getGoodCode())) {
                Toast.makeText(context, "牛牛商品ID不能为空！请传入正确的商品ID", Toast.LENGTH_LONG).show();
                return;
            }

            final Toast toast = Toast.makeText(context, messageString, Toast.LENGTH_LONG);

            // The repeating show fires at 0, 3, 6 and 9 s before the 10 s task cancels the toast
            // and the timer.
            final Timer timer = new Timer();
            // 隔3秒调用一次toast.show()方法，延时0ms启动。相当于让吐司每3秒出现一次。
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toast.show();
                }
            }, 0, 3000);

            // 隔10秒执行，用来停止上面的循环任务（同一个Timer，取消后线程结束）。
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toast.cancel();
                    timer.cancel();
                }
            }, 10000);
        }


        // With payment disabled, the user gets a toast and nothing is handed off, though a debug
        // toast may already be scheduled above.
        if (!ConfigStore.getInstance().isPayEnabled()) {
            AppHelper.showToast("支付未开启，快快联系客服~~");
            return;
        }
        // Both branches store payExpandData in ConfigStore before handing off, so it is in place
        // whichever path reads it.
        if (ConfigStore.getInstance().isVoucherEnabled()) {
            ConfigStore.getInstance().setPayExpandData(niuSuperPayParams.getPayExpandData());
            startVoucherActivity(context, niuSuperPayParams.getGoodCode(), niuSuperPayParams.getPayCPOrder(), niuSuperPayParams);
        } else {
            ConfigStore.getInstance().setPayExpandData(niuSuperPayParams.getPayExpandData());
            PayHelper.pay(context, niuSuperPayParams);
        }
    }


    /**
     * Only voucherSelectData goes into the intent, as a Serializable under "VOUCHER_ORDER_DATA",
     * and the voucher activity reads it from that key.
     */
    private void startVoucherActivity(Context context, String goodCode, String orderCode, NiuSuperPayParams voucherSelectData) {
        Intent voucherIntent = new Intent(context, NiuSuperVoucherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("VOUCHER_ORDER_DATA", voucherSelectData);
        voucherIntent.putExtras(bundle);
        context.startActivity(voucherIntent);
    }


    public void isDebug(Boolean isDebug) {
        HelperProvider.getInstance().setSdkFlags(isDebug);
    }


    public void finish(Context context) {
        HelperProvider.getInstance().finish(context);
    }


    public String getSdkVersion() {
        return "1.2018.09.12";
    }

    public boolean isFromGameCenter(Context context) {
        return HelperProvider.getInstance().isFromGameCenter(context);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first created WeltatraSuper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1000 carries the id text from DeviceIdHelper. It is stored in
                // Preferences under "NNGAME_MIIT_MDID", and then PayHelper.init runs again after
                // init's earlier call.
                case 1000:
                    String oaid = (String) msg.obj;
                    Preferences.getInstance().putString("NNGAME_MIIT_MDID", oaid);
                    PayHelper.init();
                    break;
                default:
                    break;
            }
        }
    };

}
