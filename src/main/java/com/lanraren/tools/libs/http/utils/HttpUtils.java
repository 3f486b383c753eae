/*
 * Static helpers shared by the HTTP code.
 */
package com.lanraren.tools.libs.http.utils;

import java.io.Closeable;
import java.io.IOException;

public class HttpUtils {
	
	private HttpUtils(){
		
	}
	
	/**
	 * Ignores null, and logs an IOException from close instead of throwing it.
	 */
	public static void close(Closeable needCloseObj ){
		if( needCloseObj != null ){
			try {
				needCloseObj.close();
			} catch (IOException e) {
				HttpLog.log(HttpLog.ELogType.E, "close err:", e.getMessage())  ;
			}
		}
	}
}
