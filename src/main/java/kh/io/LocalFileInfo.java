package kh.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;

/**
 * A file or directory in the local operating system's file system.
 * <ul>
 *   <li> On MS-DOS/Win/OS2 systems it will point to a file on a local drive
 *  joined into the major directory tree by substituting the drive letter.
 *   <li> On Unix systems, this will be a file within the tree labeled by "/".
 * </ul>
 * 
 * @see kh.io.FileInfo
 */
public class LocalFileInfo
extends File
implements FileInfo
{
//============================================================================
// PRIVATE DATA
//============================================================================

    private LocalFileInfo parent;

    
   /**
    * Enumeration to get children, built from the list of child names.
    */
   private class ChildEnumerate implements Enumeration
   {
      /**
       * Names are listed once, when the enumeration is created. Later changes on disk are not
       * seen.
       */
      private String[] names = LocalFileInfo.this.list();
      private int index = 0;
      
      public boolean hasMoreElements()
      {
         return index < names.length;
      }

      public Object nextElement()
      {
         // Each child gets this object as its parent, so getParentInfo works from enumerated
         // children.
         return new LocalFileInfo(LocalFileInfo.this, names[index++]);
      }
   } // ChildEnumerate{}

   
//============================================================================
// PUBLIC METHODS
//============================================================================

   
    /**
     * Create child. A directory is made on disk if requested.
     */
    public FileInfo createChild(String name, boolean directory)
    throws IOException
    {
        // A plain file is not created on disk here; it appears only when an output stream is
        // opened.
        LocalFileInfo result = new LocalFileInfo(this, name);
        if (directory)
        {
            // mkdir fails if the directory already exists, so a duplicate name throws.
            if (!result.mkdir())
                throw new IOException("Can't create directory");
        }
        return result;
    }


   public FileInfo getChild(String name)
   throws IOException
   {   
      // The child is not checked for existence.
      return new LocalFileInfo(this, name);
   }


   public Enumeration getChildren() throws IOException
   {
      return new ChildEnumerate();   
   }

   
   public FileInfo getParentInfo()
   {
      // Null for objects built from a name alone, even when the path has a parent on disk.
      return parent;
   }

   
   public Date getModDate()
   {
      // A missing file has lastModified 0, which gives the Date of the epoch.
      return new Date(lastModified());
   }
   
   
   public long getLength()
   {
      return length();
   }

   
   public boolean isWritable()
   {
      return canWrite();
   }

   
   public InputStream openInputStream()
   throws IOException
   {
      return new BufferedInputStream(new FileInputStream(this));
   }

   
   public OutputStream openOutputStream()
   throws IOException
   {
      return new BufferedOutputStream(new FileOutputStream(this));
   }

   
   public void renameFile(FileInfo newName)
   throws IOException
   {
      // newName must be a LocalFileInfo; any other FileInfo throws ClassCastException.
      if (!renameTo((LocalFileInfo) newName))
         throw new FileNotFoundException("Rename failed");
   } // of renameFile

   
   public void deleteFile()
   throws IOException
   {
      // A non-empty directory cannot be deleted this way, so it throws.
      if (!delete())
         throw new FileNotFoundException("Delete failed");
   } // of deleteFile


//============================================================================
// CREATION
//============================================================================

   public LocalFileInfo(LocalFileInfo parent, String name)
   {
      super(parent, name);
      this.parent = parent;
   }

   
   public LocalFileInfo(String name)
   {
      super(name);
      this.parent = null;
   }

} // LocalFileInfo
