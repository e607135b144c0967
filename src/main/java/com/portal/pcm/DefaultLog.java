package com.portal.pcm;

import java.io.IOException;

/**
 * Static shortcuts to the default ErrorLog. A failure to write the log is dropped.
 */
public class DefaultLog {

	public static boolean doLog(int priority) {
		return ErrorLog.getDefaultLog().doLog(priority);
	}

	public static void log(Object src, int priority, String message) {
		try {
			ErrorLog.getDefaultLog().log(src, priority, message);
		} catch (IOException e) {
		}
	}

	public static void log(int priority, String message) {
		try {
			ErrorLog.getDefaultLog().log(priority, message);
		} catch (IOException e) {
		}
	}

	/** An error message (priority 1). */
	public static void log(String message) {
		log(1, message);
	}

	public static void log(Object src, int priority, Throwable t) {
		try {
			ErrorLog.getDefaultLog().log(src, priority, t);
		} catch (IOException e) {
		}
	}
}
