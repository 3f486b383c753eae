/*
 * Holds the module version code and a label built from it.
 */
package com.lanraren.tools.libs.http.utils;

public class HttpModuleVersion {
	private HttpModuleVersion(){
		
	}
	
	//这个用于表明模块版本，请手动更新
	public final static String CODE = "1.1";
	
	/**
	 * Evaluates to "http_tool_1.1".
	 */
	public final static String STR = "http_tool_" + CODE;
	
}
