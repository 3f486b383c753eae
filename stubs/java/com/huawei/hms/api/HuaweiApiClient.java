// Stand-in for Huawei HMS (a sign-in and billing service that can't be had here): the API client handle the SDK passes on.
package com.huawei.hms.api;

public class HuaweiApiClient {
}
