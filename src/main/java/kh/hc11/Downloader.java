package kh.hc11;

import javax.swing.ProgressMonitor;

import kh.util.Debug;
import kh.io.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.TooManyListenersException;

import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

/**
 *
 * Downloader sends a code image to the MCU through its bootstrap loader.
 *
 */
public class Downloader
	{
	private SerialPort		mcu;
	private InputStream		fromMCU;
	private OutputStream	toMCU;
	private int				origRate;	// original baud rate to restore later
	private ProgressMonitor	monitor;
	/**
	 * Length of the primary image with its header, used as the progress denominator. It stays
	 * zero during the bootcode stage, so no progress is reported there.
	 */
	private int				progressBytes;

	/**
	 *
	 * This class listens for the MCU to send us a Break. 
	 *
	 */
	private class BreakListener implements SerialPortEventListener
		{
		/**
		 * Only break events wake the thread waiting on breakReceived.
		 */
		public void serialEvent(SerialPortEvent ev)
			{
			if (ev.getEventType() == SerialPortEvent.BI)
				{
				synchronized(breakReceived)
					{
					breakReceived.notify();
					}	
				}
			}
		}

	public Downloader(SerialPort port, ProgressMonitor monitor) throws IOException
		{
		mcu = port;
		this.monitor = monitor;
		toMCU = port.getOutputStream();	
		fromMCU = port.getInputStream(); 
		origRate = mcu.getBaudRate();
	}

	/**
	 * 
	 * Downloads the bytes of byteStream to the MCU at the given address,
	 * reporting progress to the monitor.
	 *
	 * @param byteStream the bytes to download
	 * @param address the MCU address to load them at
	 **/
	void download(InputStream byteStream, int address)
		throws IOException,InterruptedException
		{
		// The boot exchange runs at 1200 baud. The port returns to origRate after
		// DownloadReady is read, or on an exception before that.
		setBootBaud();

		try
			{
			// Wait for the mcu to send us a break, then we download the mini boot
			// code when we get it.
			waitForBreak();	
	
			bootcodeDownload();

			// The download completed, we can step up to the real download	

			// We now need to change the baud, wait for a response, then send
			// the data.
			Debug.infoln("Begining primary download");
			setNote("Waiting for DownloadReady");
			progressPercent(10);

			// DownloadReady still arrives at the boot rate, so it must be read before
			// setNormalBaud.
			int	c = fromMCU.read();
			if (c != Hc11Constants.downloadReady)
				throw new IOException("Expected DownloadReady from bootloader - got " + c);
			}
		finally
			{
			setNormalBaud();
			}

		// Brief pause before sending the data
		Thread.sleep(100);	
		//	
		// Send the address/length header followed by the data
		//
		ByteArrayOutputStream generator = new ByteArrayOutputStream();

		// The whole image is buffered because its length must be sent ahead of the data.
		FileUtil.streamCopy(byteStream, generator);

		byte[]	dataBuf = generator.toByteArray();
		int		realLen = dataBuf.length;
	
		setNote("Downloading " + realLen + " bytes");
	
		Debug.infoln("Downloading 0x" + Integer.toHexString(realLen) + " bytes at 0x" +
								Integer.toHexString(address));
		byte[]	buf = new byte[4];
	
		// Big-endian header: address 0xf800 with 300 bytes gives f8 00 01 2c. Lengths above 0xffff
		// keep only their low 16 bits.
		buf[0] = (byte) (address >> 8); 
		buf[1] = (byte) address; 
	
		buf[2] = (byte) (realLen >> 8);  
		buf[3] = (byte) realLen;  
		
		// Write the header and data, checking each echo
		// The four header bytes are echoed and counted like data, so numdone runs to realLen + 4.
		progressBytes = realLen + 4;
		throttledWriteWithEcho(new SequenceInputStream(new ByteArrayInputStream(buf),
								new ByteArrayInputStream(dataBuf)));
		Debug.infoln("Primary download complete - MCU rebooting.");
		setNote("MCU rebooting");
		}

	/**
	 * Transmit the bootcode from down811.s19, padded to 256 bytes.
	 *
	 */
	void bootcodeDownload() throws IOException
		{
		try
			{
			InputStream in=new SRecordInputStream(getClass().getResourceAsStream("down811.s19"));
			try
				{
				bootcodeDownload(in);
				}
			finally
				{
				in.close();
				}
			}
		catch (FileNotFoundException e)
			{
			throw new Error(e.toString());
			}
		}

	/**
	 * Sends 0xff, then echoes every code byte, then zeros up to exactly 256 bytes. An over-long
	 * image is detected only after all of it has been sent.
	 */
	void bootcodeDownload(InputStream code) throws IOException
		{
		setNote("Downloading bootcode");
	
		// Tell MCU to get ready for boot code download.
		toMCU.write(0xff);	

		int	numwritten = unthrottledWriteWithEcho(code);
		if (numwritten > Hc11Constants.initialDownloadLength) throw new FileTooLargeException();
		// pad to 256 bytes with zeros
		for ( ; numwritten < Hc11Constants.initialDownloadLength; numwritten++)
			writeWithEcho(0);
		
		setNote("Bootcode download complete");
		}

	private int unthrottledWriteWithEcho(InputStream source) throws IOException
		{
		return throttledWriteWithEcho(source);
		}

	private void writeWithEcho(int c) throws IOException
		{
		toMCU.write(c);
		toMCU.flush();

		int	readc = fromMCU.read();
		if (readc != c)
			throw new BadEchoException("Recieved " + readc + " expected " + c);
		}

	private void progressPercent(int percent)
		{
		if (monitor != null)
			monitor.setProgress(percent);
		}

	private void setNote(String n)
		{
		if (monitor != null)
			monitor.setNote(n);
		Debug.infoln(n);
		}

	private int throttledWriteWithEcho(InputStream source) throws IOException
		{
		int	c, numdone = 0;
	
		while ((c = source.read()) != -1)
			{
			writeWithEcho(c);
			numdone++;

			// Integer arithmetic left to right: with 1000 bytes and numdone 500, 5000/1000 = 5,
			// times 9 = 45, plus 10 = 55. Progress moves in steps of 9 from 10 to 100.
			if (progressBytes != 0)
				progressPercent(10 + numdone*10/progressBytes*9);	
			}

		return numdone;
		}

	// Wait until the MCU sends a nul byte after being reset.
	private void waitForBreak() throws IOException
		{
		System.out.println("Please reset the MCU into special mode now!");
		System.out.flush();
		setNote("Waiting for MCU reset");
		int		b;

		while ((b = fromMCU.read()) != 0);
		}


	/**
	 * Wait for the Break interrupt.
	 *
	 */
	private void waitForBreakCommAPI() throws IOException,InterruptedException
		{
		// Register a break detector and wait on it.
		SerialPortEventListener listen = new BreakListener();
		try	
			{
			mcu.addEventListener(listen);
			}
		catch (TooManyListenersException e)
			{
			throw new Error(e.toString());
			}

		try
			{	
			mcu.notifyOnBreakInterrupt(true);

			System.out.println("Please reset the MCU into special mode now!");
			System.out.flush();
			setNote("Waiting for MCU reset");
			synchronized(breakReceived)
				{
				breakReceived.wait();
				}

			// Expect a nul byte following the break
			int	b = fromMCU.read();
			if (b != 0)
				throw new IOException("Expected null byte after break");
			}
		finally 
			{
			// javax.comm allows one listener per port, so it is removed on every path.
			mcu.removeEventListener();
			}
		}
	
	private void setBootBaud() throws IOException
		{
		try	
			{
			// Only the rate changes; data bits, stop bits and parity are kept.
			mcu.setSerialPortParams(1200, mcu.getDataBits(), mcu.getStopBits(), mcu.getParity());	
			}
		catch (Exception e)
			{
			throw new Error(e.toString());
			}
		}
	
	
	private void setNormalBaud()
		{
		try	
			{
			mcu.setSerialPortParams(origRate, mcu.getDataBits(), mcu.getStopBits(), mcu.getParity());	
			}
		catch (Exception e)
			{
			throw new Error(e.toString());
			}
		}
	
	/**
	 * Lock shared by BreakListener and the thread waiting for the break.
	 */
	private Object breakReceived = new Object();
	}
