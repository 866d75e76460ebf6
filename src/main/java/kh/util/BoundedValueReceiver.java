package kh.util;

/**
 * Interface for any determinate set of objects that care about the
 * upper and lower limits of a ValueReceiver may choose to implement this.
 * 
 */

public interface BoundedValueReceiver extends ValueReceiver 
{
	/**
	 * The lower and upper limits are set by separate calls. No order between them is enforced
	 * here.
	 */
	void setMinValue( double value );
	void setMaxValue( double value );
}
