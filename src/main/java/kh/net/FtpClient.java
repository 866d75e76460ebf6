package kh.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;

import kh.util.Assert;
import kh.util.Debug;

/**
 * Small FTP client on one control connection. Every transfer uses active mode: a fresh listener is
 * announced with PORT and the server connects back to it.
 */
public class FtpClient
{
  //
  // "redo" ftp cmds verbs
  //
  // USER <SP> <username> <CRLF>
  // PASS <SP> <password> <CRLF>
  // ACCT <SP> <account-information> <CRLF>
  // CWD  <SP> <pathname> <CRLF>
  // CDUP <CRLF>
  // SMNT <SP> <pathname> <CRLF>
  // QUIT <CRLF>
  // REIN <CRLF>
  // PORT <SP> <3 byt IP 23 32> <SP> <16 bit TCP port>  <CRLF>
  // PASV <CRLF>
  // TYPE <SP> <type-code> <CRLF>
  // ATYP   <SP>  <atype>   <SP>  <binval> <CRLF>
  // STRU   <SP> <structure-code> <CRLF>
  // STAT <SP> <pathname> <CRLF>
  // STAT <CRLF>
  // HELP   <CRLF>
  // HELP   <SP> <string> <CRLF>
  // NOOP   <CRLF>

  Socket controlSocket;
  DataInputStream inControlPort;
  PrintStream outControlPort;

  /**
   * First digit of a reply code: 1xx preliminary, 2xx complete, 3xx more input needed, 4xx
   * transient failure, 5xx permanent error.
   */
  final static int PRELIM = 1;
  final static int COMPLETE = 2;
  final static int CONTINUE = 3;
  final static int TRANSIENT = 4;
  final static int ERROR = 5;

  FtpFile curDir = new FtpFile(this, null); // guess that CWD is root

  /**
   * FtpClient
   * 
   * @param serverName String
   */
  public FtpClient(String serverName) throws IOException
  {
    // Open the connections to the server assuming the default port.

    controlSocket = new Socket(serverName, 21);
    outControlPort
        = new PrintStream(controlSocket.getOutputStream());
    inControlPort = new DataInputStream(controlSocket.getInputStream());
    // Consumes the server greeting, so the next reply read belongs to the first command.
    getreply();
  }

  public FtpClient(URL url) throws IOException
  {
    this(url.getHost());
    // The URL must carry a fragment. A login such as "#anon/secret" is sent only when the user
    // name is non-empty.
    String ref = url.getRef();
    // login and password come in on the form "<name>/<password>"
    int index = ref.indexOf("/");
    if (index>=1)
    {
        String uname = ref.substring(0, index);
        String pass = ref.substring(index+1, ref.length());
        doCommand("user "+uname);
        doCommand("pass "+pass);
    }
    String file = url.getFile();
    // Drops the leading slash so the path is taken relative to the login directory.
    if (file.startsWith("/"))
        file = file.substring(1);
    if (file.length()!=0)
        setCWD(file);
  }

  /**
   * close
   */
  public void close()
  {
    try {
      outControlPort.close();
      inControlPort.close();
      controlSocket.close();
    }
    catch (IOException e)
    { }
  }

  /**
   * doCommand
   * 
   * @param command String
   * @throws IOException
   */
  public void doCommand(String command) throws IOException
  {
    // Waits for the final reply line, so each command's reply is read before the next command is
    // sent. A 4xx or 5xx reply, such as a rejected login, is an IOException with the reply's text.
    outControlPort.println(command);
    String reply = getStringReply();
    if (reply.charAt(0) - '0' >= TRANSIENT)
      throw new IOException(reply);
  }

  public void setCWD(String direct) throws IOException
  {
    doCommand("xcwd "+direct);
    // curDir is rebuilt from the server's PWD answer, so a relative argument ends up as an
    // absolute path.
    curDir = new FtpFile(this, doPWD());
  }

  public void setCWD(FtpFile cwd) throws IOException
  { setCWD(cwd.getFullPath()); }

  public FtpFile getCWD()
  { return curDir; }

  /**
   * Takes the text between the first and last double quote, e.g. 257 "/pub" is current directory
   * gives /pub.
   */
  public String doPWD() throws IOException
  {
      outControlPort.println("pwd");
      String reply = getStringReply();
      int firstQuote = reply.indexOf('\"');
      int lastQuote = reply.lastIndexOf('\"');
      Assert.check(lastQuote>firstQuote);
      return reply.substring(firstQuote+1, lastQuote);
  }

  //
  // <reply> ::= <reply-line> | <multi-line>
  // <multi-line> ::= <reply-line> <multi-line>
  // <reply-line> ::= <Nnn> <SP> <string> <eol>

  private final String getStringReply() throws IOException
  {
      // Skips lines until one with three digits and a space, which is a single-line reply or the
      // last line of a multi-line one; "230-Welcome" lines and shorter ones are skipped.
      for (;;)
      {
          String sockoutput = inControlPort.readLine();
          Debug.udebugln(sockoutput);
          if (sockoutput.length() > 3 &&
              Character.isDigit(sockoutput.charAt(0)) &&
              Character.isDigit(sockoutput.charAt(1)) &&
              Character.isDigit(sockoutput.charAt(2)) &&
              (sockoutput.charAt(3) == ' '))
          {
              return sockoutput;
          }
      }
  }

  /**
   * Returns only the first digit, e.g. 150 gives 1 (PRELIM) and 226 gives 2 (COMPLETE).
   */
  private final int getreply()
     throws IOException
  { return Integer.parseInt(getStringReply().substring(0, 1)); }

  public void listFiles() throws IOException
  {
    Enumeration files = curDir.getChildren();
    while (files.hasMoreElements())
        System.out.println(files.nextElement());
  }

  /**
   * Order matters: PORT, optional TYPE I, then the command. The server connects back only after
   * its 1xx reply, so accept() follows it. synchronized keeps two transfers from interleaving
   * these steps. Closing the returned stream reads the final reply.
   */
  public synchronized InputStream doInputPort(String command, boolean binaryMode)
      throws IOException
  {
      ServerSocket serverSocket = new ServerSocket(0); // system picks port
      try
      {
        port(serverSocket);

        // Binary type for file downloads; listings pass false and keep the current type.
        if (binaryMode)
        { outControlPort.println("type i");
          Debug.udebugln("type i");
          getreply(); }

        outControlPort.println(command);
        Debug.udebugln(command);
        int result = getreply();
        if (result == PRELIM)
        {
          Socket clientSocket = serverSocket.accept();
          return new SocketClosingInputStream(this,
             clientSocket.getInputStream(), clientSocket);
        }
        // Any reply other than 1xx means no data connection will arrive.
        throw new IOException("Missing PRELIM response");
      }
      finally
      { serverSocket.close(); }
  }
  
  /**
   * Uploads always switch to binary type first; the steps otherwise match doInputPort.
   */
  public synchronized OutputStream doOutputPort(String command)
     throws  IOException
  {
        ServerSocket serverSocket = new ServerSocket(0); // system picks port
        try
        {
          port(serverSocket);

          outControlPort.println("type i");
          Debug.udebugln("type i");
          getreply();

          outControlPort.println(command);
          Debug.udebugln(command);
          int result = getreply();
          if (result == PRELIM)
          {
            Socket clientSocket = serverSocket.accept();
            return new SocketClosingOutputStream(this,
              clientSocket.getOutputStream(), clientSocket);
          }
          throw new IOException("Missing PRELIM response");
        }
        finally
        { serverSocket.close(); }
  }



  /**
   * Sends PORT h1,h2,h3,h4,p1,p2 with the port split into high and low bytes, e.g. port 5001
   * becomes 19,137 (19*256+137).
   */
  private final void port(ServerSocket serverSocket)
    throws IOException
  {
     int localport = serverSocket.getLocalPort();
     Debug.udebugln("Will listen on port, "+localport);
     // The listener is bound to all interfaces, so its own address can't be announced; the host
     // address is sent instead.
     InetAddress localip = serverSocket.getInetAddress();
     try
     { localip = InetAddress.getLocalHost(); }
     catch (java.net.UnknownHostException e)
     { throw new Error("Can't get local host!"); }

     // Only four bytes are used, so the local host address must be IPv4.
     byte addrbytes[] = localip.getAddress();
     short addrshorts[] = new short[4];
     for (int i=0; i<=3; ++i)
     {
        // Java bytes are signed; adding 256 maps e.g. -64 to 192.
        addrshorts[i] = addrbytes[i];
        if (addrshorts[i] < 0)
           addrshorts[i] += 256;
     }

     outControlPort.println(
        "port "
        + addrshorts[0] + ","
        + addrshorts[1] + ","
        + addrshorts[2] + ","
        + addrshorts[3] + ","
        + ((localport & 0xff00)>>8) + ","
        + (localport & 0xff)
        );

     Debug.udebugln("port "
        + addrshorts[0] + ","
        + addrshorts[1] + ","
        + addrshorts[2] + ","
        + addrshorts[3] + ","
        + ((localport & 0xff00)>>8) + ","
        + (localport & 0xff)
        );

     if (getreply() != COMPLETE)
       throw new IOException("FTP PORT command rejected");
  }

  /**
   * Closing ends the data connection and then reads the transfer's final reply; anything but 2xx
   * is an IOException. It must be closed before the next command, or replies fall out of step.
   */
  private static class SocketClosingInputStream extends
    BufferedInputStream
  {
    public void close() throws IOException
    {
       super.close();
       socket.close();
       if (client.getreply() != COMPLETE)
           throw new IOException("FTP download failed");
    }

    public SocketClosingInputStream(FtpClient client, InputStream realStream,
       Socket socket)
    {
       super(realStream);
       this.client = client;
       this.socket = socket;
    }
    
    private Socket socket;
    private final FtpClient client;
  }

  private static class SocketClosingStream extends BufferedInputStream
  {
     public void close() throws IOException
     { super.close(); socket.close(); client.getreply(); }

     public SocketClosingStream(FtpClient client, InputStream realStream, Socket socket)
     { super(realStream); this.client = client; this.socket = socket; }

     private Socket socket;
     private final FtpClient client;
  }


  /**
   * The server sees end of data only when the socket closes, so close() both finishes the upload
   * and reads its final reply.
   */
  private static class SocketClosingOutputStream extends BufferedOutputStream
  {
     public void close() throws IOException
     {
        super.close();
        socket.close();
        if (client.getreply() != COMPLETE)
           throw new IOException("FTP upload failed");
     }
     public SocketClosingOutputStream(FtpClient client, OutputStream realStream, Socket socket)
     { super(realStream); this.client = client; this.socket=socket; }
     private Socket socket;
     private final FtpClient client;
  }


}
