/*
 * Client socket opened to the address and port that a SocketIdentifier holds.
 */
package kh.net;

import java.io.IOException;
import java.net.Socket;

public class ConnectingSocket extends Socket
{
    public ConnectingSocket(SocketIdentifier id) throws IOException
    {
        super(id.address, id.port);
    }
}
