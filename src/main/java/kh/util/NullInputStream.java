package kh.util;

/** A dummy class that implements the InputStream interface and returns EOF to any
    attempts to read from it.
    @see java.io.InputStream
*/
public class NullInputStream extends java.io.InputStream {
	/**
	 * Always reports end of stream, so any read yields no data.
	 */
	public int read() {
		return -1;
		}
	}
