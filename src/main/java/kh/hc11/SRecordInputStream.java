package kh.hc11;

import kh.util.Assert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Class that converts from Motorola S-Record format to linear binary.
 */
public class SRecordInputStream extends InputStream
{
    private BufferedReader in;

    /**
     * Lines are read as text, so any binary input must already be S-Record text.
     */
    SRecordInputStream(InputStream in)
    {
        this.in = new BufferedReader(new InputStreamReader(in));
    }


    /**
     * Read next byte from stream.
     */
    public int read() throws IOException
    {
        return getNextByte();
    }
    
    public void close() throws IOException
    {
        in.close();
    }

    
    /**
     * Reads lines from the input stream until an S1 record is found.
     */
    private String readNextS1Record() throws IOException
    {
        String s;
        for (;;)
        {
            // A null line marks end of input and is passed back as null.
            s = in.readLine();
            if (s == null)
                { return s; }

            // Accept first S1 record found.
            if (s.startsWith("S1"))
                { return s; }

            // Continue to skip over S9, S0 or whatever records.
        }
    } // readNextS1Record()


    /**
     * Get next byte in the data stream.
     */
    private int getNextByte() throws IOException
    {
        // If we need to fetch another record...
        if (recordCurByte == recordNumBytes)
        {
            record = readNextS1Record();
            if (record == null)
                { return -1; }
            // The count field also covers the two address bytes and the checksum, so 3 is taken
            // off. Count 13 hex (19) gives 16 data bytes. The checksum byte is never returned.
            recordNumBytes = Integer.parseInt (record.substring (2, 4), 16) - 3;
            recordAddr = Integer.parseInt (record.substring (4, 8), 16);
            recordCurByte = 0;

            // If first time fetching, initialize starting address
            if (curAddr == -1)
                { curAddr = recordAddr; }
        }

        // If current address is less than record address...
        // (EG, gap between records.)
        if (curAddr < recordAddr)
        {
            curAddr++;
            return 0;
        }

        Assert.check(recordCurByte < recordNumBytes);
        // Data starts at character 8, after "S1", two count digits and four address digits. Each
        // byte takes two hex digits.
        int index = 8 + recordCurByte++ * 2;
        int result = Integer.parseInt(record.substring(index, index+2), 16);
        curAddr++;
        return result;
    } // getNextByte()


//============================================================================
// PRIVATE DATA
//============================================================================

    private int curAddr = -1;

    private String record;
    private int recordNumBytes;
    private int recordCurByte;
    private int recordAddr;
} // SRecordInputStream
