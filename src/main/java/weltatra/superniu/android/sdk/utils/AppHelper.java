/*
 * Holds one process-wide Context, set through setContext, and routes most string, resource,
 * package and system-service lookups through it, so setContext must run before any method here
 * that calls getContext. One Toast and one ProgressDialog are cached in static fields and reused.
 * A toast call rewrites the cached toast's text and duration. A progress call reconfigures and
 * reshows the same dialog until dismissProgress clears it. The other methods read package data and
 * manifest meta-data through ObjectUtils, end the app's own process, and combine build, telephony,
 * dialer and light-sensor checks into an emulator flag.
 */
package weltatra.superniu.android.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weltatra.superniu.android.sdk.config.ConfigStore;

public class AppHelper {
	private static final String TAG = AppHelper.class.getSimpleName();	

	private static Context context;
	private static Toast toast;
	private static ProgressDialog progressDialog;

	public static void setContext(Context context) {
		AppHelper.context = context;
	}
	public static Context getContext() {
		if (ObjectUtils.isNull(context)) {
		}
		return AppHelper.context;
	}

	private static int seed = ObjectUtils.getTimeSeed();
	private static float density = -1f;
	private static int[] colors = null;
	private static Paint paint = null;
	private static long lastTime = 0;

	/**
	 * Creates the toast lazily from the stored context with empty text. Later calls return the
	 * same object, so each message reuses one Toast instead of building a new one.
	 */
	private static Toast getToast() {
		if (toast == null) {
			toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
		}
		return toast;
	}

	public static void showToast(int formatId, Object... args) {
		showToast(Toast.LENGTH_SHORT, formatId, args);
	}

	/**
	 * Shows nothing when the configured channel is "yyb". The resource-id overload above goes
	 * straight to the private overloads and does not apply this channel check.
	 */
	public static void showToast(CharSequence text) {
		if (!ConfigStore.getInstance().getChannel().equals("yyb")) {
			showToast(Toast.LENGTH_SHORT, text);
		}
	}

	/**
	 * An unknown format id or a display failure is printed and swallowed, so no exception reaches
	 * the caller.
	 */
	private static void showToast(int duration, int formatId, Object... args) {
		try {
			showToast(duration, getFormattedString(formatId, args));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void showToast(int duration, CharSequence text) {
		try {
			Toast currentToast = getToast();
			if (ObjectUtils.isNotNull(currentToast)) {
				currentToast.setText(text);
				currentToast.setDuration(duration);
				currentToast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ProgressDialog.show both builds and displays the dialog. The context only matters on the
	 * first call; after that, the cached dialog is returned even when a different context is
	 * passed.
	 */
	private static ProgressDialog getProgressDialog(Context context) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(context, "", "", false, true);
		}
		return progressDialog;
	}

	public static void showProgress(Context context, int messageId) {
		showProgress(context, "", context.getString(messageId), false, true);
	}

	public static void showProgress(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
		showProgress(context, title, message, indeterminate, cancelable, true);
	}

	private static void showProgress(Context context, String title, String message, boolean indeterminate, boolean cancelable, boolean retry) {
		if (ObjectUtils.isNotNull(context)) {
			try {
				// Dismissing before reconfiguring lets the cached dialog be shown again with new
				// text. On the very first call, this dismisses the dialog that ProgressDialog.show
				// just displayed, and the last step shows it again.
				getProgressDialog(context).dismiss();
				getProgressDialog(context).setTitle(title);
				getProgressDialog(context).setMessage(message);
				getProgressDialog(context).setIndeterminate(indeterminate);
				getProgressDialog(context).setCancelable(cancelable);
				getProgressDialog(context).show();
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgress();
				// dismissProgress already nulls the field when dismiss succeeds. This assignment
				// also drops the dialog when dismiss itself threw, so the retried call builds a
				// fresh dialog from the given context.
				progressDialog = null;
				// 出错时重建对话框并重试一次
				if (retry) {
					showProgress(context, title, message, indeterminate, cancelable, false);
				}
			}
		}
	}

	/**
	 * Does nothing when no dialog is cached. Otherwise it dismisses the dialog and forgets it, so
	 * the next showProgress creates a new one.
	 */
	public static void dismissProgress() {
		try {
			if (ObjectUtils.isNotNull(progressDialog)) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getStringRes(int strID){
		return getContext().getString(strID);
	}
	
	public static String getStringByName(String name){
		return getContext().getString(getStringId(name));
	}
	
	public static String getFormattedString(int formatId, Object... args){
		return getContext().getString(formatId, args);
	}
	
	/**
	 * Resolves a resource by name at run time through Resources.getIdentifier in the app's own
	 * package. An unknown name yields 0, and getStringByName passes that 0 on to getString
	 * unchecked.
	 */
	public static int getStringId(String name) {
		return ObjectUtils.getStringResId(getContext(), AppHelper.getContext().getPackageName(),
				name);
	}
	public static int getLayoutId(String name) {
		return ObjectUtils.getLayoutResId(getContext(), AppHelper.getContext()
				.getPackageName(), name);
	}
	public static int getViewId(String name) {
		return ObjectUtils.getIdResId(getContext(), AppHelper.getContext()
				.getPackageName(), name);
	}
	public static int getStyleId(String name) {
		return ObjectUtils.getStyleResId(getContext(), 
				AppHelper.getContext().getPackageName(), name);
	}

	/**
	 * Returns the running package's versionName. If the package lookup throws, it returns the
	 * empty default instead.
	 */
	public static String getVersionName() {
		String version = "";

		PackageInfo packInfo;
		try {
			PackageManager packageManager = AppHelper.getContext().getPackageManager();
			packInfo = packageManager.getPackageInfo(AppHelper.getContext()
					.getPackageName(), 0);
			version = packInfo.versionName;			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Any exception, including a missing Wi-Fi service, leaves the empty default. A null address
	 * from the platform is also turned into "", so callers never receive null.
	 */
	public static String getMacAddress(){
		String macAdr ="";  
		try {
			WifiManager wifiMan = (WifiManager) 
					AppHelper.getContext().getSystemService(  Context.WIFI_SERVICE );  
			WifiInfo wifiInf = wifiMan.getConnectionInfo();  
			macAdr = wifiInf.getMacAddress(); // 取得裝置的Mac位址
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ObjectUtils.isNull(macAdr)){
			macAdr = "";
		}else{
			Logger.warn(TAG, "wifi mac: "+macAdr);
		}
		return macAdr;
	}
	public static String getChannel(Context context)
	{
		// Meta-data values come back trimmed, with the first "NNWL_" marker removed, and as ""
		// when the key is absent. See ObjectUtils.getManifestMetaData.
		return ObjectUtils.getManifestMetaData(context, "WELTATRA_CHANNEL");
	}
	
	public static String getMetaData(Context context,String name)
	{
		return ObjectUtils.getManifestMetaData(context, name);
	}
	
		public static String getSdkChannel(Context context)
		{
			return ObjectUtils.getManifestMetaData(context, "NNCHANNEL_SDK");
		}
	public static String getSdkChannelR(Context context)
	{
		return ObjectUtils.getManifestMetaData(context, "NNCHANNEL_SDKR");
	}
	public static String getInsChannel(Context context)
	{
		return ObjectUtils.getManifestMetaData(context, "NNCHANNEL_INS");
	}
	/**
	 * Looks up the label of the app's own package.
	 */
	public static String getAppName(){
	
		PackageManager packageManager = null;  
        ApplicationInfo applicationInfo = null;  
        try {  
            packageManager = AppHelper.getContext().getPackageManager();  
            applicationInfo = packageManager.getApplicationInfo(AppHelper.getContext().getPackageName(), 0);   
        } catch (final PackageManager.NameNotFoundException e) {   
        }  
        // getApplicationLabel falls back to the package name when the app declares no label.
        final String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        
		return applicationName;
	}
	
	public static String getAppId(){
		
		return String.valueOf(ConfigStore.getInstance().getAppId());

	}
	
	/**
	 * Collects the pids of processes whose name equals the package name exactly, so a secondary
	 * process such as "pkg:remote" is not matched. It then finishes the passed activity if it is
	 * not already finishing, kills the collected pids and calls System.exit(0). Any exception is
	 * swallowed silently, so a failure part-way through leaves the app running.
	 */
	public static void killApp(Context appContext) {
        try {
            ArrayList<Integer> pids = new ArrayList<>();
            Iterator<RunningAppProcessInfo> processes = getRunningProcesses(appContext);
            if (processes != null) {
                String packageName = appContext.getPackageName();

                while(processes.hasNext()) {
                    RunningAppProcessInfo processInfo = processes.next();
                    if (processInfo.processName.equals(packageName)) {
                        pids.add(processInfo.pid);
                    }
                }
            }

            if (appContext instanceof Activity && !((Activity)appContext).isFinishing()) {
                ((Activity)appContext).finish();
            }

            Iterator<Integer> pidIterator = pids.iterator();

            while(pidIterator.hasNext()) {
                int pid = pidIterator.next();
                if (pid != 0) {
                    Process.killProcess(pid);
                }
            }

            System.exit(0);
        } catch (Exception e) {
        }

    }

    private static Iterator<RunningAppProcessInfo> getRunningProcesses(Context appContext) {
        ActivityManager activityManager = (ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        // Returns null rather than an empty iterator when the list is null or empty. killApp
        // checks for that null before iterating.
        return processList != null && !processList.isEmpty() ? processList.iterator() : null;
    }
	
	/**
	 * Returns true as soon as any single check matches. The checks cover fingerprint, model,
	 * serial, manufacturer, brand, device and product strings against the listed markers, a
	 * network operator name of "android", or no activity able to handle a dial intent. A device
	 * without a dialer therefore counts as an emulator even when every build field looks normal.
	 */
	public static boolean isEmulator() {
		// The dial intent is resolved before the short-circuit chain, so this package-manager
		// query runs on every call, even when an earlier build check already matches.
		Intent intent = new Intent();
		intent.setData(Uri.parse("tel:123456"));
		intent.setAction(Intent.ACTION_DIAL);
		boolean cannotDial = true;
		if (intent.resolveActivity(getContext().getPackageManager()) != null)
			cannotDial = false;
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.toLowerCase().contains("vbox")
				|| Build.FINGERPRINT.toLowerCase().contains("test-keys")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.SERIAL.equalsIgnoreCase("unknown")
				|| Build.SERIAL.equalsIgnoreCase("android")
				|| Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| ((Build.BRAND.startsWith("generic")) && (Build.DEVICE.startsWith("generic")))
				|| "google_sdk".equals(Build.PRODUCT)
				|| ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android")
				|| cannotDial;
	}

	public static Boolean hasNoLightSensor() {
		return ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_LIGHT) == null;
	}

	/**
	 * Returns "1" only when there is no light sensor and isEmulator is also true, and "0"
	 * otherwise. Because && short-circuits, isEmulator is never evaluated on a device that has a
	 * light sensor.
	 */
	public static String getEmulatorFlag() {
		return hasNoLightSensor().booleanValue() && isEmulator() ? "1" : "0";
	}
}
