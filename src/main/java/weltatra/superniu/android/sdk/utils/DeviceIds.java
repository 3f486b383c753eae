/*
 * Reads two device identifiers through the shared AppHelper context: the telephony device id and
 * the ANDROID_ID from secure settings.
 */
package weltatra.superniu.android.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceIds {

	/** mac 地址 */
	private static String macKey = "SDK_MAC_ADDRESS_VALUE";
	/** imei 地址 */
	private static String imeiKey = "SDK_IMEI_ADDRESS_VALUE";
	private static String androidIdKey = "SDK_ANDROID_ID_VALUE";

	/**
	 * A null id and any exception, such as a SecurityException without phone-state permission,
	 * both give "", so this never returns null.
	 */
	public final static String getImei() {
		String imei = "";
		try {
			TelephonyManager manager = (TelephonyManager) AppHelper.getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = manager.getDeviceId();
			if(imei==null)imei="";
		} catch (Exception e) {
			imei = "";
		}
		return imei;
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidId() {
		String androidId = Settings.Secure.getString(AppHelper.getContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);

		return androidId;

	}

}
