/*
 * Routes leveled log messages to Logcat, to an appended log file, or to both, chosen by the
 * outputFlags bits and filtered by a minimum level. Each public method picks a level and, when
 * enabled is set, adds the caller's file and line to the tag. It then calls log, which filters by
 * minLevel, prefixes the tag with "NTLog:" and sends the message on. Lines written to the file
 * carry a timestamp, a level letter, the process id and a padded tag, and are appended under a
 * class-wide lock. All settings live in static fields shared by every thread.
 */
package app.util.common;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logging helper that writes to Logcat and, when a log path is set, to a file.
 * Levels: 1 verbose, 2 debug, 3 info, 4 warn, 5 error.
 */
@TargetApi(Build.VERSION_CODES.FROYO) public final class NtLogger {

	/**
	 * When set, this adds caller locations to tags and stack traces to exception logs; debug logs
	 * nothing at all without it.
	 */
	private static boolean enabled = false;
	
	private static String logPath = null;
	// bit 1: Logcat, bit 2: file
	private static int outputFlags = 1;
	
	/**
	 * Only levels at or above this value pass log. With the default of 4, only warn and error get
	 * through, so debug's level 2 is dropped even when enabled is set.
	 */
	private static int minLevel = 4;
	private static SimpleDateFormat dateFormat = null;
	
	private static long[] counters = {
		0, 0, 0, 0, 0, 
		0, 0, 0, 0, 0 };
	
	/**
	 * Appends file name and line number of the caller to the tag
	 */
	private static String getLocationTag(String tag) {
		Throwable t = new Throwable();
		
		StackTraceElement[] elements = t.getStackTrace();  
		// Index 0 is this method and index 1 is the public logging method, so index 2 is that
		// method's caller. This holds only when getLocationTag is called directly from a public
		// entry point.
		StackTraceElement s = elements[2];  
		return tag + "(" + s.getFileName() + ",Line:" + s.getLineNumber() +  ")";  
}
	
	/**
	 * Outputs a debug-level message, only when logging is enabled
	 * @return output value of Android SDK Log api
	 */
	public static int debug(String tag, String msg) {
		int r = 0;
		
		if (enabled) {
			tag = getLocationTag(tag);
			// The returned count stays 0 whenever log filters the message out by level.
			r = log(tag, msg, 2);
		}
		
		return r;
	}
	
	/***
	 * Logs exception class name, message and line number where it occurred.
	 * When logging is enabled, the caller location is added and the stacktrace is logged too.
	 * @return Output value of logging api used  
	 */
	public static int errorWithException(String tag, Exception e) {
		int r = 0;
		
		if (!enabled)
			r = logException(tag, e, 5);
		else {
			String locationTag = getLocationTag(tag);
			
			r = logException(locationTag, e, 5);
			// The stack trace is logged under the plain tag, without the location suffix that the
			// summary line carries.
			logStackTrace(tag, e, 5);
		}
		
		return r;
	}
	
	
		
	/**
	 * Logs a message with error level
	 */
	public static int error(String tag, String msg) {
		int r = 0;
		
		if (!enabled)
			r = log(tag, msg, 5);
		else {
			tag = getLocationTag(tag);
			r = log(tag, msg, 5);
		}
		
		return r;
	}
	
	private static String prefixTag(String tag) {
		final String tagPrefix = "NTLog:";
		
		return tagPrefix + tag;
	}
	

	private static String format(String tag, String msg, int level)
	{
		String levelStr = "";
		switch (level) {
		case 1:
			levelStr = "V";
			break;
		case 2:
			levelStr = "D";
			break;
		case 3:
			levelStr = "I";
			break;
		case 4:
			levelStr = "W";
			break;
		case 5:
			levelStr = "E";
			break;
		default:
			break;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(dateFormat.format(new Date(System.currentTimeMillis())));
		sb.append("  ");
		sb.append(levelStr);
		sb.append("  ");
		// The pid is left-aligned and padded to 8 columns, and the tag to 25 columns, so file
		// lines form columns. For example: timestamp, "  E  ", "1234    ", then the tag.
		sb.append(String.format("%-8d", Integer.valueOf(android.os.Process.myPid())));
		sb.append("    ");    
		sb.append(String.format("%-25s",	tag));
		sb.append("    ");
		sb.append(msg);
		sb.append("\r\n");

		return sb.toString();
	}
	
	private synchronized static void writeToFile(String data) {
		if (data == null)
			return;
		
		try {
			// Opening in append mode and closing after each write keeps earlier lines. The
			// synchronized modifier stops concurrent writes from interleaving.
			FileWriter f = new FileWriter(new File(logPath), true);
			f.write(data);
			f.close();
		} catch (IOException e) {
		}
	}
	
	private static int logToLogcat(String tag, String msg, int logLevel) {
		int r = 0;
		
		switch (logLevel) {
		case 1:
			// Log.v and its siblings return the number of bytes written, which the public methods
			// pass back to their callers.
			r = Log.v(tag, msg);
			break;
		case 2:
			r = Log.d(tag, msg);
			break;
		case 3:
			r = Log.i(tag, msg);
			break;
		case 4:
			r = Log.w(tag, msg);
			break;
		case 5:
			r = Log.e(tag, msg);
			break;
		default:
			r = 0;
			break;
		}
		
		return r;
	}
	
	private static void formatAndWrite(String tag, String msg, int logLevel) {
		writeToFile(format(tag, msg, logLevel));
	}
	
	private static int logException(String tag, Exception e, int level) {
		String className = e.getClass().getSimpleName();
		String data = className + " : " + e.getMessage();
		
		Throwable t = new Throwable();
		// Index 2 is the caller of warnWithException or errorWithException. The recorded number is
		// that call site's line, not the line where the exception was thrown.
		StackTraceElement elem =  t.getStackTrace()[2];
		int lineNum = elem.getLineNumber();  
		data += "(" + lineNum + ")";
		
		return log(tag, data, level);
	}
	
	private static int log(String tag, String msg, int logLevel) { // logs to Logcat and/or the log file
		int r = 0;
		// The level filter runs before both outputs, so a filtered message reaches neither Logcat
		// nor the file.
		if (logLevel < minLevel)
			return 0;
		
		if (1 == (outputFlags & 1))
			r = logToLogcat(prefixTag(tag), msg, logLevel);
		
		if (2 == (outputFlags & 2)) { 
			// File output needs logPath. Without it, only the Logcat result is returned.
			if (logPath == null)
				return r;
			
			formatAndWrite(prefixTag(tag), msg, logLevel);
		}
	
		return r;
	}
	
	/**
	 * Outputs the stacktrace from an exception event, one line per element
	 */
	private static void logStackTrace(String tag, Exception e, int debugLevel) {
		log(tag, "  NTLog::stackTrace >", debugLevel);
		
		StackTraceElement[] tr = e.getStackTrace();
		for (StackTraceElement element : tr)
			log(tag, element.toString(), debugLevel);
	}
	
	/**
	 * Outputs exception info with warning level; when logging is enabled, the stacktrace too
	 * @return output value of Android SDK Log api
	 */
	public static int warnWithException(String tag, Exception e) { 
		int r = 0;
		
		if (!enabled)
			r = logException(tag, e, 4);
		else {
			String locationTag = getLocationTag(tag);
			
			r = logException(locationTag, e, 4);
			logStackTrace(tag, e, 4);
		}
		
		return r;
	}
	
	/**
	 * Outputs a message with warning level
	 * @return output value of Android SDK Log api
	 */
	public static int warn(String tag, String msg) {
		int r = 0;
		
		if (!enabled)
			r = log(tag, msg, 4);
		else {
			tag = getLocationTag(tag);
			r = log(tag, msg, 4);
		}
		
		return r;
	}
}
