package kh.util;

/**
 * Thrown when we parse a command line option and hit something weird.
 *
 */
public class BadOptionException extends Exception 
{
	/**
	 * Package-private: only kh.util code can create it. The offending option is appended to the
	 * message.
	 */
	BadOptionException( String option )
	{
		super( "Invalid option: " + option );
	}
}
