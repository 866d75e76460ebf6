package kh.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream filter used to track the number of bytes read. Warning: this
 * stream will be very slow unless passed a BufferedInputStream to filter.
 * Resetting to a mark restores the count from when the mark was set.
 *
 * <p>The count is a signed long, which can handle files up to 8 Exabytes.
 */
public class CountingInputStream extends FilterInputStream
{
//============================================================================
// PUBLIC METHODS
//============================================================================

    /**
     * Constructor
     */
    public CountingInputStream(InputStream in)
    {
        // The count starts at zero.
        this(in, 0L);
    }


    /**
     * Constructor with starting count. Useful if in mid-stream.
     */
    public CountingInputStream(InputStream in, long count)
    {
        // A nonzero count lets offsets stay absolute when this stream is wrapped around one that
        // is already part way through.
        super(in);
        this.count = count;
    }


    /**
     * Get number of bytes read so far.
     */
    public long getCount()
    {
        return count;
    }


    /**
     * Read.
     */
    public int read() throws IOException
    {
        int result = super.read();
        // The -1 at end of stream is not counted.
        if (result >= 0)
            { count += 1L; }
        return result;
    }


    /**
     * Read.
     */
    public int read(byte b[]) throws IOException
    {
        // Routing through the three-argument form keeps all array counting in one place.
        return read(b, 0, b.length);
    }

    public int read(byte b[], int off, int len) throws IOException
    {
        int result = super.read(b, off, len);
        // Only positive results are added, so -1 at end of stream never lowers the count.
        if (result > 0)
            { count += result; }
        return result;
    }
    
    
    /**
     * Skip bytes.
     */
    public long skip(long n) throws IOException
    {
        long result = super.skip(n);
        // Adds the number of bytes actually skipped, which may be less than n.
        count += result;
        return result;
    }


    /**
     * Set mark.
     */
    public void mark(int readlimit)
    {
        super.mark(readlimit);
        markCount = count;
    }


    /**
     * Reset to mark.
     */
    public void reset() throws IOException
    {
        // The underlying reset runs first, so if it throws, the count is left unchanged.
        super.reset();
        count = markCount;
    }
    

//============================================================================
// PRIVATE DATA
//============================================================================

    private long count; // Current count
    private long markCount; // Count when last marked
    
} // class CountingInputStream
