package kh.net;

import kh.util.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 *  This class holds a socket that is accepting connections.
 *  Call getIdentifier() to get an identifier corresponding
 *  to this socket.  The remote host will usually create
 *  a ConnectingSocket using the identifier.  Once this happens,
 *  the ordinary InputStream/OutputStream methods can be called
 *  on this socket.
 */

public class AcceptingSocket
{
    public AcceptingSocket() throws IOException
    {
        // Port 0 lets the system pick a free port; a backlog of 1 queues at most one pending
        // connection.
        acceptor = new ServerSocket(0, 1);
    }

    public void close() throws IOException
    {
        // Both fields are nulled after closing, so a second close does nothing more.
        if (acceptor != null)
        {
            acceptor.close();
            acceptor = null;
        }
        if (ourSocket != null)
        {
            ourSocket.close();
            ourSocket = null;
        }
    }

    /**
     * The first call blocks until the peer connects, then closes the listener so no second
     * connection is taken; later calls return the same socket.
     */
    public Socket getSocket() throws IOException
    {
        if (ourSocket==null)
        {
            ourSocket = acceptor.accept();
            acceptor.close(); acceptor = null; // limit connections to 1 only
        }
        Debug.debugln("Accepted "+ourSocket);
        return ourSocket;
    }

    public OutputStream getOutputStream() throws IOException
    {
        return getSocket().getOutputStream();
    }

    public InputStream getInputStream() throws IOException
    {
        return getSocket().getInputStream();
    }

    /**
     * Call before getSocket(), because the listener is closed once a connection is accepted. Pairs
     * the local host address with the chosen port.
     */
    public SocketIdentifier getIdentifier()
    {
        try
        {
            return new SocketIdentifier(InetAddress.getLocalHost(), acceptor.getLocalPort());
        }
        catch (UnknownHostException e)
        {
            throw new Error(e.toString());
        }
    }

    private ServerSocket acceptor;
    private Socket ourSocket;
}
