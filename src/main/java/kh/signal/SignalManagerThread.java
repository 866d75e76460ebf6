package kh.signal;

import java.util.Enumeration;
import java.util.Vector;

class SignalManagerThread extends Thread 
{
	SignalManagerThread()
	{
		super( "SignalMonitorThread" );
		
		// Daemon, so the VM can exit while this thread is blocked in native code.
		setDaemon( true );

		// start yourself
		start();
	}

	public void run()
	{
		while( true )
		{
			int sig = SignalManager.waitForSignal();		
								
			// Walks a copy, so a listener removed meanwhile can't break the walk.
			for( Enumeration e = ((Vector) SignalManager.listeners.clone()).elements(); 
					e.hasMoreElements(); )
			{
				SignalListener l = (SignalListener) e.nextElement();
				
				// The mask is shared by all listeners, so each one is filtered again here.
				if( l.isInterested( sig ) )
					l.signalReceived( sig );
			}
		}
	}
	
}
