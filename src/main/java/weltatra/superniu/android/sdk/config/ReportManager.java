/*
 * Each address method rereads NNSDK_BASE_URL through AppHelper on every call and appends a fixed
 * path. The web, API and pay domains return that base unchanged. The three channel values are only
 * stored here.
 */
package weltatra.superniu.android.sdk.config;

import weltatra.superniu.android.sdk.utils.AppHelper;

/**
 * Addresses of the game server, all under the manifest's NNSDK_BASE_URL, and the channel packets
 * read at init.
 */
public class ReportManager {

    private static ReportManager instance;

    private String sdkChannel;
    private String sdkChannelR;
    private String insChannel;

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * 服务器根地址，取自 manifest 的 NNSDK_BASE_URL
     */
    public String getBaseUrl() {
        // No value is cached. If the lookup returns null, every address built from it starts with
        // the text "null".
        return AppHelper.getMetaData(AppHelper.getContext(), "NNSDK_BASE_URL");
    }

    /**
     * 代金券下单地址
     */
    public String getOrderUrl() {
        // The base must not end in a slash, or the result will contain a double slash before
        // "super".
        return getBaseUrl() + "/super/voucher_order.php";
    }

    /**
     * 代金券充值页面地址
     */
    public String getVoucherPageUrl() {
        return getBaseUrl() + "/super/voucher.php";
    }

    // 页面、接口和支付都在同一个服务器上
    public String getWebDomain() {
        return getBaseUrl();
    }

    public String getApiDomain() {
        return getBaseUrl();
    }

    public String getPayDomain() {
        return getBaseUrl();
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public void setSdkChannelR(String sdkChannelR) {
        this.sdkChannelR = sdkChannelR;
    }

    public void setInsChannel(String insChannel) {
        this.insChannel = insChannel;
    }
}
