package kh.util;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * IndentWriter simply buffers output, allows indents and unindents
 * to take place, and prints to the parent Writer when a flush/close/newline
 * is executed.
 *
 */
public class IndentWriter extends PrintWriter 
{
    private int curIndent;
    
    // fixme - it might work to only call parent's println() on do print 
    public IndentWriter(OutputStream out) 
    {
        // No autoflush: callers must flush, as Shell does after the prompt.
        super(out);
    }
    
    /**
     * Only this overload writes the indent. print and the other println forms do not.
     */
    public void println(String s) 
    {
        printIndent();
        super.println(s);
    }

    public void indent() 
    {
        // Four spaces per level. More unindents than indents make the count negative, and then no
        // spaces are printed.
        curIndent += 4;
    }
    
    public void unindent() 
    {
        curIndent -= 4;
    }
    
    private void printIndent() 
    {
        printSpaces(curIndent);
    }
    
    private void printSpaces(int count) 
    {
        for (int i = 0; i < count; ++i) 
        {
            print(' ');
        }
    }
}
