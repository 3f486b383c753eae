/*
 * Copies a sign reply into three final fields. A missing code reads as 0, the failure value, and a
 * missing sign or message reads as "".
 */
package weltatra.superniu.android.sdk.model;

import org.json.JSONObject;

/**
 * The sign server's answer: {"code":1,"sign":…} or {"code":0,"message":…}.
 */
public class SignResponse {

    private final int code;
    private final String sign;
    private final String message;

    public SignResponse(JSONObject json) {
        this.code = json.optInt("code");
        this.sign = json.optString("sign");
        this.message = json.optString("message");
    }

    public int getCode() {
        return code;
    }

    public String getSign() {
        return sign;
    }

    public String getMessage() {
        return message;
    }
}
