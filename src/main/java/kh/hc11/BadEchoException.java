/*
 * IOException for a byte echoed back differently from the one sent.
 */
package kh.hc11;

import java.io.IOException;

public class BadEchoException extends IOException
	{
	public BadEchoException(String info) {super(info);}
	}
