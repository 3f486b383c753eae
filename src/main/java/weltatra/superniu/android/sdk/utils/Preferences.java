/*
 * Keeps one shared Preferences object whose SharedPreferences is switched between the default file
 * and named files as getInstance is called with different names. References returned earlier
 * therefore follow each switch.
 */
package weltatra.superniu.android.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

	/** SharedPreference 对象 */
	private SharedPreferences prefs = null;

	/** prefs 名 */
	private static String prefsName = null;

	/** 当前类的实例 */
	private static Preferences instance = new Preferences();

	private static Context getContext() {
		return AppHelper.getContext();
	}

	/**
	 * 取默认 Preferences
	 */
	static public Preferences getInstance() {
		return getInstance(null);
	}

	/**
	 * 取 指定name 的 Preferences
	 *
	 * @param name
	 *            如果name为空,取默认Preferences
	 */
	static public Preferences getInstance(String name) {
		if (instance == null) {
			instance = new Preferences();
		}

		boolean defaultPrefs = false;

		// 判断是否需要重新获取sharedPreferences
		if (ObjectUtils.isNull(instance.prefs)
				|| (ObjectUtils.isEmpty(name) && ObjectUtils
						.isEmpty(prefsName))) {

			defaultPrefs = ObjectUtils.isEmpty(name);
		} else {

			if (ObjectUtils.equalsText(name, prefsName, true)) {
				return instance;
			} else {
				defaultPrefs = ObjectUtils.isEmpty(name);
			}
		}

		// A null or empty name selects the app's default preferences and records prefsName as
		// null. Any other name opens that file in private mode.
		if (defaultPrefs) {
			instance.prefs = PreferenceManager
					.getDefaultSharedPreferences(getContext());
			prefsName = null;
		} else {
			instance.prefs = getContext().getSharedPreferences(name,
					Context.MODE_PRIVATE);
			prefsName = name;
		}
		return instance;
	}

	/**
	 * 获取key的字符串值
	 */
	public String getString(String key, String defValue) {

		return prefs.getString(key, defValue);
	}

	/**
	 * 将key与value记录下来
	 */
	public void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		editor.commit();
	}
}
