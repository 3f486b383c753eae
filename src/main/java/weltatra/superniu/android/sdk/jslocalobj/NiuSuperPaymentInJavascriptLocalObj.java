/*
 * Lets a WebView page call two methods and forwards each call unchanged to the callback given at
 * construction.
 */
package weltatra.superniu.android.sdk.jslocalobj;

import android.webkit.JavascriptInterface;

/**
 * The pay page's "nsdk_obj": its calls are handed to the callback.
 */
public class NiuSuperPaymentInJavascriptLocalObj {

    private final NiuSuperPaymentInJavascriptCallback callback;

    public NiuSuperPaymentInJavascriptLocalObj(NiuSuperPaymentInJavascriptCallback callback) {
        this.callback = callback;
    }

    /**
     * The annotation makes this method callable from page script. WebView invokes it on a
     * background thread, not the UI thread.
     */
    @JavascriptInterface
    public void onpay(String goodsid) {
        callback.onpay(goodsid);
    }

    @JavascriptInterface
    public void closeweb() {
        callback.closeweb();
    }

    public interface NiuSuperPaymentInJavascriptCallback {
        void onpay(String goodsid);

        void closeweb();
    }
}
