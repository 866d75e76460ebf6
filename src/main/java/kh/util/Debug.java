package kh.util;

import java.io.PrintStream;

/**
 * Debugging utility layer.
 * 
 * 
 */
public class Debug {
	/**
	 * A larger number means more severe. A message prints when its priority is at or above the
	 * threshold.
	 */
	public static final int ULTRA_DEBUG = 15;

	public static final int DEBUG = 20;

	public static final int PROFILE_DATA = 30;

	public static final int INFO = 40;

	public static final int WARNING = 50;

	public static final int ERROR = 70;

	public static final int CRITICAL = 90;

	private static int logThreshold = 0;

	private static boolean threadDisplay = false;

	private static PrintStream out = System.err;

	private static boolean thresholdSet = false, displayThreadSet = false;

	/**
	 * Print an output string at the specified priority
	 * 
	 * @param obj
	 *            object to output
	 * @param priority
	 *            integer priority. Normally you would use INFO, DEBUG,
	 *            WARNING, ERROR, CRITICAL
	 */
	public static void println(Object obj, int priority) {
		/* See if this string meets priority threshold */
		if (priority >= getLogThreshold()) {
			if (isThreadDisplay())
				out.print(Thread.currentThread().getName() + ": ");

			// obj must be non-null.
			out.println(obj.toString());
		}
	}

	/**
	 * Shortcut for Debug.println( obj, Debug.WARNING );
	 * 
	 * @param obj
	 *            object to output
	 */
	public static void warnln(Object obj) {
		println(obj, WARNING);
	}

	/**
	 * Shortcut for Debug.println( obj, Debug.INFO );
	 * 
	 * @param obj
	 *            object to output
	 */
	public static void infoln(Object obj) {
		println(obj, Debug.INFO);
	}

	/**
	 * Shortcut for Debug.println( obj, Debug.ERROR );
	 * 
	 * @param obj
	 *            object to output
	 */
	public static void errorln(Object obj) {
		println(obj, ERROR);
	}

	/**
	 * Shortcut for Debug.println( obj, Debug.DEBUG );
	 * 
	 * @param obj
	 *            object to output
	 */
	public static void debugln(Object obj) {
		println(obj, DEBUG);
	}

	/**
	 * Shortcut for Debug.println( obj, Debug.ULTRA_DEBUG );
	 * 
	 * @param obj
	 *            object to output
	 */
	public static void udebugln(Object obj) {
		println(obj, ULTRA_DEBUG);
	}

	/**
	 * Shortcut for Debug.println( obj, Debug.CRITICAL );
	 * 
	 * @param obj
	 *            object to output
	 */
	public static void criticalln(Object obj) {
		println(obj, CRITICAL);
	}

	/**
	 * Configures the Debug class to display the current thread (default:false)
	 */
	public static void setThreadDisplay(boolean flag) {
		displayThreadSet = true;
		threadDisplay = flag;
	}

	public static void exception(Throwable e) {
		errorln("Unexpected exception: " + e.toString());
		// The stack trace goes to System.err, and it is printed whatever the threshold.
		e.printStackTrace();
	}

	/**
	 * Sets the debugging threshold to a specified level. When qualified println
	 * commands are executed and the priority is above the minLevel then print
	 * the statement. Else ignore it.
	 * 
	 * @param newthresh
	 *            the new minimum priority output should be printed
	 */
	public static void setLogThreshold(int newthresh) {
		thresholdSet = true;
		logThreshold = newthresh;
	}

	/**
	 * Until setLogThreshold is called, each call reads kh.debug.threshold. If the property is
	 * missing the result is -1, so everything prints. If it is not a number this falls back to
	 * logThreshold, which is 0.
	 */
	public static int getLogThreshold() {
		try {
			// allow userclass to override default
			if (!thresholdSet)
				return Info.getIntegerProperty("debug.threshold");
		} catch (Exception e) {
		}

		return logThreshold;
	}

	public static boolean isThreadDisplay() {
		try {
			// Until setThreadDisplay is called, this reads kh.debug.showthreads. Only "true" in
			// any case turns the thread display on.
			if (!displayThreadSet)
				return Info.getBooleanProperty("debug.showthreads");
		} catch (Exception e) {
		}

		return threadDisplay;
	}
}
