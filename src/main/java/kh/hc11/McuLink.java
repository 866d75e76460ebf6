package kh.hc11;

import javax.swing.ProgressMonitor;

import kh.util.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

/**
 *
 * This class allows Java access to the memory of the MCU.
 *
 * Uses Assembler and Downloader for loading code.
 */
public class McuLink
	{
	private SerialPort		port;
	private InputStream		fromMCU;
	private OutputStream	toMCU;

	/**
	 * Leaves port null: isConnected is false, download returns at once, and sendCommand answers
	 * with four zero bytes.
	 */
	public McuLink()
		{
		}

	public McuLink(SerialPort port) throws IOException
		{
		this();

		this.port = port;
		try
			{
			// 9600 baud, 8 data bits, 1 stop bit, no parity. Downloader reads this rate back as
			// its normal rate for the primary download.
			port.setSerialPortParams(9600, 8, 1, 0);
			}
		catch (UnsupportedCommOperationException e)
			{
			throw new Error(e.toString());
			}

		toMCU = port.getOutputStream();
		fromMCU = port.getInputStream();
		// Clears any half-received command before the first request.
		postReset();
		}

	public boolean isConnected() {return port != null;}

	/** Download MCU code directly to MCU after assembling it. */
	public void assembleDownload(URL mcuCode, ProgressMonitor monitor) 
		throws IOException,InterruptedException,AssemblerException
		{
		if (monitor != null) monitor.setNote("Assembling");
		Assembler	asm = new Assembler(mcuCode);

		download(asm.getOutput(), monitor);
		}

	
	/** Download code to MCU; synchronized with sendCommand so no packet cuts into it. */
	public synchronized void download(InputStream mcuCode, ProgressMonitor monitor)
		throws IOException,InterruptedException
		{
		// No link to hardware, nothing to do
		if (port == null) return;

		Downloader	d = new Downloader(port, monitor);
		// The decoded image is always loaded at the EEPROM base, 0xf800.
		try
			{
			d.download(new SRecordInputStream(mcuCode), Hc11Constants.eepromBase);
			}
		finally
			{
			mcuCode.close();
			}
		// The MCU reboots after the download, so its receiver is flushed again.
		postReset();
		}

	/**
	 * XOR of all bytes, e.g. {0x01, 0x10, 0x22} gives 0x33. An empty buffer gives 0.
	 */
	private static int calcChecksum(byte buf[])
		{
		int	sum = 0;
		
		for (int i = 0; i < buf.length; i++)
			sum ^= buf[i] & 0xff;	
		return sum;
		}

	////////////////////////////////////////////////////
	// Basic Read/Write/Mask operations
	////////////////////////////////////////////////////

	/** Read from an MCU location */
	public int readByte(int address) throws IOException
		{
		return sendCommandByteResult(createCommand(Hc11Constants.FOpRead, address));
		}

	public int readWord(int address) throws IOException
		{
		return sendCommandWordResult(createCommand(Hc11Constants.FOpDRead, address));
		}

	/** Write to an MCU location and return the result byte */
	public int writeByte(int address, int value) throws IOException
		{
		byte[]	command = createCommand(Hc11Constants.FOpWrite, address);
		
		// The operand goes right after the opcode and the two address bytes.
		command[3] = (byte) value;
		
		return sendCommandByteResult(command);
		}

	public int writeWord(int address, int value) throws IOException
		{
		byte[]	command = createCommand(Hc11Constants.FOpDWrite, address);
		
		command[3] = (byte) (value >> 8);
		command[4] = (byte) value;
		
		return sendCommandWordResult(command);
		}

	public int mask(int address, int andmask, int ormask) throws IOException
		{
		byte[]	command = createCommand(Hc11Constants.FOpMask, address);
		
		command[3] = (byte) andmask;
		command[4] = (byte) ormask;

		return sendCommandByteResult(command);
		}

	public void enableInterrupts() throws IOException
		{
		byte[]	command = createCommand(Hc11Constants.FOpIntsOn, 0);

		sendCommand(command);
		}

	public void disableInterrupts() throws IOException
		{
		byte[]	command = createCommand(Hc11Constants.FOpIntsOff, 0);

		sendCommand(command);
		}

	public void resetMCU() throws IOException
		{
		byte[]	command = createCommand(Hc11Constants.FOpReset, 0);
		sendCommand(command);
		postReset();
		}

	/**
	 * Send a bunch of nuls to turn off any half transactions.
	 */
	public void postReset() throws IOException
		{
		// We can't even read, so we use a wait instead.
		for (int i = 0; i < 64; i++)
			toMCU.write(0);
		toMCU.flush();

		// The MCU cannot be polled here, so a fixed one-second wait stands in; an interrupt only
		// cuts it short.
		try {Thread.sleep(1000);} catch (InterruptedException e) {}
		}

	/**
	 * Create a buffer for the command to stuff command bytes into.
	 * Unused bytes are zero.
	 */
	public byte[] createCommand(int opcode, int address)
		{
		// The body is always 8 bytes: opcode, address high, address low, up to two operands, then
		// zeros.
		byte[]	 buf = new byte[8];

		buf[0] = (byte) opcode;
		buf[1] = (byte) (address >> 8);
		buf[2] = (byte) address;
		return buf;
		}

	////////////////////////////////////////////////////////////////
	// Utility command packet processing
	////////////////////////////////////////////////////////////////

	
	/** Send a command and return the result byte */
	public int sendCommandByteResult(byte[] command) throws IOException
		{
		byte	result[] = sendCommand(command);
	
		// result[0] is the status already checked by sendCommand; byte 1 is the value.
		return result[1] & 0xff;
		}

	/** Send a command and return the result word */
	public int sendCommandWordResult(byte[] command) throws IOException
		{
		byte	result[] = sendCommand(command);
	
		// Big-endian: bytes 0x12 and 0x34 give 0x1234.
		return (result[1] & 0xff) << 8 | (result[2] & 0xff);
		}

	/**
	 * Synchronized so packets from several threads never interleave on the port.
	 */
	public synchronized byte[] sendCommand(byte command[]) throws IOException
		{
		if (port == null) return new byte[4];

		// Write content of packet.
		toMCU.write(Hc11Constants.STX);
		toMCU.write(command);
		// The checksum also covers STX. FOpRead at 0x1022 gives 0x00^0x10^0x22 = 0x32, then ^0x02
		// = 0x30.
		toMCU.write(calcChecksum(command) ^ Hc11Constants.STX);
		toMCU.write(Hc11Constants.ETX);
		toMCU.flush();

		// Skip any nuls that could surface
		int	c;
		while ((c = fromMCU.read()) == 0) ;
		Debug.debugln("Done reading nul");
		if (c != Hc11Constants.STX)
			throw new BadPacketException("Expected STX, got " + c);
		
		// STX received
		byte[]	result = new byte[4];
		// End of stream (-1) becomes the byte 0xff here and is caught only by the checksum or ETX
		// checks.
		result[0] = (byte) fromMCU.read();
		result[1] = (byte) fromMCU.read();
		result[2] = (byte) fromMCU.read();
		result[3] = (byte) fromMCU.read();

		Debug.debugln("Done reading response data: " + result[0]);
		// read checksum
		c = fromMCU.read();
		Debug.debugln("Done reading checksum");

		int	expectedSum = calcChecksum(result) ^ Hc11Constants.STX;
	
		if (c != expectedSum)
			throw new BadPacketException("Bad checksum, expected " + expectedSum +
										 " got " + c);
		Debug.debugln("Done validating checksum");
		c = fromMCU.read();

		if (c != Hc11Constants.ETX)
			throw new BadPacketException("Expected ETX, got " + c);
	
		// The status is checked only after framing and checksum pass, so a corrupt reply is
		// reported as a framing error.
		if (result[0] != Hc11Constants.ResultOk)
			throw new BadPacketException("Error from MCU: " + result[0]);
		Debug.debugln("Command sent");
	
		return result;
		}
	}
