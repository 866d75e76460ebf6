package kh.hc11;

import java.io.IOException;

/**
 *
 * Thrown when a response packet from the MCU is malformed or reports an error.
 *
 */
public class BadPacketException extends IOException
	{
	/**
	 * The description names the byte or result code that failed the check.
	 */
	public BadPacketException(String desc) {super(desc);}
	}
