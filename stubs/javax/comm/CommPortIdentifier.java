/*
 * Stand-in for javax.comm.CommPortIdentifier of the Java Communications API, which no registry
 * serves. Every port name opens a SerialPort wired to the Hc11Board stand-in of that name.
 */
package javax.comm;

import java.util.Hashtable;

public class CommPortIdentifier
{
	/** One board for each port name, so it keeps its memory from one opening to the next. */
	private static Hashtable boards = new Hashtable();
	private String name;
	private SerialPort owned;

	private CommPortIdentifier(String name)
	{
		this.name = name;
	}

	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException
	{
		if (portName == null)
			throw new NoSuchPortException();
		return new CommPortIdentifier(portName);
	}

	public synchronized SerialPort open(String appName, int timeout) throws PortInUseException
	{
		if (owned != null)
			throw new PortInUseException();
		Hc11Board board = (Hc11Board) boards.get(name);
		if (board == null)
			boards.put(name, board = new Hc11Board());
		owned = new SerialPort(board);
		return owned;
	}
}
