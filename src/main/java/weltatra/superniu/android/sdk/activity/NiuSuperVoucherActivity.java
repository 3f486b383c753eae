/*
 * Runs a voucher top-up inside a WebView and completes it through the Alipay SDK. onCreate reads
 * NiuSuperPayParams from the intent. initViews then wires the title bar, a WebViewClient, a
 * title-tracking chrome client and the nsdk_obj JavaScript bridge, and loadPayPage POSTs signed
 * user and role data to the voucher page. When the page calls onpay, the message handler runs
 * requestOrder, which checks the server's order signature and sends message 109 so payWithAlipay
 * signs the order and calls PayTask on a worker thread. The handler parses the payment result, and
 * openResultPage hands the outcome to NiuSuperVoucherResultActivity and finishes this screen.
 */
package weltatra.superniu.android.sdk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import weltatra.superniu.android.sdk.config.ConfigStore;
import weltatra.superniu.android.sdk.config.ReportManager;
import weltatra.superniu.android.sdk.net.HttpPostTask;
import weltatra.superniu.android.sdk.net.HttpResponseCallbacks;
import weltatra.superniu.android.sdk.net.MessageHandler;
import weltatra.superniu.android.sdk.model.OrderInfo;
import weltatra.superniu.android.sdk.utils.AppHelper;
import weltatra.superniu.android.sdk.util.DeviceInfo;
import weltatra.superniu.android.sdk.utils.Logger;
import weltatra.superniu.android.sdk.utils.MessageUtil;
import weltatra.superniu.android.sdk.utils.NetworkUtils;
import weltatra.superniu.android.sdk.utils.ObjectUtils;
import weltatra.superniu.android.sdk.utils.StringCodec;
import weltatra.superniu.android.sdk.pay.alipay.DialogUtil;
import weltatra.superniu.android.sdk.pay.alipay.RsaSigner;
import weltatra.superniu.android.sdk.web.PayWebChromeClient;
import weltatra.superniu.android.sdk.jslocalobj.NiuSuperPaymentInJavascriptLocalObj;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券充值页面，通过网页下单并调用支付宝完成支付
 */
public class NiuSuperVoucherActivity extends WeltatraGameBaseWebActivity {

    private static final String TAG2 = NiuSuperVoucherActivity.class.getSimpleName();
    private NiuSuperPayParams                         payParams;
    public  ProgressDialog                            progressDialog = null;
    private TextView                        titleView;
    private ImageView                       leftView;
    private Button                      rightButton;

    /**
     * Leaves payParams null when there is no intent; onCreate checks for that before any view or
     * network work.
     */
    private void readPayParams() {
        if (ObjectUtils.isNotNull(getIntent())) {
            this.payParams = (NiuSuperPayParams) getIntent()
                    .getExtras().getSerializable("VOUCHER_ORDER_DATA");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppHelper.getLayoutId("niu_super_payment_act"));
        this.readPayParams();
        // Without params the activity stays on its bare layout: initViews is skipped, so the
        // WebView is never looked up and no page is loaded, which is why onDestroy null-checks
        // getWebView.
        if (ObjectUtils.isNull(payParams)) {
            AppHelper.showToast("充值参数错误，请重新尝试");
            return;
        }
        this.initViews();
    }

    @Override
    protected void initViews() {
        // super.initViews finds the WebView and installs one client; the setWebViewClient call
        // below replaces it with a second instance from the same factory.
        super.initViews();
        this.titleView = findViewById(AppHelper.getViewId("mTextView_niusuper_view_titlebar"));
        this.leftView = findViewById(AppHelper.getViewId("mLeftView_niusuper_view_titlebar"));
        this.rightButton = findViewById(AppHelper.getViewId("mRightView_niusuper_view_titlebar"));

        // Hidden on this screen; the left view is the way out besides the page's closeweb call,
        // because onBackPressed is empty.
        this.rightButton.setVisibility(View.GONE);
        this.leftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving through the left view is reported as a failure (type 0) with a cancel
                // message, so the result screen notifies a failed payment.
                openResultPage(0, "用户取消支付");
            }
        });
        getWebView().getSettings().setJavaScriptEnabled(true);
        WebViewClient wc = createWebViewClient();
        getWebView().setWebViewClient(wc);
        // Mirrors each page's title into the title bar before delegating to PayWebChromeClient.
        getWebView().setWebChromeClient(new PayWebChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                NiuSuperVoucherActivity.this.titleView.setText(title);
                super.onReceivedTitle(view, title);
            }
        });
        // Exposed to page scripts as nsdk_obj. Both callbacks only post messages: onpay sends 108
        // with arg 1 and the goods id, which the handler turns into requestOrder(1, goodsid, ...),
        // and closeweb sends 10000000, which finishes the activity, so all follow-up work runs
        // through messageHandler.
        getWebView().addJavascriptInterface(new NiuSuperPaymentInJavascriptLocalObj(new NiuSuperPaymentInJavascriptLocalObj.NiuSuperPaymentInJavascriptCallback() {
            @Override
            public void onpay(String goodsid) {
                Logger.info("param_goodsid", "" + goodsid);
                MessageUtil.sendArgMessage(messageHandler,
                        108,
                        1, goodsid);
            }

            @Override
            public void closeweb() {
                MessageUtil.sendEmptyMessage(messageHandler,
                        10000000
                );
            }
        }), "nsdk_obj");
        getWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With no network a toast is shown and the page is never requested, leaving an empty
        // WebView and no loading message sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppHelper.showToast(AppHelper.getStringId("weltatra_hint_has_not_network"));
        } else {
            this.loadPayPage();
        }
    }

    /**
     * Builds the page URL and a single ua form field, then POSTs them; onPageFinished later sends
     * DISMISS_PROGRESS after the SHOW_LOADING sent here.
     */
    private void loadPayPage() {
        MessageUtil.sendEmptyMessage(messageHandler,
                MessageHandler.SHOW_LOADING);
        String base = ReportManager.getInstance().getVoucherPageUrl();
        // The query carries version 3, the current time in seconds, the app id and the good code;
        // app_id uses %d, so getAppId must return an integral type or String.format throws.
        String url = String.format(
                "%s?v=%s&timestamp=%s&app_id=%d&goodid=%s",
                base, "3", getTimestamp(), ConfigStore.getInstance().getAppId(), payParams.getGoodCode());
        // Each optional ConfigStore field is replaced by an empty string when null so the text
        // null is not sent; the MAC address and device params are passed as they are, and the
        // final %s appends getDeviceParams after an ampersand as further query-style text. The pay
        // amount is divided by 100, and md5 is buildUaSign's digest over the same identity values.
        String ua = String.format(
                "gamename=%s&payamount=%s&currencycount=%s&goodmultiple=%s&goodsid=%s&app_id=%d&area_server_id=%s&role_name=%s&role_id=%s&area_server_name=%s&user_id=%s"
                        + "&nickname=%s&mac=%s&usertoken=%s&md5=%s&payexpanddata=%s&sdkver=%s&%s",
                payParams.getGameName(),
                payParams.getPayAmount() / 100,
                payParams.getGoodCount(),
                payParams.getGoodMultiple(),
                payParams.getGoodCode(),
                ConfigStore.getInstance().getAppId(),
                ObjectUtils.isNull(ConfigStore.getInstance().getAreaServerId()) ? "" : ConfigStore.getInstance().getAreaServerId(),
                ObjectUtils.isNull(ConfigStore.getInstance().getRoleName()) ? "" : ConfigStore.getInstance().getRoleName(),
                ObjectUtils.isNull(ConfigStore.getInstance().getRoleId()) ? "" : ConfigStore.getInstance().getRoleId(),
                ObjectUtils.isNull(ConfigStore.getInstance().getAreaServerName()) ? "" : ConfigStore.getInstance().getAreaServerName(),
                ObjectUtils.isNull(ConfigStore.getInstance().getUserId()) ? "" : ConfigStore.getInstance().getUserId(),
                ObjectUtils.isNull(ConfigStore.getInstance().getNickname()) ? "" : ConfigStore.getInstance().getNickname(), AppHelper.getMacAddress(),
                ObjectUtils.isNull(ConfigStore.getInstance().getUserToken()) ? "" : ConfigStore.getInstance().getUserToken(),
                buildUaSign(),
                ObjectUtils.isNull(ConfigStore.getInstance().getPayExpandData()) ? "" : ConfigStore.getInstance().getPayExpandData(),
                "1.2018.09.12", DeviceInfo.getDeviceParams());

        // The whole ua string goes through StringCodec.encodeIfNotEmpty and becomes the value of
        // one ua field, so the page receives all nested parameters as a single form value.
        String postData = String.format("ua=%s", StringCodec.encodeIfNotEmpty(ua));

        // postUrl loads the URL with these bytes as the POST body rather than issuing a GET.
        getWebView().postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
    }

    /**
     * Concatenates app id, role id, area server id, user id, user token and app key in that order,
     * with null fields as empty strings, and returns the lowercase MD5. For example app id 12,
     * role id r1, all other fields null and key k gives md5Lower of 12r1k. loadPayPage and
     * requestOrder both send it as md5, so changing the field order changes both requests.
     */
    private String buildUaSign() {
        String sign = String
                .format("%d%s%s%s%s%s",
                        ConfigStore.getInstance().getAppId(),
                        ObjectUtils.isNull(ConfigStore.getInstance().getRoleId()) ? "" : ConfigStore.getInstance().getRoleId(),
                        ObjectUtils.isNull(ConfigStore.getInstance().getAreaServerId()) ? "" : ConfigStore.getInstance().getAreaServerId(),
                        ObjectUtils.isNull(ConfigStore.getInstance().getUserId()) ? "" : ConfigStore.getInstance().getUserId(),
                        ObjectUtils.isNull(ConfigStore.getInstance().getUserToken()) ? "" : ConfigStore.getInstance().getUserToken(),
                        ConfigStore.getInstance().getAppKey());
        sign = StringCodec.md5Lower(sign);
        return sign;
    }


    @Override
    protected WebViewClient createWebViewClient() {
        WebViewClient wc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true tells the WebView this client handled the URL; only the final branch lets
                // the default decide, and WebViewClient's default returns false so the WebView
                // loads the URL itself.
                boolean result = true;
                Logger.debug(TAG2, "shouldOverrideUrlLoading: " + url);
                // Checked first, so an .apk link opens in an external viewer even when it is on
                // one of the own domains.
                if (url.endsWith(".apk")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("tel:")) {
                } else if (url.startsWith("mqqwpa:")) {
                } else if (isOwnDomainUrl(url)) {
                    // tel: and mqqwpa: links fall into the empty branches above and are consumed
                    // with no action. URLs on the configured web, API or pay domains are reloaded
                    // here with the extra headers from getHeaders.
                    getWebView().loadUrl(url, getHeaders());
                } else if (url.startsWith("weixin:")) {//微信支付
                    // The install check comes before startActivity because an implicit VIEW intent
                    // with no app to handle it throws ActivityNotFoundException; here it looks for
                    // package com.tencent.mm.
                    boolean isInstall = isAppInstalled(NiuSuperVoucherActivity.this, "com.tencent.mm");
                    if (isInstall) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } else {
                        AppHelper.showToast("请先下载并安装微信客户端");
                    }

                } else if (url.startsWith("alipays:")) {//支付宝支付
                    // Same guard for alipays: links, checked against package
                    // com.eg.android.AlipayGphone.
                    boolean isInstall = isAppInstalled(NiuSuperVoucherActivity.this, "com.eg.android.AlipayGphone");
                    if (isInstall) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } else {
                        AppHelper.showToast("若要使用支付宝客户端进行支付\n请先下载并安装支付宝客户端");
                    }

                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.debug(TAG2, "onPageStarted:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug(TAG2, "onPageFinished:" + url);
                super.onPageFinished(view, url);
                // Sent after each finished page load to clear the indicator started by
                // loadPayPage.
                MessageUtil.sendEmptyMessage(messageHandler, MessageHandler.DISMISS_PROGRESS);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                Logger.debug(TAG2, String.format("onReceivedError:errorCode=%d, description=%s, failingUrl=%s",
                        errorCode, description, failingUrl));
                // Errors are only logged; no toast or result page follows, and the WebView shows
                // whatever it rendered.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        return wc;
    }

    /**
     * A URL counts as own when its host matches the web, API or pay domain from ReportManager;
     * URLs without a host, such as tel: links, return false.
     */
    private boolean isOwnDomainUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        ReportManager rm = ReportManager.getInstance();
        return hostMatches(host, rm.getWebDomain())
                || hostMatches(host, rm.getApiDomain())
                || hostMatches(host, rm.getPayDomain());
    }

    private static boolean hostMatches(String host, String domain) {
        if (domain == null) {
            return false;
        }
        String expected = Uri.parse(domain).getHost();
        if (expected == null) {
            // Without a scheme and slashes Uri.parse finds no host, so the text before the first
            // slash or colon is used: example.com:8080/a gives example.com.
            expected = domain.split("[/:]", 2)[0];
        }
        // A leading dot, as in .example.com, is dropped so the same exact-or-subdomain rule
        // applies.
        if (expected.startsWith(".")) {
            expected = expected.substring(1);
        }
        // An empty expected host never matches anything.
        if (expected.length() == 0) {
            return false;
        }
        // Locale.US keeps the case folding independent of the device locale, so hosts compare
        // case-insensitively everywhere.
        String h = host.toLowerCase(Locale.US);
        String e = expected.toLowerCase(Locale.US);
        return h.equals(e) || h.endsWith("." + e);
    }

    /**
     * Returns false for a null or empty package name. Otherwise getApplicationInfo throws
     * NameNotFoundException for an unknown package, and with GET_UNINSTALLED_PACKAGES the lookup
     * also counts packages that were removed but kept their data.
     */
    public static boolean isAppInstalled(Context context, String uri) {

        if (null == uri || "".equals(uri)) {

            return false;

        }

        boolean installed = false;

        try {

            PackageManager pm = context.getPackageManager();

            pm.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);

            installed = true;

        } catch (PackageManager.NameNotFoundException e) {

        }

        return installed;

    }

    /**
     * Seconds timestamp used in both the page URL and the order URL query.
     */
    private String getTimestamp() {
        return ObjectUtils.getTimestampSeconds();
    }

    //关闭dialog
    public void dismissProgressDialog() {
        // Clears the field after dismissing so repeated calls do nothing; any exception from
        // dismiss is printed and ignored.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //跳转到支付结果页面并关闭当前页面
    private void openResultPage(int type, String messages) {
        // Type 1 means success and 0 failure to NiuSuperVoucherResultActivity, whose
        // readResultExtras reads these same two keys, so the key strings must match there.
        Intent intent = new Intent(this, NiuSuperVoucherResultActivity.class);
        Bundle resultIntentData = new Bundle();
        resultIntentData.putInt("WELTATRA_TYPE", type);
        resultIntentData.putString("APPAAME_BACKSENDMESSAGE", messages);
        intent.putExtras(resultIntentData);
        startActivity(intent);
        // Finishing here means that closing the result screen does not return to this payment
        // page.
        finish();

    }

    /**
     * A field initializer, so the handler exists before onCreate runs and before any bridge or
     * network callback posts to it. Codes: 108 starts requestOrder with arg1 as the pay type and
     * obj as the goods id, 109 starts payWithAlipay with an OrderInfo, 10000000 finishes the
     * activity, and 1 carries the string returned by PayTask.pay.
     */
    MessageHandler messageHandler = new MessageHandler(this, new MessageHandler.MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            if (108 == msg.what) {
                requestOrder(msg.arg1, (String) msg.obj, "", "");
            } else if (109 == msg.what) {
                payWithAlipay((OrderInfo) msg.obj);
            } else if (10000000 == msg.what) {
                finish();
            } else if (1 == msg.what) {

                String resultStr = (String) msg.obj;
                // Dismissed before parsing so the dialog is gone whichever result page or dialog
                // follows.
                dismissProgressDialog();

                try {
                    String statusKey = "resultStatus=";
                    String statusString = "resultStatus={";
                    String memoString = "memo={";
                    // Parses text shaped like resultStatus={6001};memo={cancel};result={}. The
                    // status starts after the 14 characters of resultStatus={ and ends before
                    // };memo=, giving 6001; only 9000 opens the success page. Any other status
                    // reads memo from after memo={ up to the next }, giving cancel, and reports
                    // 6001-cancel as the failure reason.
                    int currentStatusIndex = resultStr.indexOf(statusKey);
                    int starIndex = currentStatusIndex + statusString.length();
                    int endIndex = resultStr.indexOf("};memo=");
                    String result = resultStr.substring(starIndex, endIndex);
                    String successStatus = "9000";
                    if (result.equals(successStatus)) {
                        openResultPage(1, "");
                    } else {
                        starIndex = resultStr.indexOf(memoString);
                        starIndex += memoString.length();
                        endIndex = resultStr.indexOf("}", starIndex);
                        String message = resultStr.substring(starIndex, endIndex);
                        String otherFailedReason = result + "-" + message;
                        openResultPage(0, otherFailedReason);
                    }

                } catch (Exception e) {
                    // When substring throws, for example because a missing };memo= marker makes
                    // endIndex -1, the raw result text is shown in a dialog instead of opening a
                    // result page.
                    e.printStackTrace();
                    if (ObjectUtils.isNotEmpty(resultStr)) {
                        DialogUtil.showDialog(NiuSuperVoucherActivity.this, "提示", resultStr, AppHelper.getStringByName("niusuper_alipay_info"));
                    }
                }
            }
        }
    });

    //网络请求，获取订单号
    private void requestOrder(final int payType, final String goodsId, final String signPutType, final String requestUrl) {
        // SHOW_PROGRESS is paired with the DISMISS_PROGRESS that both onSuccess and onFailure send
        // first.
        MessageUtil.sendEmptyMessage(messageHandler,
                MessageHandler.SHOW_PROGRESS);
        String url = String.format("%s?timestamp=%s&app_id=%d",
                ReportManager.getInstance().getOrderUrl(), getTimestamp(),
                ConfigStore.getInstance().getAppId());
        final ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // Carries the same fields as the page's ua string, plus cp_order_id from payParams and
        // without gamename, with the same null-to-empty rule and the buildUaSign digest as md5;
        // the whole string is sent as one ua form pair.
        String postData = String
                .format("payamount=%s&currencycount=%s&goodmultiple=%s&goodsid=%s&cp_order_id=%s&app_id=%d&role_id=%s&role_name=%s&area_server_id=%s&area_server_name=%s&user_id=%s"
                                + "&nickname=%s&mac=%s&usertoken=%s&md5=%s&payexpanddata=%s&sdkver=%s&%s",
                        payParams.getPayAmount() / 100,
                        payParams.getGoodCount(),
                        payParams.getGoodMultiple(),
                        payParams.getGoodCode(),
                        payParams.getPayCPOrder(),
                        ConfigStore.getInstance().getAppId(),
                        ObjectUtils.isNull(ConfigStore.getInstance().getRoleId()) ? "" : ConfigStore.getInstance().getRoleId(),
                        ObjectUtils.isNull(ConfigStore.getInstance().getRoleName()) ? "" : ConfigStore.getInstance().getRoleName(),
                        ObjectUtils.isNull(ConfigStore.getInstance().getAreaServerId()) ? "" : ConfigStore.getInstance().getAreaServerId(),
                        ObjectUtils.isNull(ConfigStore.getInstance().getAreaServerName()) ? "" : ConfigStore.getInstance().getAreaServerName(),
                        ObjectUtils.isNull(ConfigStore.getInstance().getUserId()) ? "" : ConfigStore.getInstance().getUserId(),
                        ObjectUtils.isNull(ConfigStore.getInstance().getNickname()) ? "" : ConfigStore.getInstance().getNickname(), AppHelper.getMacAddress(),
                        ObjectUtils.isNull(ConfigStore.getInstance().getUserToken()) ? "" : ConfigStore.getInstance().getUserToken(),
                        buildUaSign(),
                        ObjectUtils.isNull(ConfigStore.getInstance().getPayExpandData()) ? "" : ConfigStore.getInstance().getPayExpandData(),
                        "1.2018.09.12", DeviceInfo.getDeviceParams());
        nvps.add(new BasicNameValuePair("ua", StringCodec.encodeIfNotEmpty(postData)));
        // The callbacks post to messageHandler instead of touching views, so toasts and the next
        // payment step run through the handler.
        new HttpPostTask(url, nvps, DeviceInfo.getUserAgent(),
                new HttpResponseCallbacks.JsonCallback() {
                    @Override
                    public void onSuccess(final JSONObject json)
                            throws JSONException {
                        MessageUtil.sendEmptyMessage(messageHandler,
                                MessageHandler.DISMISS_PROGRESS);
                        OrderInfo orderInfo = new OrderInfo(json);
                        Logger.info("=====订单号：", json.toString());
                        // Checks run in this order: status 1 shows the server's message, and an
                        // empty order number or a sign different from buildOrderSign each show an
                        // error toast. Only an order passing all three with payType 1 goes on as
                        // message 109; any other payType ends after the checks with no further
                        // message.
                        if ("1".equals(orderInfo.getStatus())) {
                            MessageUtil.sendObjectMessage(messageHandler,
                                    MessageHandler.SHOW_TOAST, orderInfo.getMessage());
                        } else if (ObjectUtils.isEmpty(orderInfo.getOrderNo())) {
                            MessageUtil.sendObjectMessage(messageHandler,
                                    MessageHandler.SHOW_TOAST,
                                    "请求订单信息出错！");
                        } else if (!orderInfo.getSign().equals(
                                buildOrderSign(orderInfo))) {
                            MessageUtil.sendObjectMessage(messageHandler,
                                    MessageHandler.SHOW_TOAST,
                                    "订单数据异常，请重新尝试！");
                        } else if (1 == payType) {
                            MessageUtil.sendObjectMessage(messageHandler,
                                    109,
                                    orderInfo);
                        }
                    }

                    @Override
                    public void onFailure() {
                        MessageUtil.sendEmptyMessage(messageHandler,
                                MessageHandler.DISMISS_PROGRESS);
                        MessageUtil.sendObjectMessage(messageHandler,
                                MessageHandler.SHOW_TOAST,
                                "请求订单信息出错！");
                    }

                });
    }

    /**
     * MD5 over app id, order number, total fee, user id, user token and app key joined by string
     * concatenation; unlike buildUaSign, a null value here becomes the text null.
     */
    private String buildOrderSign(OrderInfo orderInfo) {
        String sign = ConfigStore.getInstance().getAppId() + orderInfo.getOrderNo()
                + orderInfo.getTotalFee() + ConfigStore.getInstance().getUserId() + ConfigStore.getInstance().getUserToken()
                + ConfigStore.getInstance().getAppKey();
        sign = StringCodec.md5Lower(sign);
        return sign;
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void payWithAlipay(OrderInfo orderInfo) {
        // Builds the key="value" order string, signs it, and appends the URL-encoded sign and the
        // sign type. PayTask.pay blocks until the payment flow returns, so it runs on a new thread
        // and its result string comes back as message 1; an exception while building or signing
        // shows a toast instead.
        try {
            PayTask alipay = new PayTask(this);
            // 构造PayInfo对象
            String payInfo = buildOrderInfo(orderInfo);
            // 对支付参数信息进行签名
            String sign = signContent(getSignType(), payInfo);
            // 仅需对sign 做URL编码

            try {
                // UTF-8 is always supported, so the empty catch is not expected to run; only the
                // sign is URL-encoded, and the rest of payInfo is sent as built.
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {

            }
            // 构造支付订单参数列表
            payInfo = payInfo + "&sign=" + "\"" + sign + "\"" + "&"
                    + getSignType();
            Logger.info("订单号2", payInfo);
            // Copied into a final local so the anonymous thread can read it.
            final String orderInfoStr = payInfo;
            // 获取支付结果
            new Thread() {
                public void run() {
                    PayTask aliPay = new PayTask(NiuSuperVoucherActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = aliPay.pay(orderInfoStr, false);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    messageHandler.sendMessage(msg);
                }
            }.start();
        } catch (Exception e) {
            MessageUtil.sendObjectMessage(messageHandler,
                    MessageHandler.SHOW_TOAST, "请求服务器失败");
        }
    }

    /**
     * create the order info. 创建订单信息
     */
    public String buildOrderInfo(OrderInfo orderInfo) {
        // 签约合作者身份ID
        String info = "partner="
                + "\""
                + "YOUR_ALIPAY_PARTNER_ID" + "\"";

        // 卖家ID
        info += "&seller_id="
                + "\""
                + "YOUR_ALIPAY_PARTNER_ID" + "\"";


        // 商户网站唯一订单号
        info += "&out_trade_no=" + "\"" + orderInfo.getOrderNo() + "\"";

        // 商品名称
        info += "&subject=" + "\"" + orderInfo.getSubject() + "\"";

        // 商品详情
        info += "&body=" + "\"" + orderInfo.getBody() + "\"";

        // 商品金额
        info += "&total_fee=" + "\"" + orderInfo.getTotalFee() + "\"";

        // 服务器异步通知页面路径
        info += "&notify_url=" + "\"" + orderInfo.getNotifyUrl()
                + "\"";

        // 服务接口名称， 固定值
        info += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        info += "&payment_type=\"1\"";

        // 参数编码， 固定值
        info += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        info += "&it_b_pay=\"30m\"";

        // 支付完成后跳转的页面路径
        info += "&show_url=\"m.alipay.com\"";
        // Each value is wrapped in double quotes and the pairs are joined with &; this exact text
        // is both signed and sent, so any change to field order or quoting changes the signature.
        Logger.info("订单号", info);

        return info;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param signType 签名方式
     * @param content  待签名订单信息
     */
    public String signContent(String signType, String content) {
        String privateKey = "YOUR_RSA_PRIVATE_KEY";
        // Signs content with the key held in this method through RsaSigner.sign; payWithAlipay
        // then URL-encodes the result.
        return RsaSigner.sign(content, privateKey);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Returned already in sign_type="RSA" form because payWithAlipay appends it verbatim after
        // the sign.
        return "sign_type=\"RSA\"";
    }


    @Override
    protected void onDestroy() {
        // Null when onCreate returned early. The WebView is detached from its parent and emptied
        // before destroy, since destroy is meant for a WebView already removed from the view tree.
        if (getWebView() != null) {
            ViewGroup parent = (ViewGroup) getWebView().getParent();
            if (parent != null) {
                parent.removeView(getWebView());
            }
            getWebView().removeAllViews();
            getWebView().destroy();
        }
        super.onDestroy();
    }


    /**
     * Empty, so the back key does nothing; the screen is left through the title-bar left view, the
     * page's closeweb call, or the result page.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
