/*
 * Static helpers used across the SDK: an emptiness test with per-type sentinels, null checks and
 * trimmed or case-folded text comparison, a random alphanumeric string, resource-id lookup by name
 * and type, a seconds timestamp, and reading a trimmed manifest meta-data value with a marker
 * stripped.
 */
package weltatra.superniu.android.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ObjectUtils {

	/**
	 * 判断t是否代表一个无效值
	 */
	static public boolean isEmpty(Object t) {
		// Null is always empty. A String counts as empty only when it is exactly "", so " " is not
		// empty. A Date at time 0, a Long of Long.MIN_VALUE and an Integer of Integer.MIN_VALUE
		// count as empty, but Integer 0 does not. Collections, maps and JSONObjects count as empty
		// when they have no entries. Any other type is empty only when its toString is "", so a
		// non-null array is never empty.
		boolean result = true;

		if (t != null) {
			if (t instanceof String) {
				result = ((String) t).equals("");
			} else if (t instanceof Date) {
				result = ((Date) t).getTime() == 0;
			} else if (t instanceof Long) {
				result = ((Long) t).longValue() == Long.MIN_VALUE;
			} else if (t instanceof Integer) {
				result = ((Integer) t).intValue() == Integer.MIN_VALUE;
			} else if (t instanceof Collection<?>) {
				result = ((Collection<?>) t).size() == 0;
			} else if (t instanceof Map<?, ?>) {
				result = ((Map<?, ?>) t).size() == 0;
			} else if (t instanceof JSONObject) {
				result = !((JSONObject) t).keys().hasNext();
			} else {
				result = t.toString().equals("");
			}
		}
		return result;
	}

	static public boolean isNotEmpty(Object t) {
		return !isEmpty(t);
	}

	static public boolean isNull(final Object o) {
		return o == null;
	}

	static public boolean isNotNull(final Object o) {

		return !isNull(o);
	}

	public static int getTimeSeed() {
		Long result = -1l;

		try {
			// Uses the calling thread's CPU time in milliseconds, not wall-clock time. The modulo
			// keeps the value within int range, so intValue does not wrap. The result stays -1
			// only if the call throws.
			result = SystemClock.currentThreadTimeMillis() % Integer.MAX_VALUE;
		} catch (Exception exc) {
		}

		return result.intValue();
	}

	/**
	 * 字符串相等比较
	 *
	 * @param text1 字符串
	 * @param text2 字符串
	 * @param trim true为需要做trim处理
	 */
	static public boolean equalsText(String text1, String text2, boolean trim) {
		return equalsTextWithOptions(text1, text2, trim, false);
	}

	/**
	 * 字符串相等比较
	 *
	 * @param trim
	 *            是否需要做trim处理
	 * @param ignore
	 *            是否忽略大小写
	 */
	static public boolean equalsTextWithOptions(String text1, String text2,
												boolean trim, boolean ignore) {
		// 如果两个都是null, 那么返回true
		if (isNull(text1) && isNull(text2)) {
			return true;
		} else if ((isNull(text1) && isNotNull(text2))
				|| (isNull(text2) && isNotNull(text1))) {
			return false;
		}

		// Trimming happens before case folding. With trim and ignore both true, " Abc " equals
		// "abc"; with only ignore true, it does not. toLowerCase uses the default locale.
		if (trim) {
			if (ignore) {
				return text1.trim().toLowerCase()
						.equals(text2.trim().toLowerCase());
			}

			else {
				return text1.trim().equals(text2.trim());
			}
		} else {
			if (ignore) {
				return text1.toLowerCase().equals(text2.toLowerCase());
			}

			else {
				return text1.equals(text2);
			}
		}
	}

	/**
	 * Each character is drawn independently from 62 letters and digits using a new
	 * java.util.Random. A length of 0 or less returns "".
	 */
	public static String randomString(int length) {
		StringBuffer stringBuffer = new StringBuffer();
		String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();

		if (length > 0) {
			for (int index = 0; index < length; ++index) {
				stringBuffer.append(str.charAt(random.nextInt(str.length())));
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * 获取资源文件ID
	 */
	public static int getResourceId(Context context, String packageName, String resName, String _type) {
		// getIdentifier returns 0 when no resource with that name and type exists in the given
		// package.
		return context.getResources().getIdentifier(resName, _type, packageName);
	}

	/**
	 * 获取drawable的id
	 *
	 * @return id
	 */
	public static int getDrawableId(Context context, String packageName, String resName) {
		return getResourceId(context, packageName, resName, "drawable");
	}

	/**
	 * 获取String的id
	 *
	 * @return id
	 */
	public static int getStringResId(Context context, String packageName, String resName) {
		return getResourceId(context, packageName, resName, "string");
	}

	/**
	 * 获取layout的id
	 *
	 * @return id
	 */
	public static int getLayoutResId(Context context, String packageName, String resName) {
		return getResourceId(context, packageName, resName, "layout");
	}

	/**
	 * 获取id的id
	 *
	 * @return id
	 */
	public static int getIdResId(Context context, String packageName, String resName) {
		return getResourceId(context, packageName, resName, "id");
	}

	/**
	 * 获取style的id
	 *
	 * @return id
	 */
	public static int getStyleResId(Context context, String packageName, String resName) {
		return getResourceId(context, packageName, resName, "style");
	}

	/**
	 * 获取unix时间戳(秒)
	 */
	public static String getTimestampSeconds() {

		// Integer division drops the milliseconds, so 12345 ms becomes "12".
		return (System.currentTimeMillis() / 1000) + "";
	}

	/**
	 * Reads the named meta-data entry, converts it to text and trims it, then removes only the
	 * first "NNWL_": " NNWL_abc " becomes "abc" and "xNNWL_y" becomes "xy". A missing key, absent
	 * meta-data or failed package lookup throws inside the try, is logged as a warning and leaves
	 * "". Non-string values work too, since toString is applied.
	 */
	public static String getManifestMetaData(Context a_context, String a_strKeyInGameName)
	{
		ApplicationInfo appInfo=null;
		String pkg=a_context.getApplicationContext().getPackageName();
		try {
			appInfo = a_context.getApplicationContext().getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String ret= "";

		try {
			ret=appInfo.metaData.get(a_strKeyInGameName).toString().trim();
			if(ret.contains("NNWL_")){
				int indexC = ret.indexOf("NNWL_");
                int volN = "NNWL_".length();
                int volAll = ret.length();
				ret = ret.substring(0,indexC)+ret.substring(indexC+volN,volAll);
			}
		} catch(Exception a_e) {
			Logger.warn("get "+a_strKeyInGameName, "No "+a_strKeyInGameName+" in Manifest.xml:\n" + a_e.toString());
		}
		// ret is never null here, so isEmpty only matches "". Either way the method returns a
		// non-null string.
		if(isEmpty(ret)){
			ret = "";
			Logger.info("get "+a_strKeyInGameName, "This "+a_strKeyInGameName+" is:");
		}else{
			Logger.info("get "+a_strKeyInGameName, "This "+a_strKeyInGameName+" is:"+ret.toString());
		}
		return ret;
	}

}
