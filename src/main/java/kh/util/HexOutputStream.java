package kh.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream filter that writes each byte as two hex digits, 16 bytes to a line.
 */
public class HexOutputStream extends FilterOutputStream
	{
	private static final int	bytesPerLine = 16;
	private static final byte[]	digits = "0123456789abcdef".getBytes();
	private int					column = 0;

	public HexOutputStream(OutputStream out)
		{
		super(out);
		}

	public void write(int b) throws IOException
		{
		if (column == bytesPerLine)
			{
			out.write('\n');
			column = 0;
			}
		byte[]	hex = {digits[(b >> 4) & 0xf], digits[b & 0xf]};
		out.write(hex, 0, 2);
		column++;
		}
	}
