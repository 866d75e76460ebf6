package kh.util;

import java.util.Observable;
import java.util.Observer;

/**
 * Mapping of range requires input value to be mapped to a given
 * range of output values.
 * 
 *
 */


public class LinearScaledValue extends DependantValue
{
	private int minIn, maxIn;
	private double minOut, maxOut;
	
	private class ValueWatcher implements Observer 
	{
		public void update(Observable watched, Object arg) 
		{
			sourceChanged();
		}
	}

	
	/**
	 * Create a scaled point source.
	 * 
	 * @param source one determines us
	 * @param minIn what input value do we want to map into the 0th out point?
	 * @param maxIn what input value do we want to map into the Nth out point?
	 */
	public LinearScaledValue( ObservableNamedValue source, Object name, 
			int minIn, int maxIn, double minOut, double maxOut )
	{
		// The superclass registers on source, so changes in source reach this value's observers.
		super( name, source );

		this.minIn = minIn;
		this.maxIn = maxIn;
		
		this.minOut = minOut;
		this.maxOut = maxOut;
	}	
	
	public double getValue() throws Exception
	{
		return scale(source.getValue());
	}
	
	private double scale( double val )
	{
		// E.g. minIn 0, maxIn 100, minOut 0, maxOut 1: a val of 25 gives 0.25. Input outside the
		// range is extrapolated, not clamped. Equal minIn and maxIn give an infinite or NaN
		// result.
		return (val - minIn) / (maxIn - minIn) * (maxOut - minOut) + minOut;
	}	
}
