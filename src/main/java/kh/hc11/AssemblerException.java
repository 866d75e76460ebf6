/*
 * Checked failure from the assembly pipeline, carrying the tool's diagnostic output as a stream.
 */
package kh.hc11;

import java.io.InputStream;

public class AssemblerException extends Exception
	{
	private InputStream		err;

	public AssemblerException(String desc, InputStream errStream)
		{
		super(desc);
		err = errStream;
		}

	public InputStream getErrorOutput() {return err;}
	}
