/*
 * Static wrappers over android.util.Log that forward a message only when the log level in
 * AppConfig is at least the message's level constant. Levels run from 0 (error) to 4 (verbose). A
 * log_level of 2, for example, passes error, warn and info and drops debug and verbose. The
 * message-only overloads also drop empty messages through Tools.isEmpty. The overloads that take a
 * Throwable do not check the message.
 */
package com.soltalio.tianshu.context;

import android.util.Log;

import com.soltalio.tianshu.utils.Tools;

public class AppLog {
	
	/**
	 * Because error needs only a level of at least 0, errors are dropped only when the configured
	 * level is negative.
	 */
	public static final int LEVEL_ERROR = 0;
	public static final int LEVEL_WARN = LEVEL_ERROR + 1;
	public static final int LEVEL_INFO = LEVEL_ERROR + 2;
	public static final int LEVEL_DEBUG = LEVEL_ERROR + 3;
	public static final int LEVEL_VERBOSE = LEVEL_ERROR + 4;
	
	public static void error(String tag, String msg){
		if(Tools.isEmpty(msg))
			return;
		
		// The config is read on every call, so setLogLevel takes effect at once.
		if(AppContext.getInstance().getAppConfig().getLogLevel() >= LEVEL_ERROR)
			Log.e(tag, msg);
	}
	
	public static void error(String tag, String msg, Throwable t){
		
		if(AppContext.getInstance().getAppConfig().getLogLevel() >= LEVEL_ERROR)
			Log.e(tag, msg, t);
	}
	public static void verbose(String tag, String msg){
		if(!Tools.isEmpty(msg) && AppContext.getInstance().getAppConfig().getLogLevel() >= LEVEL_VERBOSE)
			Log.v(tag, msg);
	}
	
	public static void verbose(String tag, String msg, Throwable t){
		
		if(AppContext.getInstance().getAppConfig().getLogLevel() >= LEVEL_VERBOSE)
			Log.v(tag, msg, t);
	}
	
	public static void warn(String tag, String msg){
		if(!Tools.isEmpty(msg) && AppContext.getInstance().getAppConfig().getLogLevel() >= LEVEL_WARN)
			Log.w(tag, msg);
	}
	
	public static void warn(String tag, String msg, Throwable t){
		if(AppContext.getInstance().getAppConfig().getLogLevel() >= LEVEL_WARN)
			Log.w(tag, msg, t);
	}

	public static void info(String tag, String msg){
		if(!Tools.isEmpty(msg) && AppContext.getInstance().getAppConfig().getLogLevel() >= LEVEL_INFO)
			Log.i(tag, msg);
	}
	
	public static void info(String tag, String msg, Throwable t){
		if(AppContext.getInstance().getAppConfig().getLogLevel() >= LEVEL_INFO)
			Log.i(tag, msg, t);
	}
	
	public static void debug(String tag, String msg){
		if(!Tools.isEmpty(msg) && AppContext.getInstance().getAppConfig().getLogLevel() >= LEVEL_DEBUG)
			Log.d(tag, msg);
	}
	
	public static void debug(String tag, String msg, Throwable t){
		if(AppContext.getInstance().getAppConfig().getLogLevel() >= LEVEL_DEBUG)
			Log.d(tag, msg, t);
	}
	
}
