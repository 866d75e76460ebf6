package kh.util;

/**    
 * A value with a name.
 *
 */
public interface NamedValue
{
	Object getName();
	
	/**
	 * May throw when the source cannot be read. NamedValuePanel shows this as "Exception!".
	 */
	double getValue() throws Exception;
}
