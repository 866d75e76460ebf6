/*
 * Copies one input stream to one output stream on its own thread, logging any IOException. The
 * constructor starts the thread itself, so calling start again would throw
 * IllegalThreadStateException.
 */
package kh.util;

import java.io.InputStream;
import java.io.OutputStream;
import kh.io.FileUtil;

/**
 * Copy data from input to output stream
 */
public class StreamCopyThread extends Thread {
	public StreamCopyThread (InputStream source, OutputStream dest) {
		super("StreamCopy");
		this.source = source;
		this.dest = dest;
		start();
		}

	public void run() {
		try {
			FileUtil.streamCopy(source,dest);
			} 
		catch (java.io.IOException e) {
			kh.util.Debug.exception(e);
			}
		}

	private InputStream source;
	private OutputStream dest;
	}
