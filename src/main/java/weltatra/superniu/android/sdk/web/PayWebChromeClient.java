package weltatra.superniu.android.sdk.web;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient of the pay page, bound to its Activity.
 */
public class PayWebChromeClient extends WebChromeClient {

    /**
     * Protected so that subclasses can use the Activity.
     */
    protected final Activity activity;

    public PayWebChromeClient(Activity activity) {
        this.activity = activity;
    }
}
