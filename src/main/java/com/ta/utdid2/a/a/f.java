/*
 * A single static check that treats null and zero-length strings alike.
 */
package com.ta.utdid2.a.a;

public class f {

	// null or ""
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
