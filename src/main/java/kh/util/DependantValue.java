package kh.util;

import java.util.Observable;
import java.util.Observer;

/**
 * You have a function whose output varies solely (in an determinate manner)
 * with another source.  
 *
 */
abstract public class DependantValue extends ObservableNamedValue
{
	private class ValueWatcher implements Observer
	{
		public void update(Observable watched, Object arg)
		{
			sourceChanged();
		}
	}
	
	abstract public double getValue() throws Exception;

	public DependantValue( Object name, ObservableNamedValue source )
	{
		super( name );
		
		this.source = source;
		// Every change in the source notifies this value's observers. getValue recomputes from the
		// source and caches nothing.
		source.addObserver( new ValueWatcher() );
	}

	/**
	 * Subclasses may override this, but must still notify to keep dependants in step.
	 */
	protected void sourceChanged()
	{
		setChanged();
		notifyObservers();
	}
	
	/**
	 * Our source of input
	 */
	protected NamedValue source;
}
