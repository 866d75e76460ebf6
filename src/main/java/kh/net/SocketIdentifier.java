/*
 * Holds an address and port, prints them as address:port, and opens a new client socket to that
 * endpoint.
 */
package kh.net;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;

/**
 * A very simple class which identifies a network socket endpoint
 */
public class SocketIdentifier implements Serializable
{
	public InetAddress address;
	public int port;

	public SocketIdentifier(InetAddress address,int port)
	{
		this.address = address;
		this.port = port;
	}

	public String toString()
	{
		return address.toString() + ":" + port;
	}

	/**
	 * Each call opens a new connection, which the caller must close.
	 */
	public Socket connect() throws IOException
	{
		return new Socket(address,port);
	}
}
