/*
 * Reads the header block of one message from a reader placed just after its "From " line, keeping
 * From, Subject, Message-ID and Date plus the byte offset it is given. The reader is left after
 * the last header line read. Continuation lines that start with a space or tab are dropped, not
 * joined. A message with no Message-ID is refused with BadMessageException.
 */
package kh.majorcoffee;

import kh.util.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageInfo implements Serializable
{
    /**
     * One static format is shared by all instances; a Date value it cannot parse leaves date null.
     */
    private static DateFormat dateFormat =
        new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss zzzz");

    public MessageInfo(BufferedReader source, long offset) throws
        IOException, BadMessageException
    {
        fileOffset = offset;
        readHeaders(source);
        if (messageID==null)
            throw new BadMessageException();
    }

    private void readHeaders(BufferedReader source) throws IOException
    {
        String line = null;
        try
        {
            while (true)
            {
                int badLines;
                // Reads at most six lines, stopping at the first that is empty or does not start
                // with whitespace; whitespace-led lines are continuations and are thrown away.
                for (badLines=0;badLines<6;badLines++)
                {
                    line = source.readLine();
                    // The mailbox may end inside the headers.
                    if (line == null)
                        return;
                    if (line.length()==0)
                       break;
                     int first = line.charAt(0);
                    if ((first != ' ') && (first != '\t'))
                      break;
                }
                // Six continuation lines in a row end the header read early, leaving the fields
                // found so far.
                if (badLines==6)
                {
                    Debug.debugln("Too many bad received lines - aborting");
                    return;
                }

                line = line.trim();
                // The blank line that ends the header block ends the read.
                if (line.length()==0)
                   return;
                int colon = line.indexOf(':');
                // A line with no colon makes indexOf return -1, so substring throws
                // StringIndexOutOfBoundsException; the catch below treats that as the end of the
                // headers.
                String key = line.substring(0, colon).toLowerCase();
                String value = line.substring(colon+1).trim(); if (value.length()==0)
                    continue;

                // Names are compared in lower case, and a later header with the same name
                // overwrites the earlier one.
                if (key.equals("from"))
                    from = value;
                else if (key.equals("subject"))
                    subject = value;
                else if (key.equals("message-id"))
                    messageID = value;
                else if (key.equals("date"))
                { try { date = dateFormat.parse(value); }
                  catch (ParseException parse)
                  { Debug.debugln("Ignoring bad date: "+parse); } }
            }
        }
        catch (StringIndexOutOfBoundsException e)
        {
            // reached a non-header field
            Debug.debugln("Not a header, aborting: "+line);
        }
    }

    /**
     * Package-private so MessageDB can read the fields directly.
     */
    long fileOffset;
    String from;
    String subject;
    String messageID;
    Date date;
};
