/*
 * Reads the mailbox file into a MessageDB, then serializes that index to a .db file; any failure
 * goes to Debug.exception.
 */
package kh.majorcoffee;

import kh.util.Debug;

import java.io.File;

public class Main
{
    public static void main(String args[])
    {
        try
        {
            MessageDB db = new MessageDB(new File("allairsoob.mbx"));
            db.save(new File("allairsoob.db"));
        }
        catch (Exception e)
        {
            Debug.exception(e);
        }
    }
}
