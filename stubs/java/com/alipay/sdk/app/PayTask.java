// Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), a billing service that can't be
// had here. It pays nothing: pay() answers "not paid" (resultStatus 6001, cancelled by the user)
// unless a test sets another answer with setResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String result = UNPAID;

    public PayTask(Activity activity) {
    }

    /** The answer that pay() gives, in Alipay's "resultStatus={..};memo={..};result={..}" form. */
    public static void setResult(String answer) {
        result = answer == null ? UNPAID : answer;
    }

    public String pay(String orderInfo, boolean showLoading) {
        // Ignores orderInfo; Alipay's pay runs the payment for it and blocks until it ends.
        return result;
    }
}
