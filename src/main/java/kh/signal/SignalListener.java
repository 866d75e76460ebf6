package kh.signal;

/**
 * isInterested is asked for each signal 1..SIG_MAX when the listener is added, and again on every
 * delivery.
 */
public interface SignalListener 
{
	public static final int SIG_MIN = 1;		/* minimum valid signal */

	public static final int SIGHUP  = 1;    	/* hangup */
	public static final int SIGINT  = 2;     	/* interrupt (rubout) */
	public static final int SIGQUIT = 3;     	/* quit (ASCII FS) */
	public static final int SIGILL  = 4;     	/* illegal instruction (not reset) */
	public static final int SIGTRAP = 5; 		/* trace trap (not reset) */
	public static final int SIGFPE  = 8;     	/* floating point exception */
	public static final int SIGKILL = 9;    	/* kill (cannot be caught or ignored) */
	public static final int SIGTERM = 15;    	/* software termination signal from kill */

	/**
	 * The upper limit, because the interest mask is an int built as 1 << signal.
	 */
	public static final int SIG_MAX = 31;		/* maximum valid signal */
	
	void signalReceived(int signalNum);
	boolean isInterested(int signalNum);
}
