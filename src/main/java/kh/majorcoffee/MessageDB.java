/*
 * Builds an in-memory index of a mailbox file. The constructor reads the file through a counting
 * stream, and addMessages splits it at lines starting "From " that contain '@'. Each message's
 * headers become a MessageInfo, which is appended to each vector whose field it has and is put in
 * byID under its Message-ID. The vectors keep file order; they are not sorted. save and load write
 * and read the whole index, with the info objects, by Java serialization.
 */
package kh.majorcoffee;

import kh.util.Debug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import kh.io.CountingInputStream;

public class MessageDB implements Serializable
{
    public MessageDB(File file) throws IOException
    {
        mailboxFile = file;
        CountingInputStream source = new CountingInputStream(
            new BufferedInputStream(new FileInputStream(file)));
        try
        {
            // Reads to the end of the mailbox; the finally closes the file even if a read throws.
            addMessages(source);
        }
        finally
        {
            source.close();
        }
    }

    public void save(File dest) throws IOException
    {
        FileOutputStream ostream = new FileOutputStream(dest);
        ObjectOutputStream p = new ObjectOutputStream(
            new BufferedOutputStream(ostream));
        p.writeObject(this);
        p.flush();
        // Only the file stream is closed, so the flush above is what pushes the buffered bytes
        // out; without it the end of the file would be lost.
        ostream.close();
    }

    public static MessageDB load(File dest) throws IOException
    {
        FileInputStream istream = new FileInputStream(dest);
        try
        {
            ObjectInputStream p = new ObjectInputStream(
                new BufferedInputStream(istream));
            return (MessageDB)p.readObject();
        }
        catch (ClassNotFoundException e)
        {
            // A class missing at load time is raised as an Error, not as an IOException.
            throw new Error(e.toString());
        }
        finally
        {
            istream.close();
        }
    }

    private static boolean startOfMessage(String line)
    {
        // "From someone@host ..." starts a message, while a body line such as "From the desk" does
        // not, because it has no '@'.
        return line.startsWith("From ") && (line.indexOf('@')>0);
    }

    public void addMessages(final CountingInputStream source) throws IOException
    {
        // One byte a character, and a one-character buffer: nothing is read ahead, so the count of
        // source is where the reader stands.
        BufferedReader in = new BufferedReader(new Reader()
        {
            public int read(char[] buf, int off, int len) throws IOException
            {
                // Each byte becomes one char in the range 0 to 255, with no charset decoding.
                int c = source.read();
                if (c < 0)
                    return -1;
                buf[off] = (char)c;
                return 1;
            }
            public void close() throws IOException
            { source.close(); }
        }, 1);
        while (true)
        {
            String line = in.readLine();
            // Lines that are not a "From " separator are body text and are read past without being
            // kept.
            if ((line==null) || startOfMessage(line))
            {
                if (line==null)
                   break;
                try
                {
                   // The count is the number of bytes consumed so far, which is the offset of the
                   // first header line after the "From " line.
                   MessageInfo info = new MessageInfo(in, source.getCount());

                   if (info.from != null)
                      byFrom.addElement(info);
                   if (info.subject != null)
                      bySubject.addElement(info);
                   if (info.date != null)
                      byDate.addElement(info);
                   // A repeated Message-ID replaces the earlier entry here, but both stay in the
                   // vectors.
                   byID.put(info.messageID, info);
                   Debug.debugln("Adding: "+info.messageID);
                }
                catch (BadMessageException e)
                {
                }
            }
        }
    }

    private Vector byFrom = new Vector(), bySubject = new Vector(), byDate = new Vector();
    private Hashtable byID = new Hashtable();
    private File mailboxFile;
}
