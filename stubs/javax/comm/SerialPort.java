/*
 * Stand-in for javax.comm.SerialPort of the Java Communications API, which no registry serves.
 * Its far end is the Hc11Board stand-in: what is written goes to the board, what the board
 * answers is read back.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

public class SerialPort
{
	private Hc11Board board;
	private int baudRate = 9600, dataBits = 8, stopBits = 1, parity = 0;
	private SerialPortEventListener listener;
	private boolean notifyOnBreak;

	SerialPort(Hc11Board board)
	{
		this.board = board;
	}

	public InputStream getInputStream()
	{
		return new InputStream()
		{
			public int read() throws IOException
			{
				return board.take();
			}
		};
	}

	public OutputStream getOutputStream()
	{
		return new OutputStream()
		{
			public void write(int b) throws IOException
			{
				board.receive(b & 0xff);
			}
		};
	}

	/** A change to 1200 baud is taken as the board's reset into its bootstrap mode. */
	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
		throws UnsupportedCommOperationException
	{
		if (baudRate <= 0 || dataBits < 5 || dataBits > 8)
			throw new UnsupportedCommOperationException();
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
		if (baudRate == 1200)
		{
			if (notifyOnBreak && listener != null)
				listener.serialEvent(new SerialPortEvent(this, SerialPortEvent.BI));
			board.bootReset();
		}
	}

	public int getBaudRate() {return baudRate;}
	public int getDataBits() {return dataBits;}
	public int getStopBits() {return stopBits;}
	public int getParity() {return parity;}

	public void addEventListener(SerialPortEventListener l) throws TooManyListenersException
	{
		if (listener != null)
			throw new TooManyListenersException();
		listener = l;
	}

	public void removeEventListener()
	{
		listener = null;
	}

	public void notifyOnBreakInterrupt(boolean enable)
	{
		notifyOnBreak = enable;
	}
}
