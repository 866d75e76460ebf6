/*
 * Synchronizes two directory trees named by URLs by acting on each difference that FileMerge
 * reports to the inner MergeListener callback. A file is written by streaming it into a temporary
 * file in the target directory and then renaming it. A replacement moves the old file aside to a
 * second temporary name, renames the new one into place, then deletes the old one. The listener
 * tracks the current left and right directories across ENTER_DIR and EXIT_DIR events so that
 * copies land at the matching level. The constructor reads the net.rightToLeft property, which
 * decides the one side that may be changed and the side that is recursed.
 */
package kh.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import kh.io.FileInfo;
import kh.io.FileMerge;
import kh.io.FileMergeListener;
import kh.io.FileUtil;
import kh.util.Assert;
import kh.util.Debug;
import kh.util.Info;
import kh.util.OptionsParse;

public class NetMerge extends URLMerge
{
	private boolean promptUser = true;
	/**
	 * The constructor sets exactly one of these two flags, so changes flow in one direction only.
	 */
	private boolean rightToLeftOnly;
	private boolean leftToRightOnly;
	/**
	 * Both temporary names end in .tmp, and handleMerge skips such names, so a half-written upload
	 * is never merged as a real file.
	 */
	private final static String tempNewName = "_newfile.tmp";
	private final static String tempOldName = "_oldfile.tmp";

	/**
	 * Streams srcFile into the fixed temporary child of destDir and returns that child; the caller
	 * renames it before the next upload reuses the name.
	 */
	private final FileInfo doUpload(FileInfo srcFile,FileInfo destDir)
			throws IOException
	{
		FileInfo tempFile = destDir.createChild(tempNewName,false);
		InputStream srcStream = null;
		OutputStream uploadStream = null;

		try { 
			srcStream = srcFile.openInputStream();
			uploadStream = tempFile.openOutputStream();

			FileUtil.streamCopy(srcStream,uploadStream);
		}
		finally
		{
			if(srcStream != null)
				srcStream.close();

			if(uploadStream != null)
				uploadStream.close();
		}

		return tempFile;
	}

	private final FileInfo doCopy(FileInfo srcFile,FileInfo destDir)
			throws IOException
	{
		FileInfo finalName;

		// A directory is only created (createChild with true); none of its contents is copied
		// here.
		if(srcFile.isFile())
		{
			// Get it to the dir
			FileInfo tempFile = doUpload(srcFile,destDir);

			// rename
			FileInfo newName = destDir.createChild(srcFile.getName(),false);
			tempFile.renameFile(newName);
			finalName = tempFile;
		}
		else
		{
			finalName = destDir.createChild(srcFile.getName(),true);
		}

		return finalName;
	}

	private final FileInfo doReplace(FileInfo srcFile,FileInfo destFile)
			throws IOException
	{
		// The new file is uploaded beside the old one so that the final step is a rename within
		// one directory.
		FileInfo destDir = destFile.getParentInfo();

		// Get the new file to the proper directory
		FileInfo tempFile = doUpload(srcFile,destDir);

		// rename old to something safe; destName keeps the destination's name, which an
		// FtpFile gives up on renaming
		FileInfo tempFile2 = destDir.createChild(tempOldName,false);
		FileInfo destName = destDir.getChild(destFile.getName());
		// The old file must leave its name before the new file can take it, and it is deleted only
		// after the new file is in place.
		destFile.renameFile(tempFile2);

		// Now change new to old destination
		tempFile.renameFile(destName);

		// Remove old
		tempFile2.deleteFile();

		return destName;
	}

	private final FileInfo perhapsCopy(FileInfo srcFile,FileInfo destDir)
			throws IOException
	{
		return doCopy(srcFile,destDir);
	}

	private final FileInfo perhapsReplace(FileInfo srcFile,
			FileInfo destFile) throws IOException
	{
		return doReplace(srcFile,destFile);
	}

	/**
	 * Copies across in whichever direction is allowed and returns the replaced file; it returns
	 * null when the lengths are equal or when neither flag is set.
	 */
	private final FileInfo wrongSizes(FileInfo left,FileInfo right)
			throws IOException
	{
		FileInfo result = null;

		if(left.getLength() == right.getLength())
		{
			// Better be differing dates!
		}
		else
		{
			if(leftToRightOnly)
			{
				result = perhapsReplace(left,right);
			}
			else if(rightToLeftOnly)
			{
				result = perhapsReplace(right,left);
			}
			else
			{
				Debug.debugln("FIXME - wrong sizes - ask what to do!");
			}
		}

		return result;
	}

	/**
	 * Keeps leftDir and rightDir at the directories now being compared, moving them on ENTER_DIR
	 * and EXIT_DIR, and uses them as the targets for ONLY_IN copies.
	 */
	private class MergeListener implements FileMergeListener
	{
		private FileInfo leftDir;
		private FileInfo rightDir;

		public boolean handleMerge(int diffType,FileInfo left,FileInfo right)
		{
			if(left != null && left.getName().endsWith(".tmp"))
				return true;
			if(right != null && right.getName().endsWith(".tmp"))
				return true;

			// When either side is an ftp URL, URLMerge maps NEWER_IN_LEFT and NEWER_IN_RIGHT to
			// FILES_SAME or WRONG_SIZES by comparing lengths.
			diffType = handleIgnoreDates(diffType,left,right);

			// Same files and leaving a directory are not reported
			if(diffType != FILES_SAME && 
			   diffType != EXIT_DIR)
			{
				Debug.debugln(FileMergeListener.diffNames[diffType] + " "
							  + left + " " + right);
			}

			try
			{
				switch(diffType)
				{
					case DIFFERENT_TYPES:
						Debug.infoln("Different types - ignoring FIXME\n");
						break;
					case ONLY_IN_LEFT:
						// A file that is only on the left is copied to the right unless changes
						// run right to left only; the case below mirrors this.
						if(!rightToLeftOnly)
							right = perhapsCopy(left,rightDir);
						break;
					case ONLY_IN_RIGHT:
						if(!leftToRightOnly)
							left = perhapsCopy(right,leftDir);
						break;
					case NEWER_IN_LEFT:
						if(!rightToLeftOnly)
							right = perhapsReplace(left,right);
						break;
					case NEWER_IN_RIGHT:
						if(!leftToRightOnly)
							left = perhapsReplace(right,left);
						break;
					case WRONG_SIZES:
						wrongSizes(left,right);
						break;
					case FILES_SAME:
						break;
					case ENTER_DIR:
						// A side that is missing on entry is derived from the other side's name;
						// for example, if right is "img" and left is null, then leftDir becomes
						// leftDir.getChild("img").
						leftDir = (left != null) ? left
							: leftDir.getChild(right.getName());
						rightDir = (right != null) ? right
							: rightDir.getChild(left.getName());
						break;
					case EXIT_DIR:
						// Both sides step back to their parents, so every ENTER_DIR must be paired
						// with one EXIT_DIR.
						leftDir = leftDir.getParentInfo();
						rightDir = rightDir.getParentInfo();
						break;
					default:
						Assert.notImplemented();
						break;
				}
			}
			catch(IOException e)
			{
				Debug.exception(e);
			}

			// It always returns true, and an IOException is only logged, so a failure on one file
			// does not stop the merge.
			return true;	// Go ahead
		}
	}

	/**
	 * Takes two URLs after the options; -r sets net.rightToLeft, which the constructor reads, so
	 * parsing must happen before construction.
	 */
	public static void main(String[] args)
	{
		try
		{
			Info.initialize(NetDiff.class);
		
			OptionsParse parser = new OptionsParse(Info.getProperties());
			parser.addBooleanOption("s",Info.getPropertyName("net.showSame"));
			parser.addBooleanOption("r",Info.getPropertyName("net.rightToLeft"));
			args = parser.parse(args);

			URLMerge netmerge = new NetMerge();
			netmerge.doMerge(new URL(args[0]),new URL(args[1]));
		}
		catch(Exception e)
		{
			Debug.exception(e);
		}
	}

	public NetMerge()
	{
		// The callback is set after super because an inner-class instance cannot be created before
		// the superclass constructor has run.
		super(null);
		setCallback(new MergeListener());

		boolean rightToLeft = Info.getBooleanProperty("net.rightToLeft");

		leftToRightOnly = !rightToLeft;
		rightToLeftOnly = rightToLeft;

		// Recursion is enabled only on the side that changes flow from.
		setRecurseOnLeft(!rightToLeftOnly);
		setRecurseOnRight(!leftToRightOnly);
	}
}
