package kh.util;

/**    
 * A named value that also reports its units.
 *
 */
public interface NamedUnitsValue extends NamedValue
{
	/**
	 * The units label for the number returned by getValue.
	 */
	public String getUnits();
}
