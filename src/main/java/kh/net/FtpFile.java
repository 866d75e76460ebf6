/*
 * Represents a file or directory on an FTP server, reached through an FtpClient. Full paths are
 * built by joining names up the parent chain with "/". Entries made by name alone keep the default
 * umask "d" and have no size or date. Entries from a listing parse a Unix-style long listing line
 * for permissions, owner, size, date and name. Listing and transfers open data connections through
 * the client's doInputPort and doOutputPort; mkdir, rename and delete go through doCommand.
 */
package kh.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import kh.io.FileInfo;

public class FtpFile implements FileInfo
{
    /* FileInfo interface */
    public FileInfo createChild(String name, boolean isDirectory)
        throws IOException
    {
        FtpFile info = new FtpFile(this, name);
        // Only directories are made here; a file appears on the server when its output stream is
        // opened.
        if (isDirectory) link.doCommand("mkd " + info.getFullPath());
        return info;
    }
    public FileInfo getChild(String name) throws IOException
    { return new FtpFile(this, name); }
    /**
     * For listed entries umask looks like "drwxr-xr-x": char 0 is the type and char 2 is the
     * owner's write flag.
     */
    public boolean isDirectory() { return umask.charAt(0)=='d'; }

    public Enumeration getChildren() throws IOException
    {
        // Lists in ASCII mode. parseDirectory reads every line before returning, so closing the
        // stream afterwards, which also reads the server's transfer reply, loses nothing.
        InputStream in = link.doInputPort("list "+getFullPath(), false);
        try
        { return parseDirectory(in); }
        finally
        { in.close(); }
    }

    Enumeration parseDirectory(InputStream contents) throws IOException
    {
        BufferedReader reader = new BufferedReader(
            new InputStreamReader(contents));
        Vector result = new Vector();
        // ignore the total line
        reader.readLine();
        for (String line; (line = reader.readLine())!=null; )
        {
            FtpFile child = new FtpFile(this, line, true);
            // The "." and ".." entries are dropped so callers do not recurse into them.
            if (!child.name.equals(".") && !child.name.equals(".."))
                result.addElement(child);
        }
        return result.elements();
    }

    public String toString()
    { return getFullPath(); }

    public String getFullPath()
    {
        // Example: a parent with path "/pub" and the name "docs" give "/pub/docs".
        if (parent != null)
            return parent.getFullPath() + "/" + name;
        else return name;
    }

    public String getName()
    { return name; }

    public FileInfo getParentInfo()
    { return parent; }

    public Date getModDate()
    { return modDate; }
    public long getLength()
    { return length; }
    public boolean isFile()
    { return umask.charAt(0)=='-'; }
    public boolean isWritable()
    { return umask.charAt(2)=='w'; }

    public InputStream openInputStream() throws IOException
    { return link.doInputPort("retr "+getFullPath(), true); }

    public OutputStream openOutputStream()
         throws IOException
    {
        // Marks the entry as a file written by us, so isDirectory() is false from now on.
        umask="-rw";
        return link.doOutputPort("stor "+getFullPath());
    }

    public void renameFile(FileInfo newName) throws IOException
    {
        // The target must be an FtpFile on the same kind of link, or the cast throws
        // ClassCastException.
        FtpFile newFtp = (FtpFile)newName;

        // doCommand throws on a 4xx or 5xx reply, so the local parent and name change only after
        // both rename steps succeed.
        link.doCommand("rnfr "+getFullPath());
        link.doCommand("rnto "+newFtp.getFullPath());
        parent = newFtp.parent;
        name = newFtp.name;
    }
    
    public void deleteFile() throws IOException
    { link.doCommand("dele "+getFullPath()); }

    /* root constructor */
    FtpFile(FtpClient link, String name)
    {
        this.link = link;
        parent = null;
        this.name = name;
    }
    public FtpFile(FtpFile parent, String name) throws IOException
    {
        this.parent = parent;
        link = parent.link;
        this.name = name;
    }

    /**
     * Example: "-rw-r--r--   1 ftp ftp 1024 <month> <day> <time> read me.txt" yields umask
     * "-rw-r--r--", user and group "ftp", length 1024, and name "read me.txt". The tokenizer skips
     * runs of spaces between fields.
     */
    private FtpFile(FtpFile parent, String descriptor, boolean isDescriptor)
    {
        this.parent = parent;
        link = parent.link;
        StringTokenizer token = new StringTokenizer(descriptor, " ");
        umask = token.nextToken();
        token.nextToken(); // nlink
        user = token.nextToken();
        group = token.nextToken();
        // A size field that is not a number throws NumberFormatException.
        length = Long.parseLong(token.nextToken());
        String month = token.nextToken();
        String day = token.nextToken();
        String yearOrTime = token.nextToken();
        String date = month+" "+day+" "+yearOrTime;
        try
        {
            // A colon means the listing showed a time, not a year.
            if (yearOrTime.indexOf(":")!=-1)
            {
                // recent entries show a time instead of a year
                int nowYear
                    = Calendar.getInstance().get(Calendar.YEAR);
                // Takes the current year, or last year where that date is still to come (more
                // than a day on, for the server's clock and zone), e.g. December seen in January.
                modDate = timeParse.parse(date+" "+nowYear);
                if (modDate.getTime() > System.currentTimeMillis() + 24*60*60*1000L)
                    modDate = timeParse.parse(date+" "+(nowYear-1));
            }
            else
                modDate = yearParse.parse(date);
        }
        catch (ParseException pe)
        { throw new Error("Unexpected date format: "+date); }
        
        // The name is the rest of the line after the one space that ends the date, so it may
        // hold spaces itself.
        name = token.nextToken("").substring(1);
    }

    /**
     * The default "d" makes an entry made only by name count as a directory.
     */
    private String umask = "d";
    private String user, group, name;
    private long length;

    /**
     * Both formats are static and shared; they parse the month, day and year or time taken from a
     * listing line.
     */
    static final DateFormat yearParse = new SimpleDateFormat("MMM dd yyyy");
    static final DateFormat timeParse = new SimpleDateFormat("MMM dd HH:mm yyyy");
    private Date modDate = null;
    private FtpFile parent = null;
    private FtpClient link = null;
}
