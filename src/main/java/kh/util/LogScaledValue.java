package kh.util;

/**
 * Mapping of range according to something similar to this formula:
 * y = an ^ b
 * 
 *
 */


public class LogScaledValue extends DependantValue
{
	/**
	 * The ranges are stored as in LinearScaledValue: inputs as ints, outputs as doubles.
	 */
	private int minIn, maxIn;
	private double minOut, maxOut;
	
	/**
	 * Create a scaled point source.
	 * 
	 * @param source one determines us
	 * @param minIn what input value do we want to map into the 0th out point?
	 * @param maxIn what input value do we want to map into the Nth out point?
	 */
	public LogScaledValue( ObservableNamedValue source, Object name, 
			int minIn, int maxIn, double minOut, double maxOut )
	{
		super( name, source );

		this.minIn = minIn;
		this.maxIn = maxIn;
		
		this.minOut = minOut;
		this.maxOut = maxOut;
	}	
	
	/**
	 * Reads the source on every call. Nothing is cached.
	 */
	public double getValue() throws Exception
	{
		return scale(source.getValue());
	}
	
	private double scale( double val )
	{
		// y = minOut * (maxOut/minOut)^t, t being the fraction of [minIn, maxIn] that val reaches.
		double t = (val - minIn) / (maxIn - minIn);
		return minOut * Math.pow(maxOut / minOut, t);
	}	
}
