/*
 * Builds sequence strings from a 14-digit local timestamp plus a 4-digit counter, for example
 * "20xx…" followed by "0042". The counter is shared by all callers and is advanced under the class
 * lock. It starts at a random value so that separate runs are less likely to repeat.
 */
package com.lanraren.tools.libs.http.utils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SeqUtils {
	
	private static final int MAX_SEQ = 10000 ;
	/**
	 * Starts at a random value from 0 to 9999, so the first value returned is that value plus one,
	 * or 0.
	 */
	private static int seq = random(MAX_SEQ) ;
	private SeqUtils(){
		
	}
	public static String getSeq( ){
	    // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());

	    String formatDateStr = sdf.format(new Date()) ;
	    
	    int i=0 ;
	    synchronized (SeqUtils.class) {
	    	// The counter runs up to 9999 before wrapping to 0, so it always prints as four digits.
	    	if( seq >= MAX_SEQ - 1 ){
	    		i = 0 ;
	    	}else{
	    		i = seq + 1 ;
	    	}
	    	seq = i ;
		}
	    
	    formatDateStr += String.format(Locale.getDefault(), "%04d", i);
	    
	    return formatDateStr ;
	}
	
	
	private static int random(int maxNum ){
	    SecureRandom secureRandom = new SecureRandom();
	    
	    return secureRandom.nextInt(maxNum) ;
	}
}
