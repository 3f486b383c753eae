/*
 * Wraps android.util.Log so that debug, info, warn and error lines are written only while
 * ConfigStore reports debugging enabled. With debugging off, every call does nothing, including
 * error.
 */
package weltatra.superniu.android.sdk.utils;

import android.util.Log;

import weltatra.superniu.android.sdk.config.ConfigStore;

public class Logger{

	public static void debug(String tag, String content) {

		if (ConfigStore.getInstance().isDebugEnabled()) {
			Log.d(tag, content);
		}
	}


	public static void info(String tag, String content) {
		if (ConfigStore.getInstance().isDebugEnabled()) {
			Log.i(tag, content);
		}
	}


	public static void error(String tag, String content) {
		if (ConfigStore.getInstance().isDebugEnabled()) {
			Log.e(tag, content);
		}
	}
	

	public static void warn(String tag, String content) {
		if (ConfigStore.getInstance().isDebugEnabled()) {
			Log.w(tag, content);
		}
	}

}
