package kh.hc11;

import java.io.IOException;

/**
 * Thrown when the bootcode does not fit in 256 bytes.
 *
 */
public class FileTooLargeException extends IOException
	{
	}
