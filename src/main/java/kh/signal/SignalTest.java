/*
 * Registers itself for SIGHUP alone and prints each one delivered; main sleeps five minutes (5 *
 * 60 * 1000 ms) because the delivering thread is a daemon.
 */
package kh.signal;

/**
 * Testcases for java signal library 
 *
 */

public class SignalTest implements SignalListener
{
	public SignalTest()
	{
		SignalManager.addListener(this); 
	}

	public void signalReceived(int signalNum)
	{
		System.out.println("Caught signal "+signalNum);
	}	

	public boolean isInterested(int signalNum)
	{
		return( signalNum == SIGHUP );
	}	

	public static void main( String[] args )
	{
		new SignalTest();
		
		System.out.println("Test created - waiting for SIGHUP");
		
		try {
			Thread.sleep(5 * 60 * 1000);
		} catch( InterruptedException e ) {}

		System.out.println("Exiting");
	}
}
