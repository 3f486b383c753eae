/*
 * Copies a voucher order reply from JSON into final string fields. optString turns a missing key
 * into an empty string, so no getter returns null.
 */
package weltatra.superniu.android.sdk.model;

import org.json.JSONObject;

/**
 * The voucher order server's answer: status "0" with the order, or "1" with a message.
 */
public class OrderInfo {

    private final String status;
    private final String message;
    private final String orderNo;
    private final String sign;
    private final String totalFee;
    private final String subject;
    private final String body;
    private final String notifyUrl;

    public OrderInfo(JSONObject json) {
        // The status is kept as text. A numeric 0 in the JSON still reads back as "0", so compare
        // it as a string.
        this.status = json.optString("status");
        this.message = json.optString("message");
        this.orderNo = json.optString("order_no");
        this.sign = json.optString("sign");
        // total_fee is kept exactly as the server wrote it; no amount is parsed here.
        this.totalFee = json.optString("total_fee");
        this.subject = json.optString("subject");
        this.body = json.optString("body");
        this.notifyUrl = json.optString("notify_url");
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSign() {
        return sign;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
