/*
 * Forwards every log call to one listener set through setLogListener; while no listener is set,
 * messages are dropped.
 */
package com.lanraren.tools.libs.http.utils;

public class HttpLog {
	
	private static LogListener logger;
	
	private HttpLog(){
		
	}
	
	public static void log(ELogType type ,String tag ,String log ){
		// The local copy keeps a listener cleared between the null check and the call from causing
		// a NullPointerException.
		LogListener loggerTmp = logger;
		if( loggerTmp != null ){
			loggerTmp.onLog(type, tag, log);
		}
	}
	
	public static void setLogListener(LogListener log){
		logger = log;
	}
	
	//log level
	public static enum ELogType {
		D,
		I,
		W,
		E
	}
	
	
	//log listener
	public interface LogListener {
		void onLog(ELogType level ,String tag ,String log);
	}

}
