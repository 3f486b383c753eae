// Stand-in for Huawei HMS (a sign-in and billing service that can't be had here): the result of a paid request.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
