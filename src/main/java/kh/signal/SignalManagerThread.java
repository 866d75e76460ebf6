package kh.signal;

import java.util.Enumeration;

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
								
			for( Enumeration e = SignalManager.listeners.elements(); 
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
