/*
 * Stand-in for javax.comm.CommPortIdentifier of the Java Communications API, which no registry
 * serves. Every port name opens a SerialPort wired to the Hc11Board stand-in.
 */
package javax.comm;

public class CommPortIdentifier
{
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
		owned = new SerialPort(name, new Hc11Board());
		return owned;
	}
}
