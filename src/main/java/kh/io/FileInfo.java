package kh.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;

/**
 * A class to provide information about files and directories in a file system.
 * It abstracts away from the use of pathname strings.
 *
 * @see kh.io.LocalFileInfo
 */
public interface FileInfo
{
//============================================================================
// PUBLIC METHODS
//============================================================================

    /**
     * True if this is a directory, and not a file.
     */
    public boolean isDirectory();


    /**
     * Create a child.
     * @param name
     * The name of the new file or directory. It must contain only valid
     * characters for the file system, and be unique within this directory.
     *
     * @param directory
     * If true, then a directory is created, instead of a file.
     */
    public FileInfo createChild(String name, boolean directory)
                                throws IOException;
                                

    /**
     * Find child file by name.
     */
    public FileInfo getChild(String name)
                                throws IOException;
                                

    /**
     * Enumerate the children of this directory, as FileInfo objects.
     */
    public Enumeration getChildren()
                                throws IOException;


    /**
     * The name of this file or directory. The name must be unique within this
     * directory. It is the name used to lookup this file.
     */
    public String getName();


    /**
     * Get parent of this file info.
     */
    public FileInfo getParentInfo();


    /**
     * Date when file was last modified.
     */
    public Date getModDate();


    /**
     * Get length of file, in bytes.
     */
    public long getLength();


    /**
     * True if this is a file, and not a directory.
     */
    public boolean isFile();


    /**
     * True if writes are allowed.
     */
    public boolean isWritable();


    /**
     * Open an input stream, to allow reading of the file.
     */
    public InputStream openInputStream()
                        throws IOException;


    /**
     * Open output stream.
     */
    public OutputStream openOutputStream()
                        throws IOException;


    /**
     * Rename this file.
     */
    public void renameFile(FileInfo newName)
                        throws IOException;


    /**
     * Delete this file or directory.
     */
    public void deleteFile() throws IOException;

    
} // FileInfo
