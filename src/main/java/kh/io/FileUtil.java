package kh.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File utilities.
 */
public class FileUtil
{
//============================================================================
// PUBLIC METHODS
//============================================================================

    /**
     * Get path of temporary file corresponding to given path.
     */
    public static File getTemporaryFile(File sourcePath)
    {
        // "data.txt" gives "data.txt.tmp" in the same directory.
        return new File(sourcePath.getPath() + ".tmp");
    }
    

    /**
     * Delete file or directory. Delete all contents if directory.
     */
    public static void deleteAll(File f) throws IOException
    {
        if (f.isDirectory())
        {
            String[] contents = f.list();
            // Contents go first, because a directory can be deleted only once it is empty.
            for (int i=0; i<contents.length; i++)
            {
                deleteAll(new File(f, contents[i]));
            }
        }
        // A failed delete returns false, which is ignored, so no exception follows.
        f.delete();
    } // deleteAll()


    /**
     * Copy from input stream to output stream until EOF.
     * @return The number of bytes read.
     */
    public static int streamCopy(InputStream source, OutputStream dest)
                                    throws IOException
    {
        // A 16 KB buffer is reused for each chunk.
        byte[] copyBuf = new byte[16*1024];
        int numCopied = 0;
        for(;;)
        {
            int numRead = source.read(copyBuf);
            // A read of zero bytes also ends the copy, as at end of stream.
            if (numRead <= 0)
                { return numCopied; }

            dest.write(copyBuf, 0, numRead);
            numCopied += numRead;
        }
    }


    /**
     * Replace one file with another. After this operation, destPath will
     * exist, and its contents will be those that were previously in 
     * sourcePath. The sourcePath file will no longer exist.
     *
     * <p>The replacement is done, if possible, by first moving the destPath
     * file to a temporary file (destPath with ".tmp" appended). Then the
     * sourcePath file is renamed to destPath, and the temporary file is
     * deleted. This sequence of operations reduces the chance that the
     * destPath file will get lost, if the disk fills up somewhere in the
     * middle.
     *
     * <p>But if it is not possible to rename the destPath file to a
     * temporary, then sourcePath will be renamed to destPath, overwriting
     * the old destPath file.
     */
    public static void replace(File sourcePath, File destPath)
    {
        boolean destExists = destPath.exists();
        File tempPath = getTemporaryFile(destPath);

        // The rename results in this block are not checked. If moving the old file aside fails,
        // the rename below overwrites it where the platform allows.
        if (destExists)
        {
            // Get rid of old temporary file, because we plan to use it.
            // (If exists, then an earlier copy may have failed.)
            tempPath.delete();

            // Move the old version aside.
            destPath.renameTo(tempPath);
        }

        // Move the new version into place.
        boolean moved = sourcePath.renameTo(destPath);

        // Get rid of temporary file, once the new version is in place
        if (destExists && moved)
            { tempPath.delete(); }

    } // replace{}
    
} // FileUtil
