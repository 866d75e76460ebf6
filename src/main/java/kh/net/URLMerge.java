package kh.net;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import kh.io.FileInfo;
import kh.io.FileMerge;
import kh.io.FileMergeListener;
import kh.io.LocalFileInfo;

/**
 * Synchronize local and remote
 * URLs.  Uses the FileMerge class
 */
public class URLMerge extends FileMerge
{
	private boolean ignoreDates = false;

	public void doMerge(URL left,URL right) throws IOException
	{
		doMerge(toFileInfo(left),toFileInfo(right));
	}

	/* Map left newer / right newer -> same if the sizes match,
	 * otherwise -> wrong sizes
	 */
	protected int handleIgnoreDates(int diffType,
			FileInfo left,FileInfo right)
	{
		if(ignoreDates)
		{
			switch(diffType)
			{
				case FileMergeListener.NEWER_IN_LEFT:
				case FileMergeListener.NEWER_IN_RIGHT:
					// Ignore them if the file size is the
					// same
					if(left.getLength() == right.getLength())
					{
						diffType = FileMergeListener.FILES_SAME;
					}
					else
					{
						diffType = FileMergeListener.WRONG_SIZES;
					}
					break;
				default:
					break;
			}
		}

		return diffType;
	}

	private final FileInfo toFileInfo(URL url) throws IOException
	{
		String proto = url.getProtocol();

		if(proto.equalsIgnoreCase("file"))
		{
			return new LocalFileInfo(url.getFile());
		}
		else if(proto.equalsIgnoreCase("ftp"))
		{
			FtpClient client = new FtpClient(url);
			ignoreDates = true;
			return client.getCWD();
		}

		throw new MalformedURLException
			("Only file and ftp supported");
	}

	public URLMerge(FileMergeListener callback)
	{
		super(callback);
	}
}
