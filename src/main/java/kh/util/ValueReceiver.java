package kh.util;

/**
* An interface for anything that wants to receive double values.
*/

public interface ValueReceiver {
	/**
	 * Implementations receive each new value as a double.
	 */
	public void setValue(double value);
	}
