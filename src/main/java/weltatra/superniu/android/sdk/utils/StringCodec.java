/*
 * Converts between text and Base64 with android.util.Base64, and hands encryption, decryption and
 * hashing to KeyCipher, TextCipher and HashHelper. The sign methods encrypt with a key,
 * Base64-encode without line breaks and then URL-encode the result.
 */
package weltatra.superniu.android.sdk.utils;

import android.util.Base64;

import java.net.URLEncoder;

import weltatra.superniu.android.sdk.config.ConfigStore;

/**
 * 编码和解码工具类
 */

public class StringCodec {
	
	// 非空时编码
	public static String encodeIfNotEmpty(String content) {
		
		// Null or empty input is returned unchanged. Other text is encoded from its
		// default-charset bytes.
		if (ObjectUtils.isNotEmpty(content)) {
			content = encodeBytes(content.getBytes());
		}
		
		return content;
	}
	
	// 加密并编码
	public static String encryptAndEncode(String content, String encryKey, int flag) {
		
		byte[] encryResult = null;
		String encodeString = null;
		
		try {
			
			encryResult = KeyCipher.encrypt(content, encryKey);
			encodeString = encodeBytes(encryResult);
			
			// Base64 can contain +, / and =, so URL-encoding turns "a+b=" into "a%2Bb%3D". Any
			// exception gives null.
			return URLEncoder.encode(encodeString, "utf-8");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	// 编码
	public static String encodeBytes(byte[] bytes){
		
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
	
	// 解码
	public static String decodeString(String content){
		
		// The DEFAULT flag accepts input with or without line breaks, so output from encodeBytes
		// decodes here. Invalid Base64 throws IllegalArgumentException.
		byte[] decodeBytes = Base64.decode(content, Base64.DEFAULT);
		
		return new String(decodeBytes);
	}
	
	// 加密
	public static String encryptString(String content){
		
		return TextCipher.encrypt(content);
	}
	
	// 解密
	public static String decryptString(String content){
		
		return TextCipher.decrypt(content);
	}

	// 取摘要并转小写
	public static String md5Lower(String input) {
		
		return HashHelper.hash(input).toLowerCase();
	}

	public static final String signWithAppKey(String src) {
		
		return StringCodec.encryptAndEncode(src, ConfigStore.getInstance().getAppKey(), 8);
	}

	public static final String signWithDefaultKey(String src) {
		
		return StringCodec.encryptAndEncode(src, "YOUR_DEFAULT_KEY", 8);
	}
	
	public static String toUrlEncoded(String param) {
		
		String utf8_param;
		
		// Null or empty input logs an error and returns "" instead of throwing.
		if (param == null || param.equals("")) {
			
			Logger.error("toURLEncoded error:", param);
			return "";
		}
		
		try {
			
			byte[] bytes = param.getBytes();
			param =  new String(bytes, "UTF-8");
			
			// Encoding uses UTF-8 form rules, so "a b&c" becomes "a+b%26c". Any exception is
			// logged and gives "".
			utf8_param = URLEncoder.encode(param, "UTF-8");
			
		} catch (Exception e) {
			
			Logger.error("toURLEncoded error:" + param, e.toString());
			return "";
		}
		
		return utf8_param;
	}
}
