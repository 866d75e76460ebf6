/*
 * Test helpers that capture what a body prints to System.out, poll a condition set by another
 * thread, and find components of a given type in a container tree. Both out and until clean up
 * after themselves, so callers need no teardown of their own.
 */
package kh;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Test helpers: what a program prints, waiting for what another thread does, and the components
 * of a window.
 */
public class Capture
{
    public interface Body { void run() throws Exception; }

    public static String out(Body body) throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The autoflush stream and the flush in finally get everything printed into buf before the
        // old stream is put back, even when the body throws.
        System.setOut(new PrintStream(buf, true));
        try { body.run(); }
        finally { System.out.flush(); System.setOut(old); }
        return buf.toString();
    }

    public static void until(String what, BooleanSupplier condition) throws InterruptedException
    {
        // Polls at most 200 times 50 ms, about ten seconds, then checks once more so a failure
        // message names what never happened.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(what, condition.getAsBoolean());
    }

    /** The index-th component of the type under c, depth first. */
    public static Component find(Container c, Class type, int index)
    {
        ArrayList found = new ArrayList();
        collect(c, type, found);
        // Components are gathered depth first, a parent before its children; an index past the end
        // throws IndexOutOfBoundsException from ArrayList.get.
        return (Component) found.get(index);
    }

    private static void collect(Container c, Class type, ArrayList found)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                found.add(child);
            if (child instanceof Container)
                collect((Container) child, type, found);
        }
    }
}
