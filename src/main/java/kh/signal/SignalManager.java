package kh.signal;

import java.util.Vector;

/**
 * Delivers signal notifications obtained through
 * some native library calls.
 *
 */

public class SignalManager 
{
	/**
	 * Adds a new signal listener.  All posix-signals are delivered as UNIX/POSIX
	 * signals.  You need to be very careful delivering interrupt, kill, or other
	 * kernel oriented signals.
	 * 
	 * Multiple listeners can be associated with a particular signal number.
	 * 
	 * @param l listener to add
	 */
	static synchronized public void addListener(SignalListener l)
	{
		// The native library must be loaded before setInterestMask is called below.
		startManager();

		// Bit i stands for signal i, e.g. SIGHUP (1) sets 0x2. Bit 0 is never used. Signal 31 sets
		// the sign bit.
		for( int i = SignalListener.SIG_MIN; i <= SignalListener.SIG_MAX; i++)
		{
			// Bits are only ever added. removeListener leaves the mask as it is, and delivery is
			// still filtered per listener.
			if(l.isInterested( i ))
				interestMask |= 1 << i;
		}
		
		listeners.addElement( l );
		setInterestMask();
	}
	
	/**
	 * Remove a signal listener
	 * 
	 * @param l listener to remove
	 */
	static public void removeListener(SignalListener l)
	{
		listeners.removeElement( l );
	}
	
	/**
	 * Start signal manager thread if necessary
	 */
	private static void startManager()
	{
		if( managerStarted )
			return;
			
		// Loaded once, before the thread that blocks in waitForSignal is created.
		System.loadLibrary("Signal");			

		// this thread starts immediately when the object is created
		// it doesn't just exist - it's always running
		new SignalManagerThread();
	
		managerStarted = true;
	}
	
	/**
	 * Gets version info on the underlying signal library.
	 * 
	 * @return version string
	 */
	public static String getVersion()
	{
		return "Java Signals Version 0.2 - Copyright 1998 Alex Example, alex@mail.example";
	}
	

	/**
	 * Waits for an incoming signal.
	 * 
	 * @return number of the signal received
	 */
	native static int waitForSignal();	

	/**
	 * Notifies the native methods what types of signals we care about.
	 */
	private static native void setInterestMask(); 
	
	/**
	 * Package-private so SignalManagerThread can walk it on each signal.
	 */
	static Vector listeners = new Vector();

	/**
	 * Bitmask for all signal numbers we are interested in
	 */
	private static int interestMask;

	private static boolean managerStarted;
}
