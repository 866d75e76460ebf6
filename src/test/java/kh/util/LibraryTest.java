/*
 * Tests the option, property, text and value utilities along with the file, range, socket and
 * stream helpers. Each test builds its own input. File tests work inside the per-test temporary
 * folder. Work that finishes on another thread is awaited with Capture.until polls rather than
 * fixed delays.
 */
package kh.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Vector;

import kh.Capture;
import kh.io.CountingInputStream;
import kh.io.FileInfo;
import kh.io.FileMerge;
import kh.io.FileMergeListener;
import kh.io.FileUtil;
import kh.io.LocalFileInfo;
import kh.math.DoubleRange;
import kh.net.AcceptingSocket;
import kh.net.ConnectingSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules of kh.util, kh.io, kh.math and kh.net that the programs rest on. */
public class LibraryTest
{
    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void optionsBecomePropertiesAndUnknownOnesThrow() throws Exception
    {
        OptionsParse parse = new OptionsParse();
        parse.addBooleanOption("s", "show");
        // "-s" is consumed and recorded as show=true. The empty string and the plain arguments
        // stay, in their original order.
        assertArrayEquals(new String[] {"a", "", "b"}, parse.parse(new String[] {"a", "-s", "", "b"}));
        assertEquals("true", parse.getProperties().getProperty("show"));
        try
        {
            parse.parse(new String[] {"-x"});
            fail();
        }
        catch (BadOptionException e)
        {
            assertTrue(e.getMessage().contains("-x"));
        }
    }

    @Test
    public void debugThresholdComesFromInfo()
    {
        // The system property is saved and cleared so that only Info's own settings decide the
        // threshold. The expected results are -1 when unset, 50 when numeric and 0 when not
        // numeric. The flag check is case-insensitive and a missing flag is false.
        String set = System.getProperty("kh.debug.threshold");
        System.clearProperty("kh.debug.threshold");
        Info.initialize(LibraryTest.class);
        assertEquals(-1, Debug.getLogThreshold());
        Info.setProperty("debug.threshold", "50");
        assertEquals(50, Debug.getLogThreshold());
        Info.setProperty("debug.threshold", "loud");
        assertEquals(0, Debug.getLogThreshold());
        Info.setProperty("flag", "TRUE");
        assertTrue(Info.getBooleanProperty("flag"));
        assertFalse(Info.getBooleanProperty("missing"));
        if (set != null)
            System.setProperty("kh.debug.threshold", set);
        Info.initialize(LibraryTest.class);
    }

    @Test
    public void tokensAreReplaced() throws Exception
    {
        StreamReplacement r = new StreamReplacement();
        r.addToken("Name", "Bob");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Tokens are "$$" plus a name matched regardless of case, so both NAME and name become
        // Bob. The unknown token who becomes "Undefined", while "$5" and a lone "$" pass through.
        // The result 3 counts all three tokens, the undefined one included.
        assertEquals(3, r.apply(new ByteArrayInputStream(
            "Hi $$NAME! $$who, $5 $ $$name".getBytes()), out));
        assertEquals("Hi Bob! Undefined, $5 $ Bob", out.toString());

        // The stream apply opens from a URL, it closes.
        final boolean[] closed = {false};
        // The handler serves fixed text with no network, and its stream records whether close was
        // called.
        URL url = new URL(null, "page:hi", new URLStreamHandler()
        {
            protected URLConnection openConnection(URL u)
            {
                return new URLConnection(u)
                {
                    public void connect() {}
                    public InputStream getInputStream()
                    {
                        return new ByteArrayInputStream("$$name".getBytes())
                        {
                            public void close() { closed[0] = true; }
                        };
                    }
                };
            }
        });
        assertEquals(1, r.apply(url, new ByteArrayOutputStream()));
        assertTrue(closed[0]);
    }

    @Test
    public void indentWriterIndentsPrintln()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each indent adds four spaces and each unindent removes them. flush is needed before the
        // buffer is read.
        IndentWriter w = new IndentWriter(out);
        w.indent();
        w.println("a");
        w.indent();
        w.println("b");
        w.unindent();
        w.unindent();
        w.println("c");
        w.flush();
        assertEquals("    a\n        b\nc\n", out.toString());
    }

    @Test
    public void countingStreamCountsReadsSkipsAndMarks() throws Exception
    {
        // The count starts at 100. One byte gives 101 and three more give 104, where the mark is
        // set. Skipping two gives 106, and reset returns to 104. The final read gets the six bytes
        // left, giving 110, and reaching the end adds nothing.
        CountingInputStream in = new CountingInputStream(
            new ByteArrayInputStream(new byte[10]), 100);
        in.read();
        in.read(new byte[3]);
        in.mark(10);
        in.skip(2);
        assertEquals(106, in.getCount());
        in.reset();
        assertEquals(104, in.getCount());
        in.read(new byte[20]);
        assertEquals(-1, in.read());
        assertEquals(110, in.getCount());
    }

    @Test
    public void fileMergeReportsEachPairWithItsCode() throws Exception
    {
        // "same" matches in content and time, "size" differs only in length because both times are
        // set equal below, and "kind" is a file on the left and a directory on the right.
        File l = tmp.newFolder("L"), r = tmp.newFolder("R");
        Files.write(new File(l, "same").toPath(), "x".getBytes());
        Files.write(new File(r, "same").toPath(), "x".getBytes());
        Files.write(new File(l, "size").toPath(), "x".getBytes());
        Files.write(new File(r, "size").toPath(), "xy".getBytes());
        for (String name : new String[] {"same", "size"})
        {
            new File(l, name).setLastModified(1000000000000L);
            new File(r, name).setLastModified(1000000000000L);
        }
        Files.write(new File(l, "kind").toPath(), "x".getBytes());
        new File(r, "kind").mkdir();
        final Vector seen = new Vector();
        new FileMerge(new FileMergeListener()
        {
            public boolean handleMerge(int code, FileInfo left, FileInfo right)
            {
                // One side is null when only one holds the entry, so the name comes from whichever
                // side exists.
                FileInfo one = (left != null) ? left : right;
                seen.addElement(code + " " + one.getName());
                return true;
            }
        }).doMerge(new LocalFileInfo(l.getPath()), new LocalFileInfo(r.getPath()));

        // The root pair is reported three times, with codes 6, 7 and 8, first, second and last.
        // Each of the three entries is reported once, for a total of six.
        assertEquals("6 L", seen.firstElement());
        assertEquals("7 L", seen.elementAt(1));
        assertEquals("8 L", seen.lastElement());
        assertTrue(seen.contains("6 same"));
        assertTrue(seen.contains("5 size"));
        assertTrue(seen.contains("0 kind"));
        assertEquals(6, seen.size());
    }

    @Test
    public void fileUtilReplacesAndDeletes() throws Exception
    {
        File src = tmp.newFile("new"), dest = tmp.newFile("old");
        Files.write(src.toPath(), "new".getBytes());
        Files.write(dest.toPath(), "old".getBytes());
        // replace moves src over dest and leaves neither src nor a temporary file behind.
        FileUtil.replace(src, dest);
        assertEquals("new", new String(Files.readAllBytes(dest.toPath())));
        assertFalse(src.exists());
        assertFalse(FileUtil.getTemporaryFile(dest).exists());

        File tree = tmp.newFolder("tree");
        new File(tree, "a/b").mkdirs();
        Files.write(new File(tree, "a/b/c").toPath(), "c".getBytes());
        // Removes a nested tree that is not empty.
        FileUtil.deleteAll(tree);
        assertFalse(tree.exists());
    }

    @Test
    public void rangesAreHalfOpenAndIntersect()
    {
        // The constructor orders its bounds, so (5, 1) becomes lower 1, upper 5. Lower is
        // inclusive and upper exclusive. [1,5) with [3,9) gives [3,5), touching [5,6) gives a
        // non-null range starting at 5, and disjoint [7,8) gives null.
        DoubleRange a = new DoubleRange(5, 1);
        assertEquals(1, a.lower, 0);
        assertTrue(a.inBounds(1));
        assertFalse(a.inBounds(5));
        DoubleRange both = a.getIntersection(new DoubleRange(3, 9));
        assertEquals(3, both.lower, 0);
        assertEquals(5, both.upper, 0);
        assertEquals(5, a.getIntersection(new DoubleRange(5, 6)).lower, 0);
        assertNull(a.getIntersection(new DoubleRange(7, 8)));
    }

    @Test
    public void socketsMeetAndStreamsAreCopied() throws Exception
    {
        // The connector finds the acceptor by its identifier. Closing the output ends the stream
        // that the acceptor reads.
        AcceptingSocket acceptor = new AcceptingSocket();
        ConnectingSocket connector = new ConnectingSocket(acceptor.getIdentifier());
        connector.getOutputStream().write("ping".getBytes());
        connector.getOutputStream().close();

        PipedInputStream in = new PipedInputStream();
        OutputStream out = new PipedOutputStream(in);
        // Copying runs on its own thread. join waits up to five seconds for end of stream, and
        // closing out then lets the pipe's reader see the end.
        StreamCopyThread copy = new StreamCopyThread(acceptor.getInputStream(), out);
        copy.join(5000);
        out.close();
        byte[] buf = new byte[10];
        assertEquals(4, in.read(buf));
        assertEquals("ping", new String(buf, 0, 4));
        // Repeated calls return the same socket.
        assertEquals(acceptor.getSocket(), acceptor.getSocket());
        acceptor.close();
        connector.close();
    }

    /**
     * Holds a value that the test sets directly, with no notification of its own.
     */
    static class Source extends ObservableNamedValue
    {
        double value;
        Source() { super("source"); }
        public double getValue() { return value; }
    }

    @Test
    public void scaledValuesFollowACachedSource() throws Exception
    {
        Source source = new Source();
        source.value = 1024;
        CachingNamedValue cached = new CachingNamedValue("cached", source, 5000);
        // Linear maps 0..4096 onto 0..8000, so 1024 gives 2000. Log gives 10 times (1000/10)
        // raised to 1024/4096, which is 10 times 100^0.25, about 31.6.
        LinearScaledValue linear = new LinearScaledValue(cached, "linear", 0, 4096, 0, 8000);
        LogScaledValue log = new LogScaledValue(cached, "log", 0, 4096, 10, 1000);
        assertEquals(2000, linear.getValue(), 1e-9);
        assertEquals(10 * Math.pow(100, 0.25), log.getValue(), 1e-9);

        final int[] changes = {0};
        linear.addObserver((o, arg) -> changes[0]++);
        source.value = 4096;
        // The cache notices the change on its own, and linear passes the update to its observer.
        // At 4096 the values are 8000 and 1000, and at 0 the log value is 10.
        Capture.until("cache updated", () -> changes[0] > 0);
        assertEquals(8000, linear.getValue(), 1e-9);
        assertEquals(1000, log.getValue(), 1e-9);
        source.value = 0;
        Capture.until("cache updated again", () -> changes[0] > 1);
        assertEquals(10, log.getValue(), 1e-9);

        // With no strong reference held, the cached value must become collectable. System.gc is
        // requested on each poll.
        WeakReference dropped = new WeakReference(new CachingNamedValue("dropped", source, 5000));
        Capture.until("dropped value collected", () -> { System.gc(); return dropped.get() == null; });
    }
}
