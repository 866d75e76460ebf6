package kh.awt;

import kh.util.Debug;
import kh.util.PeriodicTask;

/**
 * A bargraph dial that cycles its display
 * over time if not written to.
 */

public class AutoScrollBargraph extends BargraphDial
{
    /**
     * The watcher opens a new bar every interval, so the graph scrolls even without writes.
     */
    public AutoScrollBargraph( long interval )
    {
	Debug.debugln( "Starting Bargraph watcher" );
	new Watcher( this, interval );
    }
    
    private static class Watcher
	    extends PeriodicTask
    {
	Watcher( AutoScrollBargraph bargraph, long interval )
	{
	    super( interval, 0L );
	    this.bargraph = bargraph;
	    start();
	}
	
	public String getThreadName()
	{
	    return "AutoScrollWatcher";
	}
	
	protected void periodicTask()
	{
	    // The current value is copied onto the new bar so the newest bar keeps showing it until
	    // the next write. Holding the bargraph's lock, no write or paint comes in between.
	    synchronized ( bargraph )
	    {
		double curValue = bargraph.getValue();
		bargraph.advanceBar();
		bargraph.setValue( curValue );
	    }
	}
	
	private AutoScrollBargraph bargraph;
    }
}
