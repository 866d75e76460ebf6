package kh.util;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

/**
 * You have a big array of calculated information (ie filters) and several
 * people need to access them.
 * 
 * This class eliminates them calling your array-fetch-function directly,
 * and instead provides a caching class to minimize overhead.
 * 
 * Fine granularity will kill your CPU.
 *
 */

public class CachingNamedValue extends ObservableNamedValue  	
{
	/**
	 * Create a caching value.
	 * 
	 * @param sourceValue the value we will be periodically caching
	 * @param updatePeriod in milliseconds; currently ignored
	 */
	public CachingNamedValue( Object name, NamedValue sourceValue, long updatePeriod )
		throws Exception
	{
		super( name );
		master = sourceValue;
		// Seeded from the source, so getValue has a value before the first periodic update. A
		// failing source makes the constructor throw.
		value = master.getValue();
		
		// Held weakly, so a value nobody else holds can be collected and finalized.
		values.addElement( new WeakReference( this ) );

		// All instances share one static task with a period of 2, whatever updatePeriod is.
		task.start();
	}

	protected void finalize() {
		// This value's reference is cleared by now; the cleared ones leave the list.
		synchronized( values ) {
			for( int i = values.size() - 1; i >= 0; i-- )
				if( ((WeakReference)values.elementAt( i )).get() == null )
					values.removeElementAt( i );
		}
	}
	
	public double getValue() throws Exception 
	{
		return value;
	}

	private void newValue(double v)
	{
		// Observers are notified only on an exact change of the double value.
		if( v != value ) 
		{
			value = v;
			
			setChanged();
			notifyObservers();
		}
	}
	
	private void doUpdate() throws Exception
	{
		newValue( master.getValue() );
	}

	// fixme - this shouldn't be static
	private static class CacheThread extends PeriodicTask
	{
		public CacheThread( long period )
		{
			super( period, period );
			
			getThread().setDaemon( true );
		}
		
		public String getThreadName() { return "CachingNamedValue"; }

		protected void periodicTask()
		{
			try {
				synchronized( values ) {
					for( Enumeration e = values.elements();
							e.hasMoreElements(); )
					{
						CachingNamedValue v =
							(CachingNamedValue)((WeakReference)e.nextElement()).get();
						if( v != null )
							v.doUpdate();
					}
				}
			} catch( Exception e ) {
				// The first failing source aborts this pass. Values later in the list are not
				// updated this time.
				throw new Error(e.toString());
			}
		}
	}
	
	private static Vector values = new Vector();
	private static PeriodicTask task = new CacheThread(2);
	
	private double value;
	
	private NamedValue master;
}
