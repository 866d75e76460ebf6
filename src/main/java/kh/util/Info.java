package kh.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * Generic information available to all parts of the program
 * 
 *      Debug info (see kh.util.Debug)
 * 
 */

public class Info {
	/**
	 * Wait for all non-daemon threads in our thread group to finish before we
	 * return
	 */
	public static void waitToExit() {
		Thread myThread = Thread.currentThread();
		ThreadGroup myGroup = myThread.getThreadGroup();
		// A snapshot only. Threads started after enumerate are not waited for.
		int numActive = myGroup.activeCount();
		Thread actives[] = new Thread[numActive];

		// The one-argument enumerate also collects threads of subgroups.
		numActive = myGroup.enumerate(actives);

		try {
			for (int i = 0; i < numActive; i++) {
				Thread other = actives[i];

				// There might still be some init threads sitting around waiting to complete
				if (other != myThread && !other.isDaemon() && other.isAlive())
					other.join();
			}
		} catch (InterruptedException e) {
		}
	}

	public static boolean getBooleanProperty(String propName) {
		String prop = getProperty(propName);

		// A missing property means false. Only "true", in any case, is true.
		if (prop == null)
			return false;

		return prop.equalsIgnoreCase("true");
	}

	/**
	 * Every name gets the "kh." prefix, e.g. "debug.threshold" becomes "kh.debug.threshold".
	 */
	public static String getProperty(String propName) {
		propName = getPropertyName(propName);

		// Before initialize, system properties are read directly. If reading them throws, the
		// result is "".
		if (props != null)
			return props.getProperty(propName);

		try {
			return System.getProperty(propName);
		} catch (Exception e) {
		}

		return "";
	}

	public static String setProperty(String propName, String value) {
		String oldVal = getProperty(propName);

		// initialize must have been called first, since props is null until then.
		props.put(getPropertyName(propName), value);

		return oldVal;
	}

	public static Properties getProperties() {
		return props;
	}

	/**
	 * Canonicalize property name
	 */
	public static String getPropertyName(String prop) {
		return getPropertyBase() + prop;
	}

	/**
	 * Property base name.
	 */
	protected static String getPropertyBase() {
		return "kh.";
	}

	public static int getIntegerProperty(String propName)
			throws NumberFormatException {
		String prop = getProperty(propName);

		// A missing property gives -1. "" or any non-number throws NumberFormatException.
		if (prop == null)
			return -1;

		return Integer.parseInt(prop);
	}

	private static Properties props;

	public static void initialize(Class srcClass) 
	{
		// all of our properties will include the properties that
		// all Classes have been bound with at launch time...
		try 
		{
			// System properties become the defaults, so any key not loaded below is looked up
			// there.
			props = new Properties(System.getProperties());
		} catch (SecurityException e) 
		{
			props = new Properties();
		}

		// and also all properties that came with our defining
		// jar...
		try {
			// The resource "properties" is looked up relative to srcClass. Its keys need the "kh."
			// prefix, and they override the defaults. A load failure is logged, not rethrown.
			InputStream psi = srcClass.getResourceAsStream("properties");

			if (psi != null) {
				try {
					props.load(psi);
				} finally {
					psi.close();
				}
			}
		} catch (Exception e) {
			Debug.exception(e);
		}
	
	}
}
