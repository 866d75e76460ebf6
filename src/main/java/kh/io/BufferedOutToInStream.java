package kh.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * An output stream, which can be turned into an input stream by calling
 * getInputStream(). The size of the stream is limited to 2**31-1 bytes.
 */
public class BufferedOutToInStream extends ByteArrayOutputStream
{
//============================================================================
// PUBLIC METHODS
//============================================================================

    /**
     * Constructor
     */
    public BufferedOutToInStream()
    {
        super();
    }

    /**
     * Get Input Stream
     */
    public InputStream getInputStream()
    {
        // The returned stream shares the buffer rather than copying it, and sees only the count
        // bytes written so far. A reset followed by new writes changes what it reads.
        return new ByteArrayInputStream(this.buf, 0, this.count);
    }

} // BufferedOutToInStream
