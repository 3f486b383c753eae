/*
 * Builds the strings the SDK sends to describe the device: a user-agent with the Android release
 * and model, and a query-style list of IMEI, Android id and emulator flag.
 */
package weltatra.superniu.android.sdk.util;

import android.os.Build;

import weltatra.superniu.android.sdk.utils.AppHelper;
import weltatra.superniu.android.sdk.utils.DeviceIds;

/**
 * What the SDK tells the server about the device.
 */
public class DeviceInfo {

    public static String getUserAgent() {
        return "NiuSuperSDK/1.2018.09.12 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * "imei=…&androidid=…&emulator=0|1"
     */
    public static String getDeviceParams() {
        // A null Android id becomes an empty value.
        String androidId = DeviceIds.getAndroidId();
        return "imei=" + DeviceIds.getImei()
                + "&androidid=" + (androidId == null ? "" : androidId)
                + "&emulator=" + AppHelper.getEmulatorFlag();
    }
}
