/*
 * Turns an assembly source at a URL into an S-record object stream by running two external tools
 * in sequence. The source is piped through the gcc preprocessor into temp.asc in the working
 * directory, then as11 assembles temp.asc while its standard output is saved as the listing
 * temp.lst. All of this happens in the constructor, after which getOutput hands back temp.s19. A
 * nonzero exit from either tool becomes an AssemblerException carrying the preprocessor's error
 * text or the listing.
 */
package kh.hc11;

import kh.util.Debug;
import kh.io.FileUtil;
import kh.util.HexOutputStream;
import kh.util.StreamCopyThread;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 *
 * Handles conversion from assembly language source to s19 object file.
 *
 */
public class Assembler
	{
	private InputStream	assemblerOutput;
	
	public Assembler(URL sourceFile) throws InterruptedException,IOException,AssemblerException
		{
		Runtime	r = Runtime.getRuntime();
		Debug.infoln("Starting preprocessor on: " + sourceFile);
		// -x c++ forces C++ preprocessing whatever the input is, -E stops after preprocessing, and
		// the trailing dash makes gcc read the source from standard input.
		Process	preproc = r.exec("gcc -x c++ -E -");
		// The error stream is drained all along, so a long run of messages can't fill its pipe
		// and stall the preprocessor.
		ByteArrayOutputStream	preprocErrors = new ByteArrayOutputStream();
		StreamCopyThread		errorCopy = new StreamCopyThread(preproc.getErrorStream(), preprocErrors);

		Debug.infoln("Feeding input to preprocessor");	
		OutputStream	toPreproc = preproc.getOutputStream();
		InputStream		fromSource = sourceFile.openStream();
		FileUtil.streamCopy(fromSource, toPreproc);
		fromSource.close();
		// Closing the pipe is what tells gcc the input has ended, so it can finish and close its
		// output.
		toPreproc.close();

		Debug.infoln("Copying preprocessor output");
		File			tempName = new File("temp.asc");
		OutputStream	toTemp = new BufferedOutputStream(new FileOutputStream(tempName));
		InputStream		fromPreproc = preproc.getInputStream();
		try
			{
			FileUtil.streamCopy(fromPreproc, toTemp);
			}
		finally
			{
			fromPreproc.close();
			toTemp.close();
			}

		int	exitValue = preproc.waitFor();
		// Joining the copy thread ensures preprocErrors holds the full error text before it is
		// wrapped in the exception.
		errorCopy.join();
		if (exitValue != 0)
			{
			throw new AssemblerException("Syntax error in preprocessing " + exitValue,
				new ByteArrayInputStream(preprocErrors.toByteArray()));
			}

		Debug.infoln("Assembling temp.asc");
		Process			assemble = r.exec("as11 temp.asc");
		OutputStream	toListing = new BufferedOutputStream(new FileOutputStream("temp.lst"));
		InputStream		listIn = assemble.getInputStream();
		
		// as11's standard output becomes temp.lst, and that file is handed back as the error text
		// if assembly fails.
		FileUtil.streamCopy(listIn, toListing);
		listIn.close();
		toListing.close();

		exitValue = assemble.waitFor();
		if (exitValue != 0)
			{
			throw new AssemblerException( "Syntax error in assembly " + exitValue, 
					new BufferedInputStream(new FileInputStream("temp.lst")));
			}

		// The caller owns this stream and must close it.
		assemblerOutput = new BufferedInputStream(new FileInputStream("temp.s19"));
		}

	public InputStream getOutput() {return assemblerOutput;}

	/** Assemble the file named by the first argument and write the result as hex to stdout */
	public static void main(String args[])
		{
		try	
			{
			try	
				{
				Assembler 		asm = new Assembler(
									new URL("file", null, args[0]));	
				InputStream		results = asm.getOutput();
				OutputStream	out = System.out;

				// for testing, convert to h19 and send to stdout
				results = new SRecordInputStream(results);
				out = new HexOutputStream(out);
				FileUtil.streamCopy(results, out);
				}
			catch (AssemblerException ae)
				{
				Debug.errorln(ae);
				// The failing tool's captured output is echoed to stdout after the message.
				FileUtil.streamCopy(ae.getErrorOutput(), System.out);
				}
			}
		catch (Exception e)
			{
			Debug.exception(e);
			}
		}

	}
