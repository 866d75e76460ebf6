/*
 * Stand-in for javax.comm.SerialPortEvent of the Java Communications API, which no registry
 * serves.
 */
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject
{
	/** Break interrupt */
	public static final int BI = 10;

	private int eventType;

	public SerialPortEvent(SerialPort source, int eventType)
	{
		super(source);
		this.eventType = eventType;
	}

	public int getEventType()
	{
		return eventType;
	}
}
